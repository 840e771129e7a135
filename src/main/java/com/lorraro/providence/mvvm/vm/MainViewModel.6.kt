package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.AddQAReplyBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

class MainViewModel : BaseAppViewModel() {

    //同领域的师傅列表
    fun getSimilarMasterList(map: MutableMap<String, String>) {
        launch(0) {
            val resultData = mainModel.getSimilarMasterList(map)
            // A new MainUiModel is posted on each call and this method sets only masterListBean on
            // it.
            val tempBean = MainUiModel()
            val itemList = resultData.convertBean<MutableList<MasterListBean.ListBean>>() as MutableList<MasterListBean.ListBean>
            // An empty or missing list leaves masterListBean null rather than an empty bean, so
            // observers treat both cases alike.
            if (itemList.isNullOrEmpty()){
                tempBean.masterListBean = null
            }else{
                tempBean.masterListBean = MasterListBean().also {bean ->
                    bean.pages = 1
                    bean.list = itemList
                }
            }
            liveData.value = tempBean
        }
    }

    /**======================================================== 搜索相关 ========================================================*/
    fun searchData(map : Map<String, String>) {
        launch(2) {
            mainModel.searchService(map)
        }
    }

    /**搜索推荐词*/
    fun getSearchRecommend() {
        launch(2) {
            val resultData = mainModel.searchRecommend()
            val tempBean = MainUiModel()
            val listBean = resultData.convertBean<BaseListBean<SearchRecommendBean>>()
            // A null conversion result posts a null recommendation list.
            tempBean.searchRecommendList = listBean?.list
            liveData.value = tempBean
        }
    }


    /**
     * 获取太极点相关数据
     */
    fun getSurplusTaijiPoint(map: Map<String, String> = emptyMap()) {
        launch(2) {
            val resultData = mainModel.getSurplusTaijiPoint(map)
            // A null response gives a null publishQaBean instead of throwing.
            val publishQaBean = resultData?.convertBean<PublishQaBean>()
            val tempBean = MainUiModel()
            tempBean.publishQaBean = publishQaBean
            liveData.value = tempBean
        }
    }

    /**删除问答*/
    fun deleteMyQa(map: MutableMap<String, String>){
        launch(1) {
            val resultData = mainModel.deleteMyQa(map)
            val tempBean = MainUiModel()
            // With a null result the safe call makes deleteMyQaSuccess null rather than false, so
            // observers must handle three states.
            tempBean.deleteMyQaSuccess  = resultData?.code200()
            liveData.value = tempBean
        }
    }
    /**取消问答*/
    fun cancleMyQa(map: MutableMap<String, String>){
        launch(1) {
            val resultData = mainModel.cancleMyQa(map)
            val tempBean = MainUiModel()
            tempBean.cancleMyQaSuccess  = resultData?.code200()
            liveData.value = tempBean
        }
    }

    fun getTieRenew(map: MutableMap<String, String>){
        launch(2) {
            val resultData = mainModel.getTieRenew(map)
            val tieRenewBean = resultData?.convertBean<AddQAReplyBean>()
            val tempBean = MainUiModel()
            tempBean.getTieRenewBean = tieRenewBean
            liveData.value = tempBean
        }
    }

    fun postTieRenew(map: MutableMap<String, String>){
        launch(1) {
            val resultData = mainModel.postTieRenew(map)
            val tempBean = MainUiModel()
            tempBean.postTieRenewSuccess  = resultData?.code200()
            // The error code goes out with the success flag so observers can tell why a renewal
            // failed.
            tempBean.errcode = resultData?.errcode
            liveData.value = tempBean
        }
    }


    fun masterAlipayAuthorize(map: MutableMap<String, String>) {
        launch(1) {
            val resultData = mainModel.masterAlipayAuthorize(map)
            val tempBean = MainUiModel()

            tempBean.aliAuthSuccess  = resultData?.code200()
            liveData.value = tempBean
        }
    }

}
