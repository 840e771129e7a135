/*
 * Binds membership plan cards. The selected plan (isCheck) gets the highlighted background, some
 * plan names get a fixed share-of-users label, and the title row can show a struck-through
 * original price. The annual plan and the other plans follow different rules for the
 * first-purchase badge and the price line.
 */
package com.lorraro.providence.adapter

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

class VipTypeAdapter : BaseQuickAdapter<EquityCenterBean.EnjoyPayBean, BaseViewHolder>(
    R.layout.item_vip_type
), DraggableModule {
    override fun convert(holder: BaseViewHolder, bean: EquityCenterBean.EnjoyPayBean) {
        val llBack = holder.getView<LinearLayout>(R.id.ll_back)
        val tvName = holder.getView<MyTextView>(R.id.name)
        val tvAmount = holder.getView<MyTextView>(R.id.amount)
        val tvTitle = holder.getView<MyTextView>(R.id.title)
        val tvFirst = holder.getView<MyTextView>(R.id.tvFirst)
        val tvChoose = holder.getView<MyTextView>(R.id.tvChoose)
        tvName.text = bean.name
        tvTitle.text = bean.title
        tvAmount.text = bean.amount
        if (bean.isCheck) {
            llBack.setBackgroundResource(R.drawable.type_member_back)
        } else {
            llBack.setBackgroundResource(R.drawable.type_member_back1)
        }
        // Names are matched exactly; a name outside these four leaves tvChoose's text and
        // visibility as the view already had them.
        if (bean.name == "年度会员") {
            tvChoose.visible()
            tvChoose.text = "78%用户选择"
        } else if (bean.name == "月度会员") {
            tvChoose.visible()
            tvChoose.text = "10%用户选择"
        } else if (bean.name == "3年会员") {
            tvChoose.visible()
            tvChoose.text = "5%用户选择"
        } else if (bean.name == "5年会员") {
            tvChoose.visible()
            tvChoose.text = "5%用户选择"
        }
        // Hidden with its space kept by default; only a first-purchase plan that is not annual
        // shows it.
        tvFirst.inVisible()
        if (bean.name == "年度会员") {
            // The annual plan's title becomes the struck original price only when no title is
            // given and a price exists.
            if (bean.title.isNullOrEmpty() && bean.price.length > 0) {
                tvTitle.text = "原价：${bean.price}"
                tvTitle.paint.flags = STRIKE_THRU_TEXT_FLAG
            }
        } else {
            // For other plans, a first purchase shows the badge instead of the share label and
            // puts the original price in the title. The title is struck through either way.
            if (bean.isFirst) {
                tvFirst.visible()
                tvChoose.gone()
                tvTitle.text = "原价：${bean.price}"
            } else {
                tvChoose.visible()
            }
            tvTitle.paint.flags = STRIKE_THRU_TEXT_FLAG
        }
    }

}
