/*
 * Binds a three-page guide in which the string items' contents are not read, and the layout
 * position alone picks each page's title image and lower image. The login area is shown only on
 * the third page. Positions other than 0 to 2 match no branch, so their views keep whatever images
 * and visibility they already had. Exceptions thrown while binding are caught and ignored.
 */
package com.lorraro.providence.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.RatioImageView

/**
 *description  引导页
 */
class GuidePageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_guide_page) {
    override fun convert(holder: BaseViewHolder, item: String) {
        try {
            val topImage = holder.getView<RatioImageView>(R.id.top_image)
            // The bottom view is looked up as a RatioImageView and given an image, not used as a
            // plain container.
            val bottomlayout = holder.getView<RatioImageView>(R.id.bottom_layout)
            val loginlayout = holder.getView<View>(R.id.login_layout)
            when (holder.layoutPosition) {
                0 -> {
                    topImage.loadNormal(R.mipmap.yd1_title1)
                    bottomlayout.loadNormal(R.mipmap.ydy1_pic)
                    loginlayout.gone()
                }
                1 -> {
                    topImage.loadNormal(R.mipmap.yd1_title2)
                    bottomlayout.loadNormal(R.mipmap.ydy2_pic)
                    loginlayout.gone()
                }
                // Only this last page makes the login layout visible. A holder recycled from here
                // into position 0 or 1 has it hidden again by those branches.
                2 -> {
                    topImage.loadNormal(R.mipmap.yd3_title)
                    bottomlayout.loadNormal(R.mipmap.ydy3_pic)
                    loginlayout.visible()
                }
            }

        } catch (e: Exception) {

        }


    }
}
