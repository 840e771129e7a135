/*
 * Holds popup message fields: an integer code plus type, warning and uid strings.
 */
package com.lorraro.providence.entity

class OrderAppreclateBean {
    var popup_msg: Int = 0
    var popup_msg_type: String? = null
    var popup_msg_warn: String? = null
    var popup_msg_uid: String? = null
}
