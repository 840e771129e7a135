/*
 * Holds an item view's description text and two image views, looked up by id once in bindView so
 * later reads skip the lookups.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class Holder : EpoxyHolder() {
    lateinit var img: MyImageView
    lateinit var player: MyImageView
    override fun bindView(itemView: View) {
        textView = itemView.findViewById(R.id.description)
        // These ids come from a different R class than the description id.
        img = itemView.findViewById(com.lorraro.providence.R.id.img)
        player = itemView.findViewById(com.lorraro.providence.R.id.player)
    }

    /**
     * Any read before bindView runs throws, since lateinit fields start unset.
     */
    lateinit var textView: MyTextView
}
