/*
 * Plain colored spacer view for Epoxy lists: its width matches the parent, and models set its
 * background color and its height.
 */
package com.lorraro.providence.epoxy.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SpaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    /**
     * Same-named setters form one Epoxy prop group, so a model sets either this string form or the
     * int form; the string goes through Color.parseColor.
     */
    @ModelProp
    fun setColor(color: String) {
        setBackgroundColor(Color.parseColor(color))
    }

    @ModelProp(defaultValue = "DEFAULT_COLOR")
    fun setColor(color: Int) {
        setBackgroundColor(color)
    }

    @ModelProp
    fun setViewHeight(height: Int) {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
    }

    companion object {
        const val DEFAULT_COLOR = Color.TRANSPARENT
    }
}
