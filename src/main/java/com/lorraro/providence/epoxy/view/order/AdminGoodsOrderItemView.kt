/*
 * Renders one order row in an admin order list as an Epoxy model. bind copies fields from listBean
 * into the views that Holder cached in bindView. It also rebuilds the goods sub-list by inflating
 * one cell per goods entry, and shows or hides the waybill section. Both remark and waybill
 * actions get click handlers. The bean is stored in the row's tag, so the row-level click
 * listener, set once per holder, opens the detail screen for whichever order was bound last.
 */
package com.lorraro.providence.epoxy.view.order

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startGoodsOrderDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.activity.AdminOnlyGoodsOrderRemarksActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.admin_goods_order_item_view)
abstract class AdminGoodsOrderItemView : EpoxyModelWithHolder<AdminGoodsOrderItemView.Holder>() {

    @EpoxyAttribute
    lateinit var listBean: OrderListBean.ListBean

    /**
     * Created lazily from the goods layout's context on the first bind that has goods, then reused
     * by later binds of this model instance.
     */
    lateinit var inf: LayoutInflater

    override fun bind(holder: Holder) {
        super.bind(holder)
        // When listBean was never set, bind changes nothing, so a recycled holder keeps the
        // previous order's contents.
        if (::listBean.isInitialized) listBean.let {
            // Read back by the row click listener in Holder.bindView, which makes the click follow
            // the most recently bound order.
            holder.item.tag = it
            holder.orderNo.text = "${it.soid}"
            holder.status_text.text = "${it.StatusName}"
            holder.price.text = "¥${it.total_money}"
            holder.time.text = it.CreateTime

            val data = it.Data
            if (data.isNullOrEmpty()) {
                holder.goods_layout.gone()
            } else {
                holder.goods_layout.visible()
                // Holders are recycled, so old cells must be cleared first. Without this, binding
                // an order with 2 goods into a holder that showed 3 would display 5 cells.
                if (holder.goods_layout.childCount > 0) {
                    holder.goods_layout.removeAllViews()
                }
                if (!::inf.isInitialized) {
                    inf = LayoutInflater.from(holder.goods_layout.context)
                }
                it.Data?.forEach { goods ->
                    val itemView = inf.inflate(R.layout.item_admin_goods_cell, null)
                    holder.goods_layout.addView(itemView)
                    val name = itemView.findViewById<MyTextView>(R.id.name)
                    val num = itemView.findViewById<MyTextView>(R.id.num)
                    val attr = itemView.findViewById<MyTextView>(R.id.attr)
                    name.text = goods.name
                    // A count of 3 is shown as "x3".
                    num.text = "x${goods.count}"
                    attr.text = "${goods.attr_str}"
                }
            }

            val express_num = it.express_num
            if (express_num.isNullOrEmpty()) {
                holder.waybillLayout.gone()
            } else {
                holder.waybillLayout.visible()
                holder.waybill.text = "物流：${it.express_num ?: ""}"
                holder.copyWaybillNum.singleClickListener {
                    // Reads listBean when clicked, copying an empty string if the number became
                    // null.
                    ClipboardUtils.copyText(listBean.express_num ?: "")
                    showShortMsg("复制成功")
                }
            }

            val remark = it.remark
            holder.remark.text =
                "买家备注：${if (remark.isNullOrEmpty()) "暂无" else it.remark}"
            holder.editOrAddRemark.visible()
            holder.editOrAddRemark.singleClickListener {
                val intent = Intent(it.context, AdminOnlyGoodsOrderRemarksActivity::class.java)
                // The remarks screen receives the order's soid under "DOID" and the current
                // remark, or an empty string, under "KEY".
                intent.putExtra("DOID", listBean.soid)
                intent.putExtra("KEY", listBean.remark ?: "")
                ActivityUtils.startActivity(intent)
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var name: MyTextView
        lateinit var orderNo: MyTextView
        lateinit var status_text: MyTextView
        lateinit var price: MyTextView
        lateinit var time: MyTextView
        lateinit var goods_layout: MyLinearLayout
        lateinit var remark: TextView
        lateinit var editOrAddRemark: TextView
        lateinit var waybillLayout: LinearLayout
        lateinit var waybill: MyTextView
        lateinit var copyWaybillNum: MyTextView

        override fun bindView(itemView: View) {
            item = itemView
            orderNo = itemView.findViewById(R.id.orderNo)
            status_text = itemView.findViewById(R.id.status_text)
            price = itemView.findViewById(R.id.price)
            time = itemView.findViewById(R.id.time)
            goods_layout = itemView.findViewById(R.id.goods_layout)
            remark = itemView.findViewById(R.id.remark)
            editOrAddRemark = itemView.findViewById(R.id.editOrAddRemark)
            waybillLayout = itemView.findViewById(R.id.waybillLayout)
            waybill = itemView.findViewById(R.id.waybill)
            copyWaybillNum = itemView.findViewById(R.id.copyWaybillNum)

            // Ignores clicks when the tag is null or not a ListBean, and uses the current top
            // activity to start the detail screen.
            itemView.setOnClickListener {
                val bean = item.tag
                if (bean != null && bean is OrderListBean.ListBean)
                    this@Holder.startGoodsOrderDetailActivity(
                        ActivityUtils.getTopActivity(),
                        bean.soid
                    )
            }
        }
    }
}
