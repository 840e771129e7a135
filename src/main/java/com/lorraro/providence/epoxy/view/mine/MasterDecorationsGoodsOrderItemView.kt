/*
 * Shows one decoration goods order as an Epoxy list row. The model receives a
 * DecorationsGoodsItemBean, and bind copies its nickname, order id, status text, total and
 * creation time into the views that Holder.bindView looked up. Holder.bindView must run before
 * bind, because every view field is lateinit. The status colour depends on the bean's delivery
 * value.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.view.MyTextView

/**
 * 装饰品订单列表条目
 */
@EpoxyModelClass(layout = R.layout.item_master_decorations_goods_order)
abstract class MasterDecorationsGoodsOrderItemView : EpoxyModelWithHolder<MasterDecorationsGoodsOrderItemView.Holder>() {

    /**
     * Must be assigned before the model is bound, because reading an unset lateinit property
     * throws.
     */
    @EpoxyAttribute
    lateinit var decorationsGoodsItemBean: DecorationsGoodsItemBean

    /**
     * Expects a set bean; a null or empty data list leaves the goods line empty.
     */
    override fun bind(holder: Holder) {
        super.bind(holder)
        if (null != decorationsGoodsItemBean) {
            holder.m_name.text = decorationsGoodsItemBean.nickName.toString()
            holder.m_oid.text = decorationsGoodsItemBean.soid.toString()
            holder.m_status.text = decorationsGoodsItemBean.status_str.toString()
            // A total of 12.5 is shown as "¥ 12.5".
            holder.m_price.text = "¥ ${decorationsGoodsItemBean.total_money}"
            holder.m_createtime.text = decorationsGoodsItemBean.createtime.toString()

            // Only the first entry is used: with data [{name A, attr_str red}] the text is "A",
            // then "red" on the next line, and later entries are ignored.
            holder.attr.text = decorationsGoodsItemBean.data?.firstOrNull()?.let {
                "${it.name}\n${it.attr_str}"
            } ?: ""
            // A delivery value of "0" gives the primary colour and any other value gives c9a. Both
            // branches set a colour so that a recycled row never keeps the colour from its
            // previous order.
            if (decorationsGoodsItemBean.delivery.equals("0")) {
                holder.m_status.setTextColor(ContextCompat.getColor(holder.m_status.context, R.color.colorPrimary))
            } else {
                holder.m_status.setTextColor(ContextCompat.getColor(holder.m_status.context, R.color.c9a))
            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout so bind can write to them without
     * searching again.
     */
    class Holder : EpoxyHolder() {
        lateinit var m_name: MyTextView
        lateinit var m_oid: MyTextView
        lateinit var m_status: MyTextView
        lateinit var m_price: MyTextView
        lateinit var m_createtime: MyTextView
        lateinit var attr: MyTextView
        override fun bindView(itemView: View) {
            m_name = itemView.findViewById(R.id.m_name)
            m_oid = itemView.findViewById(R.id.m_oid)
            m_status = itemView.findViewById(R.id.m_status)
            m_price = itemView.findViewById(R.id.m_price)
            m_createtime = itemView.findViewById(R.id.m_createtime)
            attr = itemView.findViewById(R.id.attr)
        }

    }
}
