/*
 * Holds a nullable name and dpId pair, both null by default.
 */
package com.lorraro.providence.entity

class SelectProjectBean(
    var name: String? = null,
    var dpId: String? = null
)
