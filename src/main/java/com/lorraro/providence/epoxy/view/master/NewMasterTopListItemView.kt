/*
 * Binds one row of a ranked list from a MasterListBean.ListBean as an Epoxy model with a holder,
 * filling the avatar, name, rank, price, rating, hire date, tags, resume, return-customer count,
 * fans, featured text and an optional voice-intro button. The Holder looks up its views once in
 * bindView and installs a single row click listener. After that, each bind pushes the current
 * bean's values into those cached views. The row's UID travels through the item view's tag and
 * reaches the click lambda, which bind copies onto the holder. The voice button shows its playing
 * animation only for the row whose UID matches voiceIntroPlayingUid, and unbind stops that
 * animation.
 */
package com.lorraro.providence.epoxy.view.master

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.dp19
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_master_list_top)
abstract class NewMasterTopListItemView : EpoxyModelWithHolder<NewMasterTopListItemView.Holder>() {

    /**
     * Source of every displayed value; when it is null, most views end up empty or hidden.
     */
    @EpoxyAttribute
    var itemBean: MasterListBean.ListBean? = null

    /**
     * Receives the UID of the tapped row; bind copies it onto the holder so the listener installed
     * once in bindView always calls the current lambda.
     */
    @EpoxyAttribute
    var click: ((String) -> Unit)? = null

    @EpoxyAttribute
    var onVoiceIntroClick: ((MasterListBean.ListBean) -> Unit)? = null

    @EpoxyAttribute
    var showVoiceIntro: Boolean = false

    /**
     * A row animates only when this is non-empty and equal to its own UID.
     */
    @EpoxyAttribute
    var voiceIntroPlayingUid: String? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The holder's click listener reads this tag back; a null or non-String tag makes a row
        // tap do nothing.
        holder.itemView?.tag = itemBean?.UID
        holder.click = click
        holder.avatar?.loadAvatar(itemBean?.PhotoURL?.fullImageUrl())

        val masterName = itemBean?.ByName
        holder.name?.text = masterName
        bindTopReason(holder)

        val rankName = itemBean?.RankName
        holder.level?.text = rankName ?: ""

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the level view.
        if (TextUtils.isEmpty(rankName)) {
            holder.level?.gone()
        } else {
            holder.level?.visible()
            // The rank style is applied only when Rank is non-null; otherwise the view keeps
            // whatever setRank left from a previous bind.
            itemBean?.Rank?.let { it ->
                holder.level?.setRank(
                    it
                )
            }
        }

        val price = itemBean?.Price
        if (price == null) {
            holder.price?.gone()
        } else {
            holder.price?.visible()
            holder.price?.text = "¥ $price"
        }

        // A null or empty ApplauseRate shows "-", which is still highlighted.
        holder.tvRate?.text = buildHighlightText(
            "好评率",
            itemBean?.ApplauseRate?.takeIf { it.isNotEmpty() } ?: "-"
        )
        holder.tvHiredate?.text = buildHiredateText(itemBean?.HiredateStr)

        // Holders are recycled, so tags from an earlier bind must be removed or they would pile
        // up.
        if ((holder.tagLayout?.childCount ?: 0) > 0) {
            holder.tagLayout?.removeAllViews()
        }
        resolveTags(itemBean).forEach { createTag(holder.tagLayout, it) }
        // With no resolved tags the layout is hidden instead of leaving an empty gap.
        if ((holder.tagLayout?.childCount ?: 0) == 0) {
            holder.tagLayout?.gone()
        } else {
            holder.tagLayout?.visible()
        }

        // When needAudit() is true the resume is blanked, which hides the content view.
        val contentText = if (needAudit()) "" else itemBean?.Resume?.trim().orEmpty()
        if (contentText.isEmpty()) {
            holder.content?.gone()
        } else {
            holder.content?.visible()
            holder.content?.text = contentText
        }

        // A null count becomes 0, so both null and values below 1 hide the whole return-customer
        // block.
        val regularNum = itemBean?.regular_num ?: 0
        if (regularNum < 1) {
            holder.llHtk?.gone()
        } else {
            holder.llHtk?.visible()
            holder.regularNum?.text = "${regularNum}回头客"
        }
        holder.gz?.text = "${itemBean?.FansNum ?: "0"}人关注"
        holder.hfsj?.text = itemBean?.Featured ?: ""

        // Both the flag and a non-blank VoiceIntro are needed; the early return skips the reset
        // below.
        if (showVoiceIntro) {
            val voiceUrl = itemBean?.VoiceIntro?.trim()
            if (!voiceUrl.isNullOrEmpty()) {
                holder.flVoiceIntro?.visible()
                holder.flVoiceIntro?.bringToFront()
                val isPlaying = !voiceIntroPlayingUid.isNullOrEmpty() && voiceIntroPlayingUid == itemBean?.UID
                applyVoiceIntroVisualState(holder, isPlaying)
                // The listener is reinstalled on every bind so it captures the current itemBean
                // and callback.
                holder.flVoiceIntro?.singleClickListener {
                    itemBean?.let { bean -> onVoiceIntroClick?.invoke(bean) }
                }
                return
            }
        }
        // Reset path: clears the listener, stops any running animation and hides the button so a
        // recycled row shows no stale state.
        holder.flVoiceIntro?.setOnClickListener(null)
        applyVoiceIntroVisualState(holder, false)
        holder.flVoiceIntro?.gone()
    }

    /**
     * Stops the animation before the view is recycled.
     */
    override fun unbind(holder: Holder) {
        applyVoiceIntroVisualState(holder, false)
        super.unbind(holder)
    }

    private fun bindTopReason(holder: Holder) {
        val topReason = itemBean?.TopReason?.trim().orEmpty()
        if (topReason.isEmpty()) {
            holder.tvTopReason?.gone()
            return
        }
        holder.tvTopReason?.visible()
        // One character per line (vertical label)
        holder.tvTopReason?.text = topReason.toCharArray().joinToString("\n")
        holder.tvTopReason?.bringToFront()
    }

    /**
     * "a,b,c" becomes "a " + highlighted "b" + "c"; any parts after the third are dropped. "a,b"
     * has too few parts and becomes plain "ab".
     */
    private fun buildHiredateText(hiredateStr: String?): CharSequence {
        if (hiredateStr.isNullOrEmpty()) return ""
        val parts = hiredateStr.split(",")
        return if (parts.size >= 3) {
            buildHighlightText(parts[0] + " ", parts[1], parts[2])
        } else {
            hiredateStr.replace(",", "")
        }
    }

    /**
     * The span covers exactly the highlight: prefix "好评率" (length 3) plus "98%" colours indices 3
     * to 6. An empty highlight makes start equal end, so no span is set.
     */
    private fun buildHighlightText(prefix: String, highlight: String, suffix: String = ""): CharSequence {
        val text = prefix + highlight + suffix
        val spannable = SpannableString(text)
        val start = prefix.length
        val end = start + highlight.length
        if (start in 0 until end && end <= text.length) {
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF5534")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Trimmed, non-blank MasterTag entries win. Otherwise Title is split on "|", so " A | |B"
     * yields [A, B], and a null Title yields an empty list.
     */
    private fun resolveTags(item: MasterListBean.ListBean?): List<String> {
        val tags = item?.MasterTag?.map { it.trim() }?.filter { it.isNotEmpty() }
        if (!tags.isNullOrEmpty()) {
            return tags
        }
        return item?.Title?.split("|")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
    }

    private fun createTag(tagLayout: FlexboxLayout?, text: String) {
        val layout = tagLayout ?: return
        val context = layout.context
        val view = MyTextView(context)
        view.text = text
        // The view is added first so that the parent assigns it FlexboxLayout.LayoutParams, which
        // the cast below relies on. The params are then reassigned so the changes take effect.
        layout.addView(view)
        (view.layoutParams as FlexboxLayout.LayoutParams).apply {
            height = dp19
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = this
        }
        view.setBackgroundResource(R.drawable.master_top_tag_bg)
        view.setPadding(dp7, 0, dp7, 0)
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.parseColor("#B97A53"))
        view.textSize = 10f
    }

    /**
     * When stopping, the animation is stopped before the drawable is replaced. When starting, the
     * new drawable is started only if it is an AnimationDrawable.
     */
    private fun applyVoiceIntroVisualState(holder: Holder, isPlaying: Boolean) {
        val iv = holder.ivVoiceIntro ?: return
        if (isPlaying) {
            iv.setImageResource(R.drawable.voice_left_white_icon)
            (iv.drawable as? AnimationDrawable)?.start()
        } else {
            (iv.drawable as? AnimationDrawable)?.stop()
            iv.setImageResource(R.mipmap.lt_left_white_yy3)
        }
    }

    /**
     * Caches the row's views once, so bind does no view lookups.
     */
    inner class Holder : EpoxyHolder() {

        /**
         * Updated on every bind and read at click time, so the one listener set in bindView stays
         * current.
         */
        var click: ((String) -> Unit)? = null

        var tvTopReason: MyTextView? = null

        var avatar: MyImageView? = null

        var name: MyTextView? = null

        var level: MyTextView? = null

        var price: MyTextView? = null

        var tvRate: android.widget.TextView? = null

        var tvHiredate: android.widget.TextView? = null

        var tagLayout: FlexboxLayout? = null

        var content: MyTextView? = null

        var llHtk: android.widget.LinearLayout? = null

        var regularNum: MyTextView? = null

        var gz: MyTextView? = null

        var hfsj: MyTextView? = null

        var flVoiceIntro: FrameLayout? = null

        var ivVoiceIntro: ImageView? = null

        var itemView: View? = null

        override fun bindView(itemView: View) {
            tvTopReason = itemView.findViewById(R.id.tvTopReason)
            avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            name = itemView.findViewById(com.gaorenhui.vip.R.id.name)
            level = itemView.findViewById(com.gaorenhui.vip.R.id.level)
            price = itemView.findViewById(com.gaorenhui.vip.R.id.price)
            tvRate = itemView.findViewById(R.id.tvRate)
            tvHiredate = itemView.findViewById(R.id.tvHiredate)
            tagLayout = itemView.findViewById(com.gaorenhui.vip.R.id.tag_layout)
            content = itemView.findViewById(com.lxj.xpopup.R.id.content)
            llHtk = itemView.findViewById(R.id.llHtk)
            regularNum = itemView.findViewById(R.id.regular_num)
            gz = itemView.findViewById(com.gaorenhui.vip.R.id.gz)
            hfsj = itemView.findViewById(com.gaorenhui.vip.R.id.hfsj)
            flVoiceIntro = itemView.findViewById(R.id.flVoiceIntro)
            ivVoiceIntro = itemView.findViewById(R.id.ivVoiceIntro)
            this.itemView = itemView
            // The UID is taken from the tag when the tap happens, not when the listener is
            // installed, so the row still reports the right UID after being rebound to another
            // bean.
            itemView.singleClickListener {
                (it.tag as? String)?.let { uid ->
                    click?.invoke(uid)
                }
            }
        }
    }
}
