/*
 * Binds privilege rows. Locked ones (AuthStatus false) show a "V" badge with the required grade, a
 * lock button and a grey name. Unlocked ones hide both and use a white name. Each branch sets
 * every view it touches because rows are recycled, and isShow limits the list to its first four
 * rows.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class VipGradeAdapter : BaseQuickAdapter<EquityCenterBean.OrdinaryBean, BaseViewHolder>(R.layout.item_vip_qy), DraggableModule {
    /**
     * The adapter does not refresh itself when this changes; callers must notify it after toggling
     * so the row count is read again.
     */
    var isShow = true
    override fun convert(holder: BaseViewHolder, bean: EquityCenterBean.OrdinaryBean) {
        val tvName = holder.getView<MyTextView>(R.id.tvName)
        val ivImage = holder.getView<MyImageView>(R.id.ivImage)
        val tvContent = holder.getView<MyTextView>(R.id.tvContent)
        val block = holder.getView<MyTextView>(R.id.block)
        val btnSuo = holder.getView<MyTextView>(R.id.btn_suo)
        tvName.text = bean.name
        ivImage.loadAvatar(bean.image?.fullImageUrl())
        tvContent.text = bean.title
        // Rows without a title drop the content line entirely (gone, not just empty).
        if (bean.title.isNullOrEmpty()) {
            tvContent.gone()
        } else {
            tvContent.visible()
        }
        if (!bean.AuthStatus) {
            block.visible()
            btnSuo.visible()
            // A minGrade of 3 reads "V3".
            block.text = "V${bean.minGrade}"
            tvName.setTextColor(Color.parseColor("#6E6E76"))
        } else {
            tvName.setTextColor(Color.parseColor("#ffffff"))
            block.gone()
            btnSuo.gone()
        }
    }

    /**
     * While isShow is true, at most 4 rows are reported, never more than the data holds.
     * When false, the full list is shown.
     */
    override fun getDefItemCount(): Int {
        return if (isShow) minOf(4, super.getDefItemCount()) else super.getDefItemCount()
    }
}
