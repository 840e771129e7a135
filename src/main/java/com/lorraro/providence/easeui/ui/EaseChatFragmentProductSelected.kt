/*
 * Handles a product pick. It sets the app-wide pay page sign and stores the product's original
 * price and DPID on the fragment. It then asks the order detail view model for a payment context
 * built from the order type, a fixed "appointment" source, DPID, MUID and an optional special
 * value.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.entity.ChatMasterDPListEntity

internal class EaseChatFragmentProductSelected(private val fragment: EaseChatFragment) :
    Function1<ChatMasterDPListEntity, Unit> {
    override fun invoke(productBean: ChatMasterDPListEntity) {
        // Order type "DA" selects ACTIVITY_ORDER; any other type, including null, selects
        // PAY_ORDER.
        fragment.appInstance().payPageSign = if (fragment.orderType == "DA")
            "ACTIVITY_ORDER" else "PAY_ORDER"
        fragment.originalPrice = productBean.OriginalPrice
        val map = HashMap<String, String>()
        // When the order type is null, the request is sent without a type entry.
        fragment.orderType?.let {
            map.put("type", it)
        }
        map.put("source", "appointment")
        map.put("dpid", productBean.DPID ?: "")
        fragment.ddDpid = productBean.DPID
        map.put("muid", productBean.MUID ?: "")
        // special is added only when messageSource is non-null and non-empty.
        if ((fragment.messageSource?.length ?: 0) > 0) {
            map.put("special", fragment.messageSource!!)
        }
        fragment.orderDetailViewModel.paymentContext(map)
    }
}
