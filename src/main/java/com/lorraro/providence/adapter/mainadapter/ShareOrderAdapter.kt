/*
 * Binds share entries into item_share_order rows: the user and master avatars, names, content,
 * master score, time, star rating and tag chips. The host reports scrolling through setSlideState.
 * While isSlide is true, convert only sets text and reloads an avatar whose view tag already
 * matches its URL. It skips the other image loads, the rating and the chip inflation. When
 * scrolling stops, one notifyDataSetChanged is posted 500 ms later, and that rebind does the full
 * work and stores each URL in its avatar tag.
 */
package com.lorraro.providence.adapter.mainadapter

import android.os.Handler
import android.view.LayoutInflater
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.ScaleRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean.ShareBean
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.setDifText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class ShareOrderAdapter(val inf: LayoutInflater, val block: ((Int) -> Unit)? = null) :
    BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.item_share_order, null) {

    private var isSlide = false //是否正在滑动
    /**
     * True from the moment a delayed refresh is posted until it runs, so repeated stop events
     * within those 500 ms post only one notifyDataSetChanged.
     */
    private var refresh = false

    private val handler = Handler()
    override fun convert(holder: BaseViewHolder, sBean: ShareBean) {
        sBean ?: return
        val tagAvatar = holder.getView<MyImageView>(R.id.item_share_order_avatar)
            .tag
        // Runs even while sliding: if this recycled view was last bound to the same URL, the image
        // is loaded again, while a different URL is left for the refresh after scrolling stops.
        if (tagAvatar?.toString() == sBean.PhotoURL) {
            holder.getView<ImageView>(R.id.item_share_order_avatar).loadRound(sBean.PhotoURL)
        }
        val tagAvatarMaster = holder.getView<MyImageView>(R.id.item_share_order_avatar_master)
            .tag
        if (tagAvatarMaster?.toString() == sBean.MasterPhotoURL) {
            holder.getView<ImageView>(R.id.item_share_order_avatar_master)
                .loadRound(sBean.MasterPhotoURL)
        }
        holder.getView<MyTextView>(R.id.item_share_order_name).setDifText(sBean.NickName)
        holder.getView<MyTextView>(R.id.item_share_order_type).setDifText(sBean.DPName)
        holder.getView<MyTextView>(R.id.item_share_order_content).setDifText(sBean.ShareContent)
        holder.getView<MyTextView>(R.id.item_share_order_name_master).setDifText(sBean.ByName)
        // A null score is shown as 5.00.
        holder.getView<MyTextView>(R.id.item_share_order_score_master)
            .setDifText(sBean.MScore ?: "5.00")
        holder.getView<MyTextView>(R.id.item_share_order_time).setDifText(sBean.CreateTime)
        // Rating and tag chips are also inside this branch, so while sliding a recycled row keeps
        // the previous item's values until the delayed refresh rebinds it.
        if (!isSlide) {
            holder.getView<ImageView>(R.id.item_share_order_avatar).loadRound(sBean.PhotoURL)
            holder.getView<MyImageView>(R.id.item_share_order_avatar).tag = sBean.PhotoURL
            holder.getView<ImageView>(R.id.item_share_order_avatar_master)
                .loadRound(sBean.MasterPhotoURL)
            holder.getView<MyImageView>(R.id.item_share_order_avatar_master)
                .tag = sBean.MasterPhotoURL
            holder.getView<ScaleRatingBar>(R.id.rating).rating = sBean.MScoreFloat
            val tagLayout = holder.getView<FlexboxLayout>(R.id.tag_layout)
            if (tagLayout.childCount > 0) {
                // Recycled holders still carry the previous item's chips, and clearing them first
                // keeps them from piling up.
                tagLayout.removeAllViews()
            }
            sBean.Title?.forEach {
                val inflate = inf.inflate(R.layout.share_tag, null) as MyTextView
                inflate.text = it
                tagLayout.addView(inflate)
            }
        }
        // The divider is hidden only under the entry flagged isLast.
        if (sBean.isLast) {
            holder.setVisible(R.id.line, false)
        } else {
            holder.setVisible(R.id.line, true)
        }
    }

    fun setSlideState(isSlide: Boolean) {
        this.isSlide = isSlide
        if (!isSlide) {
            //拖拽完成才允许加载头像
            if (refresh) {
                return
            }
            refresh = true
            handler.postDelayed(Runnable {
                notifyDataSetChanged()
                refresh = false
            }, 500L)
        }
    }

}
