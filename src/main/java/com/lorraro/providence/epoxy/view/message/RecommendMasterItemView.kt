/*
 * Binds one recommended-master row of an Epoxy list from a MasterListBean.ListBean. bind copies
 * the bean's fields into views that the Holder looked up once in bindView. It also rebuilds a
 * flexbox of tag chips from the pipe-separated Title and toggles the rank badge, price block and
 * status labels. The bean is stored as the row view's tag, and the click listener installed in
 * bindView reads that tag back, so the callback always gets the bean of the current binding
 * without reattaching the listener when the view is recycled.
 */
package com.lorraro.providence.epoxy.view.message

import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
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

@EpoxyModelClass(layout = R.layout.recommend_master_list_item)
abstract class RecommendMasterItemView:EpoxyModelWithHolder<RecommendMasterItemView.Holder>() {
    /**
     * Bean shown by this row; bind reads every field through safe calls, so a null bean does not
     * throw.
     */
    @EpoxyAttribute
    var itemBean: MasterListBean.ListBean?=null

    /**
     * Receives the bound bean when the row is tapped; while it is null, taps do nothing.
     */
    @EpoxyAttribute
    var click: ((MasterListBean.ListBean)->Unit)?=null
    override fun bind(holder: Holder) {
        super.bind(holder)
        // Written on every bind so the listener from bindView reports the bean of the current
        // binding; a null bean becomes an empty ListBean, so a tap still reaches click.
        holder.itemView?.tag= itemBean?: MasterListBean.ListBean()
        holder.avatar?.loadAvatar(itemBean?.PhotoURL?.fullImageUrl())
        holder.name?.text=itemBean?.ByName
        holder.content?.text=itemBean?.Resume
        holder.regular_num?.text = itemBean?.regular_num.toString()
        holder.loginTime?.text = itemBean?.LoginTime.toString()

        // A recycled view keeps the chips from its previous binding, so they are cleared before
        // new ones are added.
        if (holder.tag_layout.childCount>0)
        holder.tag_layout.removeAllViews()
        if (itemBean?.Title!=null){
            // Each segment becomes one chip, e.g. "A|B" gives chips A and B, while "A||B" also
            // gives an empty middle chip.
            val list=itemBean?.Title?.split("|")
            list?.forEach {
                createTag(holder.tag_layout,it)
            }
        }
        holder.gz?.text="${itemBean?.FansNum}粉丝"
        holder.hfsj?.text=itemBean?.Featured

         holder.level?.text = itemBean?.RankName?:""
        // One drawable is used only when RankName equals this exact literal; every other rank,
        // including null, gets the other one.
        holder.level?.setBackgroundResource(if (itemBean?.RankName=="资深") R.drawable.master_list_type else R.drawable.master_list_type_gj)
        // TextUtils.isEmpty treats null and "" alike, so a missing rank hides the badge.
        if (TextUtils.isEmpty(itemBean?.RankName)) holder.level?.gone() else holder.level?.visible()
        if (TextUtils.isEmpty(itemBean?.Price)) holder.new_price_layout?.gone() else{
            holder.new_price_layout?.visible()
            holder.new_price?.text="￥${itemBean?.Price}"
            // Assigning flags replaces any flags the paint already had, leaving only
            // strike-through and anti-aliasing on the original price.
            holder.new_o_price?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.new_o_price?.text="￥${itemBean?.OriginalPrice}"
        }

        // Both labels show only for the exact string "1"; any other value, including null, hides
        // them.
        if (itemBean?.IsNew=="1") holder.new_tag?.visible() else holder.new_tag?.gone()
        if ((itemBean?.IsBusy?:"")=="1") holder.busy?.visible() else holder.busy?.gone()
    }


    /**
     * Builds one chip. addView runs before the cast because a view added without params receives
     * the FlexboxLayout's own LayoutParams type. Assigning the edited params back makes the new
     * size take effect.
     */
    private fun createTag(tagLayout: FlexboxLayout, tag: String) {
        val tv = MyTextView(tagLayout.context)
        tv.text = tag
        tagLayout.addView(tv)
        (tv.layoutParams as FlexboxLayout.LayoutParams).apply {
            height = dp18
            width = LinearLayout.LayoutParams.WRAP_CONTENT
           tv.layoutParams=this
        }
        tv.setBackgroundResource(R.drawable.master_list_tag)
        tv.setPadding(dp7, 0, dp7, 0)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(0xff535353.toInt())
        tv.textSize = 10f
    }

    /**
     * Inner so the listener set in bindView can read this model's click.
     */
    inner class Holder : EpoxyHolder() {
        var avatar: MyImageView? = null
        var new_tag: MyTextView? = null
        var busy: MyTextView? = null
        var name: MyTextView? = null
        var rating: BaseRatingBar? = null
        var score: MyTextView? = null
        var level: MyTextView? = null
        var level1: MyTextView? = null
        var new_price: MyTextView? = null
        var new_o_price: MyTextView? = null
        /**
         * Unlike the other views it is lateinit, so bindView must set it before bind reads it.
         */
        lateinit var tag_layout: FlexboxLayout
        var content: MyTextView? = null
        var gz: MyTextView? = null
        var hfsj: MyTextView? = null
        var regular_num: MyTextView? = null
        var loginTime: MyTextView? = null
        var itemView: View? = null
        var new_price_layout: View? = null

        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(R.id.avatar)
            name = itemView.findViewById(R.id.name)
            new_tag = itemView.findViewById(R.id.new_tag)
            busy = itemView.findViewById(R.id.busy)
            rating = itemView.findViewById(R.id.rating)
            score = itemView.findViewById(R.id.score)
            level = itemView.findViewById(R.id.level)
            level1 = itemView.findViewById(R.id.level1)
            new_price_layout = itemView.findViewById(R.id.new_price_layout)
            new_price = itemView.findViewById(R.id.new_price)
            new_o_price = itemView.findViewById(R.id.new_o_price)
            tag_layout = itemView.findViewById(R.id.tag_layout)
            content = itemView.findViewById(R.id.content)
            gz = itemView.findViewById(R.id.gz)
            hfsj = itemView.findViewById(R.id.hfsj)
            regular_num = itemView.findViewById(R.id.regular_num)
            loginTime = itemView.findViewById(R.id.loginTime)
            this.itemView = itemView
            itemView.singleClickListener {
               (it.tag as? MasterListBean.ListBean)?.let {
                   click?.invoke(it)
               }
            }
        }

    }
}
