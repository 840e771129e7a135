/*
 * Holds one record of string and integer fields, including a list of Requirement values and a
 * StatusText value.
 */
package com.lorraro.providence.entity

/**
 * Every property is a non-null val with no default, so all 22 must be supplied at construction;
 * equals, hashCode and copy from the data class cover every one of them.
 */
data class ListBean(
    val Amount: String,
    val AmountValue: String,
    val CreateTime: String,
    val EndDate: String,
    val Extra: String,
    val Getway: Int,
    val ID: String,
    val IsButtonRefund: Int,
    val IsButtonRequire: Int,
    val IsButtonRevoke: Int,
    val Number: Int,
    val PayWay: Int,
    val ReceiveNumber: Int,
    val Requirement: List<Requirement>,
    val SalesAmount: String,
    val StartDate: String,
    val Status: Int,
    val StatusText: StatusText,
    val Type: Int,
    val CouponAttrType: Int,
    val TypeText: String,
    val UID: String
)
