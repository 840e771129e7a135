/*
 * A frame layout that inflates fragment_main_ask_item into itself when it is created.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout

class MainAskView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MyFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Sets a single-click handler that runs the given callback. Calling it with no argument sets a
     * handler that does nothing.
     */
    @JvmOverloads
    fun onClickListener(click: (() -> Unit)? = null) {
        singleClickListener{
            click?.invoke()
        }
    }

    init {
        inflate(context, R.layout.fragment_main_ask_item,this)
    }

}
