/*
 * Keeps one process-wide ExoPlayer SimpleCache for story videos and builds data sources over it.
 * The write-through source, which the video library gets through dataSourceListener(), fills the
 * cache while a video plays. The cache-only factory replays stored data and fails on any miss.
 * cachedLength() and isWarmEnoughForBg() let callers check how much of a video is cached before
 * they choose the cache-only path.
 */
package com.lorraro.providence.util

import android.content.Context
import android.net.Uri

import chuangyuan.ycj.videolibrary.listener.DataSourceListener

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util

import java.io.File
import java.io.IOException

/**
 * Shared ExoPlayer [SimpleCache] for story videos.
 */
object TodayStoryVideoCache {

    /**
     * Created lazily under lock by getOrCreateCache, then reused for the rest of the process.
     */
    private var simpleCache: SimpleCache? = null

    fun cachedLength(context: Context, cacheKey: String): Long {
        // An empty key, or any exception while opening or querying the cache, reports 0 instead of
        // failing.
        if (cacheKey.isEmpty()) return 0L
        return try {
            val cache = getOrCreateCache(context.applicationContext)
            // Counts contiguous cached bytes from offset 0. ExoPlayer returns a negative value
            // when the start is not cached, and that value is clamped to 0.
            cache.getCachedLength(cacheKey, 0L, Long.MAX_VALUE).coerceAtLeast(0L)
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * A video counts as warm when its first 65,536 bytes are cached; 65,535 bytes is not enough.
     */
    fun isWarmEnoughForBg(context: Context, cacheKey: String): Boolean =
        cachedLength(context, cacheKey) >= BG_MIN_CACHED_BYTES

    /** Write-through: reads hit SimpleCache first, misses download and persist into SimpleCache. */
    internal fun createWriteThroughDataSource(context: Context): DataSource {
        val cache = getOrCreateCache(context)
        val userAgent = Util.getUserAgent(context, context.packageName)
        val upstream = DefaultDataSourceFactory(context, userAgent).createDataSource()
        // FLAG_BLOCK_ON_CACHE makes a read wait while another reader holds the cached span,
        // instead of going around the cache. The sink writes downloaded bytes back into the same
        // cache.
        return CacheDataSource(
            cache,
            upstream,
            FileDataSource(),
            CacheDataSink(cache, MAX_CACHE_BYTES),
            CacheDataSource.FLAG_BLOCK_ON_CACHE,
            null,
        )
    }

    fun cacheOnlyDataSourceFactory(context: Context): DataSource.Factory {
        val appCtx = context.applicationContext
        // The factory captures only the application context, so it never keeps the caller's
        // Context alive.
        return DataSource.Factory { createCacheOnlyDataSource(appCtx) }
    }

    private fun createCacheOnlyDataSource(context: Context): DataSource {
        val cache = getOrCreateCache(context)
        // With NoNetworkUpstream and no sink, a cache miss throws instead of downloading, and
        // nothing new is written.
        return CacheDataSource(
            cache,
            NoNetworkUpstream(),
            FileDataSource(),
            null,
            CacheDataSource.FLAG_BLOCK_ON_CACHE,
            null,
        )
    }

    private fun getOrCreateCache(context: Context): SimpleCache {
        // Synchronized so that concurrent first calls build only one SimpleCache, because
        // ExoPlayer rejects a second instance on the same directory.
        synchronized(lock) {
            simpleCache?.let { return it }
            val dir = resolveCacheDir(context)
            val cache = SimpleCache(dir, LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES))
            simpleCache = cache
            return cache
        }
    }

    private fun resolveCacheDir(context: Context): File {
        val extDir = context.applicationContext.getExternalFilesDir("media")
        // getExternalFilesDir returns null when external storage is unavailable, so the cache
        // falls back to a media folder under internal files.
        val baseDir = extDir ?: File(context.applicationContext.filesDir, "media")
        if (!baseDir.exists()) baseDir.mkdirs()
        return baseDir
    }

    fun dataSourceListener(context: Context): DataSourceListener {
        val appCtx = context.applicationContext
        return object : DataSourceListener {
            override fun getDataSourceFactory(): DataSource.Factory =
                DataSource.Factory { createWriteThroughDataSource(appCtx) }
        }
    }

    /** Video audio mute; default muted. */
    @JvmField
    var videoMuted = true

    /** Minimum cached bytes before a video counts as warm enough for cache-only playback. */
    const val BG_MIN_CACHED_BYTES = 64 * 1024L

    private val lock = Any()

    /** Upstream that refuses every network read, so only cached data is played. */
    private class NoNetworkUpstream : DataSource {
        override fun addTransferListener(transferListener: TransferListener) {}
        // Throwing on open makes every uncached range fail with an IOException.
        override fun open(dataSpec: DataSpec): Long = throw IOException("TodayStory bg: cache-only, network blocked")
        override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int = throw IOException("TodayStory bg: cache-only, network blocked")
        override fun getUri(): Uri? = null
        override fun close() {}
    }

    /**
     * 512 shl 20 is 512 MiB (536,870,912 bytes). Past this size, the LRU evictor drops the least
     * recently used content.
     */
    private const val MAX_CACHE_BYTES = 512L shl 20
}
