/*
 * Binds greeting-message rows held in a SwipeLayout. Each row shows the message with smiley spans
 * and a switch with an on/off label taken from is_use. Switch toggles, taps on the row or edit
 * button, and taps on the swipe menu's delete are sent to separate callbacks. The click handlers
 * read the position when clicked and fetch the bean from data.
 */
package com.lorraro.providence.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aitsuki.swipe.SwipeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.lorraro.providence.R
import com.lorraro.providence.easeui.utils.EaseSmileUtils
import com.lorraro.providence.entity.HelloBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

class HelloAdapter : BaseQuickAdapter<HelloBean, BaseViewHolder>(R.layout.item_hello) {

    /**
     * Called with the row's adapter position and the switch's new checked state.
     */
    private var block: ((type: Int, isChecked: Boolean) -> Unit)? = null
    var deleteBlock: ((Int, HelloBean) -> Unit)? = null
    var itemClickBlock: ((HelloBean) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, bean: HelloBean) {
        val contentLayout = holder.getView<SwipeLayout>(R.id.swipe_layout)
        val itemLayout = holder.getView<View>(R.id.content)
        val editReplay = holder.getView<View>(R.id.edit_reply)
        val delete = holder.getView<TextView>(R.id.tv_delete)
        // 获取输入的信息
        val sourceTextView = holder.getView<TextView>(R.id.id_source_textview)
        val onOff = holder.getView<MyTextView>(R.id.on_line_status_test)
        val onLineAsk = holder.getView<SwitchButton>(R.id.switch_online_ask)
        // Closes the swipe menu on every bind, so a recycled row does not appear already swiped
        // open.
        contentLayout.closeMenu()
        // Only is_use == 1 counts as on. Any other value shows the switch off with the "关闭" label.
        if (bean.is_use == 1) {
            // The no-event setter restores the stored state without reporting it as a user toggle
            // through the change listener.
            onLineAsk.setCheckedImmediatelyNoEvent(true)
            onOff.text = "开启"
        } else {
            onLineAsk.setCheckedImmediatelyNoEvent(false)
            onOff.text = "关闭"
        }
        // The SPANNABLE buffer type keeps the smiley image spans produced by getSmiledText.
        sourceTextView.setText(
            EaseSmileUtils.getSmiledText(
                context,
                bean.msg
            ), TextView.BufferType.SPANNABLE
        )
        onLineAsk.setOnCheckedChangeListener { buttonView, isChecked ->
            block?.invoke(holder.absoluteAdapterPosition, isChecked)
        }
        // The row body and the edit button share this handler. A NO_POSITION result, which occurs
        // while the row is being removed or re-laid out, is skipped, so data is never indexed with
        // -1.
        val openEdit = {
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                contentLayout.closeMenu(true)
                itemClickBlock?.invoke(data[position])
            }
        }
        itemLayout.singleClickListener {
            openEdit()
        }
        editReplay.singleClickListener {
            openEdit()
        }
        // Passes both the position and the bean, so the caller can remove that exact entry.
        delete.singleClickListener {
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                contentLayout.closeMenu(true)
                deleteBlock?.invoke(position, data[position])
            }
        }

    }

    fun onClick(block: (Int, isChecked: Boolean) -> Unit) {
        this.block = block
    }
    fun onDeleteClick(block: (Int, HelloBean) -> Unit) {
        this.deleteBlock = block
    }

    fun onItemClick(block: (HelloBean) -> Unit) {
        this.itemClickBlock = block
    }

}
