/*
 * Shows a paged list of question posts mixed with banner ads, requesting pages through
 * MainViewModel and rendering them with an Epoxy controller tied to a pull-to-refresh layout.
 * Refresh, load-more, tab clicks and becoming visible all reset or advance currentPage and then
 * call loadData. The observer replaces tieList when currentPage is 1 and appends to it otherwise.
 * Master users get a four-tab filter row whose choice is sent as the "type" parameter, and banner
 * ads are renumbered after each load so tracking events carry their position.
 */
package com.lorraro.providence.ui.fragment.question

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.LoginSuccessBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.controller.AskAnyThingController
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.UMEngBurialPoint

import kotlinx.android.synthetic.main.fragment_ask_anything.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提问列表
 */
class AskAnyThingFragment : BaseVmFragment<MainViewModel>() {
    /**
     * Read from the arguments in initViews and sent as "urlType", or as an empty string when null.
     */
    var type: String? = null
    private val mController by lazy {
        AskAnyThingController()
    }
    private var tabIndex = 0
    /**
     * Filter code set by the master tabs ("0", "1", "2" or "9"); it is sent only when IS_MASTER is
     * true, and null falls back to "0".
     */
    private var dataType: String? = null
    /**
     * Rows from every loaded page, kept in step with the controller so the detail screen receives
     * the whole list rather than only the latest page.
     */
    var tieList = mutableListOf<QaDetailBean.TieListBean>()

    private var currentPage = 1
    /**
     * Makes showLoading default to true only on the first loadData call.
     */
    private var hasLoadedOnce = false

    companion object {
        fun newInstance(type: String?) = AskAnyThingFragment().apply {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putInt("currentPage", 1)
            arguments = bundle
        }
    }

    override fun getLayoutId() = R.layout.fragment_ask_anything

    override fun fetchData() {
    }

    override fun initViews() {
        type = arguments?.getString("type")
        currentPage = arguments?.getInt("currentPage") ?: 1
        recyclerView.setController(mController)
        mController.setRefreshLayout(refreshLayout)
        mController.setBannerExpose { bean, _ ->
            reportBannerExpose(bean)
        }
        mController.setBannerClick { bean ->
            trackQaAdClick(bean)
            // A JumpUrl such as "abc&2" splits into skipUrl "abc" and switchType "2"; any pieces
            // after a second "&" are dropped.
            var skipUrl = bean?.JumpUrl
            if (TextUtils.isEmpty(skipUrl)) {
                return@setBannerClick
            }
            var switchType = ""
            if (skipUrl?.contains("&") == true) {
                switchType = skipUrl!!.split("&")[1]
                skipUrl = skipUrl.split("&")[0]
            }
            // Code "1001" opens a dialog for the banner instead of navigating, and the dialog's
            // result is posted on EventBus unless the dialog was closed.
            if (TextUtils.equals(skipUrl, "1001") && bean != null) {
                (mActivity as Activity).showDialog(bean) { isClose, it ->
                    if (!isClose) {
                        EventBus.getDefault().post(it)
                    }
                }
            } else {
                MyConstants.PAY_CHANNEL = AnalyticsEvent.APP_ASK_LIST_AD_MASTER
                (mActivity as Activity).goJumpPage(skipUrl.toString(), switchType)
            }
        }

        // The tapped row's position is looked up among rows that have a BID, while the unfiltered
        // tieList is passed along.
        mController.setCallBack { t, _ ->
            startQaDetailActivity(
                mActivity as Context,
                t?.BID.orEmpty(),
                tieList.filter { it.BID != null }.indexOf(t),
                tieList.toTypedArray()
            )
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                loadData(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request, so the observer sees currentPage >
                // 1 and appends instead of replacing.
                currentPage++
                loadData(false)
            }
        })
        loadData()
    }

    fun refresh() {
        currentPage = 1
        loadData(false)
    }

    /**
     * Builds the request from the current state, so callers must set currentPage and dataType
     * before calling.
     */
    fun loadData(showLoading: Boolean = !hasLoadedOnce) {
        val map = HashMap<String, String>()
        map["p"] = "$currentPage"
        map["urlType"] = type ?: ""
        if(IS_MASTER){
            map["type"] = "${dataType?:"0"}"
        }
        vm?.getTieListData(map, showLoading)
        // Set once the request is issued, whatever its result, so later loads default to no
        // loading indicator.
        hasLoadedOnce = true
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The guard prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setShowTab()
        // Each tab switches to page 1 with its own filter code; after the first load, loadData
        // runs without a loading indicator.
        tv_recommend.singleClickListener {
            tabIndex = 0
            setTabStatus()
            currentPage = 1
            dataType = "0"
            loadData()
        }
        tv_non_exclusive.singleClickListener {
            tabIndex = 1
            setTabStatus()
            currentPage = 1
            dataType = "1"
            loadData()
        }

        tv_exclusive.singleClickListener {
            tabIndex = 2
            setTabStatus()
            currentPage = 1
            dataType = "2"
            loadData()
        }

        tv_completed.singleClickListener {
            tabIndex = 3
            setTabStatus()
            currentPage = 1
            dataType = "9"
            loadData()
        }
    }

    /**
     * After login the master check runs again, which resets the highlight to the first tab without
     * reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTabEvent(loginSuccessBean: LoginSuccessBean) {
        setShowTab()
    }

    private fun setShowTab() {
        if (IS_MASTER) {
            llMasterTab.visible()
            // The highlight and dataType both return to the first tab.
            tabIndex = 0
            dataType = "0"
            setTabStatus()
        } else {
            llMasterTab.gone()
        }
    }

    private fun setTabStatus() {
        tv_recommend.setSelected(tabIndex == 0)
        tv_non_exclusive.setSelected(tabIndex == 1)
        tv_exclusive.setSelected(tabIndex == 2)
        tv_completed.setSelected(tabIndex == 3)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.run {
                problemListBean?.let {
                    // Refresh and load-more indicators are stopped before the rows are updated, so
                    // a response never leaves the spinner running.
                    if (refreshLayout.isRefreshing)
                        refreshLayout.finishRefresh()
                    if (refreshLayout.isLoading)
                        refreshLayout.finishLoadMore()
                    // A null list leaves tieList unchanged, but the controller still receives the
                    // null.
                    if (currentPage > 1) {
                        it.list?.let { it1 -> tieList.addAll(it1) }
                        assignBannerAdNumbers(tieList)
                        mController.addData(it.list)
                    } else {
                        it.list?.let {it1-> tieList.clear(); tieList.addAll(it1)  }
                        assignBannerAdNumbers(tieList)
                        mController.setData(it.list)
                    }

                }
            }
        }
    }

    // Numbers the banner ads in list order, used for ad tracking
    private fun assignBannerAdNumbers(list: MutableList<QaDetailBean.TieListBean>?) {
        // For example, rows [post, ad, ad with no BannerInfo, ad] give the two ads that have
        // BannerInfo the numbers 1 and 2, because a missing BannerInfo skips the increment.
        var adIndex = 1
        list?.forEach { item ->
            if (item != null && item.DataType == 1) {
                val bannerInfo = item.BannerInfo ?: return@forEach
                bannerInfo.ad_number = adIndex
                adIndex++
            }
        }
    }

    private fun buildQaAdTrackMap(bannerInfo: UserRewardLayerBean?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        val adNumber = bannerInfo?.ad_number ?: 0
        // A missing or zero ad_number leaves the key out, so the event is sent with an empty map.
        if (adNumber > 0) {
            map["ad_number"] = adNumber
        }
        return map
    }

    private fun reportBannerExpose(bannerInfo: UserRewardLayerBean?) {
        UMEngBurialPoint.trackAddUid(
            mActivity,
            "qa_adshow",
            buildQaAdTrackMap(bannerInfo)
        )
    }

    private fun trackQaAdClick(bannerInfo: UserRewardLayerBean?) {
        UMEngBurialPoint.trackAddUid(
            mActivity,
            "qa_adclick",
            buildQaAdTrackMap(bannerInfo)
        )
    }

    /**
     * Each time the fragment becomes visible, page 1 is reloaded.
     */
    override fun onShow(show: Boolean) {
        if (show) {
            refresh()
        }
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so events stop reaching the fragment during teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
