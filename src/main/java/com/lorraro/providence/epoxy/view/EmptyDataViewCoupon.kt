/*
 * Shows an empty-state row for a coupon list, with a main message and an optional two-colour tip
 * about today's coupons that the user can tap. buildCouponInfoTip turns a CouponInfoBean into
 * styled text or null. bind then uses that result to decide whether the tip view is shown and
 * clickable.
 */
package com.lorraro.providence.epoxy.view

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.CouponListBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.empty_data_view_coupon)
abstract class EmptyDataViewCoupon : EpoxyModelWithHolder<EmptyDataViewCoupon.Holder>() {
    companion object {
        /**
         * Splits the sentence at the end of firstStr. With issued=3 and remaining=7, the part up
         * to and including the word before the 7 is dark grey, and "7张可领取 >" is pink.
         */
        fun buildCouponInfoTip(info: CouponListBean.CouponInfoBean?): CharSequence? {
            if (info == null) {
                return null
            }
            val firstStr = "今日已发放${info.issued}张优惠券，剩余"
            val secondStr = "${info.remaining}张可领取 >"
            val resultStr = firstStr + secondStr
            // Null is returned only when desc is blank and both counts are 0. With desc set and
            // both counts 0, the tip still shows the zeros. The desc text itself never appears in
            // the tip.
            if (info.desc.isNullOrBlank() && info.issued == 0 && info.remaining == 0) {
                return null
            }
            val spannable = SpannableString(resultStr)
            // The two spans meet at firstStr.length and together cover the whole string with no
            // overlap. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on
            // a span's colour.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                0,
                firstStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE5586")),
                firstStr.length,
                resultStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannable
        }
    }

    @EpoxyAttribute
    lateinit var text: String

    @EpoxyAttribute
    var couponInfo: CouponListBean.CouponInfoBean? = null

    @EpoxyAttribute
    var tipClick: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // text is optional. When it was never set, the message view keeps whatever text it already
        // has.
        if (::text.isInitialized) {
            holder.tv.text = text
        }
        val tip = buildCouponInfoTip(couponInfo)
        // A missing tip hides the view and also clears its click listener, so a reused row cannot
        // keep an earlier tap handler.
        if (tip.isNullOrEmpty()) {
            holder.tvCouponInfo.gone()
            holder.tvCouponInfo.setOnClickListener(null)
        } else {
            holder.tvCouponInfo.visible()
            holder.tvCouponInfo.text = tip
            holder.tvCouponInfo.singleClickListener {
                // tipClick is read at tap time, so a null value makes the tap do nothing.
                tipClick?.invoke()
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var tv: MyTextView
        lateinit var tvCouponInfo: MyTextView
        override fun bindView(itemView: View) {
            tv = itemView.findViewById(com.gaorenhui.vip.R.id.tv)
            tvCouponInfo = itemView.findViewById(R.id.tvCouponInfo)
        }
    }
}
