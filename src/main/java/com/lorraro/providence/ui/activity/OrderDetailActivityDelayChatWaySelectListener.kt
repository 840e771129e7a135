/*
 * Reacts to the user picking a delay-chat option from a list of ItemBean entries. Items of type 0
 * take the free path, which calls realApplyDelayChat either at once or after a confirm dialog when
 * the order has a non-empty rankTitle. Every other item takes the paid path, which can create a
 * renewal order with the same fixed duration, type and doid map. That order is created directly,
 * after a price confirmation, or from an upsell dialog that can open the member screen instead.
 * memberType is read through a Ref.IntRef, so its value is taken when an item is picked, not when
 * the listener is built.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.startmemberMainActivity
import kotlin.jvm.internal.Ref

class OrderDetailActivityDelayChatWaySelectListener(
    private val activity: OrderDetailActivity,
    private val memberType: Ref.IntRef,
    private val orderDelayedNumber: Int
) : (Int, ItemBean) -> Unit {
    override fun invoke(p1: Int, itemBean: ItemBean) {
        if (itemBean.type == 0) {
            // Only a non-empty rankTitle triggers the confirm step; a null or empty title calls
            // realApplyDelayChat directly.
            if (activity.orderDetailBean?.rankTitle != null && activity.orderDetailBean?.rankTitle?.length!! > 0) {
                CommonDialog.instance.apply {
                    showInActivity(activity)
                    title(activity.orderDetailBean?.rankTitle!!)
                    cancelable(false)
                    enterText("确定")
                    cancelText("取消")
                    // Only a result of 0 applies the delay; any other result does nothing.
                    setOnClick { type ->
                        if (type == 0) {
                            activity.realApplyDelayChat();
                        }
                    }
                }
            } else {
                activity.realApplyDelayChat();
            }
        } else {
            // With no delayedPrice there is no price to show, so the renewal order is created
            // without a dialog.
            if (activity.orderDetailBean?.delayedPrice == null) {
                activity.one2oneViewModel.createVoiceChatOrderRenewals(
                    mapOf(
                        "duration" to "120",
                        "type" to "2",
                        "doid" to (activity.doid ?: "")
                    )
                )
            } else {
                // Used by the upsell dialog below: a result of 0 creates the renewal order, and
                // any other value, including null, opens the member screen.
                val listener = { type: Int? ->
                    if (type == 0) {
                        activity.one2oneViewModel.createVoiceChatOrderRenewals(
                            mapOf(
                                "duration" to "120",
                                "type" to "2",
                                "doid" to (activity.doid ?: "")
                            )
                        )
                    } else {
                        activity.startmemberMainActivity(activity, 1);
                    }
                }
                // The price confirmation appears only when memberType is not 1 and
                // orderDelayedNumber is non-zero, for example memberType 2 with a count of 3.
                // memberType 1 or a count of 0 leads to the upsell dialog instead.
                if (memberType.element != 1 && orderDelayedNumber != 0) {
                    CommonDialog.instance.apply {
                        showInActivity(activity)
                        title(
                            "付费 ${activity.orderDetailBean!!.delayedPrice}元，将立即开通延时沟通"
                        )
                        cancelable(false)
                        enterText("确定")
                        cancelText("取消")
                        setOnClick { type ->
                            if (type == 0) {
                                activity.one2oneViewModel.createVoiceChatOrderRenewals(
                                    mapOf(
                                        "duration" to "120",
                                        "type" to "2",
                                        "doid" to (activity.doid ?: "")
                                    )
                                )
                            }
                        }
                    }

                } else {
                    CommonDialog.instance.apply {
                        showInActivity(activity)
                        // memberType 1 picks the first wording in the title, and any other value
                        // picks the second.
                        title(
                            "该老师延时沟通${activity.orderDetailBean!!.delayedPrice}元/次，${if (memberType.element == 1) "开通" else "续费"}尊享会员可获得免费延时沟通次数（一个月内的订单可使用）"
                        )
                        cancelable(false)
                        enterText("付费延时")
                        cancelText("开通尊享")
                        setOnClick { type ->
                            listener.invoke(type)
                        }
                    }
                }
            }
        }
    }
}
