/*
 * Binds one master list entry onto a recycled row of an Epoxy list. bind copies the fields of
 * itemBean into the Holder's views and wires the callbacks, and unbind resets the voice intro
 * icon. The Holder looks up its views once in bindView and sends row clicks to the click callback,
 * using the UID that bind stores in the row's tag. Views are reused, so bind sets or resets each
 * view on every call rather than relying on layout defaults. With showCollectZhuli set, bind shows
 * the zhuli views and returns before the price section; otherwise it hides them and fills in the
 * prices.
 */
package com.lorraro.providence.epoxy.view.master

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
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

@EpoxyModelClass(layout = R.layout.item_new_master_list)
abstract class NewMasterListItemView : EpoxyModelWithHolder<NewMasterListItemView.Holder>() {

    /**
     * Receives the UID of the tapped row through the Holder's click listener, not directly from
     * this model.
     */
    @EpoxyAttribute
    var click: ((String) -> Unit)? = null

    /**
     * Called with itemBean's MasterBonus when the bonus label is tapped.
     */
    @EpoxyAttribute
    var clicks: ((String) -> Unit)? = null

    @EpoxyAttribute
    var DisabilityPrompt: String? = null

    @EpoxyAttribute
    var itemBean: MasterListBean.ListBean? = null

    @EpoxyAttribute
    var showCollectZhuli = false

    @EpoxyAttribute
    var showVoiceIntro = false

    /**
     * A row draws its voice intro as playing only when this equals its own itemBean UID.
     */
    @EpoxyAttribute
    var voiceIntroPlayingUid: String? = null

    @EpoxyAttribute
    var onVoiceIntroClick: ((MasterListBean.ListBean) -> Unit)? = null

    @EpoxyAttribute
    var onFreeZhuliClick: ((MasterListBean.ListBean) -> Unit)? = null

    @EpoxyAttribute
    var onZhuliNumberClick: ((MasterListBean.ListBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // The Holder's row listener reads this tag when the row is clicked, so a recycled view
        // always reports the UID of the bean it currently shows.
        holder.itemView?.tag = itemBean?.UID
        // This is copied on every bind because the Holder's listener is created once in bindView
        // and must call the current model's callback.
        holder.click = click

        holder.avatar?.loadAvatar(itemBean?.PhotoURL?.fullImageUrl())

        holder.name?.text = itemBean?.ByName

        // 显示/隐藏"回头客"标识
        holder.llHtk?.visibility = if (itemBean?.regular_num!! < 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.regular_num?.text = itemBean?.regular_num.toString()

        // The first three comma-separated parts fill day, count and people in that order, and any
        // further parts are ignored. For example, "3,12,8" gives "3", "12" and "8". With fewer
        // parts, the remaining fields are left empty.
        holder.zxDay?.text = ""
        holder.zxCount?.text = ""
        holder.zxPeople?.text = ""
        itemBean?.HiredateStr?.split(",")?.forEachIndexed { index, s ->
            when (index) {
                0 -> holder.zxDay?.text = s
                1 -> holder.zxCount?.text = s
                2 -> holder.zxPeople?.text = s

            }
        }
        // A null Rank compares unequal, so only the exact string "5" shows the avatar border.
        if (itemBean?.Rank.equals("5")) {
            holder.avatar_border.visible()
        } else {
            holder.avatar_border.gone()
        }

        // 显示/隐藏"保"标识
        holder.iv_g?.visibility = if (itemBean?.is_guarantee == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Set on every bind, before the visibility check below. Tapping requires itemBean and its
        // MasterBonus to be non-null.
        holder.mtBonus!!.singleClickListener {
            clicks?.invoke(itemBean!!.MasterBonus!!)

        }

        holder.score?.text = itemBean?.ApplauseRate.toString()
        holder.mtBonus?.visibility = if (TextUtils.isEmpty(itemBean!!.MasterBonus)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // While needAudit() returns true, the resume text is blanked.
        if (!needAudit()) {
            holder.content?.text = itemBean?.Resume
        } else {
            holder.content?.text = ""

        }

        // 若已有子 view，移除所有子 view
        if (holder.tag_layout.childCount > 0) {
            holder.tag_layout.removeAllViews()
        }

        // Each "|"-separated part becomes one tag, so "a|b" gives two tags. An empty Title still
        // yields one tag with empty text.
        itemBean?.Title?.split("|")?.forEach {
            createTag(holder.tag_layout, it)
        }

        holder.gz?.text = itemBean?.FansNum.toString()
        holder.hfsj?.text = itemBean?.Featured

        // setRank runs only for a non-null Rank. The level label is then hidden when RankName is
        // null or empty.
        itemBean?.Rank?.let { holder.level?.setRank(it) }
        holder.level?.text = itemBean?.RankName ?: ""
        if (TextUtils.isEmpty(itemBean?.RankName)) {
            holder.level?.gone()
        } else {
            holder.level?.visible()
        }

        // Only the exact value "1" shows the busy badge.
        if (itemBean?.IsBusy == "1") {
            holder.busy?.visible()
        } else {
            holder.busy?.gone()
        }
        // VoiceIntro is trimmed first, so a whitespace-only intro counts as absent and the button
        // stays hidden.
        if (showVoiceIntro && !itemBean?.VoiceIntro?.trim().isNullOrEmpty()) {
            holder.flVoiceIntro?.visible()
            holder.flVoiceIntro?.bringToFront()
            // For example, a playing UID of "42" with itemBean UID "42" gives true. A null or
            // empty playing UID always gives false.
            val isPlaying = !voiceIntroPlayingUid.isNullOrEmpty() && voiceIntroPlayingUid == itemBean?.UID
            applyVoiceIntroVisualState(holder, isPlaying)
            holder.flVoiceIntro?.singleClickListener {
                val bean = itemBean ?: return@singleClickListener
                onVoiceIntroClick?.invoke(bean)
            }
        } else {
            // Removes a listener left by an earlier bind, so a hidden button in a reused view does
            // nothing.
            holder.flVoiceIntro?.setOnClickListener(null)
            applyVoiceIntroVisualState(holder, false)
            holder.flVoiceIntro?.gone()
        }

        // Collect mode shows the zhuli count and free button, hides the status block and the bonus
        // label, and skips the price logic through the return below.
        if (showCollectZhuli) {
            holder.ll_xq?.visible()
            holder.tv_free?.visible()
            holder.llStatu?.gone()
            holder.mtBonus?.gone()
            // A null zhuliNumber is shown as "0".
            holder.tv_xq?.text = itemBean?.zhuliNumber ?: "0"
            holder.tv_free?.singleClickListener {
                val bean = itemBean ?: return@singleClickListener
                onFreeZhuliClick?.invoke(bean)
            }
            holder.ll_xq?.singleClickListener {
                val bean = itemBean ?: return@singleClickListener
                onZhuliNumberClick?.invoke(bean)
            }
            return
        }

        // The holder may have been bound in collect mode before, so these views are reset again
        // here.
        holder.ll_xq?.gone()
        holder.tv_free?.gone()
        holder.llStatu?.visible()

        // With no Price, both price labels are hidden, whatever OriginalPrice holds.
        if (itemBean?.Price == null) {
            holder.price?.gone()
            holder.new_o_price?.gone()
        } else {
            holder.price?.visible()
            holder.price?.text = "\u00a5 " + itemBean?.Price
            // The struck-through original price is shown only when it is non-null, not "0", and
            // MyConstants.NEED_AUDIT is true.
            if (itemBean?.OriginalPrice == null || itemBean?.OriginalPrice == "0" || !MyConstants.NEED_AUDIT) {
                holder.new_o_price?.gone()

            } else {
                holder.new_o_price?.visible()
                // Assigning flags replaces every existing paint flag with exactly strike-through
                // and anti-aliasing.
                holder.new_o_price?.paint?.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG //设置删除线 关键

                holder.new_o_price?.text = "\uffe5" + itemBean?.OriginalPrice
            }

        }

    }

    /**
     * Stops any running voice animation before the view goes back for reuse, so another item never
     * shows it as playing.
     */
    override fun unbind(holder: Holder) {
        applyVoiceIntroVisualState(holder, false)
        super.unbind(holder)
    }

    private fun applyVoiceIntroVisualState(holder: Holder, playing: Boolean) {
        // Does nothing when the layout has no voice intro icon.
        val iv = holder.ivVoiceIntro ?: return
        if (playing) {
            iv.setImageResource(R.drawable.voice_left_white_icon)
            (iv.drawable as? AnimationDrawable)?.start()
        } else {
            (iv.drawable as? AnimationDrawable)?.stop()
            iv.setImageResource(R.mipmap.lt_left_white_yy3)
        }
    }

    /**
     * Holds view references looked up once per inflated row, plus the click callback that bind
     * updates on each call.
     */
    inner class Holder : EpoxyHolder() {

        var click: ((String) -> Unit)? = null
        var avatar: MyImageView? = null
        var zxCount: MyTextView? = null
        var zxPeople: TextView? = null
        var zxDay: TextView? = null
        var isRankTop: MyImageView? = null
        var avatar_border: MyImageView? = null
        var llHtk: LinearLayout? = null
        var ll_time: FrameLayout? = null
        var iv_g: MyTextView? = null
        var mtBonus: MyTextView? = null
        var name: MyTextView? = null
        var regular_num: MyTextView? = null
        var new_tag: MyTextView? = null
        var busy: MyTextView? = null
        var score: MyTextView? = null
        var level: MyTextView? = null

        /**
         * Accessing this before bindView has run throws, and bind uses it without a null check.
         */
        lateinit var tag_layout: FlexboxLayout
        var content: MyTextView? = null
        var price: MyTextView? = null
        var gz: MyTextView? = null
        var hfsj: MyTextView? = null
        var new_o_price: MyTextView? = null
        var toChat: MyTextView? = null
        var itemView: View? = null
        var ll_xq: LinearLayout? = null
        var tv_xq: TextView? = null
        var tv_free: TextView? = null
        var llStatu: LinearLayout? = null
        var flVoiceIntro: FrameLayout? = null
        var ivVoiceIntro: ImageView? = null

        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(R.id.avatar)
            zxCount = itemView.findViewById(R.id.zxCount)
            zxPeople = itemView.findViewById(R.id.zxPeople)
            zxDay = itemView.findViewById(R.id.zxDay)
            isRankTop = itemView.findViewById(R.id.isRankTop)
            avatar_border = itemView.findViewById(R.id.avatar_border)
            iv_g = itemView.findViewById(R.id.iv_g)
            mtBonus = itemView.findViewById(R.id.mtBonus)
            name = itemView.findViewById(R.id.name)
            regular_num = itemView.findViewById(R.id.regular_num)
            llHtk = itemView.findViewById(R.id.llHtk)
            ll_time = itemView.findViewById(R.id.ll_time)
            new_tag = itemView.findViewById(R.id.new_tag)
            busy = itemView.findViewById(R.id.busy)
            score = itemView.findViewById(R.id.score)
            level = itemView.findViewById(R.id.level)
            tag_layout = itemView.findViewById(R.id.tag_layout)
            content = itemView.findViewById(R.id.content)
            price = itemView.findViewById(R.id.price)
            gz = itemView.findViewById(R.id.gz)
            hfsj = itemView.findViewById(R.id.hfsj)
            new_o_price = itemView.findViewById(R.id.new_o_price)
            toChat = itemView.findViewById(R.id.toChat)
            ll_xq = itemView.findViewById(R.id.ll_xq)
            tv_xq = itemView.findViewById(R.id.tv_xq)
            tv_free = itemView.findViewById(R.id.tv_free)
            llStatu = itemView.findViewById(R.id.llStatu)
            flVoiceIntro = itemView.findViewById(R.id.flVoiceIntro)
            ivVoiceIntro = itemView.findViewById(R.id.ivVoiceIntro)

            this.itemView = itemView
            // This is registered once per inflated view. A tag that is not a String, such as one
            // from a null UID, makes the click do nothing.
            itemView.singleClickListener() {
                val tag = it.tag
                if (tag is String) {
                    click?.invoke(tag)
                }

            }
        }
    }


    /**
     * Builds one 10sp grey tag label and appends it to the given layout.
     */
    private fun createTag(tagLayout: FlexboxLayout, text: String) {
        val tagView = MyTextView(tagLayout.context)
        tagView.text = text
        // The view is added before its params are read, so the parent has already attached its own
        // FlexboxLayout params and the cast below succeeds.
        tagLayout.addView(tagView)
        val params = tagView.layoutParams as FlexboxLayout.LayoutParams
        // 必须设置宽高
        params.height = dp19
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        tagView.layoutParams = params

        tagView.setBackgroundResource(R.drawable.master_tag_bg)
        val marginHorizontal = dp7
        // Horizontal padding of dp7 on each side, none vertically, with the text centred inside
        // the label.
        tagView.setPadding(marginHorizontal, 0, marginHorizontal, 0)
        tagView.gravity = Gravity.CENTER
        tagView.setTextColor(Color.parseColor("#878787"))
        tagView.textSize = 10f
    }


}
