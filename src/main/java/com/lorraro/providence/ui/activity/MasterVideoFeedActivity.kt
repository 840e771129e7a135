/*
 * Shows a vertically swiped feed of videos, one fragment per url. initViews reads and trims the
 * url list from the intent and closes the screen if it is empty. Otherwise it wires the pager, the
 * adapter and the page callback, then sets up the swipe hint and starts fetching more videos. The
 * fetched urls are appended to the same urls list the adapter reads, and the adapter is notified
 * of the inserted range. The swipe hint is shown at most once across launches, using a stored
 * flag, and is hidden on the first forward swipe.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.GlideApp
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.repository.MainRepository
import com.lorraro.providence.ui.fragment.MasterVideoFeedItemFragment
import com.lorraro.providence.view.MyImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description 视频 feed：上下滑动切换视频
 */
class MasterVideoFeedActivity : BaseActivity() {

    companion object {
        private const val TAG = "MasterVideoFeed"
        const val EXTRA_URLS = "master_video_feed_urls"
        const val EXTRA_MUID = "master_video_feed_muid"
        private const val SP_KEY_SWIPE_HINT_SHOWN = "master_video_feed_swipe_hint_shown"
    }

    /**
     * Shared with FeedAdapter, whose item count and fragments read it directly. Change it only on
     * the main thread, each time paired with a matching notify call.
     */
    private var urls: ArrayList<String> = arrayListOf()
    private var muid: String = ""
    private var currentIndex = 0
    /**
     * Per-screen guard so that later forward swipes do not write the flag or hide the layout
     * again.
     */
    private var hintDismissed = false

    private var pagerAdapter: FeedAdapter? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    override fun initViews() {
        urls = arrayListOf()
        // Entries are trimmed and blank ones dropped, so [" a ", "", "b"] becomes ["a", "b"].
        intent.getStringArrayListExtra(EXTRA_URLS)?.let { raw ->
            raw.mapNotNull { it.trim().takeIf { s -> s.isNotEmpty() } }.forEach(urls::add)
        }
        muid = intent.getStringExtra(EXTRA_MUID).orEmpty()

        LogUtils.dTag(TAG, "urls.size=${urls.size}, first=${urls.firstOrNull()}, muid=$muid")

        // The return is needed so that no pager is built over an empty list.
        if (urls.isEmpty()) {
            ToastUtils.showShort("暂无视频")
            finish()
            return
        }

        findViewById<FrameLayout>(R.id.commonBack).singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }

        val vp = findViewById<ViewPager2>(R.id.viewPager)
        vp.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps one neighbouring page on each side created ahead of being shown.
        vp.offscreenPageLimit = 1
        pagerAdapter = FeedAdapter()
        vp.adapter = pagerAdapter

        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only moving to a later page dismisses the hint. Swiping back to an earlier page
                // leaves it as it is.
                if (position > currentIndex) {
                    dismissSwipeHint()
                }
                currentIndex = position
            }
        }
        // The same callback object is kept so that onDestroy can unregister it.
        vp.registerOnPageChangeCallback(pageCallback!!)
        setupSwipeHint()
        loadMoreStoryVideosIfNeed()
    }

    override fun getLayoutId(): Int = R.layout.activity_master_video_feed

    override fun onCreateV(savedInstanceState: Bundle?) {}

    override fun fetchData() {}

    override fun onDestroy() {
        pageCallback?.let { cb ->
            findViewById<ViewPager2>(R.id.viewPager).unregisterOnPageChangeCallback(cb)
        }
        pageCallback = null
        super.onDestroy()
    }

    private fun loadMoreStoryVideosIfNeed() {
        // Without a muid no request is made, and the feed stays at the intent's urls.
        if (muid.isEmpty()) return

        lifecycleScope.launch {
            val more = withContext(Dispatchers.IO) {
                val params = hashMapOf<String, String>(
                    "muid" to muid,
                    "p" to "1",
                    "hasVideo" to "1"
                )
                val resp = MainRepository().getTodayStoryList(params)
                buildList {
                    // Only errcode "200" yields urls. A null response or any other code gives an
                    // empty list, so nothing is appended.
                    if (resp?.errcode == "200") {
                        resp.data?.list?.forEach { story ->
                            story.VideoUrl?.trim()?.takeIf { it.isNotEmpty() }?.also { add(it) }
                        }
                    }
                }
            }

            // Skips all adapter and view work once the activity is closing.
            if (more.isEmpty() || isFinishing) return@launch
            // Marks where new items start. With 1 url already shown and 3 fetched, one of them a
            // duplicate, appended is 2, inserted at positions 1 and 2.
            val beforeCount = urls.size
            // Append only urls not already in the feed
            more.forEach { u ->
                if (!urls.contains(u)) {
                    urls.add(u)
                }
            }
            val appended = urls.size - beforeCount
            if (appended > 0) {
                LogUtils.dTag(TAG, "appended, total=${urls.size}")
                pagerAdapter?.notifyItemRangeInserted(beforeCount, appended)
                // With at most one url at first, setupSwipeHint had hidden the hint. Now that
                // there are more pages, it may show.
                if (beforeCount <= 1) setupSwipeHint()
            }
        }
    }

    private fun setupSwipeHint() {
        // Requires at least two videos and the stored flag still unset.
        if (urls.size > 1 && !hasShownSwipeHint()) {
            findViewById<LinearLayout>(R.id.swipeHintLayout).visible()
            // The flag is saved as soon as the hint appears, so the hint shows in at most one
            // launch even if the user never swipes.
            markSwipeHintShown()
            val iv = findViewById<MyImageView>(R.id.ivSwipeHint)
            GlideApp.with(this)
                .asGif()
                .load(R.drawable.master_video_swipe_up)
                .into(iv)
        } else {
            findViewById<LinearLayout>(R.id.swipeHintLayout).gone()
        }
    }

    private fun dismissSwipeHint() {
        if (hintDismissed) return
        hintDismissed = true
        markSwipeHintShown()
        findViewById<LinearLayout>(R.id.swipeHintLayout).gone()
    }

    private fun hasShownSwipeHint(): Boolean =
        SPUtils.getInstance().getBoolean(SP_KEY_SWIPE_HINT_SHOWN, false)

    private fun markSwipeHintShown() {
        SPUtils.getInstance().put(SP_KEY_SWIPE_HINT_SHOWN, true)
    }

    private inner class FeedAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = urls.size

        override fun createFragment(position: Int): Fragment =
            MasterVideoFeedItemFragment.newInstance(urls[position])

        /**
         * Mixes the url hash with the position, so the same url at two positions normally gets
         * different ids.
         */
        override fun getItemId(position: Int): Long = urls[position].hashCode().toLong() xor position.toLong()

        /**
         * Checks the id against every current position, making each call linear in the feed size.
         */
        override fun containsItem(itemId: Long): Boolean =
            (0 until itemCount).any { getItemId(it) == itemId }
    }
}
