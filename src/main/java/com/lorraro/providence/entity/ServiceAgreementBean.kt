/*
 * Wraps an optional mutable list of ServiceAgreementItem entries, null when omitted.
 */
package com.lorraro.providence.entity

data class ServiceAgreementBean(var agreement: MutableList<ServiceAgreementItem>? = null)
