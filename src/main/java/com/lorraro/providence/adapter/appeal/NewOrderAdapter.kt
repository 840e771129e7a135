/*
 * Binds order items to rows with order number, avatar, price, names and time. Taps on three
 * buttons go to the one listener given to setOnChildClickListener. Each call goes through a safe
 * call, so taps before a listener is set do nothing. The appeal button shows only for isShowApply
 * 1. Handlers are attached on every bind, so a recycled row reports the item it now shows.
 */
package com.lorraro.providence.adapter.appeal

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.NewOrderBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import de.hdodenhof.circleimageview.CircleImageView

class NewOrderAdapter : BaseQuickAdapter<NewOrderBean, BaseViewHolder>(R.layout.item_new_order) {


    /**
     * One listener at a time; each setter call replaces the previous one.
     */
    private var onChildClickListener: OnChildClickListener? = null

    interface OnChildClickListener {
        fun onChatRecordClick(orderBean: NewOrderBean)
        fun onAppealClick(orderBean: NewOrderBean)
        fun onCommunicateClick(orderBean: NewOrderBean)
    }

    fun setOnChildClickListener(onChildClickListener: OnChildClickListener) {
        this.onChildClickListener = onChildClickListener
    }


    override fun convert(holder: BaseViewHolder, item: NewOrderBean) {
        holder.setText(R.id.tv_order_number, "订单号：${item.DOID}")
        holder.getView<CircleImageView>(R.id.ivUserHeader).loadAvatar(item.PhotoURL?.fullImageUrl())
        holder.setText(R.id.tvDpName, item.DPName)
        // Amount follows a yuan sign, so Amount 99 shows ￥99.
        holder.setText(R.id.tvDpPrice, "￥${item.Amount}")
        holder.setText(R.id.tvUserName, item.DOName)
        holder.setText(R.id.tvOrderTime,item.CreateTime)
        // The appeal button shows only when isShowApply is 1. Any other value hides it.
        when (item.isShowApply) {
            1 -> {
                holder.setGone(R.id.tvAppeal, false)
            }
            else -> {
                holder.setGone(R.id.tvAppeal, true)
            }
        }
        // Each lambda captures this bind's item rather than looking up a position later.
        holder.getView<View>(R.id.tvChatRecord).singleClickListener {
            onChildClickListener?.onChatRecordClick(item)
        }
        holder.getView<View>(R.id.tvAppeal).singleClickListener {
            onChildClickListener?.onAppealClick(item)
        }
        holder.getView<View>(R.id.tvCommunicate).singleClickListener {
            onChildClickListener?.onCommunicateClick(item)
        }
    }
}
