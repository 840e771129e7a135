/*
 * Shows a paged feed of post cards and image banners inside a scroll view, building each row by
 * hand into master_really_layout. onCreateV asks for page 1 through getData, which sends the page
 * number to the view model's getMasterSayListData. The observer in initObserver then ends the
 * refresh and load-more spinners, clears the container on page 1 and appends a banner for each
 * DataType 1 item or a post card otherwise. The index a card passes to the detail screen is the
 * child position that likeStatusChange later matches against a LikeBean's index from EventBus.
 * Scroll changes become start and stop calls on MainActivity, with stop sent after 150 ms without
 * movement.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.R
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.clearNTID
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.LikeBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.epoxy.view.master.MasterSayListView
import com.lorraro.providence.epoxy.view.master.MasterSayViewHeader
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.needAuditOfHuaWei
import com.lorraro.providence.ext.needLoginIISuccessCallbackWithoutDefaultJump
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAllMasterSay
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.mvvm.vm.MainActivityShareViewModel
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.banner.Banner

import kotlinx.android.synthetic.main.fragment_eclassfragment_recommend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EClassFragmentRecommend : BaseVmFragment<EClassViewModel>() {

    lateinit var inf: LayoutInflater
    private val bannerAdapter by lazy { BannerAdapter(mActivity) }
    /**
     * Sent as "p" with each request. Refresh resets it to 1 and load-more increments it. Page 1 is
     * what makes the observer clear the container, or hide the section when the list comes back
     * empty.
     */
    var currentPage = 1

    // 当前索引
    private var currentIndex = 0
    var cantWriteBirthdayDialog: CommonDialog? = null
    /**
     * getData sends a request only while this list is null or empty.
     */
    var eBean: ArrayList<MasterSayBean?>? = null
    private var mineBean: MineBean? = null
    private var openLuckBean: OpenLuckBean? = null

    // 添加滚动状态跟踪
    private var isScrolling = false
    /**
     * Main-thread handler used only as the stop timer for scrolling. Every scroll event clears its
     * pending callbacks, and onDestroyView clears them as well.
     */
    private var scrollHandler = Handler(Looper.getMainLooper())
    /**
     * Each movement pushes the stop back. Example: movements at 0 ms and 100 ms leave a single
     * stop callback due at 250 ms.
     */
    private val SCROLL_STOP_DELAY = 150L // 150ms无滚动认为停止

    private var mainShareView: MainActivityShareViewModel? = null
    /**
     * Reacts only when the model carries masterSayListBean. Rows are appended in list order, so
     * banners and cards keep the server's order within a page.
     */
    override fun initObserver() {
        vm?.liveData?.observe(this) { model ->
            model ?: return@observe

            model.masterSayListBean?.let { masterSayListBean ->

                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()

                // An empty page after page 1 leaves the rows already loaded on screen and just
                // ends the load-more.
                if (masterSayListBean.list.isNullOrEmpty()) {

                    // 没数据
                    if (currentPage == 1) {
                        master_say_layout.gone()
                    }
                } else {
                    // 有数据
                    master_say_layout.visible()
                    if (currentPage == 1) {
                        // Page 1 replaces the content instead of appending to it, so a
                        // pull-to-refresh does not duplicate rows.
                        master_really_layout.removeAllViews()
                    }
                    masterSayListBean.list?.forEachIndexed { index, item ->
                        if (item.DataType == 1) {
                            // bannerinfo
                            addBannerView(item)
                        } else {
                            // The index is the item's position among all children of the
                            // container, with banners and earlier pages counted.
                            addMasterSayView(item, master_really_layout.childCount)
                        }
                    }
                }

                // Closes the loading shown by getData. It is reached only when masterSayListBean
                // is present.
                hideLoading2()
            }
        }
    }

    override fun createVm(): EClassViewModel {
        return EClassViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_eclassfragment_recommend
    }

    /**
     * Shows the toolbar with its title and hides the back control, or hides the whole toolbar.
     */
    fun visible(visible: Boolean) {
        if (visible) {
            toolbar?.visible()
            sTitle("大家说")
            commonBack.gone()
        } else {
            toolbar?.gone()
        }
    }

    override fun initViews() {
        look_all_master_say?.singleClickListener {
            startAllMasterSay(mActivity)
        }
        // Paired with unregister in onDestroy, so like events can still arrive after the view is
        // gone until the fragment itself is destroyed.
        EventBus.getDefault().register(this)
        
        // 添加master_more按钮的点击事件
        master_more?.singleClickListener {
            startAllMasterSay(mActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and onShow repeats it whenever the fragment becomes shown.
        clearNTID()
        needAuditOfHuaWei()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("EclassOnDes", "EclassOnDes")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it edits views. It is ignored unless num, from, tid and
     * index are all set, from is "FROM_ECLASS_MAIN", and the fragment is added and not hidden.
     * Example: with a banner at position 0, index 1 updates the first card, while index 0 matches
     * the ImageView and changes nothing. Exceptions in the loop are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeStatusChange(l: LikeBean?) {
        l ?: return
        if (l.num != null && l.from != null && l.tid != null && l.index != null) {
            if (l.from == "FROM_ECLASS_MAIN") {
                if (isAdded && !isHidden) {
                    // The LikeBean index is matched against each child's position. Only
                    // LinearLayout children have their R.id.dz count replaced.
                    if (master_really_layout != null && master_really_layout.childCount != 0) {
                        val num = l.num
                        val index = l.index
                        if (num != null) {
                            try {
                                master_really_layout?.let {
                                    for (i in 0 until it.childCount) {
                                        val child = it.getChildAt(i)
                                        val i2 = i

                                        if (index != null) {
                                            if (index == i2) {
                                                if (child is LinearLayout) {
                                                    child.findViewById<MyTextView?>(R.id.dz).text = num
                                                }
                                            }
                                        }

                                    }
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        getData()


        // Load-more and refresh both go through getData, so both are subject to the same login
        // check and the same eBean check.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPage++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                getData()
            }
        })

        // 添加滚动状态监听器
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            handleScrollViewScroll(scrollY, oldScrollY)
        }
    }

    /**
     * Adds one banner to the container. The view is added before sizing because resetBannerImageWh
     * casts layoutParams to LinearLayout.LayoutParams, and those exist only after the LinearLayout
     * container has added the view.
     */
    private fun addBannerView(masterSayBean: MasterSayBean) {
        val banner: ImageView = ImageView(mActivity)

        master_really_layout.addView(banner)
        resetBannerImageWh(banner)

        val bannerInfo = masterSayBean.BannerInfo

        banner.loadRound(bannerInfo?.ImageUrl?.fullImageUrl(), 10.dp)
        // 此处点击事件
        val jumpUrl = masterSayBean.BannerInfo?.JumpUrl
        // JumpUrl is split at "&" into a page type and an id. Example: "a&b" gives pageType "a"
        // and myId "b", and only the first two parts are used. A value without "&" becomes
        // pageType with an empty myId. An empty JumpUrl leaves the banner with no click handler.
        if (!TextUtils.isEmpty(jumpUrl)) {
            var pageType = ""
            var myId = ""
            if (jumpUrl?.contains("&") == true) {
                pageType = jumpUrl.split("&")[0]
                myId = jumpUrl.split("&")[1]
            } else {
                if (jumpUrl != null) {
                    pageType = jumpUrl
                }
            }

            banner.singleClickListener {
                when {
                    // For this page type the click opens a dialog built from BannerInfo. Unless
                    // that dialog is cancelled, the object it returns is posted on EventBus.
                    pageType == "1001" -> {
                        masterSayBean.BannerInfo?.let {
                            mActivity.showDialog(it) { isCancel, uBean ->
                                if (!isCancel) {
                                    EventBus.getDefault().post(uBean)
                                }
                            }
                        }
                    }

                    // Any other non-null JumpUrl is handed to goJumpPage with the parsed type and
                    // id.
                    masterSayBean.BannerInfo?.JumpUrl != null -> {
                        // 跳转处理
                        mActivity.goJumpPage(pageType, myId)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Keeps banners at an aspect ratio of 3.261. Height = (screen width − 2 × 15dp) / 3.261.
     * Example: 1080 px wide at density 3 gives (1080 − 90) / 3.261 ≈ 303 px. The width is
     * MATCH_PARENT, and the 15dp side margins bring it down to that same 990 px.
     */
    private fun resetBannerImageWh(banner: ImageView) {
        val lp = banner.layoutParams as LinearLayout.LayoutParams
        val dp1 = 15.dp
        val width = this@EClassFragmentRecommend.screenWidth - dp1 * 2
        val height = (width / 3.261)
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp.height = height.toInt()
        lp.setMargins(dp1, 10.dp, dp1, 10.dp)
        banner.layoutParams = lp
    }

    private fun resetBannerImageWh(banner: Banner) {
        val lp = banner.layoutParams as LinearLayout.LayoutParams
        val dp1 = 15.dp
        val width = this@EClassFragmentRecommend.screenWidth - dp1 * 2
        val height = (width / 3.261)
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp.height = height.toInt()
        banner.layoutParams = lp
        banner.setPageMargin(dp1)
    }

    /**
     * index is the container's child count before this card is added, which is exactly the
     * position the card will take. Header and body both open the detail screen with it.
     */
    private fun addMasterSayView(masterSayBean: MasterSayBean, index: Int) {
        val root = LinearLayout(mActivity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundResource(R.drawable.shadow_circle)
        root.setPadding(10.dp, 8.dp, 10.dp, 25.dp)
        // 头部
        val header = MasterSayViewHeader(mActivity)
        header.setBean(masterSayBean)
        header.setData()
        root.addView(header)
        header.singleClickListener { goMasterDetail(masterSayBean, index) }

        // 内容
        val listView = MasterSayListView(mActivity)
        listView.setBean(masterSayBean)
        listView.showTag(true)
        listView.setData()
        listView.resetMargin()
        root.addView(listView)
        listView.singleClickListener { goMasterDetail(masterSayBean, index) }


        // Appends to the same container whose childCount the observer passed in as index.
        requireView().findViewById<LinearLayout>(R.id.master_really_layout).addView(root)
    }

    /**
     * Does nothing when the bean is null. Otherwise it opens the detail screen tagged
     * "FROM_ECLASS_MAIN", the tag likeStatusChange filters on.
     */
    private fun goMasterDetail(masterSayBean: MasterSayBean? = null, index: Int? = null) {
        masterSayBean?.let {
            startMasterSayDetailActivity(mActivity, masterSayBean.TID, index, "FROM_ECLASS_MAIN")
        }
    }

    override fun fetchData() {

    }

    /**
     * When the login check returns true, no request is sent and the user is moved to the first tab
     * instead. In that case the loading indicator is never shown, and the refresh spinner is never
     * finished by the observer.
     */
    private fun getData() {
        // 判断登录状态
        if (needLoginIISuccessCallbackWithoutDefaultJump()) {
            // 需要登录，切换到第一个tab
            switchToMainFragment()
        } else {
            val list = eBean

            if (list == null || list.size == 0) {
                showLoading2()

                val map = HashMap<String, String>()
                // Only the page number is sent. Example: the second load-more after a refresh
                // sends "3".
                map["p"] = currentPage.toString()
                vm?.getMasterSayListData(map)
            }
        }
    }
    
    /**
     * Selects the first tab by clicking MainActivity's button0. It does nothing for any other
     * host, and exceptions are ignored.
     */
    private fun switchToMainFragment() {
        try {
            if (mActivity is MainActivity) {
                val button0 = (mActivity as MainActivity).findViewById<MyFrameLayout>(R.id.button0)
                button0?.performClick()
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    override fun onShow(isShow: Boolean) {

        if (isShow) {
            clearNTID()
        }
    }

    // 滚动状态处理
    private fun handleScrollViewScroll(scrollY: Int, oldScrollY: Int) {
        // 检测滚动开始
        if (!isScrolling && scrollY != oldScrollY) {
            // Set only on the first moving event, so onPageScrollStarted fires once per scroll,
            // not on every event.
            isScrolling = true
            (mActivity as? MainActivity)?.onPageScrollStarted()
        }

        // 重置停止检测定时器
        scrollHandler.removeCallbacksAndMessages(null)

        // 如果位置发生变化，设置停止检测定时器
        if (scrollY != oldScrollY) {
            // Fires only if no further movement arrives within SCROLL_STOP_DELAY. It then clears
            // the flag, so the next movement reports a new start.
            scrollHandler.postDelayed({
                if (isScrolling) {
                    isScrolling = false
                    (mActivity as? MainActivity)?.onPageScrollFinished()
                }
            }, SCROLL_STOP_DELAY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending stop callback so it cannot call into MainActivity after the view is
        // destroyed.
        scrollHandler.removeCallbacksAndMessages(null)
    }
}
