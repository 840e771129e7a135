/*
 * Binds the user's own store reviews into item_tcm_my_review rows: a merchant id label, review
 * status, formatted date, content, optional location and a horizontal strip of photo thumbnails.
 * convert sets the texts and hands the photo list to bindPhotos, which rebuilds the strip's child
 * views on every bind.
 */
package com.lorraro.providence.adapter.tcm

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreReviewBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView

class TcmMyReviewAdapter : BaseQuickAdapter<StoreReviewBean, BaseViewHolder>(R.layout.item_tcm_my_review) {

    override fun convert(holder: BaseViewHolder, item: StoreReviewBean) {
        holder.setText(R.id.tvMerchantName, "商家 ${item.MID.orEmpty()}")
        holder.setText(R.id.tvStatus, statusText(item.Status))
        holder.setText(R.id.tvDate, TcmReviewAdapter.formatReviewDate(item.CreateTime))
        holder.setText(R.id.tvContent, item.Content.orEmpty())
        holder.setText(R.id.tvLocation, "位置：${item.Location.orEmpty()}")
        // The location text is set with its prefix even when empty, and the view is then hidden
        // when Location is null or blank.
        holder.setGone(
            R.id.tvLocation,
            item.Location.isNullOrBlank()
        )
        bindPhotos(
            holder.getView(R.id.hsvPhotos),
            holder.getView(R.id.llPhotos),
            item.Photos
        )
    }

    private fun bindPhotos(
        hsv: HorizontalScrollView,
        container: LinearLayout,
        photos: List<String>?
    ) {
        container.removeAllViews()
        val list = photos.orEmpty().filter { it.isNotBlank() }
        // With no non-blank paths the whole scroll view is hidden, not just left empty.
        if (list.isEmpty()) {
            hsv.gone()
            return
        }
        hsv.visible()
        list.forEachIndexed { index, path ->
            val iv = MyImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                loadRound(path.fullImageUrl(), 6.dp)
            }
            val lp = ViewGroup.MarginLayoutParams(56.dp, 56.dp).apply {
                // The margin goes only before the second and later photos, so three photos span
                // 3×56 + 2×6 = 180 dp.
                if (index > 0) marginStart = 6.dp
            }
            container.addView(iv, lp)
        }
    }

    /**
     * Only 0 and 1 have labels; any other code is shown raw after the 状态 prefix, so 2 gives 状态2.
     */
    private fun statusText(status: Int) = when (status) {
        0 -> "待审核"
        1 -> "已通过"
        else -> "状态$status"
    }
}
