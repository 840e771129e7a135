/*
 * Builds a rounded white card of ten menu cells placed by absolute margins in two rows of five,
 * then fills them from the menus list. Assigning menus marks the card as needing a refresh, and
 * setMenu does its work only when that mark is set. It then hides cells past the list's end, loads
 * each image and label, and wires each tap to pass the matching product to the callback given to
 * onClickListener. Callers assign menus and then call setMenu; a second setMenu with no new list
 * does nothing.
 */
package com.lorraro.providence.epoxy.view.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

@SuppressLint("ViewConstructor")
class MainMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : MyFrameLayout(context, attrs, defStyleAttr) {
    private var needRefresh = false
    init {
        setPadding(getDp(5), getDp(15), getDp(5), 20)
        resetMarginLeftAndRight(
                getDp(15)
        )
        setBackgroundResource(R.drawable.round_white_12)
        // Each cell is one fifth of the screen width minus getDp(10); for example, 1080 px at 3x
        // density gives (1080 - 30) / 5 = 210 px.
        val width = (this.getScreenWidth() - getDp(10)) / 5

        // Two rows of five menu items
        val inflater = LayoutInflater.from(context)
        for (index in 0 until 10) {
            // Inflated without a parent, the item's root layout params are dropped; addView then
            // gives it the container's defaults, which the cast below expects to be
            // FrameLayout.LayoutParams.
            val itemView = inflater.inflate(R.layout.fragment_main_menu_item, null)
            addView(itemView)
            val layoutParams = itemView.layoutParams as FrameLayout.LayoutParams

            layoutParams.width = width
            // The column comes from index % 5, so index 7 sits in column 2 at marginStart 2 *
            // width; indexes 5 to 9 also move down getDp(78).
            layoutParams.marginStart = (index % 5) * width
            if (index >= 5) {
                layoutParams.topMargin = getDp(78)
            }
            itemView.layoutParams = layoutParams
        }
        // setMenu runs only while this is set and then clears it; a new menus list sets it again.
        needRefresh = true
    }

    var menus: List<MainBean.ProductBean> = emptyList()
        set(value) {
            field = value
            needRefresh = true
        }

    fun setMenu() {
        if (!needRefresh || menus == null) return
        // The list is copied to a local, so every click lambda below keeps the list bound here
        // even if menus is reassigned later.
        val menus = this.menus
        // There are always ten cells: with three menus, cells 3 to 9 are hidden, and items past
        // the tenth are never shown.
        for (index in 0 until childCount) {
            if (index >= menus.size) {
                getChildAt(index).gone()
                continue
            } else {
                getChildAt(index).visible()
                getChildAt(index).findViewById<ImageView>(R.id.src).loadNormal(
                        menus[index]?.ImageURL?.fullImageUrl()
                )
                var text = menus[index]?.DPName
                // In audit mode the first four items get fixed labels
                if (this.needAudit()) {
                    when (index) {
                        0 -> text = "情感"
                        1 -> text = "学业"
                        2 -> text = "人际"
                        3 -> text = "解答"
                    }
                }
                getChildAt(index).findViewById<MyTextView>(R.id.text).text = text
                // The listener is replaced on each refresh, so a tap always reports the product
                // bound most recently to that cell.
                getChildAt(index).singleClickListener {
                    click?.invoke(menus[index])
                }
            }
        }
        needRefresh = false
    }

    /**
     * The callback is read at tap time; while it is null, taps do nothing.
     */
    private var click: ((MainBean.ProductBean) -> Unit)? = null
    @JvmOverloads
    fun onClickListener(click: ((MainBean.ProductBean) -> Unit)? = null) {
        this.click = click
    }
}
