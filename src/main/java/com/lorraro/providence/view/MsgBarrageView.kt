/*
 * Items are built with addItems; start then posts a runnable that adds a new row view for the next
 * item every 1.5 s, cycling through the list by index. Each row starts at the right edge, and an
 * ObjectAnimator slides it at a fixed speed until it is fully off the left edge, then removes it,
 * so several rows can be on screen at once. The runnable stops reposting when the view is
 * detached.
 */
package com.lorraro.providence.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorraro.providence.ext.loadAvatar

/**
 * One-line barrage: each item (avatar, text with the name and amount picked out) crosses from
 * right to left, the next one following 1.5 s later, round and round; a tap hands on the item's id.
 */
class MsgBarrageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private class Item(val avatar: String, val text: CharSequence, val id: String)

    private val density = resources.displayMetrics.density
    private val items = ArrayList<Item>()
    private var next = 0
    private var onClick: ((String) -> Unit)? = null
    private val launcher = object : Runnable {
        override fun run() {
            if (items.isEmpty()) return
            // next keeps rising and is taken modulo the item count, so 3 items play 0, 1, 2, 0 and
            // so on, and items added later join the cycle.
            launch(items[next++ % items.size])
            // Reposts itself, so the loop runs until removeCallbacks in start or
            // onDetachedFromWindow.
            postDelayed(this, 1500)
        }
    }

    fun addItems(avatar: String, head: String?, name: String?, middle: String?, amount: String?, tail: String?, id: String?) {
        val text = SpannableStringBuilder(head ?: "")
        // name and amount are colored and a null part adds nothing; head "", name "A", middle "
        // gave ", amount "5" and tail null give "A gave 5" with A and 5 highlighted.
        listOf(name to true, middle to false, amount to true, tail to false).forEach { (part, marked) ->
            val start = text.length
            text.append(part ?: "")
            if (marked) text.setSpan(ForegroundColorSpan(Color.parseColor("#FFE36B")), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        items.add(Item(avatar, text, id ?: ""))
    }

    fun start(block: (String) -> Unit) {
        onClick = block
        // Removing any pending launcher and all rows first lets start be called again without
        // running two loops.
        removeCallbacks(launcher)
        removeAllViews()
        next = 0
        post(launcher)
    }

    private fun launch(item: Item) {
        val size = (24 * density).toInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val pad = (4 * density).toInt()
            setPadding(pad, pad, (10 * density).toInt(), pad)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#66000000"))
                cornerRadius = 16 * density
            }
            addView(ImageView(context).apply { loadAvatar(item.avatar) }, LinearLayout.LayoutParams(size, size))
            addView(TextView(context).apply {
                text = item.text
                textSize = 12f
                maxLines = 1
                setTextColor(Color.WHITE)
                setPadding((6 * density).toInt(), 0, 0, 0)
            })
            setOnClickListener { onClick?.invoke(item.id) }
        }
        addView(row, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        // Placed at the right edge at once, so the row stays off-screen until it has been
        // measured.
        row.translationX = width.toFloat()
        // The animation waits for row.post because the row's width is known only after layout.
        row.post {
            val from = width.toFloat()
            val to = -row.width.toFloat()
            // Example: at density 2, a 720 px container and a 200 px row travel 920 px at 120
            // px/s, about 7666 ms; the 1000 ms floor applies only to very short distances.
            ObjectAnimator.ofFloat(row, View.TRANSLATION_X, from, to).apply {
                // About 60dp a second.
                duration = ((from - to) / (60 * density) * 1000).toLong().coerceAtLeast(1000)
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Each row removes itself after crossing, so the children are only the
                        // rows still in flight.
                        removeView(row)
                    }
                })
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops launching new rows; start must be called again to resume.
        removeCallbacks(launcher)
    }
}
