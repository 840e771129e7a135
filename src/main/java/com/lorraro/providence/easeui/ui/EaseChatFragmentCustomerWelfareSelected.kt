/*
 * Handles the choice made in the new-customer welfare dialog. The dialog is closed first, and then
 * the item's Url picks the action. "userRewardCoupons" stores the Bonus text on the fragment and
 * claims a coupon by TID. "recommendDiscountService" asks for a discount recall for the peer, for
 * users only. Any other Url opens in a web page. Analytics event names use the newuser or olduser
 * prefix, chosen by isNewCustomer.
 */
package com.lorraro.providence.easeui.ui

import android.content.Context

import com.lorraro.providence.dialog.chat.NewCustomerDialog
import com.lorraro.providence.entity.ChatExtraBean
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.util.UMEngBurialPoint

class EaseChatFragmentCustomerWelfareSelected(
    private val newCustomerDialog: NewCustomerDialog,
    private val chatFragment: EaseChatFragment
) : (ChatExtraBean?) -> Unit {

    override fun invoke(it: ChatExtraBean?) {
        newCustomerDialog.dismiss()

        if (it?.Url == "userRewardCoupons") {
            chatFragment.getCouponSuccessStr = it.Bonus
            // Here `it` is smart-cast to non-null, because the Url comparison can only succeed for
            // a non-null item.
            chatFragment.mainViewModel.getUserRewardCoupons(HashMap<String, String>().apply {
                put("tid", (it.TID) ?: "")
            })
            UMEngBurialPoint.trackAddUid(
                chatFragment.mActivity as Context, if (chatFragment.isNewCustomer) "newuser_welfare_1" else "olduser_welfare_1"
            )
        } else if (it?.Url == "recommendDiscountService") {
            if (chatFragment.IS_USER) {
                chatFragment.showLoading2()
                chatFragment.messageViewModel.strategyRecallN15(HashMap<String, String>().apply {
                    // The peer's UID is sent as muid, or an empty string if peer info is missing.
                    put("muid", (chatFragment.checkBean?.peerInfo?.UID)?:"")
                })


                UMEngBurialPoint.trackAddUid(
                    chatFragment.mActivity as Context, if (chatFragment.isNewCustomer) "newuser_welfare_1" else "olduser_welfare_1"
                )
            }
        } else {
            // This branch also runs when the item itself is null, and then a null Url is passed
            // on.
            UMEngBurialPoint.trackAddUid(
                chatFragment.mActivity as Context, if (chatFragment.isNewCustomer) "newuser_welfare_2" else "olduser_welfare_2"
            )
            chatFragment.startWebViewActivity(chatFragment.mActivity as Context, it?.Url)
        }

    }
}
