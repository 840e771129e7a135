/*
 * Holds a message id, status and type, all nullable strings.
 */
package com.lorraro.providence.entity

class EventMessageStatusUpdateBean {
    var messageId: String? = null
    var status: String? = null
    var type: String? = null
}
