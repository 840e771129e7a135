/*
 * Shows a paged list of items fetched through EClassViewModel.UsertalkList, rendered by an Epoxy
 * controller inside a pull-to-refresh layout. fetchData and pull-to-refresh go through refresh,
 * which resets paging and calls load, and load-more calls load directly. The LiveData observer
 * then copies requestPage into currentPage and either replaces the list (page 1) or appends to it.
 * Tapping an article passes its row position and the "FROM_ECLASS_LIST" tag to the detail screen,
 * and likeStatusChange uses a LikeBean carrying that tag and index to update the matching row's
 * count.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.LikeBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.epoxy.controller.MasterSayListController
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.mvvm.vm.EClassViewModel
import kotlinx.android.synthetic.main.activity_master_say_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeMasterSayListActivity : BaseVmActivity<EClassViewModel>() {
    val controller by lazy {
        MasterSayListController()
    }
    var keyword: String? = null
    var muid: String? = null
    var ntid: String? = null
    private var currentPage = 0
    private var requestPage = 0
    var showFiltrateLayout: Boolean = true
    private val filtrateItemWidth by lazy {
        (getScreenWidth() - 27.getDp()) / 4
    }

    override fun createVm(): EClassViewModel {
        return EClassViewModel()
    }

    override fun initViews() {
        sTitle("点赞/留言文章")
        // A missing extra becomes an empty string, so these three fields hold non-null values
        // after initViews even though they are declared nullable.
        keyword = intent.getStringExtra("KEYWORD") ?: ""
        ntid = intent.getStringExtra("NTID") ?: ""
        muid = intent.getStringExtra("MUID") ?: ""
        // showFiltrateLayout starts as true, so by default showF runs and hides flex_box_layout.
        if (showFiltrateLayout) {
            showF()
        }

        showViewLoadSir(smartRefreshLayout)

        controller.setRefreshLayout(smartRefreshLayout)
        recycler_view.setControllerAndBuildModels(controller)

        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        // isClickArticle chooses between the article detail screen and the author screen opened
        // with the item's UID.
        controller.setOnItemClickListener { data, position, isClickArticle ->
            if (isClickArticle) {
                // The position sent here is the list index that a later LikeBean reports back in
                // its index field.
                startMasterSayDetailActivity(this@LikeMasterSayListActivity, data?.TID ?: "", position, "FROM_ECLASS_LIST")
            } else {
                startMasterActivity(
                    this@LikeMasterSayListActivity,
                    data?.UID ?: ""
                )
            }

        }
        showMore.gone()
    }


    private fun showF() {

        flex_box_layout.gone()
    }

    private fun refresh() {
        currentPage = 0
        load()
    }

    private fun load() {
        // refresh() asks for page 1, and each later load() asks for the page after the last one
        // loaded; currentPage only advances once that page arrives.
        requestPage = currentPage + 1
        val map = HashMap<String, String>()
        map["p"] = "$requestPage"

        vm?.UsertalkList(map)
    }

    override fun fetchData() {
        refresh()
    }

    override fun initObserver() {
        super.initObserver()

        // The observer only acts when masterSayListBean is present in the emitted value.
        vm?.liveData?.observe(this) {
            it.masterSayListBean?.let {
                // After pages 1 and 2 have loaded, currentPage is 2 and load asks for 3. If no
                // page-3 result arrives, currentPage stays 2, so the next load asks for 3 again.
                currentPage = requestPage
                hideViewLoadSir()
                // showNoMore is given the page just loaded and the total page count from the
                // response.
                controller.showNoMore(currentPage, it.pages)
                // Page 1 replaces the list, hides the loading view and scrolls to the top. Every
                // later page is appended.
                if (currentPage > 1) {
                    controller.addData(it.list)
                } else {
                    hideLoading2()
                    controller.setData(it.list)
                    // Posting the scroll puts it on the view's message queue, so it runs after the
                    // current message rather than inline.
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeStatusChange(l: LikeBean?) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (l == null) {
            return
        }
        // An event missing any of these four fields is ignored.
        if (l.num == null || l.from == null || l.tid == null || l.index==null) {
            return
        }
        //只处理来自本列表的点赞变化
        if (l.from!="FROM_ECLASS_LIST") {
            return
        }
        LogUtils.e("接收到的数据1", GsonUtils.toJson(l))
        val likeNum = l.num
        val index=l.index
        // Any exception in this block, such as from the index conversion or the JSON copy, is
        // caught and ignored, and the list is left unchanged.
        try {
            if (likeNum == null) {
                return
            }
            val data = controller.getListData()
            if (data == null || data.size == 0) {
                return
            }
            if (index == null) {
                return
            }
            val index2=index.toInt()
            // An index of -1, or one at or past the end of the list, leaves the list untouched.
            if (index2==-1) {
                return
            }

            if (index2 >= data.size) {
                return
            }
            val itemData = data[index2]
            // A Gson round trip builds a new MasterSayBean with the new CollectNum. It is stored
            // in the list from getListData, and requestModelBuild rebuilds the models from that
            // list.
            val currentDataJson = GsonUtils.toJson(itemData)
            val currentData = GsonUtils.fromJson(currentDataJson, MasterSayBean::class.java)
            currentData.CollectNum = likeNum.toString()
            data[index2] = currentData
            controller.requestModelBuild()
            LogUtils.e("接收到的数据2", GsonUtils.toJson(l))
        } catch (e: Exception) {

        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun openEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_master_say_list
    }

}
