/*
 * Holds a bank-card binding result as ten non-null strings; object is backquoted as a Kotlin
 * keyword.
 */
package com.lorraro.providence.entity

data class OneKeyBindBankCardResultEntity(
    val app_id: String,
    val bank_code: String,
    val dc_type: String,
    val member_id: String,
    val `object`: String,
    val order_no: String,
    val prod_mode: String,
    val status: String,
    val tel_no: String,
    val verify_detail: String
)
