/*
 * Binds live-room entries into cards showing status text, host name, an avatar over a colored
 * background, the theme, the audience count and a row of tag chips built at bind time. Null
 * entries are skipped entirely. The class is open and has no click handling of its own.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.dp3
import com.lorraro.providence.ext.dp6
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RatioImageView

/**
 * 全部房间列表
 */
open class AllLiveRoomAdapter :
    BaseQuickAdapter<OpenLuckBean.LiveListBean?, BaseViewHolder>(R.layout.item_open_luck_live_list) {

    override fun convert(holder: BaseViewHolder, liveItem: OpenLuckBean.LiveListBean?) {
        // A null item returns before any view is touched, so a recycled holder keeps the previous
        // item's content.
        if (liveItem == null) {
            return
        }
        val userHead = holder.itemView.findViewById<RatioImageView>(R.id.userHead)
        val tagLayout = holder.itemView.findViewById<FlexboxLayout>(R.id.tagLayout)
        val userName = holder.itemView.findViewById<MyTextView>(R.id.userName)
        val cover = holder.itemView.findViewById<MyImageView>(R.id.cover)
        val advanceNotice = holder.itemView.findViewById<MyTextView>(R.id.advance_notice)
        val themeTitle = holder.itemView.findViewById<MyTextView>(R.id.themeTitle)
        val num = holder.itemView.findViewById<MyTextView>(R.id.num)
        val rightImg = holder.itemView.findViewById<MyImageView>(R.id.right_img)

        // A null or empty statusStr hides the notice label. Visibility is set in both branches so
        // that recycled cards are reset.
        if (TextUtils.isEmpty(liveItem.statusStr)) {
            advanceNotice.gone()
        } else {
            advanceNotice.visible()
            advanceNotice.text = liveItem.statusStr.toString()
        }

        // 状态为 1 时隐藏人数
        if (liveItem.status == "1") {
            rightImg.gone()
            num.gone()
        } else {
            rightImg.visible()
            num.visible()
        }

        // 用户信息
        userName.text = liveItem.byName.toString()

        // cover封面
        cover.loadNormal(R.mipmap.zb_ky_zz)

        userHead.loadNormal(liveItem.coverUrl?.fullImageUrl())
        // checkColor hands parseColor either a '#'-prefixed string of length 7 or 9, or the
        // fallback. For example, null and "FE5586" both become "#FE5586".
        userHead.setBackgroundColor(Color.parseColor(checkColor(liveItem.coverColor)))

        // 主题信息
        themeTitle.text = liveItem.theme.toString()
        num.text = liveItem.peopleNumber.toString()

        // 标签
        var masterTags = liveItem.masterTag


        // Chips are added on every bind, so the old ones must be removed first. Otherwise a
        // recycled card would pile up tags from earlier items.
        if (tagLayout.childCount > 0) {
            tagLayout.removeAllViews()
        }

        // A null masterTag list leaves the layout empty. Each tag string becomes a white 9sp chip,
        // padded by dp6 horizontally and dp3 vertically.
        masterTags?.forEach {
            val textview = MyTextView(holder.itemView.context)
            tagLayout.addView(textview)
            textview.apply {
                text = it
                textSize = 9f
                setTextColor(Color.WHITE)
                setPadding(dp6, dp3, dp6, dp3)
                setBackgroundResource(R.drawable.item_live_list_tag_bg)
            }
        }
    }

    /**
     * Returns the input only when it starts with '#' and is 7 or 9 characters long, the lengths of
     * #RRGGBB and #AARRGGBB. Anything else falls back to "#FE5586". For example, null or "#12345"
     * (6 characters) both give the fallback.
     */
    private fun checkColor(color: String? = null): String {
        return if (color == null) {
            "#FE5586"
        } else {
            if (color.length == 7 || color.length == 9) {
                if (color.subSequence(0, 1) == "#") {
                    color
                } else {
                    "#FE5586"
                }

            } else {
                "#FE5586"
            }
        }
    }

}
