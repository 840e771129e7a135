/*
 * Shows one paged log list whose entries are grouped under year-and-month headers. createInstance
 * stores type, flag and soid; initViews reads them, wires the refresh layout, and passes type and
 * flag to LogController. type picks the MineViewModel request and flag its filter, while load and
 * the observer share currentPage. Each reply is normalized and split into header beans (MyType
 * "1") that hold their month's entries. Page 1 replaces the controller list; later pages are
 * appended, and entries that continue the controller's last month go into that group.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.epoxy.controller.LogController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.ui.activity.LogActivity
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView

class LogFragment : BaseVmFragment<MineViewModel>() {

    /**
     * Selects a sub-filter inside the request chosen by type. Values other than 0 and 1 add no
     * filter, and type 3 ignores it.
     */
    private var flag: Int = 0
    private var type: Int = 0
    /**
     * The page last requested. load increments it before building the request, so refresh resets
     * it to 0 to ask for page 1.
     */
    private var currentPage = 1
    val controller by lazy {
        LogController()
    }

    /**
     * Only the type 3 batch bill request sends this.
     */
    var soid = "" //批量账单

    companion object {
        fun createInstance(type: Int, flag: Int, soid: String = ""): LogFragment {
            return LogFragment().apply {
                arguments = Bundle().also {
                    it.putInt("TYPE", type)
                    it.putInt("FLAG", flag)
                    it.putString("soid", soid)
                }
            }
        }
    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_log
    }

    override fun onShow(show: Boolean) {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        type = arguments?.getInt("TYPE") ?: 0
        flag = arguments?.getInt("FLAG") ?: 0
        soid = arguments?.getString("soid") ?: ""


        view?.findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
            ?.setControllerAndBuildModels(controller)

        controller.setRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        controller.setTypeAndFlag(type, flag)

        // Pull-to-refresh first calls hideContentLayout(false) on a LogActivity host, then reloads
        // from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            if (mActivity is LogActivity) {
                (mActivity as LogActivity).hideContentLayout(false)
            }

            refresh()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            load()
        }
    }

    override fun fetchData() {
        // The observer hides this LoadSir view when a page-1 reply arrives.
        showViewLoadSir(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        refresh()
    }

    fun refresh() {
        currentPage = 0
        load()
    }

    fun load() {

        currentPage++

        val p = hashMapOf(
            "p" to currentPage.toString()
        )

        // type 0 calls getUserFinanceLog with an ftype chosen by flag. Types 1 and 2 send type "1"
        // or "2" (for flag 0 or 1) to the credit log or merit info request. Type 3 sends soid, the
        // page and a page size of 30 to batchBill. Any other type sends nothing.
        when (type) {
            0 -> {
                when (flag) {
                    0 -> p["ftype"] = "1035"
                    1 -> p["ftype"] = "24"
                }
                vm?.getUserFinanceLog(p)
            }
            1 -> {
                when (flag) {
                    0 -> {
                        p["type"] = "1"
                    }
                    1 -> {
                        p["type"] = "2"
                    }
                }

                vm?.getUserCreditLog(p)
            }
            2 -> {
                when (flag) {
                    0 -> {
                        p["type"] = "1"
                    }
                    1 -> {
                        p["type"] = "2"
                    }
                }
                vm?.masterMeritInfo(p)
            }
            3 -> {
                vm?.batchBill(
                    hashMapOf(
                        "soid" to soid,
                        "page" to currentPage.toString(),
                        "page_size" to "30"
                    )
                )
            }
        }
    }

    override fun initObserver() {
        super.initObserver()

        vm?.liveData?.observe(this) {

            if (currentPage == 1) {
                hideViewLoadSir()
            }

            it?.let {
                it.LogBeanList?.let { logBeanListModel ->

                    logBeanListModel.list?.apply {

                        if (controller == null) return@observe

                        controller.showNoMore(currentPage, logBeanListModel.pages)

                        val newList = arrayListOf<LogBean>()

                        this.forEachIndexed { index, logBean ->

                            val type = this@LogFragment.type

                            // The time field depends on type: createdAt for 2, create_time for 3,
                            // CreateTime otherwise. After whitespace runs are collapsed and the
                            // ends trimmed, the result is written back to CreateTime, so every
                            // type ends up there.
                            var time = logBean.CreateTime

                            if (type == 2) {
                                time = logBean.createdAt
                            }

                            if (type == 3) {
                                time = logBean.create_time
                            }

                            time = time?.replace("\\s+".toRegex(), " ")?.trim()
                            logBean.CreateTime = time

                            val aimStrList = time?.split("-") ?: emptyList()

                            // Year is the text before the first "-", and month is the second part
                            // passed through MyTimeUtils.smallToBig. An entry whose time is null
                            // or has no "-" is left out of the list entirely.
                            if (aimStrList.count() >= 2) {
                                val year = aimStrList[0].trim()
                                val month = MyTimeUtils.smallToBig(aimStrList[1].trim())

                                // Page 1 opens with a header for the first usable entry's month,
                                // so that entry compares equal below and gets no second header.
                                if (currentPage == 1 && newList.isEmpty()) {//第一页 第一年第一月
                                    val newLogBean = LogBean()
                                    newLogBean.Year = year
                                    newLogBean.Month = month
                                    newLogBean.MyType = "1"
                                    newList.add(newLogBean)
                                }

                                // The comparison target for the first entry is the opening header
                                // on page 1. On a later page it is the controller's last group, so
                                // a month that runs across pages gets no new header. For later
                                // entries it is the last bean added, and a new LogBean is used
                                // when both lists are empty.
                                val lastLogBean = if (index == 0) {//本页首条数据 与第一组或已有列表的最后一组比较
                                    if (currentPage == 1) {
                                        newList[0]
                                    } else {
                                        controller.list.lastOrNull() ?: newList.firstOrNull() ?: LogBean()
                                    }
                                } else {
                                    newList.lastOrNull() ?: logBean
                                }

                                // A change of year or month inserts a header before the entry.
                                // Either way, the entry gets the year and month used for grouping.
                                if (lastLogBean.Year != year || lastLogBean.Month != month) {//和上一条数据不同年 或者月 需要区分年月加入分割线
                                    val sepcLogBean = LogBean()
                                    sepcLogBean.Year = year
                                    sepcLogBean.Month = month
                                    sepcLogBean.MyType = "1"
                                    newList.add(sepcLogBean)
                                    logBean.Year = year
                                    logBean.Month = month
                                    newList.add(logBean)
                                } else {
                                    logBean.Year = year
                                    logBean.Month = month
                                    newList.add(logBean)
                                }
                            }
                        }

                        //去除相同年月的分隔线
                        if (newList.count() > 1 && newList[0].Year == newList[1].Year &&
                            newList[0].Month == newList[1].Month &&
                            newList[0].MyType == newList[1].MyType && newList[0].MyType == "1"
                        ) newList.removeAt(0)

                        //分组数组 同个月分在一组
                        val groupNewList = arrayListOf<LogBean>()
                        // Collects entries on this page that come before any header but belong to
                        // the controller's last group.
                        val needAppendLogBeanList = arrayListOf<LogBean>()

                        // Each header starts a group, and every other entry joins the latest
                        // header's logBeanList. Example: on page 2, with month 5 as the last shown
                        // group, entries in months 5, 5 and 4 add no header for the first two.
                        // Those two go to needAppendLogBeanList, and a month-4 header then holds
                        // the third.
                        newList.forEachIndexed { index, logBean ->
                            if (logBean.MyType == "1") {
                                groupNewList.add(logBean)
                            } else {
                                if (groupNewList.lastOrNull() != null) {
                                    groupNewList.lastOrNull()?.apply {
                                        this.logBeanList.add(logBean)
                                    }
                                } else {
                                    // Leading entries that do not match the controller's last
                                    // group are dropped.
                                    if (currentPage > 1) {
                                        //下拉加载才有可能需要将数据添加到上一组数据中
                                        val lastGroup = controller.list.lastOrNull()
                                        if (lastGroup != null) {
                                            if (lastGroup.Year == logBean.Year && lastGroup.Month == logBean.Month) {
                                                needAppendLogBeanList.add(logBean)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Later pages first extend the existing last group and then add the new
                        // groups; page 1 replaces the whole list.
                        if (currentPage > 1) {//页码大于1 则在要添加在原来的数组数据
                            //某些情况 横跨两页的月是一致的 瓜分一样的 需添加到上一组数据
                            if (needAppendLogBeanList.isNotEmpty()) {
                                controller.appendDetailsToLastGroup(needAppendLogBeanList)
                            }
                            controller.addData(groupNewList)
                        } else {
                            controller.setData(groupNewList)

                            // The scroll is posted to the view's message queue, so it runs after
                            // setData has returned.
                            view?.findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                                view?.findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
                                    ?.scrollToPosition(0)
                            }
                        }

                        // xf_tv is hidden whenever no group remains after this reply.
                        if (controller.list.isEmpty()) {
                            view?.findViewById<MyTextView>(R.id.xf_tv)?.gone()
                        }
                    }
                }
            }
        }
    }
}
