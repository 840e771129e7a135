package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.base.BaseAppViewModel
import com.lorraro.providence.entity.BmOrderBean
import com.lorraro.providence.entity.MuteOrderBean
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.ext.code200
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.ext.launch

import java.util.HashMap

class MessageViewModel : BaseAppViewModel() {
    /**点击参与活动"一键领取调用"*/
    fun getCreateActivityClick(map: Map<String, String>) {
        launch(2) {
            val bean = repository.getCreateActivityClick(map)
        }
    }

    /**催促确认*/
    fun postUrgeReply(map: Map<String, String>) {
        launch(1) {
            val urgeReplyStatus = repository.postUrgeReply(map).code200()
            // Each result posts a new Model with only this field set, so observers should read
            // just the field they expect.
            liveData.value = Model().apply {
                this.urgeReplyStatus = urgeReplyStatus
            }

        }
    }

    /**拉黑商店详情*/
    fun blackStore(map: Map<String, String>) {
        launch(1) {
            val blackStoreStatus = repository.blackStore(map).code200()
            liveData.value = Model().apply {
                this.blackStoreStatus = blackStoreStatus
            }
        }
    }

    fun createOrder(map: Map<String, String>) {
        launch(1) {
            var bmOrderBean: BmOrderBean? = null
            val bean = repository.createOrder(map)
            bean?.let {
                bmOrderBean = it.convertBean<BmOrderBean>()
            }
            val code200 = bean.code200()
            liveData.value = Model().apply {
                // Order creation reports its result through blackStoreStatus, so observers of that
                // field also receive this outcome alongside bmOrderBean.
                this.blackStoreStatus = code200
                this.bmOrderBean = bmOrderBean
            }
        }
    }

    fun getContent(map: Map<String, String>, block: (msg: String) -> Unit) {
        launch(1) {
            val bmOrderBean = repository.getContent(map)?.convertBean<BmOrderBean>()
            // If the response is null or has no msg, the !! throws and block is never called.
            block(bmOrderBean?.msg!!)
        }
    }

    fun getMuteOrder(block: (order: MuteOrderBean?) -> Unit) {
        launch(1) {
            val bean = repository.getMuteOrder()
            // block receives null when the repository returns nothing, so callers must handle a
            // missing order.
            block(bean?.convertBean<MuteOrderBean>())
        }
    }

    fun submitMuteOrder(map: Map<String, String>, block: ((nonReply: Boolean) -> Unit)? = null) {
        launch(1) {
            val bean = repository.muteOrder(map)
            // With no block passed, the result of the request is not reported anywhere.
            block?.invoke(bean.code200())
        }
    }

    /**黑名单接口*/
    fun blackList(map: Map<String, String>) {
        launch(1) {
            val blackStoreStatus = repository.blackList(map).code200()
            liveData.value = Model().apply {
                this.blackStoreStatus = blackStoreStatus
            }
        }
    }

    /**商品分类列表*/
    fun getCategoryList(map: Map<String, String> = HashMap()) {
        launch(2) {
            val bean =
                    repository.getCategoryList(map).convertBean<StoreHomeBean>()
            liveData.value = Model().apply {
                this.goodsCategoryList = bean
            }
        }
    }

}
