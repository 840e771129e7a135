/*
 * Shows an empty-state row in an Epoxy list, with a message, an image, an optional background and
 * an optional action button. Epoxy creates the Holder, whose bindView looks up the child views
 * once per inflated layout. Each time the row is shown, bind copies the model's attribute values
 * into those cached views.
 */
package com.lorraro.providence.epoxy.view

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.view_empty_data)
abstract class EmptyDataView : EpoxyModelWithHolder<EmptyDataView.Holder>() {

    @EpoxyAttribute
    var contentStr = "暂无数据"

    @EpoxyAttribute
    var resId = R.mipmap.zwsj

    /**
     *背景图片
     */
    @EpoxyAttribute
    var backgroundSource = 0

    @EpoxyAttribute
    var marginLeft = 0

    @EpoxyAttribute
    var showEmptyBtn = false

    @EpoxyAttribute
    var itemHeight = 0

    @EpoxyAttribute
    var btnCallback: (() -> Unit)? = null

    /**
     * Every view reference is nullable and accessed with ?., so a step is skipped when its view
     * was not found in the layout.
     */
    override fun bind(holder: Holder) {
        holder.run {
            empty_content?.text = contentStr
            empty_img?.setImageResource(resId)
            itemView?.resetMarginLeftAndRight(marginLeft)
            //设置背景图片
            if (backgroundSource != 0) {
                itemView?.setBackgroundResource(backgroundSource)
                itemView?.layoutParams?.height = 430.getDp()
            }
            //设置是否显示按钮
            if (showEmptyBtn) {
                empty_btn?.visibility = View.VISIBLE
                empty_btn?.singleClickListener {
                    // btnCallback is read when the click happens, not when bind runs, so a null
                    // callback turns the click into a no-op.
                    btnCallback?.invoke()
                }
            } else {
                empty_btn?.visibility = View.GONE
            }

        }
    }

    class Holder : EpoxyHolder() {
        var itemView: View? = null
        var empty_content: MyTextView? = null
        var empty_img: MyImageView? = null
        var empty_btn: TextView? = null
        override fun bindView(itemView: View) {
            empty_content = itemView.findViewById(R.id.empty_content)
            empty_img = itemView.findViewById(R.id.empty_img)
            empty_btn = itemView.findViewById(R.id.empty_btn)
            // The field holds the rootView child rather than the row view passed in, so margin,
            // background and height changes apply to that container.
            this.itemView = itemView.findViewById(com.gaorenhui.vip.R.id.rootView)
        }

    }
}
