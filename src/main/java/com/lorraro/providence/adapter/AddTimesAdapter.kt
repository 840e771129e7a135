/*
 * Renders each AddTimesBean as a selectable row showing an amount and an interaction count, and
 * highlights the row whose check flag is set. The adapter never changes check flags itself. A tap
 * on a row only reports that row's adapter position through the callback registered with onClick.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.AddTimesBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class AddTimesAdapter() :
    BaseQuickAdapter<AddTimesBean, BaseViewHolder>(R.layout.item_add_times),
    DraggableModule {
    /**
     * Stays null until onClick is called, so taps before that do nothing.
     */
    private var block: ((pos: Int) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, bean: AddTimesBean) {
        val tvMoney = holder.getView<MyTextView>(R.id.tvMoney)
        val tvTimes = holder.getView<MyTextView>(R.id.tvTimes)
        val bg = holder.getView<LinearLayout>(R.id.listItem)
        // Both branches set the background and both text colors, so a recycled row never keeps the
        // styling of the other state.
        if (bean.check) {
            bg.setBackgroundResource(R.drawable.blue_bg)
            tvTimes.setTextColor(Color.parseColor("#ffffff"))
            tvMoney.setTextColor(Color.parseColor("#ffffff"))
        } else {
            bg.setBackgroundResource(R.drawable.shape_gray_line_10)
            tvMoney.setTextColor(Color.parseColor("#708BFE"))
            tvTimes.setTextColor(Color.parseColor("#708BFE"))
        }

        tvMoney.text = "${bean.money}太极铢"
        tvTimes.text ="追加${bean.times}次互动"
        bg.singleClickListener {
            // The position is read from the holder when the tap happens, not captured at bind
            // time, so it matches the holder's current place in the list.
            block?.invoke(holder.position)
        }

    }

    /**
     * Replaces any earlier callback, since only one listener is kept.
     */
    fun onClick(block: ((pos: Int) -> Unit)) {
        this.block = block
    }

}
