/*
 * Hosts a single auto-turning Banner carousel and decides, on each data push or attach, whether to
 * reuse it or rebuild it. The companion keeps the shared home-scroll and forced-rebind flags, and
 * a weak reference to the attached instance so callers elsewhere can reach it. setData compares
 * the new list with the last bound copy and either refreshes the turning state or recreates the
 * Banner child and rebinds the adapter. Every path ends in applyTurningState, which turns only
 * while the view is attached, the list is idle and an adapter is set.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.entity.SystemInfoBean.BannerBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.banner.Banner
import java.lang.ref.WeakReference

class MainBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MyFrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /** true 表示下次绑定/挂载时强制重绑（账号切换等） */
        var forceRebindOnNextAttach: Boolean = false

        /** 首页列表当前是否处于滚动状态 */
        var homePageScrolling: Boolean = false

        /**
         * Weak, so the companion does not keep a detached view alive; set in onAttachedToWindow
         * and cleared on detach.
         */
        private var activeInstance: WeakReference<MainBannerView>? = null

        /** 首页滚动状态变化时同步给当前实例，挂载后也会读取当前值 */
        fun onHomeScrollStateChanged(scrolling: Boolean) {
            homePageScrolling = scrolling
            // With no attached instance only the stored flag changes; onAttachedToWindow reads it
            // later.
            activeInstance?.get()?.updateScrollState(scrolling)
        }

        /** 修正停在中间态的 Banner，首页静止时恢复自动轮播 */
        fun resumeTurningIfIdle() {
            activeInstance?.get()?.apply {
                snapIfStuckMidScroll()
                if (!homePageScrolling) applyTurningState()
            }
        }

        /** 登录账号切换：下次绑定/挂载强制重绑内部 Banner */
        fun onAccountSwitch() {
            homePageScrolling = false
            // Stays true until setData takes the rebind path; onAttachedToWindow resets the widget
            // but does not clear it.
            forceRebindOnNextAttach = true
            activeInstance?.get()?.applyAccountSwitchReset()
        }
    }

    init {
        setPadding(0, getDp(5), 0, 0)
    }

    private var banner = createBannerView()
    private val bannerAdapter by lazy { BannerAdapter(context) }
    /**
     * Must be assigned before setData, or lateinit access throws.
     */
    lateinit var data: ArrayList<BannerBean>
    private var click: ((bannerBean: BannerBean) -> Unit)? = null
    private var scroll = false
    /**
     * Copy of the list last given to the adapter: null means nothing bound, so the next setData
     * always rebinds; an empty list means empty data was bound.
     */
    private var lastBoundBannerRef: ArrayList<BannerBean>? = null

    fun clear() {
        banner.stopTurning()
        lastBoundBannerRef = null
    }

    fun setData() {
        scroll = homePageScrolling
        val last = lastBoundBannerRef
        // ---- 跳过条件：数据内容未变且未要求强制重绑 ----
        val canSkip = !forceRebindOnNextAttach
                && last != null && isSameBannerContent(last, data)
        if (canSkip) {
            // 不重绑，只修正中间态并恢复轮播状态
            snapIfStuckMidScroll()
            applyTurningState()
            return
        }
        // ---- 重新绑定（首绑 / 账号切换 / 内容变化） ----
        forceRebindOnNextAttach = false
        bindBannerData(data)
    }

    private fun bindBannerData(source: ArrayList<BannerBean>) {
        // The fresh Banner gets no adapter, so applyTurningState would stop it; recording an empty
        // list lets a later empty setData skip.
        if (source.isEmpty()) {
            recreateBannerWidget()
            lastBoundBannerRef = ArrayList()
            return
        }
        // Copying keeps later changes to the caller's list out of what was bound, so the
        // comparison can detect them.
        val list = ArrayList(source)
        bannerAdapter.setData(list)
        bannerAdapter.setOnBannerItemClickListener { _, bannerBean ->
            click?.invoke(bannerBean!!)
        }
        recreateBannerWidget()
        banner.adapter = bannerAdapter
        lastBoundBannerRef = list
        applyTurningState()
    }

    /**
     * 重建 Banner 子视图：
     * 先 stopTurning，再移除旧视图并创建新的 Banner
     */
    private fun recreateBannerWidget() {
        // Stopping first keeps the removed Banner's timer from running on.
        banner.stopTurning()
        removeView(banner)
        banner = createBannerView()
    }

    private fun createBannerView(): Banner = Banner(context).also {
        addView(it)
        resetBannerImageWh(it)
    }

    private fun applyAccountSwitchReset() {
        // Nulling forces the next setData to rebind.
        lastBoundBannerRef = null
        scroll = false
        recreateBannerWidget()
    }

    /**
     * 当 banner 的 ViewPager2 未处于 IDLE 状态时，
     * 销毁旧视图并重建，有数据时重新设置 adapter。
     */
    private fun snapIfStuckMidScroll() {
        if (banner.viewPager2.scrollState != ViewPager2.SCROLL_STATE_IDLE) {
            recreateBannerWidget()
            // An adapter is reattached only when non-empty data was bound.
            lastBoundBannerRef?.takeIf { it.isNotEmpty() }?.let { banner.adapter = bannerAdapter }
        }
    }

    /** 根据当前状态启动或停止自动轮播定时器 */
    private fun applyTurningState() {
        if (!scroll && isAttachedToWindow && banner.adapter != null) {
            banner.startTurning()
        } else {
            banner.stopTurning()
        }
    }

    private fun isSameBannerContent(old: ArrayList<BannerBean>?, newList: ArrayList<BannerBean>?): Boolean {
        // Same reference, including both null, counts as equal.
        if (old === newList) return true
        if (old == null || newList == null) return false
        if (old.size != newList.size) return false
        for (i in old.indices) {
            val o = old[i]
            val n = newList[i]
            // Only ID, Path and Url are compared; other fields may differ without a rebind.
            if (o?.ID != n?.ID || o?.Path != n?.Path || o?.Url != n?.Url) {
                return false
            }
        }
        return true
    }

    /**
     * 挂载时登记当前实例，按需重置，并恢复轮播状态。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activeInstance = WeakReference(this)
        scroll = homePageScrolling
        if (forceRebindOnNextAttach) applyAccountSwitchReset()
        // 已绑定过数据但 banner 没有 adapter 时重新设置
        if (lastBoundBannerRef?.isNotEmpty() == true && banner.adapter == null) {
            banner.adapter = bannerAdapter
        }
        snapIfStuckMidScroll()
        applyTurningState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared only if still registered, so detaching an older instance cannot unregister a
        // newer one.
        if (activeInstance?.get() === this) activeInstance = null
        banner.stopTurning()
    }

    private fun updateScrollState(scrolling: Boolean) {
        homePageScrolling = scrolling
        // The shared flag is always updated; the timer changes only when the local state flips.
        if (scroll == scrolling) return
        scroll = scrolling
        applyTurningState()
    }

    private fun resetBannerImageWh(banner: Banner?) {
        banner?.run {
            val padding = getDp(10)
            // Height is the screen width minus twice the margin, divided by 3.261: with a 1080 px
            // screen and a 30 px margin, (1080 − 60) / 3.261 ≈ 312.8, stored as 312.
            val microWidth = (this@MainBannerView.getScreenWidth() - padding * 2) / 3.261
            // Existing FrameLayout params are reused; others are replaced.
            layoutParams = (layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, microWidth.toInt()
            )).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = microWidth.toInt()
            }
            setPageMargin(padding)
        }
    }

    @JvmOverloads
    fun onClickListener(click: ((bannerBean: BannerBean) -> Unit)? = null) {
        this.click = click
    }

    fun setIsScroll(scroll: Boolean) {
        // Only the field changes; the timer follows at the next applyTurningState.
        this.scroll = scroll
    }
}
