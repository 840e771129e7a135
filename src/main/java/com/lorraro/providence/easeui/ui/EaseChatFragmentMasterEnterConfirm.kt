/*
 * Click handler for the continue-chat prompt. It hides the prompt, stores a per-order marker under
 * "userenter" plus the order id, and sends a text message carrying messageType 7 and continueChat
 * 1. It then reports the confirmation through confirmContinueOrder with utype 1.
 */
package com.lorraro.providence.easeui.ui

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.util.saveKeyTrue

internal class EaseChatFragmentMasterEnterConfirm(private val fragment: EaseChatFragment) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.re_master_send_enter_layout)
            ?.gone()
        //设置二次沟通弹框为已操作
        fragment.saveKeyTrue("userenter" + fragment.doid, "2")
        fragment.sendTextMessageNew(
            "用户已同意继续沟通",
            hashMapOf<String, String>().apply {
                put("messageType", "7")
                put("continueChat", "1")
            })
        Log.e("打印状态", "confirmContinueOrder1221: ${fragment.doid}")
        fragment.messageViewModel.confirmContinueOrder(mapOf("doid" to fragment.doid, "utype" to "1"))
    }
}
