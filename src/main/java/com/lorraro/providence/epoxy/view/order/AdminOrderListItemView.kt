/*
 * Binds one admin order row for an Epoxy list. Holder looks up the row's views once in bindView
 * and attaches long-press copy handlers there. bind runs on every model bind and fills those views
 * from listBean. Row taps go to the caller through block. Because both attributes are lateinit,
 * bind and the tap handler check they are set before using them.
 */
package com.lorraro.providence.epoxy.view.order

import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getSystemInfoData
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.activity.InsideAdminMessageListActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_admin_order_list_layout)
abstract class AdminOrderListItemView : EpoxyModelWithHolder<AdminOrderListItemView.Holder>() {

    /**
     * The long-press listeners are set once per view and read the view's current text when
     * pressed, so they stay correct after the row is rebound to another order.
     */
    inner class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var doid: MyTextView
        lateinit var status_text: MyTextView
        lateinit var img: MyImageView
        lateinit var dp_name: MyTextView
        lateinit var price: MyTextView
        lateinit var time: MyTextView
        lateinit var name: MyTextView
        lateinit var more_btn: View
        lateinit var reason_layout: MyLinearLayout
        lateinit var reason: MyTextView
        lateinit var masterServiceName: MyTextView
        lateinit var confirmStr: MyTextView

        override fun bindView(itemView: View) {
            item = itemView
            doid = itemView.findViewById(R.id.doid)
            status_text = itemView.findViewById(R.id.status_text)
            img = itemView.findViewById(R.id.img)
            dp_name = itemView.findViewById(R.id.dp_name)
            price = itemView.findViewById(R.id.price)
            time = itemView.findViewById(R.id.time)
            name = itemView.findViewById(R.id.name)
            more_btn = itemView.findViewById(R.id.more_btn)
            reason_layout = itemView.findViewById(R.id.reason_layout)
            reason = itemView.findViewById(R.id.reason)
            masterServiceName = itemView.findViewById(R.id.masterServiceName)
            confirmStr = itemView.findViewById(R.id.confirmStr)
            // The popup is built inside the getSystemInfoData callback. The listener returns true
            // right away, so the long press counts as handled even before the menu appears.
            doid.setOnLongClickListener { view ->
                this.getSystemInfoData {
                    PopupMenu(view.context, view).apply {
                        // PopupMenu.gravity exists only from API 23, so older devices keep the
                        // default placement.
                        if (Build.VERSION.SDK_INT >= 23) {
                            gravity = Gravity.CENTER
                        }
                        menu.add(0, 0, 0, "复制")
                        // The second menu item is offered only when the system info has a
                        // non-empty AllServiceGID.
                        if (!it.AllServiceGID.isNullOrEmpty()) {
                            menu.add(0, 1, 0, "复制前往内部消息")
                        }
                        // Both items copy the doid text. Item id 1 also opens
                        // InsideAdminMessageListActivity after copying.
                        setOnMenuItemClickListener {
                            ClipboardUtils.copyText(doid.text.toString())
                            ToastUtils.showShort("已复制")
                            if (it.itemId == 1)
                                ActivityUtils.startActivity(InsideAdminMessageListActivity::class.java)
                            true
                        }
                    }.show()
                }
                true
            }
            name.setOnLongClickListener {
                ClipboardUtils.copyText(name.text.toString())
                ToastUtils.showShort("已复制")
                true
            }
        }
    }

    @EpoxyAttribute
    lateinit var listBean: OrderListBean.ListBean

    @EpoxyAttribute
    lateinit var block: (code: Int, bean: OrderListBean.ListBean) -> Unit

    override fun bind(holder: Holder) {
        super.bind(holder)
        // If listBean was never set, the views keep whatever a previous bind left in them.
        if (this::listBean.isInitialized) {
            holder.item.tag = listBean
            holder.doid.text = listBean.OrderStatusName.toString()
            holder.status_text.text = listBean.StatusName.toString()
            holder.img.loadAvatar(listBean.PhotoURL?.fullImageUrl())
            holder.dp_name.text = listBean.DPName
            // The exact address string "zunxiang_yanshi_free" overrides Amount. For example,
            // Amount 88 with that address shows ¥0, while any other address shows ¥88.
            if (listBean.Now_Address != null && listBean.Now_Address.equals("zunxiang_yanshi_free"))
                holder.price.text = "¥0"
            else holder.price.text = "¥${listBean.Amount}"
            holder.name.text = listBean.DOName
            holder.time.text = "${listBean.CreateTime} 至 ${listBean.ExpireTime}"
            // A recycled row may still hold a click handler from an earlier bind. An empty
            // OperateMenu replaces it with a no-op listener, so tapping the row does nothing.
            if (listBean.OperateMenu.isNullOrEmpty()) {
                holder.more_btn.gone()
                holder.item.setOnClickListener { }
            } else {
                holder.more_btn.visible()
                holder.item.singleClickListener(300) {
                    if (this@AdminOrderListItemView::block.isInitialized) {
                        // Code 99 passes the bound bean to the caller.
                        block(99, listBean)
                    }
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so the reason block is shown only when
            // there is real remark text.
            if (TextUtils.isEmpty(listBean.AftersaleRemark)) holder.reason_layout.gone()
            else {
                holder.reason_layout.visible()
                holder.reason.text = "${listBean.AftersaleRemark}"
            }
            holder.masterServiceName.text = listBean.MasterService ?: ""
            // The placeholder "无记录" and a null ConfirmStr both display as an empty string. A null
            // value passes the takeIf check, and the elvis operator then turns it into "".
            holder.confirmStr.text = listBean.ConfirmStr.takeIf {
                it != "无记录"
            } ?: ""
        }
    }

}
