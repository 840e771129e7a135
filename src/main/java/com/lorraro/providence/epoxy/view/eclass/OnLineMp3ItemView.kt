/*
 * Epoxy list row for one directory entry of a course: it shows a free tag, the title, the duration
 * and the study count, and can highlight the entry that is playing now. bind fills the Holder's
 * views on each bind, and it also copies the click callback into the Holder. The Holder sets its
 * click listener once in bindView. On a click, the listener reads the entry back from the row's
 * view tag and passes it to the callback. So the tag and callback from the most recent bind are
 * always the ones that are used.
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
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.on_line_mp3_item_view)
abstract class OnLineMp3ItemView : EpoxyModelWithHolder<OnLineMp3ItemView.Holder>() {

    @EpoxyAttribute
    var selectVideoStyle = false

    @EpoxyAttribute
    var videoUrl = ""

    @EpoxyAttribute
    lateinit var bean: OnLineVideoBean.DirectoryBean

    @EpoxyAttribute
    var paySuccess = false

    @EpoxyAttribute
    var block: ((OnLineVideoBean.DirectoryBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // If bean was never set, nothing is written, and the recycled views keep their previous
        // content.
        if (::bean.isInitialized) {
            // paySuccess is checked first, so once everything is paid the free tag stays hidden
            // even when IsFree is "1".
            when {
                paySuccess -> { //全部支付成功
                    holder.free_tag.gone()
                }
                bean.IsFree == "1" -> { //免费的
                    holder.free_tag.visible()
                }
                else -> {
                    holder.free_tag.gone()
                }
            }

            holder.title.text = bean.title ?: ""
            holder.time.text = bean.reallyAVTime ?: "00:00"
            // The click listener set in bindView reads this tag. Storing the bean here on every
            // bind means a recycled row reports its current entry, not an older one.
            holder.item.tag = bean
            holder.block = block
            // Title colour is only changed in this mode; otherwise the title keeps whatever colour
            // it already had, including one left from an earlier bind of a recycled row.
            if (selectVideoStyle) {
                if (videoUrl == bean.AVUrl) {
                    // ARGB values above Int.MAX_VALUE are written as Long literals and narrowed
                    // with toInt(), which keeps the same 32 bits.
                    holder.title.setTextColor(0xffff8935L.toInt())
                } else {
                    holder.title.setTextColor(0xff333333L.toInt())
                }
            }
            holder.study_num.text = "${bean.playNum}人学习"
        }
    }

    inner class Holder : EpoxyHolder() {

        var block: ((OnLineVideoBean.DirectoryBean) -> Unit)? = null

        lateinit var item: View

        lateinit var free_tag: MyTextView

        lateinit var title: MyTextView

        lateinit var time: MyTextView

        lateinit var study_num: MyTextView

        override fun bindView(itemView: View) {
            free_tag = itemView.findViewById(R.id.free_tag)
            title = itemView.findViewById(R.id.title)
            time = itemView.findViewById(R.id.time)
            study_num = itemView.findViewById(R.id.study_num)
            item = itemView
            // Clicks on a row whose tag is not a DirectoryBean, for example before any bind, are
            // ignored.
            item.singleClickListener {
                val data = it.tag
                if (data != null && data is OnLineVideoBean.DirectoryBean) {
                    block?.invoke(data)
                }
            }
        }
    }

}
