/*
 * Carries a clicked chat message with its key, value and order id; type starts as "-1".
 */
package com.lorraro.providence.entity

import com.hyphenate.chat.EMMessage

class MessageClickBean {
    var key: String? = null
    var value: String? = null
    var orderId: String? = null
    var type: String = "-1"

    var message: EMMessage? = null
}
