/*
 * Epoxy row holding a single ask button whose tap is forwarded to the block callback. bind adds
 * nothing beyond Epoxy's default, so all behaviour is wired once in Holder.bindView.
 */
package com.lorraro.providence.epoxy.view.qa

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.ext.singleClickListener

/**
 * 基类
 */
@EpoxyModelClass(layout = R.layout.qa_ask_tv_view)
abstract class QaAskTvView : EpoxyModelWithHolder<QaAskTvView.Holder>() {

    @EpoxyAttribute
    var block: ((Int, Any) -> Unit)? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
    }

    inner class Holder : EpoxyHolder() {

        lateinit var askBtn: View
        override fun bindView(itemView: View) {

            askBtn = itemView.findViewById(R.id.ask_btn)
            askBtn.singleClickListener {
                // The callback receives the fixed code 2 and an empty string; if no block is set,
                // the tap does nothing.
                block?.invoke(2, "")
            }

        }

    }


}
