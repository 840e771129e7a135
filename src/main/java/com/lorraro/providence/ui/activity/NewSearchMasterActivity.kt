/*
 * Activity for searching masters by keyword. Typed text is copied into currentInputContent as it
 * changes, and both the keyboard search key and the search button call searchMaster once that text
 * is non-empty. Replies arrive through the view model's liveData. A keyword search that returns an
 * empty list sends a second request for recommended masters. isRecommendMaster tells the observer
 * which request a reply belongs to, and so which pay channel to record and whether the controller
 * shows its empty notice. Tapping a listed master opens that master's page.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.SearchMasterListController
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.AnalyticsEvent
import kotlinx.android.synthetic.main.activity_new_search_master.*

/**
 * 搜索/找大师新版
 */
class NewSearchMasterActivity:BaseVmActivity<MasterViewModel>(){
    override fun createVm(): MasterViewModel = MasterViewModel()

    //当前输入框内容
    private var currentInputContent:String = ""

    //是否是推荐的大师
    private var isRecommendMaster = false

    private val mController by lazy { SearchMasterListController() }

    override fun getLayoutId(): Int = R.layout.activity_new_search_master

    override fun initViews() {
        ivLeftTop.singleClickListener {
            finish()
        }
        search_et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Both branches return true, so the search key is consumed even when the box is
                // empty; any other editor action returns false and keeps its default handling.
                if (currentInputContent != ""){
                    searchMaster()
                    return@setOnEditorActionListener true
                }else{
                    ToastUtils.showShort("请输入搜索内容")
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        search_et.textChange {
            currentInputContent = it
        }
        tvSearch.singleClickListener {
            if (currentInputContent != ""){
                searchMaster()
            }else{
                ToastUtils.showShort("请输入搜索内容")
            }
        }
    }

    private fun searchMaster() {
        KeyboardUtils.hideSoftInput(search_et)
        // Resetting the flag makes the observer treat the reply as a keyword search. Otherwise,
        // after a recommendation fetch, an empty keyword result would be shown as recommendations
        // instead of starting a new fetch.
        isRecommendMaster = false
        val map = HashMap<String, String>()
        map["uid"] = G_UID
        map["keyword"] = currentInputContent
        // isPrice is always sent as "1" with the uid and keyword.
        map["isPrice"] = "1"
        vm?.getMasterListData(map)
    }
    // 获取推荐大师
    private fun getRecommendMaster() {
        // The flag is set before the request so it is already true when the reply reaches the
        // observer. The request map is empty: it carries no uid or keyword.
        isRecommendMaster = true
        val map = HashMap<String, String>()
        vm?.getSimilarMasterList(map)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        recyclerView.setControllerAndBuildModels(mController)
        // The price argument is ignored, and a null id is passed on as an empty string.
        mController.setOnItemClickListener { masterId, price ->
            startMasterActivity(this, masterId?:"")
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it.masterListBean?.let { masterListBean ->
                // 如果是空的，需要在拉一次推荐大师的列表
                if (masterListBean.list?.isNullOrEmpty() == true && !isRecommendMaster){
                    getRecommendMaster()
                }else{
                    if (isRecommendMaster){
                        // PAY_CHANNEL is shared app-wide, so each reply overwrites the channel any
                        // later payment is tagged with.
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_SEARCH_MORE
                        mController.setShowEmpty(true)
                    }else{
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.FIND_MASTER_SEARCH
                        mController.setShowEmpty(false)
                    }
                    mController.setData(masterListBean.list)
                }
            }
        })
    }

    // Nothing loads on open; data comes only from user searches.
    override fun fetchData() {

    }
}
