/*
 * Pairs an activity id with an EMMessage, both nullable.
 */
package com.lorraro.providence.entity

import com.hyphenate.chat.EMMessage

class MessageClickActionBean {
    var activityId: String? = null
    var message: EMMessage? = null
}
