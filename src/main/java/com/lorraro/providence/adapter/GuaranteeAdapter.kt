/*
 * Binds guarantee deposit records, showing the recharge time, the expiry time, the amount with a
 * "+" prefix and a status label. State 1 shows "担保中", and every other state value shows "已过期".
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.GuaranteeListBean
import com.lorraro.providence.view.MyTextView

/**
 * 记录
 */
class GuaranteeAdapter : BaseQuickAdapter<GuaranteeListBean.ListBean, BaseViewHolder>(R.layout.item_guarantee, null), DraggableModule {
    override fun convert(holder: BaseViewHolder, bean: GuaranteeListBean.ListBean) {
        val create_time = holder.getView<MyTextView>(R.id.create_time)
        val endTime = holder.getView<MyTextView>(com.gaorenhui.vip.R.id.endTime)
        val money = holder.getView<MyTextView>(com.gaorenhui.vip.R.id.tvMoney)
        val statu = holder.getView<MyTextView>(R.id.tvStatu)
        create_time.text = "充值时间：" + bean.create_time
        endTime.text = "到期时间：" + bean.exp_time
        money.text = "+" + bean.g_amount
        statu.text = if (bean.state == 1) "担保中" else "已过期"
        // The text and colour are decided by the same state check and both are set on every bind.
        // State 1 gives blue and any other value gives grey, so a recycled row never keeps the
        // previous record's colour.
        statu.setTextColor(Color.parseColor(if (bean.state == 1) "#01BBE8" else "#A7A7A7"))
    }
}
