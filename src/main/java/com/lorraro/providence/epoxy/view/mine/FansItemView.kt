/*
 * Epoxy row model for one entry in a fans list. The Holder looks up the avatar and two text views
 * once per inflated item view, and bind then fills them from the MasterListBean.ListBean held in
 * data.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar

import de.hdodenhof.circleimageview.CircleImageView

@EpoxyModelClass(layout = R.layout.item_fans)
abstract class FansItemView : EpoxyModelWithHolder<FansItemView.Holder>() {

    @EpoxyAttribute
    var data: MasterListBean.ListBean? = null

    @EpoxyAttribute
    var flag = 0

    override fun bind(holder: Holder) {
        super.bind(holder)

        // When data is null nothing is written, so a recycled holder keeps whatever text and image
        // it showed before.
        data?.run {
            holder.nickName.text = NickName ?: ""
            // A remark of VIP becomes (VIP), while a null or empty remark yields an empty string,
            // clearing any earlier text.
            holder.remarkName.text = if (!RemarkName.isNullOrEmpty()) "(" + RemarkName + ")" else ""
            // A null PhotoURL passes an empty string to loadAvatar in place of a full URL.
            holder.avatar.loadAvatar(PhotoURL?.fullImageUrl()
                ?: "")
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var avatar: CircleImageView
        lateinit var nickName: TextView
        lateinit var remarkName: TextView

        override fun bindView(itemView: View) {
            itemView.run {
                avatar = findViewById(R.id.avatar)
                nickName = findViewById(R.id.nickName)
                remarkName = findViewById(com.lorraro.providence.R.id.remarkName)
            }
        }
    }
}
