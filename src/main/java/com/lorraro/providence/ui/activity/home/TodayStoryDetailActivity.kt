/*
 * Pages through story items passed in the intent, showing a video or an image fragment for each
 * item in a ViewPager2. initViews reads the start position and tieList, installs the adapter and
 * jumps to the clamped start page after layout. A page-change callback shows toasts at either end
 * and keeps the navigation bar colour matched to whether the current item is a video. Volume keys
 * unmute every TodayStoryVideoDetailFragment found by walking the fragment tree.
 */
package com.lorraro.providence.ui.activity.home

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.TodayStoryPagerItem
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.fragment.TodayStoryDetailFragment
import com.lorraro.providence.ui.fragment.TodayStoryVideoDetailFragment

class TodayStoryDetailActivity : BaseVmActivity<MainViewModel>() {
    /**
     * This is the navigation bar colour for non-video pages; video pages use black instead.
     */
    private val imagePageBgColor = Color.parseColor("#F5EBF9")
    var position: Int = 0
    var tieList: List<TodayStoryPagerItem>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_today_story_detail
    }
    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * Insets are not applied to any view here; the hook only recolours the navigation bar.
     */
    override fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {
        syncNavigationBarForCurrentPage()
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun initViews() {
        position = intent.getIntExtra("position", 0)
        // A missing or wrongly typed extra leaves tieList null, and then no adapter is installed.
        tieList = intent.getSerializableExtra("tieList") as? ArrayList<TodayStoryPagerItem>
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = true
        val beanList = tieList
        if (beanList != null && beanList.isNotEmpty()) {
            findViewById<ViewPager2>(R.id.viewPager).adapter = ViewPagerAdapter(beanList)
            // An out-of-range start index is clamped, so position 7 with 3 items opens page 2 and
            // -1 opens page 0.
            val targetPosition = position.coerceIn(0, beanList.lastIndex)
            // The jump waits until the pager is laid out, and false skips the animation. The bar
            // is synced only afterwards, because currentItem changes only then.
            findViewById<ViewPager2>(R.id.viewPager).post {
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(targetPosition, false)
                syncNavigationBarForCurrentPage()
            }
        }
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // These flags remember that the pager has already settled on an end page, so the toast
            // appears when the user keeps pushing past it, not on first arrival.
            var isFirst = false//标志是否是第一页
            var isLast = false//标志是否是最后一页
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                val substance = (tieList?.size ?: 0) > 1
                if (position != 0) {
                    isFirst = false
                }
                if (position != (tieList?.size ?: 0) - 1) {
                    isLast = false
                }
                // The first settle on page 0 with no offset only sets isFirst. A later call while
                // still there finds it true and toasts, provided there is more than one item.
                if (position == 0 && positionOffset == 0.0f) {
                    if (isFirst) {
                        if (substance) {
                            ToastUtils.showShort("已经是第一个了")
                        }
                    }
                    isFirst = true
                } else if (position == (tieList?.size ?: 0) - 1  && positionOffset == 0.0f) {
                    if (isLast) {
                        if (substance) {
                            ToastUtils.showShort("已经是最后一个了")
                        }
                    }
                    isLast = true
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                syncNavigationBarForCurrentPage()
            }
        })
    }

    override fun fetchData() {

    }

    private fun syncNavigationBarForCurrentPage() {
        // getOrNull accepts a null list or an out-of-range index, and the page is then treated as
        // non-video.
        val currentItem = tieList?.getOrNull(findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val isVideo = currentItem?.isVideo == 1
        window.navigationBarColor = if (isVideo) Color.BLACK else imagePageBgColor
        // Light bar appearance goes with the pale image background; video pages get the dark
        // appearance on black.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !isVideo
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            unmuteTodayStoryVideoIfNeeded()
        }
        // The key event is still passed to super rather than consumed here.
        return super.onKeyDown(keyCode, event)
    }

    private fun unmuteTodayStoryVideoIfNeeded() {
        collectFragments(supportFragmentManager)
            .filterIsInstance<TodayStoryVideoDetailFragment>()
            .forEach { it.unmuteIfMuted() }
    }

    /**
     * This recurses into each fragment's childFragmentManager, so video fragments nested inside
     * pager pages are found, parents before children.
     */
    private fun collectFragments(fragmentManager: FragmentManager): List<Fragment> {
        return fragmentManager.fragments.flatMap { fragment ->
            listOf(fragment) + collectFragments(fragment.childFragmentManager)
        }
    }

    private inner class ViewPagerAdapter(private val beanList: List<TodayStoryPagerItem>) :
        FragmentStateAdapter(this@TodayStoryDetailActivity) {

        override fun getItemCount(): Int {
            return beanList.size
        }

        /**
         * Item IDs come from the id's hashCode. containsItem applies the same mapping so
         * FragmentStateAdapter can match saved fragments to items still in the list.
         */
        override fun getItemId(position: Int): Long {
            val bean = beanList[position]
            return bean.id.hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return beanList.any { it.id.hashCode().toLong() == itemId }
        }

        override fun createFragment(position: Int): Fragment {
            val bean = beanList[position]
            // isVideo is an Int, and only 1 selects the video fragment.
            return if (bean.isVideo == 1) {
                TodayStoryVideoDetailFragment.newInstance(bean.id)
            } else {
                TodayStoryDetailFragment.newInstance(bean.id)
            }
        }
    }
}
