/*
 * Binds selectable product rows and keeps a single selected index. setSelectPosition stores the
 * index and redraws every row, and convert marks a row's root and checkbox as selected when that
 * row's position matches. The starting value of -1 matches no row, so nothing is selected until a
 * caller sets a position.
 */
package com.lorraro.providence.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatMasterDPListEntity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

class ProductSelectAdapter : BaseQuickAdapter<ChatMasterDPListEntity, BaseViewHolder>(R.layout.item_product_select) {
    /**
     * Index in the data list of the highlighted row; -1 means none.
     */
    private var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: ChatMasterDPListEntity) {
        holder.setText(R.id.tvName, item.DPName)
        holder.setText(R.id.tvPrice, item.Price)
        val oldPrice = holder.getView<MyTextView>(R.id.oldPrice)
        oldPrice.text = item.OriginalPrice
        oldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Discount is compared as text, so only the exact string "1.0" hides the old price; a null
        // Discount or "1" keeps it visible.
        if (TextUtils.equals(item.Discount, "1.0"))
            oldPrice.gone()
        else
            oldPrice.visible()

        holder.setText(R.id.tvContent, item.Resume)
        val root = holder.getView<ConstraintLayout>(R.id.root_view)
        val checkbox = holder.getView<ImageView>(R.id.checkbox)
        // Both views take the same flag, derived from the item's position in the data list.
        root.isSelected = selectPosition == getItemPosition(item)
        checkbox.isSelected = selectPosition == getItemPosition(item)
    }

    fun setSelectPosition(position: Int) {
        this.selectPosition = position
        // A full refresh is used so the previously selected row is cleared as well as the new one
        // marked.
        notifyDataSetChanged()
    }
}
