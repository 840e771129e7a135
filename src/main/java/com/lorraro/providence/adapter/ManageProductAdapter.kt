/*
 * Lists the master's products with title, price, an open or closed label and a switch. It supports
 * dragging through DraggableModule. An isSelect value of "1" marks a product as open: the open
 * label shows, the switch is turned on and long-press is enabled. Any other value shows the closed
 * state with the switch off and long-press disabled. User toggles reach `block` with the bean and
 * the new checked state. The adapter itself does not change the bean, so the display changes only
 * after the data is updated and rebound.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.lorraro.providence.R
import com.lorraro.providence.entity.MastersProductItemBean
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

class ManageProductAdapter : BaseQuickAdapter<MastersProductItemBean, BaseViewHolder>(R.layout.item_product_manager, null), DraggableModule {
    /**
     * When null, toggling a switch has no effect beyond the switch itself.
     */
    var block: ((MastersProductItemBean, Boolean) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, bean: MastersProductItemBean) {
        //商品标题
        val title = holder.getView<MyTextView>(R.id.title)
        //价格
        val price = holder.getView<MyTextView>(R.id.price)
        val closeStatus = holder.getView<MyTextView>(R.id.close_status)
        val openStatus = holder.getView<MyTextView>(R.id.open_status)
        val switchBtn = holder.getView<SwitchButton>(R.id.switch_btn)
        title.setText(bean.DPName.toString())
        price.setText(bean.price.toString())
        // Only the exact string "1" counts as open; null or any other value takes the closed
        // branch.
        if (bean.isSelect == "1") {
            closeStatus.inVisible()
            openStatus.visible()
            // Set without an event because the listener left from this holder's previous binding
            // is still attached and would report the old bean.
            if (!switchBtn.isChecked) {
                switchBtn.setCheckedNoEvent(true)
            }
            //长按可拖动
            holder.itemView.isLongClickable = true
        } else {
            //不可拖动
            holder.itemView.isLongClickable = false

            closeStatus.visible()
            openStatus.inVisible()
            if (switchBtn.isChecked) {
                switchBtn.setCheckedNoEvent(false)// 不触发监听
            }
        }
        // Attached after the state is set so that only user toggles reach `block`, and replaced on
        // every bind so it refers to the current bean.
        switchBtn.setOnCheckedChangeListener { btn, isChecked ->
            block?.invoke(bean, isChecked)
        }
    }
}
