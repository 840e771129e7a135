/*
 * Connects shop, cart, address, order and payment requests to GoodsRepository and OrderRepository.
 * Each public method starts a coroutine through launch, awaits one repository call, reduces the
 * response to a bean with convertBean or to a Boolean with code200, and posts the outcome to
 * liveData. Every post is a brand-new Model with at most one result field filled; delGoodsCart may
 * also fill cartItemBean. Observers therefore tell requests apart by which field is non-null, and
 * never see values left over from an earlier post. Some requests share a field, so their results
 * look identical to an observer.
 */
package com.lorraro.providence.mvvm.vm

import androidx.lifecycle.MutableLiveData

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BaseBean
import com.lorraro.providence.entity.BaseListBean
import com.lorraro.providence.entity.BatchPayInfo
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.CartAllBean
import com.lorraro.providence.entity.FastPayOrderInfoBean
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
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch
import com.lorraro.providence.ext.uMEvent
import com.lorraro.providence.mvvm.repository.GoodsRepository
import com.lorraro.providence.mvvm.repository.OrderRepository

import kotlinx.coroutines.delay

/**
 * Needed for the `as BaseBean<...>` casts below. Generic arguments are erased at runtime, so each
 * cast checks only that the response is a BaseBean; a mismatched payload type would surface later,
 * when the bean is read. A cast to a non-null type throws if the repository returns null, while
 * the `BaseBean<...>?` casts let null flow through as a null Model field.
 */
@Suppress("UNCHECKED_CAST")
class GoodsViewModel : BaseAppViewModel() {
    /**
     * Built on the first request and reused for the life of the view model; every method except
     * getQuickPayResult goes through it.
     */
    val repository: GoodsRepository by lazy {
        GoodsRepository()
    }

    /**
     * Only getQuickPayResult reads this, so it is never constructed unless a quick-pay result is
     * queried.
     */
    val orderRepository: OrderRepository by lazy {
        OrderRepository()
    }

    /**
     * Shared stream for every result in this class. Each assignment replaces the previous Model,
     * so an observer that was inactive across two posts sees only the latest. Assigning value
     * calls LiveData.setValue, which LiveData accepts only on the main thread.
     */
    val liveData: MutableLiveData<Model> by lazy {
        MutableLiveData<Model>()
    }

    /**
     * Posts the converted OrderAppreclateBean as z2fStatus; all other fields of the Model stay
     * null.
     */
    fun z2fPost(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.z2fPost(map) as BaseBean<OrderAppreclateBean>
            val bean = result.convertBean<OrderAppreclateBean>()
            val model = Model()
            model.z2fStatus = bean
            liveData.value = model
        })
    }

    /**
     * Only code200's Boolean is kept; the Int payload of the BaseBean<Int> is not passed on to
     * observers.
     */
    fun orderSend(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.orderSend(map) as BaseBean<Int>
            val code200 = result.code200()
            val model = Model()
            model.orderSend = code200
            liveData.value = model
        })
    }

    /**
     * The empty default map lets the home data be requested with no parameters.
     */
    fun getStoreHomeData(map: Map<String, String> = emptyMap()) {
        launch(2, block = {
            val result = repository.getStoreHomeData(map) as BaseBean<StoreHomeBean>
            val bean = result.convertBean<StoreHomeBean>()
            val model = Model()
            model.storeHomeBean = bean
            liveData.value = model
        })
    }

    /**
     * Uses the same StoreHomeBean type as getStoreHomeData but posts it to storeCategoryList,
     * which is how an observer tells a category response from a home response. The default is a
     * fresh HashMap on each call.
     */
    fun getMainCategoryList(
        loadList: Boolean = false,
        map: HashMap<String, String> = HashMap<String, String>()
    ) {
        launch(2, block = {
            val result = repository.getMainCategoryList(map) as BaseBean<StoreHomeBean>
            val bean = result.convertBean<StoreHomeBean>()
            val model = Model()
            model.storeCategoryList = bean
            liveData.value = model
        })
    }

    fun getStoreGoodsList(map: Map<String, String>) {
        // A null repository result still posts a Model, but goodsList is left null.
        launch(2, block = {
            val result = repository.getStoreGoodsList(map)
            val bean = result?.convertBean<BaseListBean<StoreHomeBean.KaiyuntuiClassBean>>()
            val model = Model()
            model.goodsList = bean
            liveData.value = model
        })
    }

    /**
     * There is no cast here, so a null repository result gives a null storeGoodsDetailBean instead
     * of throwing.
     */
    fun getStoreGoodsDetail(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.getStoreGoodsDetail(map)
            val convertBean = result?.convertBean<StoreGoodsDetailBean>()
            val model = Model()
            model.storeGoodsDetailBean = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts code200's Boolean as userCollectResult. The cast is to a non-null type, so a null
     * response throws inside the launched block instead of posting.
     */
    fun postUserCollect(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.postUserCollect(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.userCollectResult = convertBean
            liveData.value = model
        })
    }

    /**
     * Like getStoreGoodsDetail, this tolerates a null response and then posts goodsCartNumBean as
     * null.
     */
    fun addGoods2Cart(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.addGoods2Cart(map)
            val convertBean = result?.convertBean<GoodsCartNumBean>()
            val model = Model()
            model.goodsCartNumBean = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts goodsEnterOrderBean. createGoodsOrder and batchPayOrder report through a different
     * field, storeEnterOrderResultBean.
     */
    fun goodsPayEnterOrder(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.goodsPayEnterOrder(map) as BaseBean<GoodsEnterOrderBean>
            val convertBean = result.convertBean<GoodsEnterOrderBean>()
            val model = Model()
            model.goodsEnterOrderBean = convertBean
            liveData.value = model
        })
    }


    /**
     * Posts batchPayInfoBean, a separate field from the order result that batchPayOrder posts.
     */
    fun batchPayInfo(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.batchPayInfo(map) as BaseBean<BatchPayInfo>
            val bean = result.convertBean<BatchPayInfo>()
            val model = Model()
            model.batchPayInfoBean = bean
            liveData.value = model
        })
    }

    /**
     * Posts the converted evaluation list as allEvaluateList.
     */
    fun getGoodsReviewList(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.getGoodsReviewList(map) as BaseBean<BaseListBean<ItemAllEvaluateBean>>
            val bean = result.convertBean<BaseListBean<ItemAllEvaluateBean>>()
            val model = Model()
            model.allEvaluateList = bean
            liveData.value = model
        })
    }

    /**
     * Takes no parameters and posts the converted goods list as quickBuyList.
     */
    fun getGoodsQuickBuyList() {
        launch(2, block = {
            val result =
                repository.getGoodsQuickBuyList() as BaseBean<BaseListBean<StoreGoodsDetailBean.GoodsBean>>
            val bean =
                result.convertBean<BaseListBean<StoreGoodsDetailBean.GoodsBean>>()
            val model = Model()
            model.quickBuyList = bean
            liveData.value = model
        })
    }

    /**
     * Posts the whole cart as cartAllBean; delGoodsCart reports through its own fields, not this
     * one.
     */
    fun getCartList(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.getCartList(map) as BaseBean<CartAllBean>
            val convertBean = result.convertBean<CartAllBean>()
            val model = Model()
            model.cartAllBean = convertBean
            liveData.value = model
        })
    }

    /**
     * The optional item is not sent to the repository; it is only echoed back in the Model to pair
     * the deletion result with a cart entry. Example: deleting with item = X posts
     * delGoodsCartSuccess from code200 plus cartItemBean = X. With item = null, cartItemBean stays
     * null.
     */
    fun delGoodsCart(
        map: Map<String, String>,
        item: CartAllBean.CartItemBean? = null
    ) {
        // The nullable cast lets a null response post delGoodsCartSuccess as null rather than
        // throw.
        launch(1, block = {
            val result = repository.delGoodsCart(map) as BaseBean<Boolean>?
            val convertBean = result?.code200()
            val model = Model()
            model.delGoodsCartSuccess = convertBean
            item?.let {
                model.cartItemBean = item
            }
            liveData.value = model
        })
    }

    /**
     * The default map allows the address list to be fetched with no parameters.
     */
    fun getAddressList(map: Map<String, String> = HashMap<String, String>()) {
        launch(2, block = {
            val result = repository.getAddressList(map) as BaseBean<StoreAddressListBean>
            val bean = result.convertBean<StoreAddressListBean>()
            val model = Model()
            model.storeAddressListBean = bean
            liveData.value = model
        })
    }

    /**
     * The default map allows the birth info to be fetched with no parameters.
     */
    fun getBirthInfo(map: Map<String, String> = HashMap<String, String>()) {
        launch(2, block = {
            val result = repository.getBirthInfo(map) as BaseBean<BirthInfoListBean>
            val bean = result.convertBean<BirthInfoListBean>()
            val model = Model()
            model.birthInfoListBean = bean
            liveData.value = model
        })
    }

    /**
     * Posts a single address entry as storeAddressDetail, separate from the list field
     * storeAddressListBean.
     */
    fun getAddressDetail(map: Map<String, String>) {
        launch(2, block = {
            val result =
                repository.getAddressDetail(map) as BaseBean<StoreAddressListBean.StoreAddressItemBean>
            val bean = result.convertBean<StoreAddressListBean.StoreAddressItemBean>()
            val model = Model()
            model.storeAddressDetail = bean
            liveData.value = model
        })
    }

    /**
     * Its result shares addAddressStatus with profileSave.
     */
    fun addAddress(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.addAddress(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.addAddressStatus = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts code200's Boolean as delAddressResult; a null response throws because of the non-null
     * cast.
     */
    fun delAddress(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.delAddress(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.delAddressResult = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts code200's Boolean as setDefaultAddressResult; a null response throws because of the
     * non-null cast.
     */
    fun setDefaultAddress(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.setDefaultAddress(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.setDefaultAddressResult = convertBean
            liveData.value = model
        })
    }

    /**
     * Writes addAddressStatus, the same field addAddress uses, so an observer cannot tell from the
     * Model which of the two calls produced the value.
     */
    fun profileSave(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.profileSave(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.addAddressStatus = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts storeEnterOrderResultBean, the same field batchPayOrder fills, so an observer handling
     * both calls sees their results in the same way.
     */
    fun createGoodsOrder(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.createGoodsOrder(map) as BaseBean<StoreEnterOrderResultBean>
            val convertBean = result.convertBean<StoreEnterOrderResultBean>()
            val model = Model()
            model.storeEnterOrderResultBean = convertBean
            liveData.value = model
        })
    }

    /**
     * Same result type and field as createGoodsOrder; only the repository method differs.
     */
    fun batchPayOrder(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.batchPayOrder(map) as BaseBean<StoreEnterOrderResultBean>
            val convertBean = result.convertBean<StoreEnterOrderResultBean>()
            val model = Model()
            model.storeEnterOrderResultBean = convertBean
            liveData.value = model
        })
    }

    /**
     * Unlike the other methods, this requires a HashMap rather than any Map. It posts
     * payResultDataVo.
     */
    fun getPayMsg(map: HashMap<String, String>) {
        launch(2, block = {
            val result = repository.getPayMsg(map) as BaseBean<PayResultDataVo>
            val bean = result.convertBean<PayResultDataVo>()
            val model = Model()
            model.payResultDataVo = bean
            liveData.value = model
        })
    }

    /**
     * delay suspends the coroutine without blocking a thread. Repeated calls each wait their own
     * 2000 ms and each post a separate Model. The nullable cast means a null response posts
     * quickPayResult as null.
     */
    fun getQuickPayResult(paymentId: String) {
        launch(1, block = {
            // give the payment a moment to settle before querying its result
            delay(2000)
            val result = orderRepository.getQuickPayResult(paymentId) as BaseBean<Boolean>?
            val code200 = result?.code200()
            val model = Model()
            model.quickPayResult = code200
            liveData.value = model
        })
    }

    /**
     * A null response and a false code200 result both skip the event; only true triggers uMEvent.
     */
    fun payBalance(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.payBalance(map) as BaseBean<Boolean>?
            val convertBean = result?.code200()
            val model = Model()
            model.payBalanceSuccess = convertBean
            if (model.payBalanceSuccess == true) {
                // This runs before the post, so the event fires before observers react to the
                // result. The qualified receiver binds uMEvent to the view model inside the
                // launched block.
                this@GoodsViewModel.uMEvent()
            }
            liveData.value = model
        })
    }

    /**
     * Posts the converted order detail as goodsOrderDetailBean; a null response throws because of
     * the non-null cast.
     */
    fun getGoodsOrderDetail(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.getGoodsOrderDetail(map) as BaseBean<GoodsOrderDetailBean>
            val bean = result.convertBean<GoodsOrderDetailBean>()
            val model = Model()
            model.goodsOrderDetailBean = bean
            liveData.value = model
        })
    }

    /**
     * The nullable cast means a null response posts deleteGoodsOrderStatus as null, which an
     * observer has to handle apart from false.
     */
    fun deleteGoodsOrder(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.deleteGoodsOrder(map) as BaseBean<Boolean>?
            val convertBean = result?.code200()
            val model = Model()
            model.deleteGoodsOrderStatus = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts goodsOrderEvaluateInfoBean, the data fetched before a review is written with
     * postOrderGoodsReview.
     */
    fun getOrderGoodsReviewInfo(map: Map<String, String>) {
        launch(2, block = {
            val result =
                repository.getOrderGoodsReviewInfo(map) as BaseBean<GoodsOrderEvaluateInfoBean>
            val bean = result.convertBean<GoodsOrderEvaluateInfoBean>()
            val model = Model()
            model.goodsOrderEvaluateInfoBean = bean
            liveData.value = model
        })
    }

    /**
     * Posts code200's Boolean as goodsEvaluateStatus; a null response throws because of the
     * non-null cast.
     */
    fun postOrderGoodsReview(map: Map<String, String>) {
        launch(2, block = {
            val result = repository.postOrderGoodsReview(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.goodsEvaluateStatus = convertBean
            liveData.value = model
        })
    }

    /**
     * Posts code200's Boolean as updateAddressStatus, a field separate from addAddressStatus.
     */
    fun updateGoodsAddress(map: Map<String, String>) {
        launch(1, block = {
            val result = repository.updateGoodsAddress(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.updateAddressStatus = convertBean
            liveData.value = model
        })
    }

    /**
     * The default empty map allows the call with no arguments; it posts code200's Boolean as
     * delProfileStatus.
     */
    fun delProfile(map: Map<String, String> = HashMap<String, String>()) {
        launch(1, block = {
            val result = repository.delProfile(map) as BaseBean<Boolean>
            val convertBean = result.code200()
            val model = Model()
            model.delProfileStatus = convertBean
            liveData.value = model
        })
    }

    /**
     * Single-use result carrier. Each post creates a new instance, fills the field for its request
     * and leaves the rest null. A non-null field marks what the post is about, while a null field
     * may mean either another request or a null response.
     */
    class Model {
        var z2fStatus: OrderAppreclateBean? = null
        var orderSend: Boolean? = null
        var storeHomeBean: StoreHomeBean? = null
        var storeCategoryList: StoreHomeBean? = null
        var storeGoodsDetailBean: StoreGoodsDetailBean? = null
        var goodsList: BaseListBean<StoreHomeBean.KaiyuntuiClassBean>? = null
        var userCollectResult: Boolean? = null
        var goodsCartNumBean: GoodsCartNumBean? = null
        var goodsEnterOrderBean: GoodsEnterOrderBean? = null
        var allEvaluateList: BaseListBean<ItemAllEvaluateBean>? = null
        var quickBuyList: BaseListBean<StoreGoodsDetailBean.GoodsBean>? = null
        var cartAllBean: CartAllBean? = null
        /**
         * Set only alongside delGoodsCartSuccess, and only when the caller passed a cart item.
         */
        var cartItemBean: CartAllBean.CartItemBean? = null
        var delGoodsCartSuccess: Boolean? = null
        var storeAddressListBean: StoreAddressListBean? = null
        var storeAddressDetail: StoreAddressListBean.StoreAddressItemBean? = null
        /**
         * Filled by both addAddress and profileSave.
         */
        var addAddressStatus: Boolean? = null
        var delAddressResult: Boolean? = null
        var setDefaultAddressResult: Boolean? = null
        /**
         * Filled by both createGoodsOrder and batchPayOrder.
         */
        var storeEnterOrderResultBean: StoreEnterOrderResultBean? = null
        var payResultDataVo: PayResultDataVo? = null
        var fastPayResultDataVo: FastPayOrderInfoBean? = null
        var payResultDataHpj: PayResultDataVo? = null
        var payBalanceSuccess: Boolean? = null
        var batchPayInfoBean: BatchPayInfo? = null
        var goodsOrderDetailBean: GoodsOrderDetailBean? = null
        var deleteGoodsOrderStatus: Boolean? = null
        var goodsOrderEvaluateInfoBean: GoodsOrderEvaluateInfoBean? = null
        var goodsEvaluateStatus: Boolean? = null
        var birthInfoListBean: BirthInfoListBean? = null
        var payResultDataHpjChenge: Boolean? = null
        var payResultDataVoNew: PayResultDataVo? = null
        /**
         * Filled only after getQuickPayResult's two-second wait.
         */
        var quickPayResult: Boolean? = null
        var updateAddressStatus: Boolean? = null
        var delProfileStatus: Boolean? = null
    }

}
