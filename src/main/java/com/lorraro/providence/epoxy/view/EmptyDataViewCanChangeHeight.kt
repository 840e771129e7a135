/*
 * Shows an empty-state row like the plain empty view but without a button. It lets the caller set
 * the container's top padding, while the bottom padding stays at 40 dp. Holder.bindView caches the
 * views, and bind writes the attributes into them on every display.
 */
package com.lorraro.providence.epoxy.view

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.view_empty_data_change_height)
abstract class EmptyDataViewCanChangeHeight : EpoxyModelWithHolder<EmptyDataViewCanChangeHeight.Holder>() {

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

    /**
     * The default is converted to pixels when the model is created. Callers that override it must
     * also pass pixels, because setPadding takes pixel values.
     */
    @EpoxyAttribute
    var paddingTop = 20.getDp()

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Left and right padding are forced to 0, which overrides any horizontal padding the
        // layout declares.
        holder.rootView.setPadding(0, paddingTop, 0, 40.getDp())
        holder.rootView.resetMarginLeftAndRight(marginLeft)
        holder.empty_content?.text = contentStr
        holder.empty_img?.setImageResource(resId)
        //设置背景图片
        if (backgroundSource != 0) {
            holder.rootView.setBackgroundResource(backgroundSource)
        }

    }

    class Holder : EpoxyHolder() {
        var itemView: View? = null
        /**
         * lateinit is used because Epoxy calls bindView before bind, so bind can use rootView
         * without a null check.
         */
        lateinit var rootView: MyLinearLayout
        var empty_content: MyTextView? = null
        var empty_img: MyImageView? = null

        override fun bindView(itemView: View) {
            rootView = itemView.findViewById(com.gaorenhui.vip.R.id.rootView)
            empty_content = itemView.findViewById(R.id.empty_content)
            empty_img = itemView.findViewById(R.id.empty_img)
        }

    }
}
