/*
 * Shows exchangeable goods, each with a rounded thumbnail, a title and its realAmount followed by
 * a fixed unit text. Only the exchange button reacts to taps. It passes the whole bean, not a
 * position, to the callback set through onClick.
 */
package com.lorraro.providence.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.GdzChangeListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class ChangeGdzAdapter() : BaseQuickAdapter<GdzChangeListBean.changeBean, BaseViewHolder>(R.layout.item_change_gdz),
    DraggableModule {
    private var block: ((bean: GdzChangeListBean.changeBean) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, bean: GdzChangeListBean.changeBean) {
        val iv = holder.getView<MyImageView>(R.id.ivImage)
        val title = holder.getView<MyTextView>(R.id.title)
        val num = holder.getView<MyTextView>(R.id.tvNum)
        val changeBtn = holder.getView<MyTextView>(R.id.changeBtn)
        title.text=bean.goodTitle
        // This is string concatenation, so realAmount appears exactly as stored. For example, "20"
        // becomes "20功德值".
        num.text=bean.realAmount+"功德值"
        // The corner radius is passed as a raw 5, not converted with dp as BannerAdapter does.
        iv.loadRound(bean.goodThumb.fullImageUrl(),5)
        changeBtn.singleClickListener {
            // The callback receives the bean captured when this row was bound.
            block?.invoke(bean)
        }
    }
    fun onClick(block: ((bean: GdzChangeListBean.changeBean) -> Unit)) {
        this.block = block
    }
}
