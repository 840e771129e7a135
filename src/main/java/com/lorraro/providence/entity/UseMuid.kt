/*
 * Serializable holder of three nullable strings, each starting null.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class UseMuid : Serializable {
    var  ByName : String? = null
    var  UID : String? = null
    var  PhotoURL : String? = null
}
