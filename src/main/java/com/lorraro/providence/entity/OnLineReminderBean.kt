/*
 * Carries one guide's details; all six fields are read-only and non-null.
 */
package com.lorraro.providence.entity

data class OnLineReminderBean(
        //向导名
        val ByName: String,
        //向导特征
        val Featured: String,
        val ID: Int,
        //头像
        val PhotoURL: String,
        val Torder: Int,
        val UID: String
)
