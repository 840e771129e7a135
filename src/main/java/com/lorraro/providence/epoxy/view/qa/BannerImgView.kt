/*
 * Binds a rounded banner image into a list item and, when an exposure callback is set, fires it
 * each time the image goes from hidden to at least partly visible. bind stores the bean, list
 * index and a visible flag as view tags, and updateBannerExpose reads those tags back from the
 * view when it reports. The scroll listener is added on each bind and removed on unbind and again
 * at the start of the next bind, so a recycled view does not keep a stale listener. A posted first
 * check covers the case where nothing scrolls after layout.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.resetBannerImageWh
import com.lorraro.providence.view.MyImageView

/**
 * Banner image item; reports an exposure each time the image scrolls into view.
 */
@EpoxyModelClass(layout = R.layout.ac_banner_img)
abstract class BannerImgView : EpoxyModelWithHolder<BannerImgView.Holder>() {

    @EpoxyAttribute
    var bannerBean: UserRewardLayerBean? = null

    @EpoxyAttribute
    lateinit var block: (UserRewardLayerBean) -> Unit

    @EpoxyAttribute
    var onExpose: ((UserRewardLayerBean?, Int) -> Unit)? = null

    @EpoxyAttribute
    var notShowLine = true

    @EpoxyAttribute
    var listIndex: Int = -1

    override fun bind(holder: Holder) {
        // Drops any listener from a previous bind before a new one is added, and the reset flag
        // lets the first visible check report again.
        removeExposeListener(holder)
        holder.itemView.setTag(R.id.tag_banner_visible, false)
        holder.itemView.setTag(R.id.tag_banner_bean, bannerBean)
        holder.itemView.setTag(R.id.tag_banner_list_index, listIndex)
        if (notShowLine) {
            holder.viewLine.visibility = View.GONE
            // Padding is set only on this branch, so the VISIBLE branch keeps whatever padding the
            // view already has.
            holder.itemView.setPadding(15.dp, 0, 15.dp, 0)
        } else holder.viewLine.visibility = View.VISIBLE

        holder.bannerImg.resetBannerImageWh()
        holder.bannerImg.loadRound(
            bannerBean?.ImageUrl?.fullImageUrl(),
            10.dp,
        )
        holder.bannerImg.setOnClickListener { bannerBean?.let { block(it) } }

        // With no callback, no listener is added, so scrolling does no exposure work for this
        // item.
        if (onExpose == null) return
        val listener = ViewTreeObserver.OnScrollChangedListener {
            updateBannerExpose(holder)
        }
        holder.itemView.setTag(R.id.tag_banner_scroll_listener, listener)
        holder.itemView.viewTreeObserver.addOnScrollChangedListener(listener)
        // Posting defers the first check until after layout, when width, height and the visible
        // rect are known; checked earlier, isAnyPartVisible would return false.
        holder.itemView.post {
            updateBannerExpose(holder)
        }
    }

    override fun unbind(holder: Holder) {
        removeExposeListener(holder)
        holder.itemView.setTag(R.id.tag_banner_visible, false)
    }

    private fun updateBannerExpose(holder: Holder) {
        val callback = onExpose ?: return
        val isVisible = isAnyPartVisible(holder.bannerImg)
        // A missing or non-Boolean tag counts as not yet visible.
        val wasVisible = holder.itemView.getTag(R.id.tag_banner_visible) as? Boolean ?: false
        if (isVisible) {
            if (!wasVisible) {
                holder.itemView.setTag(R.id.tag_banner_visible, true)
                callback(
                    holder.itemView.getTag(R.id.tag_banner_bean) as? UserRewardLayerBean,
                    holder.itemView.getTag(R.id.tag_banner_list_index) as? Int ?: -1,
                )
            }
        } else {
            // Clearing the flag when hidden re-arms the callback, so scrolling out and back in
            // reports again.
            holder.itemView.setTag(R.id.tag_banner_visible, false)
        }
    }

    private fun removeExposeListener(holder: Holder) {
        val listener = holder.itemView.getTag(R.id.tag_banner_scroll_listener) as? ViewTreeObserver.OnScrollChangedListener ?: return
        // An observer that is no longer alive cannot have listeners removed, so the call is
        // skipped, but the tag is still cleared.
        if (holder.itemView.viewTreeObserver.isAlive) {
            holder.itemView.viewTreeObserver.removeOnScrollChangedListener(listener)
        }
        holder.itemView.setTag(R.id.tag_banner_scroll_listener, null)
    }

    private fun isAnyPartVisible(view: View): Boolean {
        if (!view.isShown || view.width <= 0 || view.height <= 0) return false

        val viewVisibleRect = Rect()
        if (!view.getGlobalVisibleRect(viewVisibleRect) || viewVisibleRect.isEmpty) return false

        // With no RecyclerView ancestor, a non-empty global visible rect alone counts as visible.
        val parentRecyclerView = findParentRecyclerView(view) ?: return true
        val parentVisibleRect = Rect()
        if (!parentRecyclerView.getGlobalVisibleRect(parentVisibleRect) || parentVisibleRect.isEmpty) {
            return false
        }

        // Example: an image rect spanning y 900 to 1000 against a RecyclerView rect spanning y 0
        // to 950 intersects, so true; against y 0 to 850 it does not.
        return Rect.intersects(parentVisibleRect, viewVisibleRect)
    }

    private fun findParentRecyclerView(view: View): RecyclerView? {
        var parent = view.parent
        while (parent != null) {
            if (parent is RecyclerView) return parent
            parent = parent.parent
        }
        return null
    }

    class Holder : EpoxyHolder() {
        lateinit var bannerImg: MyImageView
        lateinit var viewLine: View
        lateinit var itemView: View
        override fun bindView(itemView: View) {
            this.bannerImg = itemView.findViewById(R.id.banner_img)
            this.viewLine = itemView.findViewById(com.gaorenhui.vip.R.id.line)
            this.itemView = itemView
        }
    }

}
