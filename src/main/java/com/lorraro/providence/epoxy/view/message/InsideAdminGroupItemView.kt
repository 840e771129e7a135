/*
 * Renders one system-notification row as an Epoxy model. bind copies fields of sysBean into the
 * views the Holder looked up, and stores the entity on the holder so a click can pass it to
 * myBlock. The holder sets its click listener once in bindView, while bind runs for each entity
 * shown, so the listener uses whichever entity was bound last. Nothing is drawn if sysBean was
 * never set.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.TimeUtils
import com.lorraro.providence.R
import com.lorraro.providence.db.dbentity.SysNotificationEntity
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView
import java.util.Date

@EpoxyModelClass(layout = R.layout.item_inside_admin_group)
abstract class InsideAdminGroupItemView : EpoxyModelWithHolder<InsideAdminGroupItemView.Holder>() {

    @EpoxyAttribute
    lateinit var sysBean: SysNotificationEntity

    @EpoxyAttribute
    lateinit var myBlock: (SysNotificationEntity) -> Unit

    override fun bind(holder: Holder) {
        super.bind(holder)
        // This guard lets a model without sysBean bind without throwing, and the views then keep
        // their earlier contents.
        if(this::sysBean.isInitialized){
            holder.title.text=sysBean.title.toString()
            // Only the string "1" counts as read. Any other value, including null, shows the
            // unread marker.
            if (sysBean.isRead == "1") {
                holder.iv_read.gone()
            } else {
                holder.iv_read.visible()
            }
            if(sysBean.content.isNullOrEmpty()){
                holder.content.gone()
            }else{
                holder.content.visible()
                // SPANNABLE keeps the spans that getSmiledText puts in the text.
                holder.content.setText(EaseSmileUtils.getSmiledText(holder.content.context,sysBean.content), TextView.BufferType.SPANNABLE)
            }
            // createTime is read as epoch milliseconds and shown to the minute.
            val date = TimeUtils.date2String(Date(sysBean.createTime), "yyyy-MM-dd HH:mm")
            holder.sys_time.text =date
            holder.mSysBean=sysBean
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var title: MyTextView
        lateinit var content: MyTextView
        lateinit var iv_read:View
        lateinit var sys_time: MyTextView
        lateinit var mSysBean: SysNotificationEntity
        lateinit var arrow: View
        override fun bindView(itemView: View) {
            viewItem = itemView
            arrow = itemView.findViewById<View>(R.id.arrow)
            title = itemView.findViewById<MyTextView>(R.id.title)
            content = itemView.findViewById<MyTextView>(R.id.content)
            iv_read = itemView.findViewById<View>(R.id.iv_read)
            sys_time = itemView.findViewById<MyTextView>(R.id.sys_time)
            viewItem.singleClickListener {
                // When no myBlock was given, the callback is skipped, so a click on such a row
                // does nothing.
                if(this@InsideAdminGroupItemView::myBlock.isInitialized){
                    myBlock(mSysBean)
                }

            }
        }
    }
}
