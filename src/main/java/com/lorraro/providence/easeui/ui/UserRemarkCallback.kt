/*
 * Posts the entered remark name through postOrderReport, with the order id as doid. The name is
 * sent as given, even when empty.
 */
package com.lorraro.providence.easeui.ui

internal class UserRemarkCallback(private val orderId: String, private val chatFragment: EaseChatFragment) : Function1<@ParameterName(name = "remarkName") String, Unit> {
    override fun invoke(remarkName: String) {
        chatFragment.orderDetailViewModel.postOrderReport(
            hashMapOf(
                "doid" to orderId,
                "remarkName" to remarkName
            )
        )
    }
}
