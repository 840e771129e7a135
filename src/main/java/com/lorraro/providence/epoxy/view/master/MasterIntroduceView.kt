/*
 * Epoxy model for the card with the master's image and resume text plus an optional play button.
 * bind checks needAudit first: when it is true, the text is blanked and the player hidden, and
 * otherwise resume is shown. The player also stays hidden when vcrUrl is null or empty. Taps on a
 * visible player call onPlayClick.
 */
package com.lorraro.providence.epoxy.view.master

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 包含大师头像、简介的卡片
 */
@EpoxyModelClass(layout = R.layout.item_master_introduce)
abstract class MasterIntroduceView : EpoxyModelWithHolder<MasterIntroduceView.Holder>() {
    @EpoxyAttribute
    var vcrUrl: String? = null

    @EpoxyAttribute
    var onPlayClick: (() -> Unit)? = null

    @EpoxyAttribute
    var idImg: String? = null

    @EpoxyAttribute
    var resume: String? = null

    override fun bind(holder: Holder) {
        if (needAudit()) {
            holder.textView.text = ""
        } else {
            holder.textView.text = resume
        }
        // The image loads in both audit branches; only the text and the player depend on
        // needAudit.
        holder.img.loadNormal(idImg?.fullImageUrl())
        if (needAudit() || vcrUrl.isNullOrEmpty()) {
            holder.player?.gone()
            // Clearing the listener keeps a recycled holder from holding a click handler left over
            // from an earlier bind.
            holder.player?.setOnClickListener(null)
        } else {
            holder.player?.visible()
            holder.player?.singleClickListener { onPlayClick?.invoke() }
        }
    }

    class Holder : KotlinHolder() {
        val img: MyImageView by bind(R.id.imageView)
        val textView: MyTextView by bind(R.id.textView)
        /**
         * player is bound with bindOptional and typed nullable, so every use goes through a ?.
         * call.
         */
        val player: MyImageView? by bindOptional(R.id.player)
    }
}
