/*
 * Renders one reply and its nested replies as an Epoxy model. `bind` fills the holder from `bean`,
 * rebuilds the nested rows, and shows or hides the like icon and delete controls by comparing UIDs
 * with `G_UID`, `IS_MASTER` and `masterSayBean.MUID`. Every user action goes back through the
 * single `block` callback as the reply, an optional nested DataBean, an id string and an Int code.
 * `Holder.bindView` wires the top-level listeners once and reads the current reply from the view
 * tag that `bind` sets. `createReply` wires the nested rows again on every bind.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MasterSayReplyBean
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.dp10
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.master_say_detail_reply_item)
abstract class MasterSayDetailReplyItem : EpoxyModelWithHolder<MasterSayDetailReplyItem.Holder>() {

    @EpoxyAttribute
    lateinit var masterSayBean: MasterSayBean
    @EpoxyAttribute
    lateinit var bean: MasterSayReplyBean
    /**
     * Arguments are the top-level reply, the nested entry or null, an id (a RID or a UID,
     * depending on the caller) and an Int code or null.
     */
    @EpoxyAttribute
    lateinit var block: (MasterSayReplyBean,MasterSayReplyBean.DataBean?,String,Int?) -> Unit
    override fun bind(holder: Holder) {
        super.bind(holder)
        // If `bean` is unset, nothing is rebound, so a recycled holder keeps whatever the previous
        // bind left in its views.
        if (::bean.isInitialized){
            // The tag lets the listeners, which are created once per holder in `bindView`, find
            // the reply that is currently bound to this recycled view.
            holder.viewItem.tag = bean
            holder.master_detail_head.loadRound(bean.PhotoURL?.fullImageUrl())
            holder.nickname.text=bean.NickName.toString()
            holder.content.text=bean.Content.toString()
            holder.like_num.text=bean.PraiseNum.toString()
            holder.create_time.text=bean.CreateTime.toString()
            if (bean.Data.isNullOrEmpty()){
                holder.jiao.gone()
                holder.reply_list_layout.gone()
            }else{
                holder.jiao.visible()
                holder.reply_list_layout.visible()
                // Holders are reused, so rows inflated by an earlier bind are cleared first;
                // otherwise nested rows would pile up on each bind.
                if (holder.reply_list_layout.childCount>0)
                    holder.reply_list_layout.removeAllViews()
                // Null entries are skipped but still use up an index. For example, with Data =
                // [null, a], `a` gets index 1 and therefore the `dp10` top margin even though it
                // is the first visible row.
                bean.Data?.forEachIndexed { index, dataBean ->
                    if (null!=dataBean) createReply(holder.reply_list_layout,index,dataBean)
                }
            }

            // `delete_lahei` appears only when `IS_MASTER` is true and the reply's UID differs
            // from `G_UID`.
            if (!bean.UID.equals(holder.G_UID) && holder.IS_MASTER){
                holder.delete_lahei.visible()
            }else{
                holder.delete_lahei.gone()
            }
            if (bean.isLike()){
                holder.like_icon.setImageResource(R.mipmap.dss_xq_dz_red)
            }else{
                holder.like_icon.setImageResource(R.mipmap.dss_xqd_dz)
            }

            // `delete_my_reply` shows if the current user owns `masterSayBean` or wrote this
            // reply. When `masterSayBean` is unset, the visibility from the previous bind stays as
            // it was.
            if (::masterSayBean.isInitialized) {
                if (masterSayBean.MUID == holder.G_UID || bean.UID == holder.G_UID){
                    holder.delete_my_reply.visible()
                }else{
                    holder.delete_my_reply.gone()
                }
            }
        }
    }

        /**
         * Declared inner so its listeners can reach the model's `block` and check
         * `::block.isInitialized`.
         */
        inner class Holder : EpoxyHolder() {
            lateinit var viewItem: View
            lateinit var master_detail_head: MyImageView
            lateinit var nickname: MyTextView
            lateinit var content: MyTextView
            lateinit var like_layout: LinearLayout
            lateinit var like_icon: MyImageView
            lateinit var like_num: MyTextView  //点赞数量
            lateinit var create_time: MyTextView
            lateinit var reply_btn: MyTextView
            lateinit var delete_my_reply: View
            lateinit var delete_lahei: View
            lateinit var reply_list_layout: MyLinearLayout
            lateinit var jiao: MyImageView

            override fun bindView(itemView: View) {
                viewItem=itemView
                master_detail_head = itemView.findViewById(R.id.master_detail_head)

                nickname = itemView.findViewById(R.id.nickname)
                content = itemView.findViewById(R.id.content)

                like_layout = itemView.findViewById(R.id.like_layout)
                like_icon = itemView.findViewById(R.id.like_icon)
                like_num = itemView.findViewById(R.id.like_num)
                create_time = itemView.findViewById(R.id.create_time)
                reply_btn = itemView.findViewById(R.id.reply_btn)
                delete_my_reply = itemView.findViewById(R.id.delete_my_reply)
                delete_lahei = itemView.findViewById(R.id.delete_lahei)
                reply_list_layout = itemView.findViewById(R.id.reply_list_layout)
                jiao = itemView.findViewById(R.id.jiao)

                // Each listener does nothing unless the tag is a `MasterSayReplyBean` and `block`
                // is set. Reply passes RID with null, like passes RID with 2, `delete_lahei`
                // passes UID with 100, and `delete_my_reply` passes RID with 99.
                reply_btn.singleClickListener {
                    val data=viewItem.tag
                    if (data is MasterSayReplyBean && ::block.isInitialized){
                        block.invoke(data,null,data.RID,null)
                    }
                }

                like_layout.singleClickListener {
                    val data=viewItem.tag
                    if (data is MasterSayReplyBean && ::block.isInitialized){
                        block.invoke(data,null,data.RID,2)
                    }
                }
                delete_lahei.singleClickListener {
                    val data=viewItem.tag
                    if (data is MasterSayReplyBean && ::block.isInitialized){
                        block.invoke(data,null,data.UID,100)
                    }
                }
                delete_my_reply.singleClickListener {
                    val data=viewItem.tag
                    if (data is MasterSayReplyBean && ::block.isInitialized){
                        block.invoke(data,null,data.RID,99)
                    }
                }
            }
        }

    /**
     * Parsed once per model instance and then reused for every nested row's nickname span.
     */
    val color by lazy { Color.parseColor("#445e7d") }

    private fun createReply(layout: MyLinearLayout, index: Int, itemBean: MasterSayReplyBean.DataBean) {
        // Inflated without a parent, then `addView` gives the view the LinearLayout's default
        // params; that is why the cast below to `LinearLayout.LayoutParams` holds.
        val view = LayoutInflater.from(layout.context).inflate(R.layout.item_master_reply, null)
        layout.addView(view)
        val tv = view.findViewById<MyTextView>(R.id.reply_tv)
        val delete_my_reply = view.findViewById<MyImageView>(R.id.delete_my_reply)
        val delete_lahei = view.findViewById<MyImageView>(R.id.delete_lahei)

        // Nested rows use the top-level `G_UID` and `IS_MASTER` here, and `block`/`masterSayBean`
        // without `isInitialized` checks, so both must be set before `bind` runs with non-empty
        // Data.
        if (!itemBean.UID.equals(G_UID) && IS_MASTER){
            delete_lahei.visible()
            delete_lahei.singleClickListener {
                block.invoke(bean,itemBean,itemBean.UID,100)
            }
        }else{
            delete_lahei.gone()
        }

        // Unlike the top-level row, the nested delete shows only for the owner of `masterSayBean`,
        // not for the nested reply's author.
        if (masterSayBean.MUID == G_UID) {
            delete_my_reply?.visible()
            delete_my_reply?.singleClickListener {
                block.invoke(bean,itemBean,itemBean.RID,99)
            }
        } else {
            delete_my_reply?.gone()
        }
        // Only the first row (index 0) sits flush; every later row gets a `dp10` top margin.
        if (index != 0) {
            val lp = view.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = dp10
            view.layoutParams = lp
        }
        // With NickName "A" and Content "hi", the text becomes "A：hi", and the colour covers
        // offsets 0..2. The exclusive flags keep the appended content uncoloured.
        val builder = SpannableStringBuilder("${itemBean.NickName}：")
        val span = ForegroundColorSpan(color)
        builder.setSpan(span, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(itemBean.Content)
        tv.text =builder
        tv.singleClickListener {
            // Tapping a nested row passes the parent reply's RID, not the nested entry's RID, with
            // a null code.
            block.invoke(bean,itemBean,bean.RID,null)
        }
        tv.expandClickArea()
    }
}
