/*
 * Builds a profile menu row by inflating its layout, then setting the icon and title from styled
 * attributes. The setters change the title and right-hand text after creation. setIsTjkStyle fills
 * the view flipper with one text line per commission entry and starts it rotating.
 */
package com.lorraro.providence.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.loadNormal
import kotlinx.android.synthetic.main.mine_item_view.view.viewFlipper

class MineItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MyFrameLayout(context, attributeSet, defStyleAttr) {
    init {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        /*通过LayoutInflater实例化布局*/
        val from: LayoutInflater = LayoutInflater.from(context)
        from.inflate(R.layout.mine_item_view, this, true)
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.MineItemView)
        val title: String? =
            typeArray.getString(1)
        // A value of -1 means no icon attribute was given, and then the layout's image is left
        // untouched.
        val imgRes = typeArray.getResourceId(0, -1)
        if (imgRes != -1) {
            val imgView: MyImageView = findViewById(R.id.mine_item_view_img)
            imgView.loadNormal(imgRes)
        }
        val textView1: MyTextView = findViewById(R.id.mine_item_view_title)
        // A missing title attribute is shown as empty text.
        textView1.setText(title ?: "")
        typeArray.recycle()
    }

    fun setRightText(str: String?) {
        // The lookup is nullable, so the call does nothing when the inflated layout has no such
        // view.
        val textView: MyTextView? = findViewById(R.id.mine_item_view_right_text)
        if (textView != null) {
            textView.setText(str ?: "")
        }
    }
    fun setTitle(str: String?) {
        val textView: MyTextView? = findViewById(R.id.mine_item_view_title)
        if (textView != null) {
            textView.setText(str ?: "")
        }
    }

    /**
     * Returns false for null or empty data and true once the flipper already has children or is
     * flipping. Because of this, repeated calls never add duplicate lines, and new data is ignored
     * after the first fill.
     */
    fun setIsTjkStyle(data: List<MineBean.ResellerCaseBean>?): Boolean {
        if (data == null || data.isEmpty()) return false
        if (viewFlipper.childCount > 0) return true
        if (viewFlipper.isFlipping) return true

        data.forEach {
            val textView = TextView(context)
            // Each entry produces a line of the form "<NickName>获得<Amount>佣金".
            textView.text = "${it.NickName}获得${it.Amount}佣金"
            textView.textSize = 12f
            textView.setTextColor(Color.parseColor("#aeaeae"))
            viewFlipper.addView(textView)
        }
        // Each line stays visible for 2000 ms before the flipper moves to the next.
        viewFlipper.flipInterval = 2000
        if (!viewFlipper.isFlipping) {
            viewFlipper.startFlipping()
            return true
        }
        return false
    }


}
