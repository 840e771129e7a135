/*
 * EpoxyRecyclerView that turns off the overscroll glow and item animations at construction;
 * onDetachedFromWindow only calls through to super.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView

class MyEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EpoxyRecyclerView(context, attrs, defStyleAttr) {

    init {
        overScrollMode=View.OVER_SCROLL_NEVER
        // With no item animator, inserts, removals and changes appear at once, without animating.
        itemAnimator=null
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
