/*
 * Shows a paged list of online videos for one category ID, with an optional keyword and muid. The
 * arguments bundle from instance() supplies the filters, and initViews wires the pull-up-to-load
 * listener and the epoxy controller. fetchData calls refresh(), and each load() sends the shared
 * currentPage with the filters to the view model. The observer then replaces the list for page 1
 * or appends for later pages.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.epoxy.controller.OnLineListController
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startOnLineVideoDetailActivity
import com.lorraro.providence.mvvm.vm.EClassViewModel
import kotlinx.android.synthetic.main.fragment_online_list.*
import java.util.HashMap

/**
 * 视频列表
 */
class OnLineListFragment : BaseVmFragment<EClassViewModel>() {
    companion object {
        /**
         * A null or empty keyword or muid is left out of the bundle, so load() reads "" for it and
         * sends no such parameter.
         */
        fun instance(
            id: String, keyword: String? = null,
            isMineClass: Boolean = false,
            muid: String? = null
        ): OnLineListFragment {
            val fragment = OnLineListFragment()
            val bundle = Bundle()
            bundle.putString("ID", id)
            if (!TextUtils.isEmpty(keyword)) {
                bundle.putString("KEYWORD", keyword)
            }
            if (!TextUtils.isEmpty(muid)) {
                bundle.putString("MUID", muid)
            }
            bundle.putBoolean("isMineClass", isMineClass)
            fragment.arguments = bundle
            return fragment
        }
    }

    val controller by lazy { OnLineListController() }

    /**
     * Starts at 0 because load() increments before building the request, so the first request asks
     * for page 1.
     */
    var currentPage = 0
    private var isMineClass: Boolean? = null
    override fun createVm(): EClassViewModel {
        return EClassViewModel()
    }

    override fun getLayoutId() = R.layout.fragment_online_list

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun fetchData() {
        refresh()

        // The loading state shown here is hidden by the observer once a list result arrives.
        showViewLoadSir(smartRefreshLayout)
    }

    override fun initViews() {
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }

        // load() reads this field, so it must be set before any load; while it is null, the
        // general list request is used.
        isMineClass = arguments?.getBoolean("isMineClass", false)

        recycler_view.setControllerAndBuildModels(controller)
        controller.setRefreshLayout(smartRefreshLayout)
        controller.setFromMineClass(isMineClass)
        controller.setOnItemClickListener {
            it?.let { bean ->
                startOnLineVideoDetailActivity(mActivity, bean)
            }
        }
    }

    fun refresh() {
        currentPage = 0
        load()
    }

    fun load() {
        currentPage++
        val id = arguments?.getString("ID") ?: ""
        val keyword = arguments?.getString("KEYWORD") ?: ""
        val muid = arguments?.getString("MUID") ?: ""

        // Without a category ID, only a message is shown and no request is sent.
        if (TextUtils.isEmpty(id)) {
            showShortMsg("分类id为空")
            return
        }
        val map: MutableMap<String, String> = HashMap()

        map["catid"] = id

        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword
        }

        if (!TextUtils.isEmpty(muid)) {
            map["muid"] = muid
        }

        // For example, after refresh() this is "1", and the first load-more sends "2".
        map["p"] = currentPage.toString()

        // Only an explicit true from the arguments selects the "my" request, which also adds
        // utype=1.
        if (isMineClass != null && isMineClass!!) {
            map["utype"] = "1"//我的类别
            vm?.getOnLineListForMy(map)
        } else {
            vm?.getOnLineList(map)
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            if (it != null) {
                val onLineListBean = it.onLineListBean
                if (onLineListBean != null) {
                    hideViewLoadSir()

                    controller.showNoMore(currentPage, onLineListBean.pages)

                    // Page 1 means a fresh result, so it replaces the items and scrolls to the
                    // top. The scroll is posted so it runs after this callback returns.
                    if (currentPage > 1) {
                        controller.addData(onLineListBean.list)
                    } else {
                        controller.setData(onLineListBean.list)

                        recycler_view?.post {
                            recycler_view?.scrollToPosition(0)
                        }
                    }
                }
            }
        })
    }

    override fun onShow(show: Boolean) {
    }
}
