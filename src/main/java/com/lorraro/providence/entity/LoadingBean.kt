/*
 * Two flags, both defaulting to true, so LoadingBean() enables both.
 */
package com.lorraro.providence.entity

data class LoadingBean(
    val showLoading: Boolean = true,
    val cancelable: Boolean = true
)
