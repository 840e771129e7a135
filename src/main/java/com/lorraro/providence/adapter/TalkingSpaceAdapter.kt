/*
 * Binds talk cards whose colours follow the card's position. TalkingSpaceCardBackground paints the
 * card and gives an index that picks a matching icon, name/number colour, content colour and dash
 * colour from four parallel arrays. The same slot in every array belongs to one theme, so
 * reordering one array alone mixes themes.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TalkingSpaceBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.util.TalkingSpaceCardBackground
import com.lorraro.providence.view.DashedLineTextView
import de.hdodenhof.circleimageview.CircleImageView

/** 谈天说地：图标/文字/虚线 随卡片索引取值，见 [TalkingSpaceCardBackground.colorIndex] */
class TalkingSpaceAdapter :
    BaseQuickAdapter<TalkingSpaceBean, BaseViewHolder>(R.layout.item_talking_space) {

    /**
     * colorIndex must return 0 to 3, because each array holds four entries; a larger index throws.
     */
    private val ivIconList = intArrayOf(
        R.mipmap.wd_qs_pink,
        R.mipmap.wd_qs_blue,
        R.mipmap.wd_qs_green,
        R.mipmap.wd_qs_yellow
    )
    private val nameNumberColors = intArrayOf(
        Color.parseColor("#B19EA0"),
        Color.parseColor("#9EA2B1"),
        Color.parseColor("#9EB1AF"),
        Color.parseColor("#B1AD9E")
    )
    private val contentTextColors = intArrayOf(
        Color.parseColor("#725357"),
        Color.parseColor("#445760"),
        Color.parseColor("#596969"),
        Color.parseColor("#6E6753")
    )
    private val dashLineColors = intArrayOf(
        Color.parseColor("#DEC7C9"),
        Color.parseColor("#B9CDDA"),
        Color.parseColor("#C3E3D5"),
        Color.parseColor("#D0CAB9")
    )

    override fun convert(holder: BaseViewHolder, item: TalkingSpaceBean) {
        // bindingAdapterPosition can be -1 (RecyclerView.NO_POSITION); clamping to 0 falls back to
        // the first card's colours.
        val pos = holder.bindingAdapterPosition.coerceAtLeast(0)
        val cardIdx = TalkingSpaceCardBackground.colorIndex(pos)
        val cardRoot = holder.getView<View>(R.id.cardRoot)
        val tvContent = holder.getView<DashedLineTextView>(R.id.tvContent)
        val ivAvatar = holder.getView<CircleImageView>(R.id.ivAvatar)

        TalkingSpaceCardBackground.apply(cardRoot, pos)
        holder.setText(R.id.tvName, item.NickName)
        // Converted to text so the Int is not taken as a string resource id.
        holder.setText(R.id.tvNumber, item.ViewNum.toString())
        holder.setTextColor(R.id.tvName, nameNumberColors[cardIdx])
        holder.setTextColor(R.id.tvNumber, nameNumberColors[cardIdx])
        // Clears the background and padding a recycled view may still carry before the avatar
        // loads.
        ivAvatar.background = null
        ivAvatar.setPadding(0, 0, 0, 0)
        ivAvatar.loadAvatar(item.PhotoURL?.fullImageUrl())

        holder.setImageResource(R.id.icIcon, ivIconList[cardIdx])
        tvContent.setTextColor(contentTextColors[cardIdx])
        tvContent.setDashLineColor(dashLineColors[cardIdx])

        tvContent.text = item.Content
    }
}
