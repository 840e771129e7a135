/*
 * Mutable chat record with sender, recipient, content, media, timing and voice-text fields, nearly
 * all nullable strings starting as null. Its identity-based hashCode pairs with an equals that
 * returns false for every argument.
 */
package com.lorraro.providence.entity

class ChatHistoryBean {


    var DOFID: String? = null
    var DOID: String? = null
    var UID: String? = null
    /**
     * Typed as Any?, so readers must check the runtime type before using the content.
     */
    var Content: Any? = null
    var ImagesURL: String? = null
    var Secret: String? = null
    var IsMaster: String? = null
    var IsPrimary: String? = null
    var msg_type: String? = null
    var CreateTime: String? = null
    var NickName: String? = null
    var PhotoURL: String? = null
    var TOUID: String? = null
    var voice2textStr: String? = null
    var localPath: String? = null
    /**
     * Unlike the other fields, this is a non-null Boolean that starts false.
     */
    var isShowVoiceText: Boolean = false
    var MasterRank: String? = null

    override fun hashCode(): Int {
        // Delegates to Any's identity hash, so two instances with identical fields still hash
        // independently.
        return super.hashCode()
    }

    // Never equal, so every instance counts as a distinct item
    override fun equals(other: Any?): Boolean {
        return false
    }


}
