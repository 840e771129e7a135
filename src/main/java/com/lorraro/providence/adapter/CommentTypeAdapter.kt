/*
 * Binds review tags into a list, showing each tag's text followed by its count in parentheses and
 * marking the row selected when the tag is checked. Clicks on the tvTo child view are reported
 * through the base adapter's child-click handling rather than a listener set here.
 */
package com.lorraro.providence.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.view.MyTextView

/**
 * 标签
 */
class CommentTypeAdapter : BaseQuickAdapter<AllOrderReviewBean.TagBean?, BaseViewHolder>(R.layout.item_comment_type, null) {

    init {
        addChildClickViewIds(R.id.tvTo)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AllOrderReviewBean.TagBean?) {
        val view = holder.itemView
        val tvTitle = view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvTitle)
        // A tag "good" with num 5 displays as "good(5)".
        tvTitle.text = item!!.tag + "(" + item.num + ")"
        tvTitle.isSelected = item.check
    }
}
