/*
 * Renders one system-notification row in an Epoxy list. bind writes the entity's title, content,
 * unread marker and formatted time into a reused Holder and tags the row view with the entity. It
 * then parses extraStr as a NotificationBean to decide whether the arrow and the more label show.
 * The Holder finds its views once in bindView and sets one click listener, which reads the tag
 * back and calls myBlock unless myBlock was never set.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.R
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.entity.NotificationBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView
import java.util.Date

@EpoxyModelClass(layout = R.layout.sys_notification_item_view)
abstract class SysNotificationItemView : EpoxyModelWithHolder<SysNotificationItemView.Holder>() {

    @EpoxyAttribute
    lateinit var sysBean: SysNotificationEntity

    @EpoxyAttribute
    lateinit var myBlock: ((SysNotificationEntity) -> Unit)

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (!this::sysBean.isInitialized) return
        holder.title.text = sysBean.title.toString()
        holder.content.text = (sysBean.content ?: "").toString()
        // Only an isRead of "1" hides the unread marker; any other value shows it.
        if (sysBean.isRead == "1") {
//            已读
            holder.iv_read.gone()
        } else {
            holder.iv_read.visible()
        }
        // createTime is read as milliseconds since the epoch and formatted in the device's time
        // zone, so 0 gives 1970-01-01 00:00 only where the offset is zero.
        holder.sys_time.text = TimeUtils.date2String(Date(sysBean.createTime), "yyyy-MM-dd HH:mm")
        holder.viewItem.tag = sysBean
        // A null or empty extraStr returns here, so the arrow and the more label keep the
        // visibility from this holder's last bind.
        if (sysBean.extraStr ?: "" == "") return
        val easyNSBean = GsonUtils.fromJson(sysBean.extraStr, NotificationBean::class.java)
        // Only pagetype "1" sets the label text. Other values besides "0" show the arrow and label
        // with their current text, while "0" or a null parse hides them but keeps their space.
        if (easyNSBean != null && easyNSBean.pagetype != "0") {
            if (easyNSBean.pagetype == "1") holder.more.text = "前往查看"
            holder.arrow?.visible()
            holder.more?.visible()
        } else {
            holder.arrow?.inVisible()
            holder.more?.inVisible()
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var more: MyTextView

        lateinit var arrow: View

        lateinit var title: MyTextView

        lateinit var content: MyTextView

        lateinit var iv_read: View

        lateinit var sys_time: MyTextView

        lateinit var viewItem: View
        override fun bindView(itemView: View) {
            viewItem = itemView
            more = itemView.findViewById(R.id.more)
            arrow = itemView.findViewById(R.id.arrow)
            title = itemView.findViewById(R.id.title)
            content = itemView.findViewById(R.id.content)
            iv_read = itemView.findViewById(R.id.iv_read)
            sys_time = itemView.findViewById(R.id.sys_time)
            viewItem.singleClickListener {
                val tag = it.tag ?: return@singleClickListener
                if (tag is SysNotificationEntity) {
                    if (this@SysNotificationItemView::myBlock.isInitialized)
                        myBlock(tag)
                }
            }
        }
    }
}
