/*
 * Holds the listener that emoji panels such as EaseEmojiconMenu notify on taps; until one is set,
 * or after it is set to null, taps reach nobody.
 */
package com.lorraro.providence.easeui.widget.emojicon

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lorraro.providence.easeui.domain.EaseEmojicon

open class EaseEmojiconMenuBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    protected var listener: EaseEmojiconMenuListener? = null

    fun setEmojiconMenuListener(listener: EaseEmojiconMenuListener?) {
        this.listener = listener
    }

    interface EaseEmojiconMenuListener {
        fun onExpressionClicked(emojicon: EaseEmojicon)
        fun onDeleteImageClicked()
    }
}
