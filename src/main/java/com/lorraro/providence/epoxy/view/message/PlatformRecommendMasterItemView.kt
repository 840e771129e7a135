/*
 * An Epoxy list row that shows one recommended master: avatar, name, active time, up to four tag
 * chips and three optional stat blocks, and it can optionally report when the row comes into view.
 * The bind method fills the views from itemBean. When reporting is on, it also attaches a scroll
 * listener that calls updateExpose. Two view tags carry the shared state: the last visibility flag
 * and the attached listener. Bind and unbind both remove any old listener first, so a recycled
 * view never keeps a listener that belongs to another model.
 */
package com.lorraro.providence.epoxy.view.message

import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.dp5
import com.lorraro.providence.ext.dp7
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * Epoxy generates a concrete subclass from this abstract model, and the hashed attributes decide
 * whether a new model counts as changed.
 */
@EpoxyModelClass(layout = R.layout.epoxy_item_view_platform_recommend_master)
abstract class PlatformRecommendMasterItemView : EpoxyModelWithHolder<PlatformRecommendMasterItemView.Holder>() {

    @EpoxyAttribute
    var itemBean: MineBean.TuiMasterListBean? = null

    /**
     * DoNotHash keeps a freshly created lambda from making an otherwise equal model look changed
     * and trigger a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var click: ((MineBean.TuiMasterListBean?) -> Unit)? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onExpose: (() -> Unit)? = null

    /**
     * Exposure tracking runs only when this is true and onExpose is also set.
     */
    @EpoxyAttribute
    var reportExpose: Boolean = false

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A recycled view may still hold a listener that calls the previous model's onExpose, so
        // it is detached before the new one is added.
        removeExposeListener(holder)
        // Resetting the flag makes the first appearance of the newly bound item count as a new
        // exposure.
        holder.itemView.setTag(R.id.tag_banner_visible, false)
        // The untagged view tag holds the bean, and the click handler reads it back from the view.
        holder.itemView.setTag(itemBean)

        holder.itemView.singleClickListener {
            click?.invoke(it.tag as? MineBean.TuiMasterListBean)
        }

        holder.avatar.loadAvatar(itemBean?.PhotoURL?.fullImageUrl())
        holder.name.text = itemBean?.ByName ?: ""
        holder.activeTime.text = itemBean?.ActiveTime ?: ""

        // A null list is treated as empty, and null or empty strings are dropped before the tags
        // are counted.
        val masterTags = itemBean?.MasterTag.orEmpty().filter { !TextUtils.isEmpty(it) }
        val hasTag = masterTags.isNotEmpty()
        if (!hasTag) {
            holder.tagLayout.gone()
        } else {
            holder.tagLayout.visible()
            val childCount = holder.tagLayout.childCount
            if (childCount > 0) {
                // A recycled FlexboxLayout keeps the chips from its last bind, so they are cleared
                // before new ones are added.
                holder.tagLayout.removeAllViews()
            }
            // Only the first four tags are shown, so six valid tags give four chips.
            masterTags.take(4).forEach { tagText ->
                createTag(holder.tagLayout, tagText)
            }
        }

        bindStats(holder)

        // With tracking off, no listener is attached and the visible flag stays false.
        if (!reportExpose || onExpose == null) return

        val listener = ViewTreeObserver.OnScrollChangedListener {
            updateExpose(holder)
        }
        // The listener is stored on the view so that removeExposeListener can find and detach it
        // later.
        holder.itemView.setTag(R.id.tag_banner_scroll_listener, listener)
        holder.itemView.viewTreeObserver.addOnScrollChangedListener(listener)
        // Posting runs the first check after layout. Without it, a row that appears without any
        // scroll would never be reported.
        holder.itemView.post { updateExpose(holder) }
    }

    override fun unbind(holder: Holder) {
        removeExposeListener(holder)
        holder.itemView.setTag(R.id.tag_banner_visible, false)
        super.unbind(holder)
    }

    // Invokes onExpose once each time the item goes from hidden to visible.
    private fun updateExpose(holder: Holder) {
        // With no callback, the check does nothing and the flag is left as it was.
        val callback = onExpose ?: return
        val currentlyVisible = holder.itemView.isAnyPartVisible()
        val previouslyVisible = holder.itemView.getTag(R.id.tag_banner_visible) as? Boolean ?: false
        if (currentlyVisible) {
            if (!previouslyVisible) {
                holder.itemView.setTag(R.id.tag_banner_visible, true)
                callback.invoke()
            }
        } else {
            // Clearing the flag while hidden lets the next reappearance fire onExpose again.
            holder.itemView.setTag(R.id.tag_banner_visible, false)
        }
    }

    private fun removeExposeListener(holder: Holder) {
        val listener = holder.itemView.getTag(R.id.tag_banner_scroll_listener)
            as? ViewTreeObserver.OnScrollChangedListener ?: return
        // Calling a ViewTreeObserver that is no longer alive throws IllegalStateException, so
        // removal is skipped in that case.
        if (holder.itemView.viewTreeObserver.isAlive) {
            holder.itemView.viewTreeObserver.removeOnScrollChangedListener(listener)
        }
        holder.itemView.setTag(R.id.tag_banner_scroll_listener, null)
    }

    private fun View.isAnyPartVisible(): Boolean {
        // isShown also fails when any ancestor is not VISIBLE.
        if (!this.isShown || width <= 0 || height <= 0) return false
        val rect = Rect()
        if (!getGlobalVisibleRect(rect) || rect.isEmpty) return false
        // Without a RecyclerView ancestor, the visible on-screen rect alone decides.
        val parentRecyclerView = findParentRecyclerView(this)
            ?: return true
        val parentRect = Rect()
        if (!parentRecyclerView.getGlobalVisibleRect(parentRect) || parentRect.isEmpty) return false
        // Rect.intersects needs a real overlap. An item at top 1000 next to a RecyclerView whose
        // bottom is 1000 only touches it and returns false.
        return Rect.intersects(parentRect, rect)
    }

    private fun findParentRecyclerView(view: View): RecyclerView? {
        var parent = view.parent
        while (parent != null) {
            if (parent is RecyclerView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    private fun bindStats(holder: Holder) {
        // An empty string counts as absent, the same as null.
        val regularNum = itemBean?.regular_num
            ?.takeIf { it.isNotEmpty() }

        if (regularNum == null) {
            holder.llHtk.gone()
        } else {
            holder.llHtk.visible()
            holder.regularNum.text = regularNum
        }

        val fansNum = itemBean?.FansNum
            ?.takeIf { it.isNotEmpty() }

        if (fansNum == null) {
            holder.llFans.gone()
        } else {
            holder.llFans.visible()
            holder.gz.text = fansNum
        }

        val featured = itemBean?.Featured
            ?.takeIf { it.isNotEmpty() }

        if (featured == null) {
            holder.llFeatured.gone()
        } else {
            holder.llFeatured.visible()
            holder.hfsj.text = featured
        }

        // The whole stats row is hidden only when all three values are absent.
        if (regularNum == null && fansNum == null && featured == null) {
            holder.llStats.gone()
        } else {
            holder.llStats.visible()
        }
    }

    private fun createTag(tagLayout: FlexboxLayout, tagText: String) {
        MyTextView(tagLayout.context)
            .apply {
                text = tagText
                // The chip is added before its params are read, because the FlexboxLayout supplies
                // its own LayoutParams. Before adding, layoutParams is null and the cast would
                // throw.
                tagLayout.addView(this)
                val lp = this.layoutParams as FlexboxLayout.LayoutParams
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, for both height and width.
                lp.height = -2
                lp.width = -2
                this.layoutParams = lp
                setBackgroundResource(R.drawable.bg_platform_recommend_tag)
                setPadding(dp7, dp5, dp7, dp5)
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#A49090"))
                includeFontPadding = false
                // TextView.setTextSize(float) takes this value in sp.
                textSize = 10f
            }
    }

    /**
     * The holder looks up the child views once per inflated layout, so later binds reuse them.
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView: View

        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var activeTime: MyTextView
        lateinit var tagLayout: FlexboxLayout
        lateinit var llStats: LinearLayout
        lateinit var llHtk: LinearLayout
        lateinit var llFans: LinearLayout
        lateinit var llFeatured: LinearLayout
        lateinit var regularNum: MyTextView
        lateinit var gz: MyTextView
        lateinit var hfsj: MyTextView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            avatar = itemView.findViewById(com.gaorenhui.vip.R.id.avatar)
            name = itemView.findViewById(com.gaorenhui.vip.R.id.name)
            activeTime = itemView.findViewById(R.id.activeTime)
            tagLayout = itemView.findViewById(com.gaorenhui.vip.R.id.tag_layout)
            llStats = itemView.findViewById(R.id.llStats)
            llHtk = itemView.findViewById(R.id.llHtk)
            llFans = itemView.findViewById(R.id.llFans)
            llFeatured = itemView.findViewById(R.id.llFeatured)
            regularNum = itemView.findViewById(R.id.regular_num)
            gz = itemView.findViewById(com.gaorenhui.vip.R.id.gz)
            hfsj = itemView.findViewById(com.gaorenhui.vip.R.id.hfsj)
        }
    }
}
