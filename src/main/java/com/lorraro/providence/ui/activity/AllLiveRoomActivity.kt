/*
 * Shows all live rooms as a paged two-column grid with pull-to-refresh and load-more. The page
 * counter `currentPage` is shared by the refresh and load-more paths and by the LiveViewModel
 * observer. `refreshList` resets it and `loadList` increments it before each request. Each page
 * that arrives through `liveData` is either appended to the adapter or replaces its list. The
 * observer then compares `currentPage` with the total page count to set or clear the no-more-data
 * state. `initViews` starts the first load itself, so `fetchData` stays empty.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.LayoutInflater

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.lorraro.providence.R
import com.lorraro.providence.adapter.AllLiveRoomAdapter
import com.lorraro.providence.adapter.LiveRecycleGridDivider
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.LiveViewModel
import kotlinx.android.synthetic.main.activity_all_liveroom.*

class AllLiveRoomActivity : BaseVmActivity<LiveViewModel>() {
    // Created lazily and used both by the grid set up in initViews and by the observer that fills
    // it.
    val adapter by lazy {
        AllLiveRoomAdapter()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    // Holds the number of the page most recently requested; the observer relies on it to tell a
    // first page from a later one.
    private var currentPage = 1

    override fun initViews() {
        smartRefreshLayout.setOnRefreshListener {
            refreshList()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            loadList()
        }
        adapter.setFooterView(
            LayoutInflater.from(this)
                .inflate(R.layout.no_more_view, recycler_view, false)
        )
        // The item is cast to LiveListBean; any exception from the cast or the index lookup is
        // swallowed, so such a tap opens nothing.
        adapter.setOnItemClickListener { a, view, position ->
            try {
                (adapter.data[position] as OpenLuckBean.LiveListBean).let {
                    startLiveRoomActivity(this, it)
                }
            } catch (e: Exception) {
            }

        }
        recycler_view.layoutManager = GridLayoutManager(this, 2)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(LiveRecycleGridDivider())

        // Requests page 1 right after the views are ready.
        refreshList()
    }

    override fun createVm(): LiveViewModel {
        return LiveViewModel()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.run {
            liveData?.observe(this@AllLiveRoomActivity, Observer {
                // Runs only when liveList is non-null; otherwise the adapter and the refresh and
                // load-more indicators are left unchanged.
                it.liveList?.run {
                    hideLoading2()
                    when {
                        // A page above 1 is a load-more and is appended, while page 1 replaces the
                        // list, as after a pull-to-refresh; a null list counts as empty.
                        currentPage > 1 ->
                            adapter.addData(this.list ?: arrayListOf())
                        else -> {
                            adapter.setList(this.list ?: arrayListOf())
                        }
                    }
                    when {
                        // Example: with pages = 3, the response for page 3 gives 3 >= 3, so the
                        // no-more footer appears and load-more is turned off.
                        currentPage >= this.pages -> {
                            adapter?.footerLayout?.visible()
                            smartRefreshLayout?.setNoMoreData(true)
                            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                        }
                        else -> {
                            smartRefreshLayout?.setNoMoreData(false)
                            smartRefreshLayout?.finishLoadMore()
                        }
                    }
                    when {
                        // Only ends the refresh animation when a pull-to-refresh is actually in
                        // progress.
                        smartRefreshLayout?.isRefreshing == true -> {
                            smartRefreshLayout?.finishRefresh()
                        }
                    }
                }
            })
        }
    }

    fun refreshList() {
        // Set to 0 so the increment in loadList makes the request ask for page 1; the footer stays
        // hidden until the last page is reached again.
        currentPage = 0
        adapter?.footerLayout?.gone()
        loadList()
    }

    fun loadList() {
        currentPage += 1
        // The page number is sent as the string value of the "p" parameter.
        vm?.getLiveList((hashMapOf<String, String>().apply {
            put("p", currentPage.toString())
        }))
    }


    override fun initToolbar() {
        super.initToolbar()
        sTitle("全部直播")
    }

    override fun fetchData() {

    }



    override fun getLayoutId(): Int {
        return R.layout.activity_all_liveroom
    }


}
