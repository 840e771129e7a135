/*
 * Sums and clears the app's internal cache directory, plus the external one when external storage
 * is mounted; sizes come from a recursive file walk and are formatted in one unit with two
 * decimals.
 */
package com.lorraro.providence.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 本应用缓存（内部与外部cache目录）的大小统计与清除
 * */
object DataCleanManager {

    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size.toDouble())
    }

    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /** 删除目录中的内容，目录本身保留 */
    private fun deleteDir(dir: File?) {
        // Subdirectories are emptied recursively before being deleted, since a non-empty directory
        // cannot be deleted.
        dir?.listFiles()?.forEach { if (it.isDirectory) { deleteDir(it); it.delete() } else it.delete() }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (!file.isDirectory) return file.length()
        // A directory whose listFiles returns null counts as 0.
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0
    }

    private fun getFormatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        // Example: 1536000 bytes gives 1500 KB and 1.46 MB, which is below one GB, so the result
        // is 1.46MB; under 1024 bytes the result is 0K.
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        val tb = gb / 1024
        if (tb < 1) return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        return BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }
}
