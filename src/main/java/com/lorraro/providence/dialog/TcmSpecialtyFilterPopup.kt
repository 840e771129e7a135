/*
 * Shows a filter overlay on a PopupWindow with an "all" tag followed by one tag per specialty,
 * highlighting the tag that matches selectedId. Every tag view is built once in init, so the list
 * and selection stay fixed for the life of an instance. Tapping a tag reports its id through
 * onSelected, with null for the all tag, and dismisses. Tapping the dim area also dismisses.
 * showAsDropDown toggles the popup and sizes it to fill the visible space below the anchor.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.singleClickListener

/**
 * 中草药特色筛选浮层。
 * 内部持有 PopupWindow，展示顶部特色标签 FlexboxLayout，支持「全部」选项。
 */
class TcmSpecialtyFilterPopup(
    context: Context,
    private val specialties: List<StoreSpecialtyBean>,
    private val selectedId: Int?,   // null = 全部
    private val onSelected: (Int?) -> Unit,
) {
    private val contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.popup_tcm_specialty_filter, null)

    /**
     * The fourth argument makes the popup focusable. Clipping is off so that showAsDropDown can
     * place and size it freely.
     */
    private var popup: PopupWindow = PopupWindow(
        contentView,
        MATCH_PARENT,
        MATCH_PARENT,
        true,
    ).apply {
        isOutsideTouchable = true
        isClippingEnabled = false
        setOverlapAnchor(false)
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // An animation style of 0 shows and hides the popup without animation.
        animationStyle = 0
    }

    init {
        val flex = contentView.findViewById<FlexboxLayout>(R.id.flexSpecialty)
        val dim  = contentView.findViewById<View>(R.id.vDim)

        // 构建「全部」+ 各特色
        val allItem = StoreSpecialtyBean().also { it.SID = 0; it.Name = "全部" }
        // SID 0 marks the synthetic all tag, which is selected when selectedId is null and reports
        // null when tapped.
        val items = listOf(allItem) + specialties

        items.forEach { item ->
            val isSelected = when {
                selectedId == null && item.SID == 0 -> true
                selectedId != null && selectedId == item.SID -> true
                else -> false
            }
            val tv = TextView(context).apply {
                text = item.Name
                textSize = 13f
                gravity = Gravity.CENTER
                minHeight = getDp(30)
                setPadding(getDp(14), getDp(6), getDp(14), getDp(6))
                setTextColor(if (isSelected) android.graphics.Color.parseColor("#FFFFFF")
                             else android.graphics.Color.parseColor("#666666"))
                setBackgroundResource(
                    if (isSelected) R.drawable.bg_tcm_primary_btn
                    else R.drawable.bg_tcm_filter_tag
                )
                // popup can be used here because property initializers run before init, and the
                // listener only fires later anyway.
                singleClickListener {
                    // Maps the all tag back to null, the same convention selectedId uses.
                    val sid = if (item.SID == 0) null else item.SID
                    onSelected(sid)
                    popup.dismiss()
                }
            }
            val lp = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // The right and bottom margins space the tags as FlexboxLayout wraps them into
                // rows.
                rightMargin = getDp(10)
                bottomMargin = getDp(10)
            }
            flex.addView(tv, lp)
        }

        // 遮罩点击关闭
        dim.singleClickListener { popup.dismiss() }
        // 面板区域吞掉点击，防穿透
        contentView.findViewById<View>(R.id.llPanel).setOnClickListener { }

        (contentView as? ViewGroup)?.apply {
            // The root stops clipping its children, so they can draw outside their own bounds.
            clipChildren  = false
            clipToPadding = false
        }
    }

    fun showAsDropDown(anchor: View) {
        // This acts as a toggle: if the popup is already showing, the call closes it and returns
        // without reopening.
        if (popup.isShowing) { popup.dismiss(); return }
        val r = Rect()
        anchor.getWindowVisibleDisplayFrame(r)
        val rawOff = getDp(8)
        // yOff is getDp(10) minus getDp(8), clamped so it is never negative.
        val yOff   = (getDp(10) - rawOff).coerceAtLeast(0)
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        // h is the space from just below the anchor down to the bottom of the visible frame. For
        // example, frame bottom 2000 with anchor top 300, height 100 and yOff 5 gives popTop 405
        // and h 1595.
        val popTop = loc[1] + anchor.height + yOff
        val h = r.bottom - popTop
        // If the anchor sits at or below the bottom of the visible frame, nothing is shown.
        if (h <= 0) return

        val xy = IntArray(2)
        anchor.getLocationInWindow(xy)
        popup.width  = MATCH_PARENT
        popup.height = h
        // The y offset uses the anchor's in-window location, while h was computed from its
        // on-screen location.
        popup.showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, xy[1] + anchor.height + yOff)
    }

    /**
     * Does nothing when the popup is not showing.
     */
    fun dismiss() { if (popup.isShowing) popup.dismiss() }
    fun isShowing() = popup.isShowing
}
