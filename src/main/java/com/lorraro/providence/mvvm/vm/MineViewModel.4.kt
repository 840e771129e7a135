package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.ext.launch

class MineViewModel : BaseAppViewModel() {

    fun getStoreMerchantList(map: Map<String, String>) {
        launch(2, block = {
            val bean = mineRepository.getStoreMerchantList(map)
            val uiModel = MineUiModel()
            if (bean?.errcode == "200") {
                // Only "200" counts as success here, not "0" as isStoreApiOk allows; a "0" reply
                // lands in the failure branch. data may still be null on success.
                uiModel.storeMerchantListBean = bean.data
            } else {
                // A null response gives a null errcode and the fixed fallback message.
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "列表加载失败")
                uiModel.storeMerchantListFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreMerchantRewardList(map: Map<String, String>) {
        launch(2, block = {
            val bean = mineRepository.getStoreMerchantRewardList(map)
            val uiModel = MineUiModel()
            if (bean?.errcode == "200") {
                uiModel.storeMerchantRewardListBean = bean.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "待评价列表加载失败")
                uiModel.storeMerchantRewardListFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreMerchantDetail(mid: String) {
        launch(2, block = {
            val bean = mineRepository.getStoreMerchantDetail(hashMapOf("mid" to mid))
            val uiModel = MineUiModel()
            if (bean?.errcode == "200" && bean.data != null) {
                uiModel.storeMerchantDetail = bean.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "详情加载失败")
                uiModel.storeMerchantDetailFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreUserCollectList(page: Int = 1) {
        launch(2, block = {
            val bean = mineRepository.getStoreUserCollectList(hashMapOf("p" to page.toString()))
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                // On success data may still be null, and storeUserCollectListFailed then stays
                // false.
                uiModel.storeUserCollectListBean = bean?.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "收藏列表加载失败")
                uiModel.storeUserCollectListFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun postStoreUserCollect(mid: String, act: Int) {
        launch(2, block = {
            val bean = mineRepository.postStoreUserCollect(hashMapOf("mid" to mid, "act" to act.toString()))
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                // mid and act are echoed back so the observer can tell which merchant and action
                // this result belongs to, since each call emits a fresh MineUiModel.
                uiModel.storeUserCollectAct = act
                uiModel.storeUserCollectMid = mid
                uiModel.storeUserCollectSuccess = true
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "操作失败")
                uiModel.storeUserCollectSuccess = false
            }
            liveData.value = uiModel
        })
    }

    // Store endpoints report success as either "200" or "0".
    private fun isStoreApiOk(errcode: String?): Boolean {
        // A null errcode, as from a null response, is never OK.
        return errcode == "200" || errcode == "0"
    }

    fun postStoreReviewCreate(map: Map<String, String>) {
        launch(1, block = {
            val bean = mineRepository.postStoreReviewCreate(map)
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode) && bean?.data != null) {
                uiModel.storeReviewCreate = bean.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "提交评价失败")
                uiModel.storeReviewCreateFailed = true
            }
            liveData.value = uiModel
        })
    }

    fun getStoreReviewMerchantList(mid: String, page: Int = 1) {
        launch(2, block = {
            val bean = mineRepository.getStoreReviewMerchantList(hashMapOf("mid" to mid, "p" to page.toString()))
            val uiModel = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                uiModel.storeReviewMerchantListBean = bean?.data
            } else {
                uiModel.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "评价加载失败")
                uiModel.storeReviewMerchantListFailed = true
            }
            liveData.value = uiModel
        })
    }
}
