/*
 * Holds five Int fields that start at zero and one nullable string, orderVoiceContent.
 */
package com.lorraro.providence.entity

class UserNumberBean {
    var orderDelayedNumber: Int = 0
    var bbsNumber: Int = 0
    var userGrade: Int = 0
    var orderVoiceNumber: Int = 0
    var orderVoiceContent: String? = null
    var memberType: Int = 0
}
