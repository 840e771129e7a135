/*
 * Renders one online-reminder row. bind fills the name, avatar, featured text and service count
 * from the bean, then styles the confirm button by the cancelled flag. A tap on the button passes
 * the bean to listener only while the row is not cancelled, and a null flag counts as not
 * cancelled. When data is null, bind leaves the holder's views as they were. Holder.bindView must
 * run first because its view fields are lateinit.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.OnLineReminderBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import de.hdodenhof.circleimageview.CircleImageView

@EpoxyModelClass(layout = R.layout.item_online_reminder_master)
abstract class OnLineReminderItemView : EpoxyModelWithHolder<OnLineReminderItemView.Holder>() {

    @EpoxyAttribute
    var data: OnLineReminderBean? = null

    @EpoxyAttribute
    var cancelled: Boolean? = null

    @EpoxyAttribute
    var listener: ((data: OnLineReminderBean) -> Unit)? = null

    @EpoxyAttribute
    var flag = 0


    override fun bind(holder: Holder) {
        super.bind(holder)
        data?.let {
            holder.name.text = it.ByName
            holder.avatar.loadAvatar(it.PhotoURL.fullImageUrl())
            holder.replyNeedTime.text = it.Featured
            // For a Torder of 5 this reads "服务：5人次".
            holder.serviceCount.text = "服务：${it.Torder}人次"

            // The handler captures the bean from this bind but reads cancelled when the tap
            // happens, so a tap on a row already marked cancelled does nothing.
            holder.confirm.singleClickListener { _ ->
                if (cancelled == null || cancelled == false) {
                    listener?.invoke(it)
                }
            }

            // Both branches set the text and the background so that a recycled view never shows
            // the other state's look.
            if (cancelled == true) {
                holder.confirm.text = "已取消"
                holder.confirm.background = ContextCompat.getDrawable(
                    holder.confirm.context,
                    R.drawable.shape_r3_cf
                )

            } else {
                holder.confirm.text = "取消提醒"

                holder.confirm.background = ContextCompat.getDrawable(
                    holder.confirm.context,
                    R.drawable.pri_button
                )
            }
        }
    }

    /**
     * Holds the row's views, found once per inflated layout, for bind to fill.
     */
    class Holder : EpoxyHolder() {

        lateinit var avatar: CircleImageView
        lateinit var name: TextView
        lateinit var serviceCount: TextView
        lateinit var replyNeedTime: TextView
        lateinit var confirm: TextView

        override fun bindView(itemView: View) {
            this.avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            this.name = itemView.findViewById(com.gaorenhui.vip.R.id.name)
            this.serviceCount = itemView.findViewById(R.id.serviceCount)
            this.replyNeedTime = itemView.findViewById(R.id.replyNeedTime)
            this.confirm = itemView.findViewById(com.gaorenhui.vip.R.id.confirm)
        }
    }
}
