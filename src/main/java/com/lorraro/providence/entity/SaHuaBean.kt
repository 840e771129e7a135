/*
 * Holds a nullable title and a url typed non-null with a default, unlike title.
 */
package com.lorraro.providence.entity

class SaHuaBean {
    var title: String? = null
    var url: String = ""
}
