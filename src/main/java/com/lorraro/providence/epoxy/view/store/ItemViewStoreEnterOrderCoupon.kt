/*
 * Renders the coupon row's title text, and each click calls block. A chosen couponBean takes
 * priority: its sale rate is shown for type 20 and its type_money for any other type. With no
 * chosen coupon, the title shows the size of goodsEnterBean's coupon_list, or a no-coupon text
 * when that list is null or empty.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_store_enter_order_coupon)
abstract class ItemViewStoreEnterOrderCoupon : EpoxyModelWithHolder<ItemViewStoreEnterOrderCoupon.Holder>() {
    @EpoxyAttribute
    var goodsEnterBean: GoodsEnterOrderBean? = null

    @EpoxyAttribute
    var couponBean: ConfirmOrderBean.CouponBean? = null

    @EpoxyAttribute
    var block: (() -> Unit?)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The list size is used only when couponBean is null.
        val couponList = goodsEnterBean?.coupon_list
        var title = if (couponBean != null) {
            // Type 20 is a discount coupon, shown with one decimal only when the rate is fractional
            if (couponBean?.type == 20) {
                // For type 20, sale must be non-null because !! throws otherwise. A sale of 8.5
                // gives 85 % 10 = 5, so the title shows "8.5". A sale of 8.0 gives 80 % 10 = 0, so
                // the title shows "8".
                if (couponBean!!.sale!! * 10f % 10f > 0) {
                    "已选${String.format("%.1f", couponBean?.sale)}折优惠券"
                } else {
                    "已选${couponBean?.sale!!.toInt()}折优惠券"
                }
            } else {
                "已选${couponBean?.type_money}元优惠券"
            }
        } else if (couponList?.isNotEmpty() == true) {
            "有${couponList.size}张优惠券"
        } else {
            "暂无优惠券"
        }
        holder.order_coupon.text = title
        // The listener is reset on each bind, and a click does nothing while block is null.
        holder.itemView.singleClickListener {
            block?.invoke()
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var itemView : View
        lateinit var order_coupon: MyTextView
        override fun bindView(itemView: View) {
            this.itemView = itemView
            order_coupon = itemView.findViewById(R.id.order_coupon)
        }
    }
}
