/*
 * Pay dialog callback that dismisses the dialog, then pays the created order from balance if the
 * dialog reports balance payment, and otherwise asks the fragment for payment info.
 */
package com.lorraro.providence.ui.fragment

import com.lorraro.providence.entity.DDCreateOrderBean

internal class PayBalanceLambda(
    private val fragment: NewMainFragment,
    val ddCreateOrderBean: DDCreateOrderBean,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.payDialog?.dismiss()
        // The dialog is read after dismissal; a null dialog takes the else branch.
        if (fragment.payDialog?.payByBalance() == true) {
            val paramsMap: HashMap<String, String> = HashMap()
            paramsMap["doid"] = ddCreateOrderBean.doid ?: ""
            fragment.vm?.payBalance(paramsMap)
        } else {
            fragment.getPayMsg(ddCreateOrderBean)
        }
    }
}
