/*
 * Glide target that applies a loaded drawable to a text view, chosen by isSetName. It is set
 * either as a small left icon or as the whole background.
 */
package com.lorraro.providence.easeui.ui

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.view.MyTextView

class EaseChatFragmentFloatItemTarget(
    private val isSetName: Boolean,
    private val tv: MyTextView
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (isSetName) {
            // setCompoundDrawables uses the drawable's current bounds, so a 13dp square is set
            // first, followed by 2dp of padding before the text.
            val d = getDp(13)
            resource.setBounds(0, 0, d, d)
            tv.setCompoundDrawables(resource, null, null, null)
            tv.compoundDrawablePadding = getDp(2)
        } else {
            tv.background = resource
        }
    }

    /**
     * No cleanup is done here, so the last applied drawable stays on the view when the load is
     * cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
