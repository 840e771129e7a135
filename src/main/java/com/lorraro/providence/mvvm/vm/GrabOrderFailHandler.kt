/*
 * Turns a failed grab-order error into a GrabOrderFailBean holding its code and message, and posts
 * it on the default EventBus for subscribers.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.entity.GrabOrderFailBean

import org.greenrobot.eventbus.EventBus

object GrabOrderFailHandler: (ErrorBean) -> Unit {
    override fun invoke(error: ErrorBean) {
        //抢单失败，通过EventBus发送通知
        val grabOrderFailBean = GrabOrderFailBean(error.code, error.errMsg)
        EventBus.getDefault().post(grabOrderFailBean)
    }
}
