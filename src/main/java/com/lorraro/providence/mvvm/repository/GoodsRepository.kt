/*
 * Wraps the app's server endpoints for store home and categories, goods, cart, addresses, profile,
 * orders, payment and reviews as suspend functions for coroutine callers. Every method hands
 * exactly one apiService call to safeApiCall, inherited from BaseRepository, and returns its
 * result unchanged as a nullable BaseBean. Callers must therefore handle null as well as the
 * wrapped data. The caller's string map is either passed straight to apiService or first converted
 * with toReqBody, depending on the endpoint. The class has no fields, so calls share no state and
 * the repository itself imposes no order on them.
 */
package com.lorraro.providence.mvvm.repository

import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BatchPayInfo
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.CartAllBean
import com.lorraro.providence.entity.Empty
import com.lorraro.providence.entity.GoodsCartNumBean
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.entity.GoodsOrderEvaluateInfoBean
import com.lorraro.providence.entity.ItemAllEvaluateBean
import com.lorraro.providence.entity.OrderAppreclateBean
import com.lorraro.providence.entity.PayResultDataVo
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.entity.StoreEnterOrderResultBean
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.ext.apiService
import com.lorraro.providence.ext.toReqBody

class GoodsRepository :BaseRepository() {

    //首页数据
    suspend fun getStoreHomeData(map: Map<String, String>): BaseBean<StoreHomeBean>? {
        // The request sits inside a lambda, so safeApiCall invokes it itself and decides the value
        // returned; the nullable type means a caller can get null instead of a BaseBean.
        return safeApiCall { apiService.getStoreHomeData(map) }
    }
    suspend fun delProfile(map: Map<String, String>): BaseBean<Empty>? {
        // The map goes through toReqBody here, while getStoreHomeData passes it as is; each form
        // must fit the parameter type the matching apiService method declares, so swapping them
        // will not compile.
        return safeApiCall { apiService.delProfile(map.toReqBody()) }
    }

    suspend fun getMainCategoryList(map: Map<String, String>): BaseBean<StoreHomeBean>? {
        // Shares the StoreHomeBean result type with getStoreHomeData.
        return safeApiCall { apiService.getMainCategoryList(map) }
    }

    //获取商品列表
    suspend fun getStoreGoodsList(map: Map<String, String>): BaseBean<BaseListBean<StoreHomeBean.KaiyuntuiClassBean>>? {
        return safeApiCall { apiService.getStoreGoodsList(map) }
    }

    //获取商品详情
    suspend fun getStoreGoodsDetail(map: Map<String, String>): BaseBean<StoreGoodsDetailBean>? {
        return safeApiCall { apiService.getStoreGoodsDetail(map) }
    }

    suspend fun postUserCollect(map: Map<String, String>): BaseBean<Empty>? {
        // The method name differs from the endpoint it reaches: postUserCollect forwards to
        // apiService.postFans.
        return safeApiCall { apiService.postFans(map.toReqBody()) }
    }


    suspend fun addGoods2Cart(map: Map<String, String>): BaseBean<GoodsCartNumBean>? {
        return safeApiCall { apiService.addGoods2Cart(map.toReqBody()) }
    }
    suspend fun goodsPayEnterOrder(map: Map<String, String>): BaseBean<GoodsEnterOrderBean>? {
        // Returns GoodsEnterOrderBean, a different type from the StoreEnterOrderResultBean that
        // createGoodsOrder returns.
        return safeApiCall { apiService.goodsPayEnterOrder(map.toReqBody()) }
    }
    suspend fun batchPayInfo(map: Map<String, String>): BaseBean<BatchPayInfo>? {
        return safeApiCall { apiService.batchPayInfo(map.toReqBody()) }
    }

    suspend fun getGoodsReviewList(map: Map<String, String>): BaseBean<BaseListBean<ItemAllEvaluateBean>>? {
        return safeApiCall { apiService.getGoodsReviewList(map) }
    }

    suspend fun getGoodsQuickBuyList(): BaseBean<BaseListBean<StoreGoodsDetailBean.GoodsBean>>? {
        // This is the only method here that takes no map, so it sends no caller-supplied
        // parameters.
        return safeApiCall { apiService.getGoodsQuickBuyList() }
    }
    suspend fun getCartList(map: Map<String, String>): BaseBean<CartAllBean>? {
        return safeApiCall { apiService.getCartList(map) }
    }

    //删除购物车商品
    suspend fun delGoodsCart(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.delGoodsCart(map.toReqBody()) }
    }

    suspend fun getAddressList(map: Map<String, String>): BaseBean<StoreAddressListBean>? {
        return safeApiCall { apiService.getAddressList(map) }
    }

    //获取出生信息
    suspend fun getBirthInfo(map: Map<String, String>): BaseBean<BirthInfoListBean>? {
        return safeApiCall { apiService.getBirthInfo(map) }
    }

    suspend fun getAddressDetail(map: Map<String, String>): BaseBean<StoreAddressListBean.StoreAddressItemBean>? {
        return safeApiCall { apiService.getAddressDetail(map) }
    }
    suspend fun addAddress(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.addAddress(map.toReqBody()) }
    }
    suspend fun delAddress(map: Map<String, String>): BaseBean<Empty>? {
        // delAddress and setDefaultAddress pass the map directly, unlike addAddress, which
        // converts it with toReqBody.
        return safeApiCall { apiService.delAddress(map) }
    }
    suspend fun setDefaultAddress(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.setDefaultAddress(map) }
    }

    suspend fun profileSave(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.profileSave(map.toReqBody()) }
    }

    suspend fun createGoodsOrder(map: Map<String, String>): BaseBean<StoreEnterOrderResultBean>? {
        // createGoodsOrder and batchPayOrder both yield StoreEnterOrderResultBean, so single and
        // batch orders come back in one result shape.
        return safeApiCall { apiService.createGoodsOrder(map.toReqBody()) }
    }
    suspend fun batchPayOrder(map: Map<String, String>): BaseBean<StoreEnterOrderResultBean>? {
        return safeApiCall { apiService.batchPayOrder(map.toReqBody()) }
    }

    //查询支付结果
    suspend fun getPayMsg(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        // getPayMsg, getPayMsgNew and hupiPay all send their map through toReqBody and share the
        // PayResultDataVo result type.
        return safeApiCall { apiService.getPayMsg(map.toReqBody()) }
    }
    suspend fun getPayMsgNew(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall { apiService.getPayMsgNew(map.toReqBody()) }
    }
    suspend fun hupiPay(map: Map<String, String>): BaseBean<PayResultDataVo>? {
        return safeApiCall { apiService.hupiPay(map.toReqBody()) }
    }

    //余额支付接口
    suspend fun payBalance(map: Map<String, String>): BaseBean<Empty>? {
        // The data type is Empty, so the outcome can only be read from the BaseBean wrapper itself
        // or from a null result.
        return safeApiCall { apiService.payBalance(map.toReqBody()) }
    }

    suspend fun getGoodsOrderDetail(map: Map<String, String>): BaseBean<GoodsOrderDetailBean>? {
        // Passes its map unconverted, unlike deleteGoodsOrder below, which sends a request body
        // for the same order.
        return safeApiCall { apiService.getGoodsOrderDetail(map) }
    }

    /**
     * 删除订单
     */
    suspend fun deleteGoodsOrder(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.deleteGoodsOrder(map.toReqBody()) }
    }


    suspend fun getOrderGoodsReviewInfo(map: Map<String, String>): BaseBean<GoodsOrderEvaluateInfoBean>? {
        // Reads review info with the raw map, while postOrderGoodsReview submits the review
        // through toReqBody.
        return safeApiCall { apiService.getOrderGoodsReviewInfo(map) }
    }

    suspend fun postOrderGoodsReview(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.postOrderGoodsReview(map.toReqBody()) }
    }

    suspend fun orderSend(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.orderSend(map.toReqBody()) }
    }

    suspend fun updateGoodsAddress(map: Map<String, String>): BaseBean<Empty>? {
        return safeApiCall { apiService.updateGoodsAddress(map.toReqBody()) }
    }

    suspend fun z2fPost(map: Map<String, String>): BaseBean<OrderAppreclateBean>? {
        // z2fPost is the only method here that returns OrderAppreclateBean.
        return safeApiCall { apiService.z2fPost(map.toReqBody()) }
    }


}
