/*
 * Epoxy model that turns one directory entry of an online video list into a row showing a free
 * tag, the title, a duration or record count with a matching icon, and an optional highlight for
 * the entry whose URL matches videoUrl. bind writes the bean into the row view's tag and copies
 * block into the holder. The click listener set once in bindView reads that tag back and hands it
 * to block, so a recycled view always reports the bean bound to it last. bind draws nothing unless
 * bean was assigned first.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

//                普通视频
@EpoxyModelClass(layout = R.layout.on_line_video_item_view)
abstract class OnLineVideoItemView : EpoxyModelWithHolder<OnLineVideoItemView.Holder>() {
    /**
     * bind checks isInitialized, so leaving this unset skips every view update instead of
     * throwing.
     */
    @EpoxyAttribute
    lateinit var bean: OnLineVideoBean.DirectoryBean
    //    选中某一视频样式
    @EpoxyAttribute
    var selectVideoStyle: Boolean = false;
    /**
     * Compared with bean.AVUrl to choose the title color, and only consulted when selectVideoStyle
     * is true.
     */
    @EpoxyAttribute
    var videoUrl: String = ""

    /**
     * When true, the free tag is hidden for every entry whatever IsFree holds.
     */
    @EpoxyAttribute
    var paySuccess: Boolean = false
    @EpoxyAttribute
    var block: ((OnLineVideoBean.DirectoryBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (::bean.isInitialized) {
            // The tag shows only when not paid and IsFree is exactly "1"; for example, paySuccess
            // false with IsFree "0" hides it.
            if (paySuccess) {
                holder.free_tag.gone()
            } else {
                if (bean.IsFree == "1") {
                    holder.free_tag.visible()
                } else {
                    holder.free_tag.gone()
                }
            }
            holder.title.setText(bean.title ?: "")
            // Type "3" shows AVTime plus a record-count suffix with one icon; other types show
            // reallyAVTime, falling back to "00:00" when it is null, with another icon.
            if (bean.type == "3") {
                holder.time.text = bean.AVTime + "条记录"
                holder.time_icon.setImageResource(R.mipmap.yxt_jd_bj)
            } else {
                holder.time.text = bean.reallyAVTime ?: "00:00"
                holder.time_icon.setImageResource(R.mipmap.yxt_jd_sj)
            }
            // The tag and block are rewritten on every bind so the listener created once in
            // bindView always sees this row's current bean and callback.
            holder.item.tag = bean
            holder.block = block
            if (selectVideoStyle) {
                // The entry whose AVUrl equals videoUrl gets one title color and every other entry
                // gets a second one.
                if (videoUrl==bean.AVUrl){
                    holder.title.setTextColor(-0x76cb)
                }else{
                    holder.title.setTextColor(-0xcccccd)
                }
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        /**
         * Filled from the model on each bind; while null, clicks do nothing.
         */
        var block: ((OnLineVideoBean.DirectoryBean) -> Unit)? = null
        lateinit var item: View
        lateinit var free_tag: MyTextView
        lateinit var title: MyTextView
        lateinit var time: MyTextView
        lateinit var time_icon:MyImageView

        override fun bindView(itemView: View) {
            free_tag = itemView.findViewById(R.id.free_tag)
            title = itemView.findViewById(R.id.title)
            time = itemView.findViewById(R.id.time)
            time_icon = itemView.findViewById(R.id.time_icon)
            item = itemView
            // The type check on the tag makes clicks on a view that has no DirectoryBean tag do
            // nothing.
            item.singleClickListener {
                val tag = it.tag
                if (tag!=null&&tag is OnLineVideoBean.DirectoryBean){
                    block?.invoke(tag)
                }
            }
        }
    }
}
