/*
 * Provides the base for paged list controllers: a subclass supplies its rows in buildViews, and
 * buildModels then appends at most one footer, either an empty-state view when the empty flag is
 * set or a no-more view once the last page is reached. showNoMore records paging progress and also
 * settles the attached SmartRefreshLayout's load-more and refresh indicators, which happens only
 * after setRefreshLayout has been called. Three open hooks let subclasses replace or suppress the
 * default footers.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.EpoxyController
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.epoxy.view.EmptyDataViewCanChangeHeight_
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.NoMoreView_

abstract class BaseListEpoxyController : EpoxyController() {
    /**
     * Set only by showNoMore; it stays true until a later call reports a page below the total.
     */
    private var showNoMore: Boolean = false

    private var currentPage: Int = 1

    private var smartRefreshLayout: SmartRefreshLayout? = null

    private var emptyData: Boolean = false


    abstract fun buildViews()

    fun getEmptyData(): Boolean {
        return emptyData
    }

    fun setEmptyData(emptyData: Boolean) {
        this@BaseListEpoxyController.emptyData = emptyData
    }

    /**
     * For example, page 3 of 3 marks no more data and finishes load-more with no more data, while
     * page 2 of 3 clears that mark and finishes load-more normally. This method does not request a
     * model build, so the footer changes on the next build.
     */
    open fun showNoMore(currentPage: Int, totalPage: Int) {
        this@BaseListEpoxyController.currentPage = currentPage;
        showNoMore = currentPage >= totalPage
        if (showNoMore) {
            smartRefreshLayout?.setNoMoreData(true)
            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout?.setNoMoreData(false)
            smartRefreshLayout?.finishLoadMore()
        }

        // This also ends a pull-to-refresh that was still running.
        if (smartRefreshLayout?.isRefreshing == true) {
            smartRefreshLayout?.finishRefresh()
        }
    }

    /**
     * 是否需要修改空状态的高度
     * */
    open fun needChangeEmptyHeight(): Boolean {
        return false
    }

    /**
     * 是否需要自定义空状态样式，为 true 时不添加默认的空状态视图
     * */
    open fun useEmptyCustomView(): Boolean {
        return false
    }

    /**
     * 是否需要自定义加载更多的样式，继承该类时替代此处的加载更多的样式
     * */
    open fun useLoadMoreCustomView(): Boolean {
        return false
    }


    fun setRefreshLayout(smartRefreshLayout: SmartRefreshLayout) {
        this@BaseListEpoxyController.smartRefreshLayout = smartRefreshLayout
    }

    override fun buildModels() {
        buildViews()
        if (emptyData) {
            if (!useEmptyCustomView()) {
                if (!needChangeEmptyHeight()) {
                    // The id is the current time, so each build gives the footer a fresh id and
                    // Epoxy treats it as a new model.
                    EmptyDataView_().id(System.currentTimeMillis()).addTo(this)
                } else {
                    EmptyDataViewCanChangeHeight_().id(System.currentTimeMillis()).addTo(this)
                }
            }
        } else {
            // The empty state takes priority, so the no-more footer is never added while emptyData
            // is true.
            if (showNoMore && !useLoadMoreCustomView()) {
                NoMoreView_().id(System.currentTimeMillis()).addTo(this)
            }
        }
    }
}
