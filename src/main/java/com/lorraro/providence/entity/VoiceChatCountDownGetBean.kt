/*
 * Holds one nullable time string, not a parsed number or duration.
 */
package com.lorraro.providence.entity

class VoiceChatCountDownGetBean {
    var time: String? = null
}
