/*
 * Binds one MasterListBean.ListBean onto a recycled list row through Epoxy. Holder.bindView runs
 * once per inflated view: it looks up the child views and installs a single row click listener.
 * bind then runs for each item. It stores the item's UID as the view tag and the current click
 * callback on the holder, so that listener always acts for whichever item is bound now. Because
 * views are reused, bind sets every view's text and visibility again, and it rebuilds the tag
 * chips from Title on each call.
 */
package com.lorraro.providence.epoxy.view.master

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.dp18
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = com.gaorenhui.vip.R.layout.master_list_item)
abstract class MasterListItemView : EpoxyModelWithHolder<MasterListItemView.Holder>() {
    @EpoxyAttribute
    var itemBean: MasterListBean.ListBean? = null

    /**
     * Receives the row's UID through the holder's listener, and only when the view tag is a
     * String, so a null UID means this is never called.
     */
    @EpoxyAttribute
    var click: ((String) -> Unit)? = null

    /**
     * Receives the item's MasterBonus string when the bonus view is tapped.
     */
    @EpoxyAttribute
    var clicks: ((String) -> Unit)? = null

    //免责提示语句
    @EpoxyAttribute
    var disabilityPrompt: String? = null

    /**
     * The row listener set once in bindView calls the click callback that bind stores on the
     * holder. The row's id is not captured here; it is read from the view tag that bind sets.
     */
    inner class Holder : EpoxyHolder() {
        /**
         * Reassigned on every bind, so the listener installed once in bindView calls the current
         * model's callback, not the first one's.
         */
        var onClick: ((String) -> Unit)? = null
        var avatar: MyImageView? = null
        var name: MyTextView? = null
        var regular_num: MyTextView? = null
        var ll_time: LinearLayout? = null
        var new_tag: MyTextView? = null
        var busy: MyTextView? = null
        var score: MyTextView? = null
        var level: MyTextView? = null
        /**
         * lateinit, so bindView must have run before bind reads it.
         */
        lateinit var tag_layout: FlexboxLayout
        var isRankTop: MyImageView? = null
        var avatar_border: MyImageView? = null
        var price: MyTextView? = null
        var content: MyTextView? = null
        var gz: MyTextView? = null
        var hfsj: MyTextView? = null
        var mtBonus: MyTextView? = null
        var iv_g: MyImageView? = null
        var new_o_price: MyTextView? = null
        var toChat: MyTextView? = null
        /**
         * Kept so that bind can set the row's tag.
         */
        var itemView: View? = null
        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            isRankTop = itemView.findViewById(R.id.isRankTop)
            avatar_border = itemView.findViewById(R.id.avatar_border)
            iv_g = itemView.findViewById(R.id.iv_g)
            mtBonus = itemView.findViewById(com.gaorenhui.vip.R.id.mtBonus)
            name = itemView.findViewById(com.gaorenhui.vip.R.id.name)
            regular_num = itemView.findViewById(R.id.regular_num)
            ll_time = itemView.findViewById(R.id.ll_time)
            new_tag = itemView.findViewById(R.id.new_tag)
            busy = itemView.findViewById(R.id.busy)
            score = itemView.findViewById(com.gaorenhui.vip.R.id.score)
            level = itemView.findViewById(com.gaorenhui.vip.R.id.level)
            tag_layout = itemView.findViewById(com.gaorenhui.vip.R.id.tag_layout)
            content = itemView.findViewById(com.lxj.xpopup.R.id.content)
            price = itemView.findViewById(com.gaorenhui.vip.R.id.price)
            gz = itemView.findViewById(com.gaorenhui.vip.R.id.gz)
            hfsj = itemView.findViewById(com.gaorenhui.vip.R.id.hfsj)
            new_o_price = itemView.findViewById(R.id.new_o_price)
            toChat = itemView.findViewById(com.gaorenhui.vip.R.id.toChat)
            this.itemView = itemView
            // Installed only once per view; the id is read from the tag when the click happens, so
            // after recycling, a tap reports the newly bound item.
            itemView.singleClickListener {
                it.getTag()?.let { id ->
                    if (id is String) {
                        onClick?.invoke(id)
                    }
                }
            }
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null itemBean or UID leaves a null tag, and the row click then does nothing.
        holder.itemView?.tag = itemBean?.UID
        holder.onClick = click
        holder.avatar?.loadAvatar(
            itemBean?.PhotoURL?.let { it.fullImageUrl() }
        )
        holder.name?.text = itemBean?.ByName
        // Calling toString on a nullable value yields the text "null" when regular_num or itemBean
        // is missing.
        holder.regular_num?.text = itemBean?.regular_num.toString()
        // The null-safe String?.equals returns false for null, so a missing Rank hides both views.
        if (itemBean?.Rank.equals("5")) {
            holder.isRankTop?.visible()
            holder.avatar_border?.visible()
        } else {
            holder.isRankTop?.gone()
            holder.avatar_border?.gone()
        }
        // Only a value equal to 0 hides it; any other value, including null, shows it.
        holder.iv_g?.visibility = if (itemBean?.is_guarantee == 0) View.GONE else View.VISIBLE
        //处理bonus点击
        holder.mtBonus!!.singleClickListener {
            if (clicks != null) {
                clicks!!.invoke(itemBean!!.MasterBonus!!)
            }
        }
        // The suffix is appended to MScore, so a missing score shows as "null分".
        holder.score?.text = itemBean?.MScore.toString() + "分"
        // bind therefore requires a non-null itemBean, because this line throws otherwise.
        holder.mtBonus?.visibility =
            if (TextUtils.isEmpty(itemBean!!.MasterBonus)) View.GONE else View.VISIBLE
        // When needAudit() is true, the content text is cleared rather than left holding a
        // recycled row's Resume.
        if (!this.needAudit()) {
            holder.content?.text = itemBean?.Resume
        } else
            holder.content?.text = ""


        // A recycled row still holds the previous item's chips, and without this they would pile
        // up.
        if (holder.tag_layout.getChildCount() > 0) {
            holder.tag_layout.removeAllViews()
        }

        // For example, "A|B" gives two chips, and an empty Title gives one empty chip, since
        // splitting "" yields [""]; a null Title gives none.
        itemBean?.Title?.split("|")?.forEach {
            createTag(holder.tag_layout, it)
        }
        holder.gz?.text = itemBean?.FansNum.toString()
        holder.hfsj?.text = itemBean?.Featured
        holder.level?.text = itemBean?.RankName ?: ""
        // Exactly "资深" selects master_list_type; any other value, including null, selects
        // master_list_type_gj.
        holder.level?.setBackgroundResource(
            if (itemBean?.RankName.equals("资深"))
                R.drawable.master_list_type
            else R.drawable.master_list_type_gj
        )

        // Runs after the text and background are set, hiding the label when RankName is null or
        // empty.
        if (TextUtils.isEmpty(itemBean?.RankName)) {
            holder.level?.gone()
        } else {
            holder.level?.visible()
        }
        // Only the exact string "1" shows the busy marker.
        if (itemBean?.IsBusy == "1") {
            holder.busy?.visible()
        } else {
            holder.busy?.gone()
        }
        // An empty or null Price hides both the price and the original price.
        if (TextUtils.isEmpty(itemBean?.Price)) {
            holder.price?.gone()
            holder.new_o_price?.gone()
        } else {
            holder.price?.visible()
            holder.price?.text = "¥ " + itemBean?.Price
            //原价多少钱
            if (itemBean?.OriginalPrice != null && itemBean?.OriginalPrice != "0" && MyConstants.NEED_AUDIT) {
                holder.new_o_price?.visible()
                // Assigning flags replaces all existing paint flags with strike-through plus
                // anti-alias.
                holder.new_o_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                holder.new_o_price?.text = "￥" + itemBean?.OriginalPrice
            } else {
                holder.new_o_price?.gone()
            }
        }
    }

    /**
     * Builds one fixed-height chip from the text and appends it to tagLayout.
     */
    private fun createTag(tagLayout: FlexboxLayout, text: String) {
        val child = MyTextView(tagLayout.context)
        child.text = text
        // addView has to come before the cast below, so that the child already holds layout params
        // supplied by the FlexboxLayout.
        tagLayout.addView(child)
        (child.layoutParams as FlexboxLayout.LayoutParams).apply {
            height = dp18
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            child.layoutParams = this
        }
        child.setBackgroundResource(R.drawable.master_list_tag)
        child.setPadding(dp7, 0, dp7, 0)
        child.gravity = Gravity.CENTER
        child.setTextColor(-11316397)
        child.textSize = 10f
    }
}
