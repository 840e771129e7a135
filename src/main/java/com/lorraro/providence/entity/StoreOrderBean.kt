/*
 * Holds an order's payment, refund and merchant fields, with helpers that turn nullable fields
 * into display-ready strings.
 */
package com.lorraro.providence.entity

class StoreOrderBean {
    var ID: String? = null
    var UID: String? = null
    var MID: String? = null
    var TransactionNo: String? = null
    var Amount: String? = null
    var DiscountAmount: String? = null
    var PayAmount: String? = null
    var PayWay: Int = 0
    var PayRank: Int = 0
    var Status: Int = 0
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var MerchantName: String? = null
    var MerchantPhoto: String? = null
    var PayTime: String? = null
    var RefundStatus: Int? = null
    var RefundReason: String? = null
    var RefundTransactionNo: String? = null
    var RefundTime: String? = null

    /**
     * A null ID yields an empty string.
     */
    fun orderNo(): String = ID.orEmpty()

    /**
     * Null, empty or whitespace-only amounts show as "0", and " 12.5 " becomes "12.5".
     */
    fun displayPayAmount(): String = PayAmount?.trim().orEmpty().ifBlank { "0" }

    /**
     * Null when the parsed list is empty, otherwise its first entry.
     */
    fun merchantCover(): String? = parseFlexibleStringList(MerchantPhoto).firstOrNull()

    fun displayCreateTime(): String {
        // Collapses each whitespace run to one space, then trims, so "a\t\n b " becomes "a b" and
        // null becomes "".
        return CreateTime
            ?.replace(Regex("\\s+"), " ")
            ?.trim()
            .orEmpty()
    }
}
