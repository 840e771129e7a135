package com.lorraro.providence.easeui.model.styles

import android.graphics.drawable.Drawable

/** How message rows look: avatars, nick names and bubble backgrounds. */
class EaseMessageListItemStyle(
    var isShowAvatar: Boolean = true,
    var isShowUserNick: Boolean = false,
    var myBubbleBg: Drawable? = null,
    var otherBubbleBg: Drawable? = null
)
