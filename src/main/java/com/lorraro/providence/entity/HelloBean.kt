/*
 * A Serializable holder of an id, a msg and an Int is_use value.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class HelloBean : Serializable {
    var id: String? = null
    var msg: String? = null
    var is_use: Int? = null
}
