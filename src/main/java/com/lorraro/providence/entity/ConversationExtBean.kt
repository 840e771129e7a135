package com.lorraro.providence.entity

class ConversationExtBean {
    /**
     * Both flags start false but are nullable, so null and false must be handled apart.
     */
    var isTop: Boolean? = false
    var IsAccompanyVoiceChat: Boolean? = false
}
