/*
 * A Serializable record whose isCheck flag starts false and whose photoURL is non-null, unlike the
 * other two fields.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class SelectReceiverBean : Serializable {
    var UID: String? = null
    var nickName: String? = null
    var photoURL: String = ""
    var isCheck: Boolean = false
}
