/*
 * Flattens the emojis of every group, in group order, into one seven-column grid that ends with a
 * delete key, and routes taps to the listener set through EaseEmojiconMenuBase. Each init removes
 * the old grid and builds a new one.
 */
package com.lorraro.providence.easeui.widget.emojicon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.lorraro.providence.easeui.domain.EaseEmojiconGroupEntity
import com.lorraro.providence.ext.dp

/** Emoji panel: a grid of every emoji in the groups, with a delete key at the end. */
class EaseEmojiconMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EaseEmojiconMenuBase(context, attrs) {

    fun init(groups: List<EaseEmojiconGroupEntity>) {
        val emojis = groups.flatMap { it.emojiconList }
        removeAllViews()
        val grid = GridView(context).apply {
            numColumns = 7
            verticalSpacing = 8.dp
            adapter = object : BaseAdapter() {
                // One cell more than there are emojis: with 20 emojis, positions 0 to 19 are
                // emojis and 20 is the delete key, for which getItem gives null.
                override fun getCount() = emojis.size + 1
                override fun getItem(position: Int) = emojis.getOrNull(position)
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    // Recycled cells are reused; the image is set on every call, so a reused cell
                    // never keeps an old icon.
                    val iv = (convertView as? ImageView) ?: ImageView(context).apply {
                        layoutParams = android.widget.AbsListView.LayoutParams(32.dp, 32.dp)
                    }
                    if (position < emojis.size) iv.setImageResource(emojis[position].icon)
                    else iv.setImageResource(android.R.drawable.ic_input_delete)
                    return iv
                }
            }
            // Uses the same index test as getView: a tap below emojis.size sends that emoji and
            // the last cell sends a delete; with no listener, taps do nothing.
            setOnItemClickListener { _, _, position, _ ->
                if (position < emojis.size) listener?.onExpressionClicked(emojis[position])
                else listener?.onDeleteImageClicked()
            }
        }
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, 220.dp))
    }
}
