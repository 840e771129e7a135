/*
 * Builds an Epoxy list row for one user from an admin search and passes a tap on the row to
 * myBlock. The holder finds its views once, when it is created, and puts a single click listener
 * on the whole row. bind fills the avatar, nickname, phone and creation time and stores the bean
 * in the row's tag. The listener reads the bean back from that tag, so a reused row reports the
 * bean it was last bound to.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.AdminSearchUserBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.layout_admin_user_item)
abstract class AdminSearchUserItemView : EpoxyModelWithHolder<AdminSearchUserItemView.Holder>() {

    /**
     * Gets the tapped row's bean; when it is null, taps are ignored.
     */
    @EpoxyAttribute
    var myBlock: ((AdminSearchUserBean) -> Unit)? = null

    @EpoxyAttribute
    lateinit var adminSearchUserBean: AdminSearchUserBean

    override fun bind(holder: Holder) {
        super.bind(holder)
        // If the bean was never set, the row keeps whatever content it showed before.
        if (this::adminSearchUserBean.isInitialized) {
            holder.head_image.loadAvatar(adminSearchUserBean.photoURL?.let {it.fullImageUrl()})
            // String templates turn a null field into the text "null" rather than leaving it
            // blank.
            holder.nickName.text = "${adminSearchUserBean.nickName}"
            holder.phone.text = "${adminSearchUserBean.cellPhone}"
            holder.create_time.text = "${adminSearchUserBean.createTime}"
            holder.viewItem.tag = adminSearchUserBean //点击事件传值都是用
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var head_image: MyImageView
        lateinit var nickName: MyTextView
        lateinit var phone: MyTextView
        lateinit var create_time: MyTextView

        override fun bindView(itemView: View) {
            head_image = itemView.findViewById(R.id.head_image)
            nickName = itemView.findViewById(R.id.nickName)
            phone = itemView.findViewById(R.id.phone)
            create_time = itemView.findViewById(com.lorraro.providence.R.id.create_time)
            viewItem = itemView
            // A null tag, as before the first bind, ends the click without calling myBlock.
            viewItem.singleClickListener { v ->
                val adminSearchUserBean1 = v.tag as AdminSearchUserBean? ?: return@singleClickListener
                myBlock?.invoke(adminSearchUserBean1)
            }
        }
    }
}
