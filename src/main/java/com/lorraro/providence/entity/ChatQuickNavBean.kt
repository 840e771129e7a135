/*
 * Navigation entry with icon, name and link, optionally carrying a list of ChatExtraBean extras.
 */
package com.lorraro.providence.entity

data class ChatQuickNavBean(
    var Extra: List<ChatExtraBean>?,
    var Icon: String?,
    var Name: String?,
    var Url: String?
)
