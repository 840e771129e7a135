/*
 * Holds a group of emojis with an icon, an optional name and an emoji type.
 */
package com.lorraro.providence.easeui.domain

class EaseEmojiconGroupEntity(var icon: Int, var emojiconList: List<EaseEmojicon>) {
    var name: String? = null
    var type: EaseEmojicon.Type = EaseEmojicon.Type.NORMAL
}
