/*
 * Binds appeal items to rows with order number, remark and a status label whose text and colour
 * come from Status. Taps on the look-order button go to the listener set by
 * setOnClickLookOrderListener.
 */
package com.lorraro.providence.adapter.appeal

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.AppealBean
import com.lorraro.providence.ext.singleClickListener

class PendingAdapter : BaseQuickAdapter<AppealBean, BaseViewHolder>(R.layout.item_pending_order) {

    /**
     * Null until the setter runs, and until then the safe call ignores taps.
     */
    private var onClickLookOrderListener: OnClickLookOrderListener? = null

    fun setOnClickLookOrderListener(onClickLookOrderListener: OnClickLookOrderListener) {
        this.onClickLookOrderListener = onClickLookOrderListener
    }

    interface OnClickLookOrderListener {
        fun onClickLookOrder(item: AppealBean)
    }

    override fun convert(holder: BaseViewHolder, item: AppealBean) {
        holder.setText(R.id.tv_order_number, "订单号：${item.DOID}")
        holder.setText(R.id.tvStateDesc, item.Remark)
        // The handler is set again on each bind, so it captures the item this recycled row now
        // shows.
        holder.getView<View>(R.id.tvLookOrder).singleClickListener {
            onClickLookOrderListener?.onClickLookOrder(item)
        }
        //订单状态 -值 0=待处理 1=成功 -1=失败
        when (item.Status) {
            0 -> {
                holder.setText(R.id.tv_order_state, "处理中")
                // Colours are ARGB hex strings with full alpha, so each state label is drawn
                // opaque.
                holder.setTextColor(R.id.tv_order_state, Color.parseColor("#FFE69A38"))
            }
            1 -> {
                holder.setText(R.id.tv_order_state, "申诉成功")
                holder.setTextColor(R.id.tv_order_state, Color.parseColor("#FF65C87F"))
            }
            -1 -> {
                holder.setText(R.id.tv_order_state, "申诉失败")
                holder.setTextColor(R.id.tv_order_state, Color.parseColor("#FFE66138"))
            }
        }
    }
}
