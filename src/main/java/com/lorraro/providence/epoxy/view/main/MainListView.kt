/*
 * Builds a fixed row of two menu tiles inside a frame layout and reports a tap on a tile by its
 * index through a callback. The constructor inflates the row's layout and then calls createList to
 * fill the frame, so the tiles exist before onClickListener is called. Each tap reads the click
 * field at the moment it happens, so a listener set after construction still takes effect.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainMenuBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

class MainListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0) :
    MyLinearLayout(context, attrs, defStyleAttr) {
    private var click: ((Int) -> Unit)? = null
    /**
     * Resolved on first use, which happens in createList after init has inflated the layout that
     * contains this id.
     */
    private val mainListLayout:MyFrameLayout by lazy { findViewById(R.id.mainListLayout) }
    init {
        orientation = VERTICAL
        LinearLayout.inflate(context, R.layout.item_main_adapter4_epoxy, this)
        createList()
    }

    private fun createList() {
        // Returns early if the frame already has tiles, so calling this again never adds a second
        // set.
        if (mainListLayout.childCount>0) return
        val beans = arrayOf(MainMenuBean("投票榜",R.mipmap.sp_bd_tp, 0), MainMenuBean("人气榜",R.mipmap.sp_bd_rq, 0))
        // two items side by side, each half of the usable width
        val width = (this@MainListView.getScreenWidth() - getDp(10))/2
        val inflater = LayoutInflater.from(mainListLayout.context)
        for (i in beans.indices){
            val bean = beans[i]
            // Inflated with no parent, so the view gets its FrameLayout params only from addView;
            // that is why the params are read after the addView call.
            val view = inflater.inflate(R.layout.fragment_main_menu_item2, null)
            val src = view.findViewById<MyImageView>(R.id.src)
            val text = view.findViewById<MyTextView>(R.id.text)
            src.loadNormal(bean.src)
            text.text = bean.text
            // Both beans carry type 0, so the tag does not tell the tiles apart; the callback
            // passes the index i instead.
            view.tag = bean.type
            mainListLayout.addView(view)
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = width
            // The frame stacks children at its start, so this margin sets each tile's place. For
            // example, if the screen is 1080 px and getDp(10) returns 30, width is 525, tile 0
            // starts at 0 and tile 1 starts at 525.
            layoutParams.marginStart = width * i
            view.layoutParams = layoutParams
            view.singleClickListener {
                click?.invoke(i)
            }
        }
    }

    @JvmOverloads
    fun onClickListener(click: ((Int) -> Unit)? = null) {
        this.click = click
    }
}
