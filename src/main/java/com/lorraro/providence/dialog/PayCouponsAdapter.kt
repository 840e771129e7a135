/*
 * A list adapter binds coupon rows, showing each coupon's value, remaining validity and minimum
 * spend, and highlights one selected row. Assigning selectPosition rebinds every row. In convert,
 * each row compares its own position with selectPosition to toggle the selected state on its views
 * and show or hide the check icon. formatRemainTime turns the coupon's end date into a day count.
 */
package com.lorraro.providence.dialog

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ConfirmOrderBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible

class PayCouponsAdapter :
    BaseQuickAdapter<ConfirmOrderBean.CouponBean, BaseViewHolder>(R.layout.item_pay_coupon_layout) {

    /**
     * -1 means no row is selected; the setter calls notifyDataSetChanged so every visible row
     * rebinds against the new value.
     */
    var selectPosition: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: ConfirmOrderBean.CouponBean) {
        val clCoupons = holder.getView<ConstraintLayout>(R.id.clCoupons)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        val tvDesc = holder.getView<TextView>(R.id.tvDesc)
        val tvJE = holder.getView<TextView>(R.id.tvJE)
        val tvMoney = holder.getView<TextView>(R.id.tvMoney)
        val tvDiscount = holder.getView<TextView>(R.id.tvDiscount)
        tvMoney.setTypeface(Typeface.DEFAULT_BOLD ,Typeface.BOLD)
        // Types 1/10 show type_money with tvJE; types 2/20 show sale with tvDiscount; any other
        // type changes none of these three views.
        when (item.type) {
            1, 10 -> {
                tvMoney.text = item.type_money.toString()
                tvDiscount.gone()
                tvJE.visible()
            }
            2, 20 -> {
                // A null sale counts as 10.
                val sale = item.sale ?: 10f
                // Checks for a fractional part: 8.5 gives 85 % 10 = 5, so it shows "8.5"; 8.0
                // gives 0, so it shows "8".
                if (sale * 10 % 10 > 0) {
                    val sale1Decimal = String.format("%.1f", item.sale)
                    tvMoney.text = sale1Decimal
                } else {
                    tvMoney.text = sale.toInt().toString()
                }
                tvDiscount.visible()
                tvJE.gone()
            }
        }
        tvTime.text = formatRemainTime(item)
        tvDesc.text = "满￥${item.min_goods_amount}可用"

        // getItemPosition looks up the item's index in the data list, which is compared with
        // selectPosition.
        if (selectPosition == getItemPosition(item)) {
            clCoupons.isSelected = true
            ivSelect.visible()
            tvTime.isSelected = true
            tvDesc.isSelected = true
            tvJE.isSelected = true
            tvDiscount.isSelected = true
            tvMoney.isSelected = true
        } else {
            clCoupons.isSelected = false
            ivSelect.gone()
            tvTime.isSelected = false
            tvDesc.isSelected = false
            tvJE.isSelected = false
            tvDiscount.isSelected = false
            tvMoney.isSelected = false
        }
    }

    private fun formatRemainTime(item: ConfirmOrderBean.CouponBean): String {
        // use_end_date is read as seconds and scaled to milliseconds; if it is missing or not
        // numeric, use_last_date is parsed with the yyyy.MM.dd pattern.
        val endTime = item.use_end_date?.toLongOrNull()?.let { it * 1000 } ?: TimeUtils.string2Millis(item.use_last_date.orEmpty(), TimeUtils.getSafeDateFormat("yyyy.MM.dd"))
        // A non-positive end time leaves the time label empty.
        if (endTime <= 0L) return ""
        val diff = endTime - System.currentTimeMillis()
        if (diff <= 0L) return "已过期"
        val dayMs = 24 * 60 * 60 * 1000L
        // Rounds up: 25 hours left shows 2 days, and 1 ms left shows 1 day.
        val days = (diff + dayMs - 1) / dayMs
        return "${days}天"
    }
}
