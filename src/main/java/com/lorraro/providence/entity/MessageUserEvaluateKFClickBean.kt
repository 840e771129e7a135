/*
 * Holds an EMMessage, three Float ratings that start at 0, and comment content.
 */
package com.lorraro.providence.entity

import com.hyphenate.chat.EMMessage

class MessageUserEvaluateKFClickBean {
    var message: EMMessage? = null
    var quality: Float = 0f
    var manner: Float = 0f
    var respond: Float = 0f
    var content: String? = null
}
