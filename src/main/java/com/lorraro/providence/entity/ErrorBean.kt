/*
 * Error holder whose code, message and data all default to null.
 */
package com.lorraro.providence.entity

data class ErrorBean(val code:String? = null,val errMsg:String? = null,val data:Any? = null) {
}
