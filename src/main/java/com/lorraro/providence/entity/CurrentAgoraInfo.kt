/*
 * Holds four nullable, mutable strings, compared by value as a data class.
 */
package com.lorraro.providence.entity

data class CurrentAgoraInfo(
    var Token: String?,
    var UID: String?,
    var IntUid: String?,
    var ChannelName: String?
)
