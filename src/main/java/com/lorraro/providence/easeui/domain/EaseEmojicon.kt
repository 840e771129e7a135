package com.lorraro.providence.easeui.domain

/** One emoji: its icon, the text it stands for in a message ("[(n)]") and, for big expressions, its id. */
class EaseEmojicon(
    var icon: Int = 0,
    var emojiText: String? = null,
    var type: Type = Type.NORMAL
) {
    var name: String? = null
    var identityCode: String? = null

    enum class Type { NORMAL, BIG_EXPRESSION }
}
