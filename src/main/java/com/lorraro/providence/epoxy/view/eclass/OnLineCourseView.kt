/*
 * Renders one online course row in an Epoxy list and forwards taps on it to a callback. The
 * generated model binds a ListHolder, whose inherited Holder looks up the row's child views once.
 * bind then fills them through fillThis, adjusts them for the my-courses case and the optional
 * white background, and stores the bean in the row's tag. The click listener is installed once per
 * holder and reads that tag at tap time, so the callback receives whichever bean was bound last.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.EClassRoomDetailBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.on_line_course_view)
abstract class OnLineCourseView : EpoxyModelWithHolder<OnLineCourseView.ListHolder>() {
    @EpoxyAttribute
    lateinit var bean: EClassRoomDetailBean.VideoDataBean
    @EpoxyAttribute
    lateinit var block: (EClassRoomDetailBean.VideoDataBean) -> Unit
    @EpoxyAttribute
    var mineClassFrom: Boolean = false              //从我的课程进来时，隐藏类型和图标，显示上次学习时间
    var whiteBg = false

    inner class ListHolder : Holder() {
        lateinit var viewItem: View
        override fun bindView(itemView: View) {
            // super.bindView fills the cached child view fields before the row itself is stored.
            super.bindView(itemView)
            viewItem = itemView
            viewItem.singleClickListener {
                if (this@OnLineCourseView::block.isInitialized) {
                    // The bean is read from the tag rather than captured, because this listener
                    // stays on the holder across many binds.
                    val section = viewItem.tag
                    if (section != null && section is EClassRoomDetailBean.VideoDataBean) {
                        block(section)
                    }
                }
            }
        }
    }

    override fun bind(holder: ListHolder) {
        super.bind(holder)
        // When bean was never set the whole bind is skipped.
        if (::bean.isInitialized) {
            holder.fillThis(bean)
            // Runs after fillThis so these texts replace the ones it wrote: the learner count
            // moves into master_name, and study_num shows the last study time.
            if (mineClassFrom) {
                holder.type.gone()
                holder.type_layout.gone()
                holder.master_name_icon.gone()
                holder.study_num_icon.gone()
                holder.master_name.text = "${bean.buyNum}人学习"
                holder.study_num.text = "上次学习：${bean.formatCreateTime}"
            }
            // The tag is what the click listener hands to block, so it is only set when there is a
            // callback to receive it.
            if (::block.isInitialized) {
                holder.viewItem.tag = bean
            }
            if(whiteBg){
                holder.viewItem.setBackgroundColor(Color.WHITE)
            }
        }
    }


    open class Holder : EpoxyHolder() {
        lateinit var master_name_layout: MyLinearLayout
        lateinit var study_num_layout: MyLinearLayout
        lateinit var type_layout: MyLinearLayout
        lateinit var master_name_icon: MyImageView
        lateinit var study_num_icon: MyImageView
        lateinit var type_icon: MyImageView
        lateinit var img: MyImageView
        lateinit var title: MyTextView
        lateinit var price: MyTextView
        lateinit var content: MyTextView
        lateinit var master_name: MyTextView
        lateinit var study_num: MyTextView
        lateinit var type: MyTextView
        lateinit var line: View
        lateinit var sign: MyTextView

        override fun bindView(itemView: View) {
            bind(itemView)
        }

        /**
         * Looks up each child view once per row view. Every field is lateinit, so reading one
         * before bindView has run throws.
         */
        fun bind(itemView: View) {
            master_name_layout = itemView.findViewById(R.id.master_name_layout)
            study_num_layout = itemView.findViewById(R.id.study_num_layout)
            type_layout = itemView.findViewById(R.id.type_layout)
            master_name_icon = itemView.findViewById(R.id.master_name_icon)
            study_num_icon = itemView.findViewById(R.id.study_num_icon)
            type_icon = itemView.findViewById(R.id.type_icon)
            img = itemView.findViewById(R.id.img)
            title = itemView.findViewById(R.id.title)
            price = itemView.findViewById(R.id.price)
            content = itemView.findViewById(R.id.content)
            master_name = itemView.findViewById(R.id.master_name)
            study_num = itemView.findViewById(R.id.study_num)
            type = itemView.findViewById(R.id.type)
            line = itemView.findViewById(R.id.line)
            sign = itemView.findViewById(R.id.sign)
        }
    }


}
