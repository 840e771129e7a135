/*
 * Shows a paged list of share posts through an Epoxy controller inside a pull-to-refresh layout.
 * fetchData and the pull-to-refresh gesture both call refresh, which resets the page counter and
 * calls load; load-more calls load alone. load advances the counter and asks the view model for
 * that page. The observer ends whichever refresh or load-more animation is running, then replaces
 * the list on page 1 or appends on later pages. The LoadSir wrapper registered in initViews is
 * switched to success once, on the first result.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.epoxy.controller.ShareListController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startShareOrderDetail
import com.lorraro.providence.mvvm.vm.ShareViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.DataDisposeUtil
import com.lorraro.providence.view.MyEpoxyRecyclerView

class AllShareActivity : BaseVmActivity<ShareViewModel>() {

    /**
     * Set in initViews and cleared after the first successful result, so showSuccess runs only
     * once for the screen's lifetime.
     */
    var load: LoadService<Any>? = null

    override fun createVm(): ShareViewModel {
        return ShareViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        sTitle("全部晒单")
        findViewById<LinearLayout>(R.id.rootView)?.gone()

        controller = ShareListController()
        controller.dontNeedMasterLayout(true)
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
            .setControllerAndBuildModels(controller)

        controller.setOnClick { type: Int, any: Any? ->
            when (type) {
                // share order item clicked
                5 -> {
                    startShareOrderDetail(this, any.toString())
                }
                // master of a share order clicked
                3 -> {
                    // The safe cast yields null for any payload that is not a ShareBean, and the
                    // following !! on MUID then throws; a null DPID throws as well.
                    val bean = any as? MainBean.ShareBean
                    // Writes the entry point into a shared static before navigating, so anything
                    // reading PAY_CHANNEL afterwards sees this screen's value.
                    MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_ALL_SHARE_ORDER_LISt
                    startMasterActivity(this, bean?.MUID!!, bean.DPID!!)
                }

            }
        }

        controller.setBottomClick {
            goNextPage(it)
        }

        //刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                refresh()
            }

        //加载更多
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener {
                load()
            }

        // Wraps the refresh layout in a LoadSir container whose initial state stays visible until
        // showSuccess is called in the observer.
        load = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))

    }

    /**
     * lateinit, so it must be assigned in initViews before any LiveData emission reaches the
     * observer, or the access throws.
     */
    private lateinit var controller: ShareListController

    override fun fetchData() {
        refresh()
    }

    /**
     * 0 means nothing has been requested yet; load increments before sending, so the first request
     * asks for page 1.
     */
    private var currentPage = 0

    private fun refresh() {
        // Reset to 0 rather than 1 because load increments first: refresh gives p=1, and each
        // load-more after it gives 2, 3, and so on.
        currentPage = 0
        load()
    }

    private fun load() {
        currentPage++
        val map = mutableMapOf<String, String>()
        map.put("p", currentPage.toString())
        // The page is sent as the string value of key "p"; if vm is null the counter still
        // advances and no request is made.
        vm?.getShareListData(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // Emissions without a shareListBean are ignored, since the same LiveData may carry
            // other results.
            it?.shareListBean?.let { _it ->
                val data: MutableList<MainBean.ShareBean>? =
                    DataDisposeUtil.allShareDataDispose(_it.list?.toMutableList())
                if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }
                if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isLoading) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
                // Decides by the page of the latest request: after refresh currentPage is 1, so
                // the list and bottom guidance are replaced; a later load-more makes it 2, so rows
                // are appended.
                if (currentPage > 1) {
                    controller.addData(data)
                } else {
                    controller.setData(data)
                    controller.setBottomBean(_it.ListBottomGuidance)
                }

                if (load != null) {
                    // Uses the main-thread looper of the observer callback; the 500 ms delay lets
                    // the new rows render before the overlay is dismissed.
                    Handler().postDelayed({
                        load?.showSuccess()
                        load = null
                    }, 500)
                }

            }
        })

    }

    override fun getLayoutId() = R.layout.activity_share_all
}
