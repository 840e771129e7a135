/*
 * Holds a reply's user profile, three rating strings, content, reply and isReply, all nullable.
 */
package com.lorraro.providence.entity

class CommonReplyBean {
    var nickName: String? = null
    var DPName: String? = null
    var sexName: String? = null
    var birth_Address: String? = null
    var birthday: String? = null
    var manner: String? = null
    var respond: String? = null
    var accuracy: String? = null
    var content: String? = null
    var reply: String? = null
    /**
     * Names the JVM setter setIsReply; Kotlin's default for an isReply property would be setReply.
     */
    @set:JvmName("setIsReply")
    var isReply: String? = null
}
