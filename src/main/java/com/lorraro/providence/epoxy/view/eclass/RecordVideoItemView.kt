/*
 * Epoxy model for one recorded-course row that shows a title, a recording-status line and a point
 * marker, all chosen by the act status string. bind fills the views only when recordClassBean is
 * non-null. act decides whether the marker shows and which label goes before createTime. The click
 * listener attached in bind passes act and the bean to block. The holder only looks up its views
 * once per inflated view.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

//                录制视频
@EpoxyModelClass(layout = R.layout.record_video_item_view)
abstract class RecordVideoItemView : EpoxyModelWithHolder<RecordVideoItemView.Holder>() {
    /**
     * While null, bind leaves the row's views and click listener as they were.
     */
    @EpoxyAttribute
    var recordClassBean: RecordClassBean.CourseRecordBean?=null
    /**
     * Only "-1", "0" and "1" are handled; null hides the point marker but leaves the content text
     * unchanged.
     */
    @EpoxyAttribute
    var act:String ?=null
    /**
     * Called with act and the bean on click, only when act is one of the three handled values.
     */
    @EpoxyAttribute
    var block:((String?,RecordClassBean.CourseRecordBean?)->Unit)?=null

    override fun bind(holder: Holder) {
        super.bind(holder)
        if(recordClassBean!=null){
            // If title is null, Kotlin's toString on a nullable value yields the text "null".
            holder.m_title.text = recordClassBean!!.title.toString()
            if (act!=null){
                // "-1" shows the marker and puts a last-recorded label before createTime, while
                // "0" and "1" hide it and use a completed label. An empty or null createTime shows
                // the not-recorded text in all three cases, and any other value changes neither
                // the marker nor the content.
                when(act!!){
                    "-1" -> {
                        holder.point.visible()
                        if (TextUtils.isEmpty(recordClassBean?.createTime)) {
                            holder.m_content.text = "未录制"
                        } else {
                            holder.m_content.text =  "最后录制：" + recordClassBean!!.createTime
                        }
                    }
                    "0" -> {
                        holder.point.gone()
                        if (TextUtils.isEmpty(recordClassBean?.createTime)) {
                            holder.m_content.text = "未录制"
                        } else {
                            holder.m_content.text = "完成录制：" + recordClassBean!!.createTime
                        }
                    }
                    "1" -> {
                        holder.point.gone()
                        if (TextUtils.isEmpty(recordClassBean?.createTime)) {
                            holder.m_content.text = "未录制"
                        } else {
                            holder.m_content.text = "完成录制：" + recordClassBean!!.createTime
                        }
                    }
                }
            }else{
                holder.point.gone()
            }
            // The listener is replaced on each bind, so it captures this model's act, bean and
            // block; a null or unhandled act makes the click do nothing.
            holder.viewItem.singleClickListener {
                when(act){
                    "-1" ->{
                        block?.invoke(act,recordClassBean)
                    }
                    "0" ->{
                        block?.invoke(act,recordClassBean)
                    }
                    "1" ->{
                        block?.invoke(act,recordClassBean)
                    }
                }
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var m_title: MyTextView
        lateinit var m_content: MyTextView
        lateinit var  point:MyImageView

        /**
         * viewItem is the row root that bind attaches the click listener to.
         */
        override fun bindView(itemView: View) {
            viewItem = itemView

            m_title = itemView.findViewById(R.id.m_title)
            m_content = itemView.findViewById(R.id.m_content)
            point  = itemView.findViewById(R.id.point)
        }
    }
}
