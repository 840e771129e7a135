/*
 * Renders one coupon row in an Epoxy list. bind chooses the top image by matching sbMid against
 * the coupon's sbmid, shows an amount or a discount value depending on the coupon type, fills in
 * the condition and expiry text, and sets a row click. Holder looks its views up once, and bind
 * writes to them each time the model is bound.
 */
package com.lorraro.providence.epoxy.view.order

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RatioImageView

@EpoxyModelClass(layout = R.layout.coupon_item_view)
abstract class CouponItemView :EpoxyModelWithHolder<CouponItemView.Holder>(){

    /**
     * This must be set before binding, because bind does nothing while it is still uninitialized.
     */
    @EpoxyAttribute lateinit var couponBean: ConfirmOrderBean.CouponBean
    @EpoxyAttribute var click: ((ConfirmOrderBean.CouponBean)->Unit)? =null
    /**
     * This is the sbmid of the chosen coupon, and the row whose sbmid equals it gets the xz image
     * instead of the wz one.
     */
    @EpoxyAttribute var sbMid = ""

    override fun bind(holder: Holder) {
        super.bind(holder)
        // If no coupon is set, the recycled views keep whatever the previous bind wrote into them.
        if (this::couponBean.isInitialized) {
            if (sbMid.equals(couponBean.sbmid)) {
                holder.top_img.setImageResource(R.mipmap.dd_yhq_xz)
            } else {
                holder.top_img.setImageResource(R.mipmap.dd_yhq_wz)
            }
            // Any type other than 20, including null, shows type_money with temp_price visible,
            // while type 20 shows sale with zhe_price visible.
            if (couponBean.type == null || couponBean.type != 20) {
                holder.zhe_price.gone()
                holder.temp_price.visible()
                holder.price.setText(couponBean.type_money)
            } else {
                // Whole-number discounts are shown without a decimal place
                if (couponBean.sale!! * 10 % 10 > 0) {
                    holder.price.setText(String.format("%.1f", couponBean.sale))
                } else {
                    holder.price.setText(couponBean.sale!!.toInt().toString())
                }
                holder.zhe_price.visible()
                holder.temp_price.gone()
            }
            holder.use_scope.setText("使用条件：满" + couponBean.min_goods_amount + "元可用")
            holder.use_time.setText("有效日期：" + couponBean.use_last_date)
            // An empty UseMuids, or one equal to MyConstants.GOODS_PAY_SOURCE ignoring case,
            // passes the coupon to click. UseMuids must not be null.
            holder.item.setOnClickListener{
                // A coupon bound to another payment source cannot be picked here
                if (couponBean.UseMuids!!.length > 0 && !couponBean.UseMuids!!.toLowerCase().equals(MyConstants.GOODS_PAY_SOURCE.toLowerCase())) {
                    ToastUtils.showShort("该优惠券是" + couponBean.UseMuidsName + "专属优惠券")
                } else {
                    click?.invoke(couponBean)
                }
            }
        }
    }
    /**
     * item is the root view itself, so the whole row receives the click listener.
     */
    class Holder : EpoxyHolder(){
        lateinit var price: MyTextView
        lateinit var use_scope: MyTextView
        lateinit var use_time: MyTextView
        lateinit var top_img: RatioImageView
        lateinit var temp_price :MyTextView
        lateinit var item:View
        lateinit var zhe_price :MyTextView

        override fun bindView(itemView: View) {
            price = itemView.findViewById(com.gaorenhui.vip.R.id.price)
            use_scope  = itemView.findViewById(R.id.use_scope)
            use_time  = itemView.findViewById(R.id.use_time)
            top_img  = itemView.findViewById(R.id.top_img)
            temp_price  = itemView.findViewById(R.id.temp_price)
            item  = itemView
            zhe_price  = itemView.findViewById(R.id.zhe_price)
        }
    }
}
