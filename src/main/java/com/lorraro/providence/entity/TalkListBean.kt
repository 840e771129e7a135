/*
 * Holds one system message, and every field defaults to an empty string, never null.
 */
package com.lorraro.providence.entity

class TalkListBean {
    /**
     * 系统消息id
     */
    var tid: String = ""

    /**
     * 系统消息标题
     */
    var tit: String = ""

    /**
     * 系统消息内容
     */
    var con: String = ""

    var m_photo: String = ""

    /**
     * 系统消息时间
     */
    var time: String = ""
}
