/*
 * Binds master list rows: each row shows a round head image, name, resume and price, draws the old
 * price struck through, and rebuilds its tag chips from the pipe-separated Title. The count
 * reported to the RecyclerView is capped at ten, while the data list itself stays whole.
 */
package com.lorraro.providence.adapter

import android.graphics.Paint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getDp18
import com.lorraro.providence.ext.getDp7
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class NewMasterListAdapter : BaseQuickAdapter<MasterListBean.ListBean, BaseViewHolder>(R.layout.item_new_master) {
    override fun convert(holder: BaseViewHolder, item: MasterListBean.ListBean) {
        val ivHead = holder.getView<MyImageView>(R.id.ivHead)
        holder.getView<MyTextView>(R.id.oldPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        ivHead.loadRound(item.PhotoURL!!.fullImageUrl(), getDp(100))
        holder.setText(R.id.tvName, item.ByName)
        holder.getView<TextView>(R.id.tvcont).text = item.Resume
        holder.setText(R.id.tvPrice, item.Price)
        // 特色标签
        val tagLayout = holder.getView<FlexboxLayout>(R.id.tag_layout)
        // Views are recycled, so chips from the previously bound item are removed first; without
        // this, tags would pile up across binds.
        tagLayout.removeAllViews()
        // A null Title leaves the layout empty; "a|b" yields two chips, and an empty segment as in
        // "a||b" still yields a chip with no text.
        item.Title?.split("|")?.forEach {
            tagLayout.createTag(it)
        }
    }

    private fun FlexboxLayout.createTag(text: String) {
        MyTextView(this.context).apply {
            this.text = text
            // The view is added before its layout params are read, because addView gives it the
            // FlexboxLayout params that the cast on the next line relies on.
            addView(this)
            val lp = layoutParams as FlexboxLayout.LayoutParams
            lp.height = getDp18()
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundResource(R.drawable.master_list_tag)
            layoutParams = lp
            setPadding(getDp7(), 0, getDp7(), 0)
            gravity = Gravity.CENTER
            setTextColor(0xFF535353.toInt())
            textSize = 10f
        }
    }

    override fun getItemCount(): Int {
        // Equivalent to min(size, 10): 3 items report 3, and 25 items report 10.
        return if (data.size < 10) data.size else 10
    }
}
