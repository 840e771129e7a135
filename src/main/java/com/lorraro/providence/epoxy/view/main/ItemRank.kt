/*
 * Shows one ranked entry in an Epoxy list, filling a reused row from a MasterListBean.ListBean and
 * the row's position. Epoxy calls Holder.bindView once per inflated view to cache child views,
 * then calls bind each time the row shows a new bean, so bind must reset every view it touches.
 * Taps on the row hand the bean's UID to the click callback. The two vote areas open a
 * PayZanDialog for the same bean. The top three positions get a colored strip and an icon, and
 * later rows show their number instead.
 */
package com.lorraro.providence.epoxy.view.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.PayZanDialog
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.dp19
import com.lorraro.providence.ext.dp6
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_rank)
abstract class ItemRank : EpoxyModelWithHolder<ItemRank.Holder>() {

    /**
     * Receives the bean's UID, or an empty string when the bean or its UID is null.
     */
    @EpoxyAttribute
    var click: ((String) -> Unit)? = null

    /**
     * Zero-based list position: 0 to 2 choose the medal styling, and any other value shows index +
     * 1 as text.
     */
    @EpoxyAttribute
    var index = 0

    /**
     * Background colors for the left strip of positions 0, 1 and 2; every other row uses a
     * transparent strip.
     */
    private val color0 = Color.parseColor("#FECF66")
    private val color1 = Color.parseColor("#B5C7E6")
    private val color2 = Color.parseColor("#DAC09A")

    @EpoxyAttribute
    var rankBean: MasterListBean.ListBean? = null

    @SuppressLint("SetTextI18n", "InflateParams", "CheckResult")
    override fun bind(holder: Holder) {
        holder.myItemView.singleClickListener(block = {
            click?.invoke(rankBean?.UID ?: "")
        })
        // The holder is recycled, so tags from an earlier bind must be cleared first or they would
        // pile up.
        if (holder.tagLayout.childCount > 0) {
            holder.tagLayout.removeAllViews()
        }
        rankBean?.Title?.let {
            // Here `index` is the lambda parameter for the piece's position, which shadows the
            // model's index property. Only the first three pieces become tags: "A|B|C|D" yields A,
            // B and C.
            it.split("|").forEachIndexed { index, s ->
                if (index < 3) {
                    createTag(holder.tagLayout, s)
                }
            }
        }
        holder.level.text = rankBean?.RankName ?: ""
        // setRank runs only when Rank is non-null.
        rankBean?.Rank?.let {
            holder.level.setRank(it)
        }
        holder.avatar.loadAvatar(rankBean?.PhotoURL?.fullImageUrl())
        holder.name.text = rankBean?.ByName
        holder.dd.text = "${rankBean?.Torder}单"
        holder.score.text = "${rankBean?.ApplauseRate}"
        // These three are cleared before the split so a shorter string leaves no stale text: "x,y"
        // fills zxDay and zxCount and leaves zxPeople empty. Pieces after the third are ignored.
        holder.zxDay?.text = ""
        holder.zxCount?.text = ""
        holder.zxPeople?.text = ""
        rankBean?.HiredateStr?.split(",")?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    holder.zxDay?.text = s
                }
                1 -> {
                    holder.zxCount?.text = s
                }
                2 -> {
                    holder.zxPeople?.text = s
                }
            }
        }
        holder.item_tv_zan.text = rankBean?.PraiseVoteNumber.toString()
        holder.item_tv_cai.text = rankBean?.DisagreeVoteNumber.toString()
        holder.tvContent.text = rankBean?.Resume
        // When needAudit() is true, the content and tags are made invisible, and the bind path
        // that shows them is skipped.
        if (needAudit()) {
            holder.tvContent.inVisible()
            holder.tvContent.maxLines = 1
            holder.tagLayout.inVisible()
        } else {
            holder.tvContent.visible()
            holder.tagLayout.visible()
            holder.tvContent.text = rankBean?.Resume
        }
        // The dialog is a per-bind lazy local, so getInstance runs only on the first vote tap
        // after this bind. Both listeners share that one instance, and setData's flag is true for
        // item_ll_zan and false for item_ll_cai.
        val zanDialog: PayZanDialog? by lazy {
            PayZanDialog.getInstance(holder.myItemView.context)
        }
        holder.item_ll_zan.setOnClickListener {
            zanDialog?.setData(rankBean, true)
            zanDialog?.show()
        }
        holder.item_ll_cai.setOnClickListener {
            zanDialog?.setData(rankBean, false)
            zanDialog?.show()
        }
        when (index) {
            0 -> {
                holder.leftView.setBackgroundColor(color0)
                holder.rankTv.gone()
                holder.rankIcon.visible()
                holder.rankIcon.setImageResource(R.mipmap.sy_bd_jp)
            }
            1 -> {
                holder.leftView.setBackgroundColor(color1)
                holder.rankTv.gone()
                holder.rankIcon.visible()
                holder.rankIcon.setImageResource(R.mipmap.sy_bd_yp)
            }
            2 -> {
                holder.leftView.setBackgroundColor(color2)
                holder.rankTv.gone()
                holder.rankIcon.visible()
                holder.rankIcon.setImageResource(R.mipmap.sy_bd_tp)
            }
            else -> {
                holder.leftView.setBackgroundColor(Color.TRANSPARENT)
                holder.rankTv.visible()
                holder.rankIcon.gone()
                // For example, index 3 shows "4".
                holder.rankTv.text = "${index + 1}"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createTag(tagLayout: FlexboxLayout, text: String) {
        // The view is added before its layout params are touched. addView gives it params from the
        // FlexboxLayout, which the cast below relies on; reassigning them applies the fixed height
        // and the wrap-content width.
        val tagTv = MyTextView(tagLayout.context)
        tagTv.text = text
        tagLayout.addView(tagTv)
        tagTv.layoutParams.apply {
            (this as FlexboxLayout.LayoutParams).apply {
                height = dp19
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                tagTv.layoutParams = this
            }
        }
        tagTv.setBackgroundResource(R.drawable.master_tag_bg)
        tagTv.setPadding(dp6, 0, dp6, 0)
        tagTv.gravity = Gravity.CENTER
        // 0xFF535353 is a Long literal, and toInt() turns it into an opaque ARGB color int.
        tagTv.setTextColor(0xFF535353.toInt())
        tagTv.textSize = 10f
    }

    /**
     * Caches child view references once per inflated row so bind can avoid repeated lookups.
     */
    class Holder : EpoxyHolder() {

        lateinit var leftView: View

        lateinit var rankIcon: MyImageView

        lateinit var rankTv: MyTextView

        lateinit var tagLayout: FlexboxLayout

        lateinit var item_ll_zan: MyLinearLayout

        lateinit var item_ll_cai: MyLinearLayout

        lateinit var item_ll_zan_and_cai: MyLinearLayout

        lateinit var item_iv_zan: MyImageView

        lateinit var item_tv_zan: MyTextView

        lateinit var item_iv_cai: MyImageView

        lateinit var item_tv_cai: MyTextView

        lateinit var avatar: MyImageView

        lateinit var level: MyTextView

        lateinit var name: MyTextView

        lateinit var gz: MyTextView

        lateinit var dd: MyTextView

        lateinit var score: MyTextView

        /**
         * These three are nullable and bind accesses them with safe calls, so a layout without
         * their ids leaves them null without failing.
         */
        var zxDay: TextView? = null

        var zxCount: MyTextView? = null

        var zxPeople: TextView? = null

        lateinit var tvContent: MyTextView

        lateinit var myItemView: View

        /**
         * Called by Epoxy once per inflated view, before any bind. It keeps itemView as
         * myItemView, which bind uses for the row click and as the dialog's context.
         */
        override fun bindView(itemView: View) {
            tagLayout = itemView.findViewById(com.gaorenhui.vip.R.id.tag_layout)
            leftView = itemView.findViewById(R.id.left_view)
            rankTv = itemView.findViewById(R.id.rank_tv)
            rankIcon = itemView.findViewById(R.id.rank_icon)
            avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            name = itemView.findViewById(com.gaorenhui.vip.R.id.name)
            dd = itemView.findViewById(com.gaorenhui.vip.R.id.dd)
            score = itemView.findViewById(com.gaorenhui.vip.R.id.score)
            zxCount = itemView.findViewById(com.gaorenhui.vip.R.id.zxCount)
            zxPeople = itemView.findViewById(com.gaorenhui.vip.R.id.zxPeople)
            zxDay = itemView.findViewById(com.gaorenhui.vip.R.id.zxDay)
            tvContent = itemView.findViewById(com.gaorenhui.vip.R.id.tvContent)
            item_iv_zan = itemView.findViewById(R.id.item_iv_zan)
            item_iv_cai = itemView.findViewById(R.id.item_iv_cai)
            item_tv_zan = itemView.findViewById(R.id.item_tv_zan)
            level = itemView.findViewById(com.gaorenhui.vip.R.id.level)
            item_tv_cai = itemView.findViewById(R.id.item_tv_cai)
            item_ll_zan_and_cai = itemView.findViewById(R.id.item_ll_zan_and_cai)
            item_ll_zan = itemView.findViewById(R.id.item_ll_zan)
            item_ll_cai = itemView.findViewById(R.id.item_ll_cai)
            myItemView = itemView
        }
    }

}
