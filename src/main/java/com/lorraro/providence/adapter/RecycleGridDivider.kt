/*
 * Splits the gap between columns across the items on either side of it, so every column gap equals
 * spacing and the outer edges get none.
 */
package com.lorraro.providence.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.ext.dp

/**
 * 网格等间距：列间距与行间距均为spacing，外边不留白
 */
open class RecycleGridDivider(private val spacing: Int = 8.dp) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager that is not a grid counts as one column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // Skips views that are no longer bound to an adapter position, such as items being
        // removed.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Worked example with spacing 8 and 3 columns: column 0 gets left 0 and right 6, column 1
        // gets 2 and 3, and column 2 gets 5 and 0, so each gap is 8.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        // Only rows after the first get a top gap.
        if (position >= spanCount) outRect.top = spacing
    }
}
