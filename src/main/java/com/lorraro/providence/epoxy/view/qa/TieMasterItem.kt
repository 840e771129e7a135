/*
 * Epoxy model for one master row, filled from a CheckChatBean.UinfoBean. bind copies the bean's
 * fields into the Holder's views and stores the bean as the row's tag. The inner Holder sets a
 * click listener once in bindView, which reads that tag and passes 2 and the UID to the current
 * model's block.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

abstract class TieMasterItem : EpoxyModelWithHolder<TieMasterItem.Holder>() {
    @EpoxyAttribute
    var replyBean: CheckChatBean.UinfoBean? = null

    @EpoxyAttribute
    var block: ((view: Int, any: Any?) -> Unit)? = null
    val color by lazy {
        Color.parseColor("#445e7d")
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // When replyBean is null nothing is written, so a reused holder keeps the previous row's
        // text and tag.
        replyBean?.let {
            holder.item.tag = it
            holder.avatar.loadAvatar(it.PhotoURL?.fullImageUrl())
            holder.name.text = it.ByName

            holder.level?.text = it.RankName ?: ""

            holder.finishNum?.text = it.ReplyTieTotal ?: ""
            holder.tvScoreNum?.text = it.MScore ?: ""

            holder.Featured?.text = it.Featured ?: ""

            // A RankName equal to 资深 picks master_list_type. Any other value picks
            // master_list_type_gj, including null, because equals on a nullable String returns
            // false for null.
            holder.level?.setBackgroundResource(if (it.RankName.equals("资深")) R.drawable.master_list_type else R.drawable.master_list_type_gj)
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var tvScoreNum: MyTextView
        lateinit var level: MyTextView
        lateinit var finishNum: MyTextView
        lateinit var Featured: MyTextView
        lateinit var item: View

        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            name = itemView.findViewById(com.gaorenhui.vip.R.id.name)
            tvScoreNum = itemView.findViewById(R.id.tvScoreNum)
            level = itemView.findViewById(com.gaorenhui.vip.R.id.level)
            finishNum = itemView.findViewById(R.id.finishNum)
            Featured = itemView.findViewById(R.id.Featured)
            item = itemView
            item.singleClickListener {
                val tag = item.tag
                // The tag is only a UinfoBean after a bind with a non-null replyBean, so earlier
                // clicks do nothing. A null UID is sent as an empty string.
                if (tag is CheckChatBean.UinfoBean) {
                    block?.invoke(2, tag.UID ?: "")
                }
            }
        }
    }
}
