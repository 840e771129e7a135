/*
 * Shows a white, vertical block of five menu rows that Epoxy builds as a match-width, wrap-height
 * model view. The constructor inflates the rows up front. After Epoxy sets menus, setMenu copies
 * each entry's image, name and description into the row at the same index and wires that row's tap
 * to the stored click callback, which is read only at tap time.
 */
package com.lorraro.providence.epoxy.view.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MainTopMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MyLinearLayout(context, attrs, defStyleAttr) {

    private var click: ((MainBean.TopMenuBean) -> Unit)? = null

    @set:ModelProp
    lateinit var menus: MutableList<MainBean.TopMenuBean>

    private var needRefresh: Boolean

    init {
        val dp30 = getDp(30)
        setPadding(0, dp30, 0, 0)
        // Set before the rows are added, so addView gives each row vertical LinearLayout defaults:
        // full width, wrapped height.
        orientation = VERTICAL
        setBackgroundResource(R.color.white)
        val layoutInflater = LayoutInflater.from(context)
        // Five fixed menu slots, filled in by setMenu()
        for (i in 0 until 5) {
            addView(layoutInflater.inflate(R.layout.fragment_main_top_menu_item, null))
        }
        needRefresh = true
    }

    @AfterPropsSet
    fun setMenu() {
        // Fills the rows only once: needRefresh then stays false, so later menus values never
        // reach the rows. menus needs at least five entries, or menus[i] throws.
        if (needRefresh && menus != null) {
            val childCount = childCount
            for (i in 0 until childCount) {
                getChildAt(i).visible()
                getChildAt(i).findViewById<MyImageView>(cn.smssdk.R.id.icon)
                    .setImageResource(menus[i]?.ImageRes ?: 0)
                getChildAt(i).findViewById<MyTextView>(cn.smssdk.R.id.title)
                    .text = menus[i]?.DPName
                getChildAt(i).findViewById<MyTextView>(R.id.resume)
                    .text = menus[i]?.desc
                getChildAt(i).singleClickListener {
                    click?.invoke(menus[i])
                }
            }
            needRefresh = false
        }
    }

    @CallbackProp
    fun onClickListener(click: ((MainBean.TopMenuBean) -> Unit)? = null) {
        this.click = click
    }
}
