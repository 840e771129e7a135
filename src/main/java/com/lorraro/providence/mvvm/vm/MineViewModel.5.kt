package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

class MineViewModel : BaseAppViewModel() {

    /**
     * 我的评价列表。
     */
    fun getStoreReviewMyList(page: Int) {
        launch(2) {
            val params = hashMapOf<String, String>()
            params["p"] = page.toString()
            val bean = mineRepository.getStoreReviewMyList(params)
            val model = MineUiModel()
            // A null response also takes the failure branch, with a null code and the fallback
            // message.
            if (bean?.errcode == "200") {
                model.storeReviewMyListBean = bean.data
            } else {
                model.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "评价加载失败")
                model.storeReviewMyListFailed = true
            }
            // Each call posts a fresh MineUiModel with only its own fields set, so observers must
            // check which field is filled to know which request answered.
            liveData.value = model
        }
    }

    /**
     * 读取评价奖励信息。
     */
    fun getStoreReviewRewardInfo(mid: String) {
        launch(2) {
            val params = hashMapOf<String, String>("mid" to mid)
            val bean = mineRepository.getStoreReviewRewardInfo(params)
            val model = MineUiModel()
            if (isStoreApiOk(bean?.errcode)) {
                model.storeReviewRewardInfo = bean?.data
            } else {
                model.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "奖励信息加载失败")
                model.storeReviewRewardInfoFailed = true
            }
            liveData.value = model
        }
    }

    /**
     * 商城订单列表，status 为空时查询全部。
     */
    fun getStoreOrderList(page: Int = 1, status: Int? = null) {
        launch(2) {
            val params = hashMapOf<String, String>()
            params["p"] = page.toString()
            // Leaving status out of the params asks for all orders.
            if (status != null) params["status"] = status.toString()
            val bean = mineRepository.getStoreOrderList(params)
            val model = MineUiModel()
            // There is no code check here, so a failed or null response posts null data.
            model.storeOrderListBean = bean?.data
            // The requested status is echoed so the observer can match the result to its filter;
            // it is null for the all-orders query.
            model.storeOrderStatus = status
            liveData.value = model
        }
    }

    /**
     * 创建专长标签。
     */
    fun postStoreSpecialtyCreate(name: String, category: Int = 1) {
        launch(2) {
            val params = hashMapOf<String, String>("name" to name, "category" to category.toString())
            val bean = mineRepository.postStoreSpecialtyCreate(params)
            val model = MineUiModel()
            if (bean?.errcode == "200" && bean.data != null) {
                model.storeSpecialtyCreate = bean.data.run { bean.data }
                // The submitted name is echoed alongside the created tag.
                model.storeSpecialtyCreateName = name
            } else {
                model.errorBean = ErrorBean(bean?.errcode, bean?.errmsg ?: "标签提交失败")
                model.storeSpecialtyCreateFailed = true
            }
            liveData.value = model
        }
    }

    /**
     * 查询订单列表
     */
    fun getShopOrderList(map: Map<String, String>) {
        launch(2) {
            val bean = mineRepository.getShopOrderList(map).convertBean()
            val model = MineUiModel()
            model.decorationsListBean = bean
            liveData.value = model
        }
    }

    /**
     * 查询推荐的装饰产品列表
     */
    fun getRecommendShopOrderList(map: Map<String, String>) {
        launch(2) {
            val bean = mineRepository.getRecommendShopOrderList(map)
            val model = MineUiModel()
            if (bean?.errcode == "200") {
                // A successful response without data becomes an empty list with zero pages, so
                // observers get an empty result instead of null and never see an error for it.
                var beanParsed : BaseListBean<DecorationsGoodsItemBean>? = bean.data
                if (beanParsed == null) {
                    beanParsed = BaseListBean<DecorationsGoodsItemBean>()
                    beanParsed.list = ArrayList<DecorationsGoodsItemBean>()
                    beanParsed.pages = 0
                }
                model.masterDecorationsListBean = beanParsed
            } else {
                bean?.convertBean()
                // On this failure path the list bean stays null and only the error flag is set.
                model.masterDecorationsListError = true
            }
            liveData.value = model
        }
    }

    /**
     * 查询收藏的大师列表
     */
    fun getUserCollectMasterList(map: Map<String, String>) {
        launch(2) {
            val bean : MasterListBean? = mineRepository.getUserCollectMasterList(map)?.convertBean()
            val model = MineUiModel()
            model.userCollectMasterListBean = bean
            liveData.value = model
        }
    }

    /**
     * 查询收藏的商品列表
     */
    fun getUserCollectGoodsList(map: Map<String, String>) {
        launch(2) {
            val bean : BaseListBean<EaseGoodsBean>? = mineRepository.getUserCollectGoodsList(map)?.convertBean()
            val model = MineUiModel()
            model.goodsCollectListBean = bean
            liveData.value = model
        }
    }

    /**
     * 收藏/取消收藏
     */
    fun postUserCollect(map: Map<String, String>) {
        launch(1) {
            val bean = mineRepository.postUserCollect(map)
            val model = MineUiModel()
            model.userCollectResult = code200(bean)
            // The echoed did is null when the map has no "did" key.
            model.userCollectDid = map["did"]
            liveData.value = model
        }
    }
}
