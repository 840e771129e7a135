/*
 * Epoxy model for one row in a list of LianMaiListBean entries. bind shows a one-based position
 * number, the bean's nickname and avatar, and sends a click on the whole row to myBlock along with
 * the bean. Holder looks up its views once in bindView, which Epoxy runs before bind is called.
 */
package com.lorraro.providence.epoxy.view.liveroom

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.LiveRoomInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_even_wheat)
abstract class ItemEvenWheat : EpoxyModelWithHolder<ItemEvenWheat.Holder>() {

    @EpoxyAttribute
    var lianmaiBean: LiveRoomInfoBean.LianMaiListBean? = null

    @EpoxyAttribute
    var index: Int = 0

    @EpoxyAttribute
    lateinit var myBlock: (LiveRoomInfoBean.LianMaiListBean?) -> Unit


    override fun bind(holder: Holder) {
        super.bind(holder)
        // index is zero-based, so index 0 is shown as "1".
        holder.number.text = (index + 1).toString()
        holder.name.text = lianmaiBean?.nickName

        // A null bean or a null photoURL passes null on to loadAvatar.
        holder.userAvatar.loadAvatar(lianmaiBean?.photoURL?.fullImageUrl())

        holder.viewItem.singleClickListener {
            // myBlock is lateinit, so this check stops an unset callback from throwing
            // UninitializedPropertyAccessException; the click then does nothing.
            if (this::myBlock.isInitialized) {
                myBlock.invoke(lianmaiBean)
            }
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var viewItem: View
        lateinit var number: MyTextView
        lateinit var name: MyTextView
        lateinit var userAvatar: MyImageView

        override fun bindView(itemView: View) {

            viewItem = itemView
            number = itemView.findViewById(R.id.number)
            name = itemView.findViewById(R.id.name)
            userAvatar = itemView.findViewById(R.id.userAvatar)
        }
    }

}
