/*
 * Renders one VIP master row in an Epoxy list from a `MasterListBean.ListBean`. `Holder.bindView`
 * runs when a row view is created: it caches the child views, hides the fields this row never
 * shows and installs the click listener. `bind` then fills those cached views from `itemBean` each
 * time the model is bound, so `bindView` must run first. The two share state through the item
 * view's tag: `bind` stores the bean's UID there, and the click listener reads it back to call
 * `click`.
 */
package com.lorraro.providence.epoxy.view.master

import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.dp18
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

abstract class VipMasterListItemView : EpoxyModelWithHolder<VipMasterListItemView.Holder>() {

    var disabilityPrompt : String? = null

    var itemBean: MasterListBean.ListBean? = null

    var click: ((String) -> Unit)? = null

    var clicks: ((String) -> Unit)? = null

    /**
     * Views are reused across rows, so every visibility that varies per bean is set on both
     * branches; otherwise a value from an earlier row would stay on screen.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)
        val bean = itemBean
        // The click listener set in `bindView` reads this tag, so each click reports the UID of
        // the bean bound last.
        holder.itemView?.tag = bean?.UID
        //头像
        holder.avatar?.loadAvatar(bean?.PhotoURL?.fullImageUrl())
        holder.regular_num?.text = bean?.regular_num.toString()
        holder.name?.text = bean?.ByName
        //rank 为 "5" 时显示上榜标识
        if (bean?.Rank == "5") {
            holder.isRankTop.visible()
        } else {
            holder.isRankTop.gone()
        }
        //是否担保了
        holder.iv_g?.visibility = if (itemBean?.is_guarantee == 0) View.GONE else View.VISIBLE
        //打分
        holder.rating?.rating = bean?.MScore?.toFloatOrNull() ?: 5.0f
        holder.score?.text = "${bean?.MScore}分"
        holder.mtBonus?.visibility = View.GONE

        holder.mtBonus.gone()

        holder.content?.text = bean?.Resume
        // Tags are added on every bind, so the old ones are removed first to keep a reused row
        // from collecting tags from earlier beans.
        holder.tag_layout.apply {
            if (childCount > 0) {
                removeAllViews()
            }
        }
        // This writes an empty string into the bean's `Title`, so the change lasts on the shared
        // bean object, not just on this row.
        if (MyConstants.NEED_AUDIT) {
            bean?.Title = ""
            holder.content?.gone()
            holder.tag_layout.gone()
        }

        //标签以 "|" 分隔
        bean?.Title?.split("|")?.forEach {
            createTag(holder.tag_layout, it)
        }

        //粉丝数
        holder.gz?.text = bean?.FansNum.toString()
        //单数
        holder.dd?.text = "${bean?.Torder}单"
        //回复时间
        holder.hfsj?.text = bean?.Featured
        //等级
        holder.level?.gone()
        //价格
        holder.reductionAmount?.visible()
        holder.reductionAmount?.text = "尊享价"
        holder.new_price?.text = "¥${bean?.ZuiXiangPrice}"
        if (bean?.IsBusy == "1") {
            holder.busy?.visible()
        } else {
            holder.busy?.gone()
        }

        // The struck-through price row appears only when `Price` is non-null, but its text comes
        // from `YishiyiwenPrice`. It sits beside `new_price`, which shows `ZuiXiangPrice`.
        if (bean?.Price == null) {
            holder.price?.gone()
        } else {
            holder.price?.visible()
            holder.price?.text = "¥${bean?.YishiyiwenPrice}"
            holder.price?.paint?.flags = (Paint.STRIKE_THRU_TEXT_FLAG)
        }
    }

    /**
     * Builds one fixed-height, padded, centred tag chip and appends it to `tagLayout`.
     */
    private fun createTag(tagLayout: FlexboxLayout, text: String) {
        MyTextView(tagLayout.context).apply {
            this.text = text
            // The view is added before its layout params are read. `addView` gives it
            // `FlexboxLayout` default params, so the cast below only works in this order.
            tagLayout.addView(this)
            val lp = this.layoutParams as FlexboxLayout.LayoutParams
            lp.height = dp18
            lp.width = FlexboxLayout.LayoutParams.WRAP_CONTENT
            this.layoutParams = lp
            this.setBackgroundResource(R.drawable.master_list_tag)
            this.setPadding(dp7, 0, dp7, 0)
            this.gravity = Gravity.CENTER
            // The `Long` colour literal is narrowed to an `Int` ARGB value, which is the type
            // `setTextColor` expects.
            this.setTextColor(0xff535353.toInt())
            // The `textSize` property is set in sp.
            this.textSize = 10f
        }
    }

    /**
     * Holds the row's child views, found once per created view, so `bind` does no lookups.
     */
    inner class Holder : EpoxyHolder() {

        var isRankTop: MyImageView? = null
        var htk: MyTextView? = null
        var point2: MyTextView? = null

        var point1: MyTextView? = null

        var pj: MyTextView? = null

        var score: MyTextView? = null

        var avatar: MyImageView? = null

        var iv_g: MyImageView? = null

        var name: MyTextView? = null

        var new_tag: MyTextView? = null

        var regular_num: MyTextView? = null

        var ll_time: LinearLayout? = null

        var busy: MyTextView? = null

        var rating: BaseRatingBar? = null

        var mtBonus: MyTextView? = null

        var level: MyTextView? = null

        var reductionAmount: MyTextView? = null

        var content: MyTextView? = null

        /**
         * `lateinit` because `bind` uses it without a null check; `bindView` must assign it before
         * any bind.
         */
        lateinit var tag_layout: FlexboxLayout

        var price: MyTextView? = null

        var dd: MyTextView? = null

        var gz: MyTextView? = null

        var toChat: MyTextView? = null

        var hfsj: MyTextView? = null

        var new_price: MyTextView? = null

        /**
         * Kept so `bind` can put the UID tag on the row root.
         */
        var itemView: View? = null

        override fun bindView(itemView: View) {
            this.pj = itemView.findViewById(R.id.pj)
            this.toChat = itemView.findViewById(R.id.toChat)
            this.htk = itemView.findViewById(R.id.htk)
            this.point2 = itemView.findViewById(R.id.point2)
            this.point1 = itemView.findViewById(R.id.point1)
            this.avatar = itemView.findViewById(R.id.avatar)
            this.iv_g = itemView.findViewById(R.id.iv_g)
            this.isRankTop = itemView.findViewById(R.id.isRankTop)
            this.mtBonus = itemView.findViewById(R.id.mtBonus)
            this.name = itemView.findViewById(R.id.name)
            this.new_tag = itemView.findViewById(R.id.new_tag)
            this.regular_num = itemView.findViewById(R.id.regular_num)
            this.ll_time = itemView.findViewById(R.id.ll_time)
            this.busy = itemView.findViewById(R.id.busy)
            this.rating = itemView.findViewById(R.id.rating)
            this.score = itemView.findViewById(R.id.score)
            this.level = itemView.findViewById(R.id.level)
            this.reductionAmount = itemView.findViewById(R.id.ReductionAmount)
            this.tag_layout = itemView.findViewById(R.id.tag_layout)
            this.content = itemView.findViewById(R.id.content)
            this.price = itemView.findViewById(R.id.price)
            this.dd = itemView.findViewById(R.id.dd)
            this.gz = itemView.findViewById(R.id.gz)
            this.hfsj = itemView.findViewById(R.id.hfsj)
            this.new_price = itemView.findViewById(R.id.new_price)
            this.itemView = itemView

            //点击时把 tag 中的 UID 传给 click
            itemView.singleClickListener {
                it.tag?.let { t ->
                    (t as? String)?.let { needId ->
                        click?.invoke(needId)
                    }
                }
            }
            // These views are hidden once per created view and never made visible again in `bind`.
            // So `hfsj` and `regular_num` stay hidden even though `bind` sets their text.
            hfsj.gone()
            toChat.gone()
            regular_num.gone()
            pj.gone()
            htk.gone()
            point1.gone()
            point2.gone()
        }
    }
}
