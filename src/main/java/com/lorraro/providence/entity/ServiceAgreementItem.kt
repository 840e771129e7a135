/*
 * Data class holding one entry's ID, Title, Url and ButtonText, all nullable.
 */
package com.lorraro.providence.entity

data class ServiceAgreementItem(var ID: Int? = null, var Title: String? = null, var Url: String? = null, var ButtonText: String? = null)
