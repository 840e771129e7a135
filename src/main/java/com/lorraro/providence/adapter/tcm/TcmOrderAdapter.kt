/*
 * Binds store orders into item_tcm_order rows with the merchant avatar, name, order number,
 * creation time and amount. Copy and detail taps are forwarded to optional callbacks set by the
 * host.
 */
package com.lorraro.providence.adapter.tcm

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreOrderBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener

class TcmOrderAdapter : BaseQuickAdapter<StoreOrderBean, BaseViewHolder>(R.layout.item_tcm_order) {

    var onCopyClick: ((StoreOrderBean) -> Unit)? = null
    var onDetailClick: ((StoreOrderBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: StoreOrderBean) {
        holder.getView<ImageView>(R.id.ivAvatar).loadAvatar(
            item.merchantCover()?.fullImageUrl()
        )
        // Null or blank merchant names fall back to 老中医.
        holder.setText(R.id.tvName, item.MerchantName.orEmpty().ifBlank { "老中医" })
        // The status text is the same for every row and does not read the item.
        holder.setText(R.id.tvStatus, "已完成")
        holder.setText(R.id.tvOrderNo, "订单号：${item.orderNo()}")
        holder.setText(R.id.tvCreateTime, "创建时间：${item.displayCreateTime()}")
        holder.setText(R.id.tvAmount, "订单金额：¥${item.displayPayAmount()}")

        // Listeners are reattached on every bind so they capture the current item. The callbacks
        // are read at tap time, so they may be assigned after the adapter is filled, and a null
        // callback makes the tap do nothing.
        holder.getView<View>(R.id.tvCopy).singleClickListener {
            onCopyClick?.invoke(item)
        }
        holder.getView<View>(R.id.btnDetail).singleClickListener {
            onDetailClick?.invoke(item)
        }
    }
}
