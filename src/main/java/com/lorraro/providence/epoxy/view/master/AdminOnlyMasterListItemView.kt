/*
 * Binds one MasterListBean.ListBean into a recycled Epoxy row. Epoxy creates a Holder and calls
 * its bindView once to look up the child views and attach the click listener. It then calls bind
 * for each item shown in that row. bind stores the bean in the row's tag, and the listener reads
 * that tag when the row is tapped, so a tap reports the bean that is currently bound. createTag
 * builds the label chips that bind adds to the flex layout.
 */
package com.lorraro.providence.epoxy.view.master

import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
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

@EpoxyModelClass(layout = R.layout.admin_only_master_list_item_view)
abstract class AdminOnlyMasterListItemView :
    EpoxyModelWithHolder<AdminOnlyMasterListItemView.Holder>() {
    var click:((String) -> Unit)? = null
    /**
     * Called by the holder's click listener with the bean stored in the row tag; while it is null,
     * taps do nothing.
     */
    @EpoxyAttribute
    var clickB:((MasterListBean.ListBean) -> Unit)? = null
    /**
     * Source of the displayed data; when it is null, text views get null, no chips are added, the
     * rating shows 5 and the new, busy and price views are hidden.
     */
    @EpoxyAttribute
    var itemBean: MasterListBean.ListBean? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The listener set in bindView reads this tag when the row is tapped, so the tag must be
        // refreshed on every bind.
        holder.itemView?.tag=itemBean
        holder.avatar?.loadAvatar(itemBean?.PhotoURL?.fullImageUrl())
        holder.name?.text = itemBean?.ByName
        // A score of "4.5" gives 4.5 stars; a null or non-numeric score such as "abc" falls back
        // to 5.
        holder. rating?.rating=itemBean?.MScore?.toFloatOrNull()?:5f
        holder. score?.text=itemBean?.MScore
        holder. content?.text=itemBean?.Resume
        // The holder is reused across items, so chips from the previous bind must be removed
        // before new ones are added.
        if ((holder.tag_layout?.childCount ?: 0) > 0) {
            holder.tag_layout.removeAllViews()
        }
        // In audit mode, Title is cleared on the bean itself, so no chips are built for it, and
        // the content and tag views are hidden.
        if (MyConstants.NEED_AUDIT) {
            itemBean?.Title = ""
            holder.content?.gone()
            holder.tag_layout.gone()
        }
        // A Title of "A|B" yields two chips, A and B; a null Title adds none.
        itemBean?.Title?.split("|")?.forEach {
            createTag(holder.tag_layout, it)
        }
        // The values are inserted by string templates, so a null count shows as the text "null"
        // before the suffix.
        holder. gz?.text="${itemBean?.FansNum}粉丝"
        holder. dd?.text="${itemBean?.Torder}单"
        holder. hfsj?.text=itemBean?.Featured

        holder. level?.text=itemBean?.RankName?:""
        if(TextUtils.isEmpty(itemBean?.RankName)){
            holder. level?.gone()
        }else{
            holder. level?.visible()
        }
        holder. level?.gone()

        // Only the exact string "1" shows the label; any other value hides it, which also resets
        // what an earlier bind left on this reused view.
        if(itemBean?.IsNew=="1"){
            holder.new_tag?.visible()
        }else{
            holder.new_tag?.gone()
        }

        if(itemBean?.IsBusy=="1"){
            holder.busy?.visible()
        }else{
            holder.busy?.gone()
        }

        // A missing price hides both the current price and the struck original price.
        if(itemBean?.Price==null){
            holder.price?.gone()
            holder.new_o_price?.gone()
        }else{
            holder.price?.visible()
            holder.price?.text="¥ ${itemBean?.Price}"

            if(itemBean?.OriginalPrice!=null&&itemBean?.OriginalPrice!="0"&&MyConstants.NEED_AUDIT){
                holder.new_o_price?.visible()
                // Assigning the flags replaces any earlier paint flags with strike-through and
                // anti-aliasing.
                holder.new_o_price?.paint?.flags=(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                holder.new_o_price?.text="￥${itemBean?.OriginalPrice}"
            }else{
                holder.new_o_price?.gone()
            }

        }




    }

    /**
     * Adds one chip to the layout; the view has to be attached before its layout params are
     * edited.
     */
    private fun createTag(tag_layout: FlexboxLayout, s: String) {
        val textView = MyTextView(tag_layout.context)
        textView.text = s
        tag_layout.addView(textView)
        val params = textView.layoutParams as FlexboxLayout.LayoutParams
        params.height = dp18
        params.width = FlexboxLayout.LayoutParams.WRAP_CONTENT
        textView.layoutParams = params
        textView.setBackgroundResource(R.drawable.master_list_tag)
        textView.setPadding(dp7, 0, dp7, 0)
        textView.gravity = Gravity.CENTER
        // The literal is a Long in Kotlin, and toInt keeps its bit pattern as an opaque ARGB
        // color.
        textView.setTextColor(0xff535353.toInt())
        textView.textSize = 10f
    }


    /**
     * Caches the row's child views so bind does not repeat the lookups; the fields stay null until
     * bindView runs.
     */
    inner class Holder : EpoxyHolder() {
        var avatar: MyImageView?=null
        var name: MyTextView?=null
        var new_tag: MyTextView?=null
        var busy: MyTextView?=null
        var rating: BaseRatingBar?=null
        var score: MyTextView?=null
        var level: MyTextView?=null
        /**
         * Unlike the other fields it is not nullable, and bind uses it without a null check, so
         * the layout must contain this id.
         */
        lateinit var tag_layout: FlexboxLayout
         var content: MyTextView?=null
        var price: MyTextView?=null
        var dd: MyTextView?=null
        var gz: MyTextView?=null
        var hfsj: MyTextView?=null
        var new_o_price: MyTextView?=null
        var itemView: View? = null


        /**
         * Epoxy calls this once per inflated row, so the click listener is attached once and
         * serves every item later bound to the row.
         */
        override fun bindView(itemView: View) {
            this.avatar=itemView.findViewById<MyImageView>(R.id.avatar)
            this.name=itemView.findViewById<MyTextView>(R.id.name)
            this.new_tag=itemView.findViewById<MyTextView>(R.id.new_tag)
            this.busy=itemView.findViewById<MyTextView>(R.id.busy)
            this.rating=itemView.findViewById<BaseRatingBar>(R.id.rating)
            this.score=itemView.findViewById<MyTextView>(R.id.score)
            this.level=itemView.findViewById<MyTextView>(R.id.level)
            this.tag_layout=itemView.findViewById<FlexboxLayout>(R.id.tag_layout)
            this.content=itemView.findViewById<MyTextView>(R.id.content)
            this.price=itemView.findViewById<MyTextView>(R.id.price)
            this.dd=itemView.findViewById<MyTextView>(R.id.dd)
            this.gz=itemView.findViewById<MyTextView>(R.id.gz)
            this.hfsj=itemView.findViewById<MyTextView>(R.id.hfsj)
            this.new_o_price=itemView.findViewById<MyTextView>(R.id.new_o_price)
            this.itemView=itemView
            itemView.singleClickListener {
                val tag=it.tag
                if(tag!=null){
                    if(tag is MasterListBean.ListBean){
                        clickB?.invoke(tag)
                    }
                }

            }
        }
    }
}
