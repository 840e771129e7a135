/*
 * Scrolling text strip: setModels spreads strings round-robin over rowCount horizontal rows and,
 * after layout, starts one endlessly repeating animator per row that slides it from the right edge
 * to fully off the left.
 */
package com.lorraro.providence.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 弹幕：文字按行分配，每行从右向左循环滚动，点击某条回调其文字
 * */
class DanMuView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private var rowCount = 1
    private var itemCallback: ((String) -> Unit)? = null
    private val animators = ArrayList<ValueAnimator>()

    fun setRow(row: Int) {
        // Values below 1 become 1; a new row count only applies at the next setModels.
        rowCount = row.coerceAtLeast(1)
    }

    fun setItemCallback(block: ((String) -> Unit)?) {
        itemCallback = block
    }

    fun setModels(models: List<String>?) {
        clear()
        if (models.isNullOrEmpty()) return
        val rowHeight = (34 * density).toInt()
        for (r in 0 until rowCount) {
            // Round-robin split: with 5 strings and 2 rows, row 0 gets indices 0, 2, 4 and row 1
            // gets 1, 3.
            val texts = models.filterIndexed { i, _ -> i % rowCount == r }
            if (texts.isEmpty()) continue
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            texts.forEach { row.addView(createItem(it)) }
            addView(row, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight).apply {
                // At density 2, rows are 68 px tall with a 16 px gap, so row 1 starts at 84 px.
                topMargin = r * (rowHeight + (8 * density).toInt())
            })
            // Posting waits for layout so the view and row widths read by startScroll are
            // measured.
            row.post { startScroll(row, r) }
        }
    }

    private fun createItem(text: String): TextView = TextView(context).apply {
        this.text = text
        textSize = 13f
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
        maxLines = 1
        val h = (12 * density).toInt()
        setPadding(h, 0, h, 0)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#F5F5F5"))
            cornerRadius = 17 * density
        }
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            marginEnd = (12 * density).toInt()
        }
        // The callback is read at click time, so setItemCallback may come before or after
        // setModels.
        setOnClickListener { itemCallback?.invoke(text) }
    }

    private fun startScroll(row: View, index: Int) {
        val from = width.toFloat()
        val to = -row.width.toFloat()
        // 每秒约移动60dp，各行错开起点
        val duration = ((from - to) / (60 * density) * 1000).toLong().coerceAtLeast(1000)
        val animator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { row.translationX = it.animatedValue as Float }
            // Starting each row partway through offsets them; with 2 rows, row 1 starts a third of
            // the way in.
            currentPlayTime = duration * index / (rowCount + 1)
            start()
        }
        animators.add(animator)
    }

    private fun clear() {
        animators.forEach { it.cancel() }
        animators.clear()
        removeAllViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
    }
}
