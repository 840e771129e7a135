/*
 * Holds an Int code, zero by default, and an untyped bean that callers must cast before use.
 */
package com.lorraro.providence.entity

class WelEvenBean {
    var code: Int = 0
    var bean: Any? = null
}
