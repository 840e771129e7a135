/*
 * Carries a failure's code and error message, both nullable and defaulting to null.
 */
package com.lorraro.providence.entity

class GrabOrderFailBean(val code: String? = null, val errMsg: String? = null)
