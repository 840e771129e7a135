/*
 * Shows up to four category items in a row, each an image with a title, and reports which category
 * was tapped. Epoxy stores the list through setData and the tap handler through onClickListener,
 * then calls create, which rebuilds the children from the stored list. The layout spreads the
 * items across the width with space between them, inside 30 dp padding on each side.
 */
package com.lorraro.providence.epoxy.view.qa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.lorraro.providence.R
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class QaTopView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, resInt: Int = 0
) : FlexboxLayout(context, attributeSet, resInt) {

    private lateinit var inf: LayoutInflater
    private var list: List<QaDetailBean.CategoryBean>? = null
    private var click: ((QaDetailBean.CategoryBean) -> Unit)? = null

    init {
        inf = LayoutInflater.from(context)
        setPadding(30.getDp(), 0, 30.getDp(), 0)
        setJustifyContent(JustifyContent.SPACE_BETWEEN)
    }

    @ModelProp
    @JvmOverloads
    fun setData(list: List<QaDetailBean.CategoryBean>? = null) {
        this.list = list
    }

    @CallbackProp
    @JvmOverloads
    fun onClickListener(click: ((QaDetailBean.CategoryBean) -> Unit)? = null) {
        this.click = click
    }

    // Inflates at most four category items for the list last set
    @AfterPropsSet
    fun create() {
        // The row is rebuilt from the current list, so repeat calls add no duplicates and a newly
        // set list replaces the old items. An empty list leaves the row empty.
        if (list == null) return
        removeAllViews()
        // A list of six categories yields four items; a list of two yields two, pushed to opposite
        // ends by SPACE_BETWEEN.
        val count = list!!.size.coerceAtMost(4)
        for (pos in 0 until count) {
            val inflate = inf.inflate(R.layout.item_qa_top, null)
            // The view is added before its fields are filled, so a category with no Image or Name
            // still takes a slot.
            addView(inflate)
            val icon = inflate.findViewById<MyImageView>(R.id.icon)
            val tv = inflate.findViewById<MyTextView>(R.id.title)
            val entity = list!![pos]
            icon.loadNormal(entity?.Image?.fullImageUrl())
            tv.text = entity?.Name
            inflate.singleClickListener {
                // entity is captured for each item, so every item reports its own category; with
                // no handler set, the tap is ignored.
                click?.invoke(entity)
            }
        }
    }
}
