/*
 * Binds welfare-record items to rows of labelled text: creation time, a status coloured by the
 * server, amount, type, counts and dates. Three action buttons are registered for child clicks and
 * each shows only when its flag is 1. The row holding them hides when no flag is 1.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ListBean

class WelfareRecordAdapter: BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_welfare_record){
    /**
     * These ids let the host receive taps on the three buttons through the adapter's child-click
     * listener.
     */
    init {
        addChildClickViewIds(R.id.tvTerm)
        addChildClickViewIds(com.gaorenhui.vip.R.id.tvCancel)
        addChildClickViewIds(R.id.tvOut)
    }
    override fun convert(holder: BaseViewHolder, item: ListBean) {
        holder.setText(com.gaorenhui.vip.R.id.tvTime, "创建时间："+ item.CreateTime)
        holder.setText(R.id.tvStatu,item.StatusText.Text)
        Log.e("颜色颜色颜色", "convert: "+item.StatusText.Color)
        // Color.parseColor throws IllegalArgumentException unless StatusText.Color is a colour
        // string it accepts, such as "#RRGGBB".
        holder.setTextColor(R.id.tvStatu, Color.parseColor(item.StatusText.Color))
        holder.setTextColor(R.id.tvStatu, Color.parseColor(item.StatusText.Color))
        holder.setText(com.gaorenhui.vip.R.id.tvMoney, "支付金额："+item.Amount)
        holder.setText(R.id.tvPayStatu, ""+item.TypeText)
        // For Type 3 the label gets a suffix: CouponAttrType 1 adds 咨询 and any other value adds
        // 商城, giving TypeText(商城).
        if (item.Type == 3){
            holder.setText(R.id.tvPayStatu, "${item.TypeText}(${if(item.CouponAttrType == 1) "咨询" else "商城" })")
        }
        holder.setText(R.id.tvTonum, "发放数量："+item.Number)
        holder.setText(R.id.tvNonum, "已领取："+item.ReceiveNumber)
        holder.setText(R.id.starTime, "开始时间："+item.StartDate)
        holder.setText(com.gaorenhui.vip.R.id.endTime, "结束时间："+item.EndDate)
        holder.setGone(R.id.tvTerm, item.IsButtonRequire != 1)
        holder.setGone(com.gaorenhui.vip.R.id.tvCancel, item.IsButtonRevoke != 1)
        holder.setGone(R.id.tvOut, item.IsButtonRefund != 1)
        // llStatu hides only when all three flags differ from 1, for example all 0; a single flag
        // of 1 keeps it visible.
        holder.setGone(com.gaorenhui.vip.R.id.llStatu,!(item.IsButtonRefund == 1 || item.IsButtonRevoke == 1 || item.IsButtonRequire == 1))
    }
}
