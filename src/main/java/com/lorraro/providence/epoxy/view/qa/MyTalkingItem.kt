/*
 * Epoxy list row that shows one TalkingSpaceBean: its view count, content and creation time, with
 * a delete button and a tap on the whole card. Holder.bindView looks up the views once per
 * recycled view and attaches the card's click listener there. bind then writes the current bean
 * into those views and stores it as the container's tag. So the card listener reports whichever
 * bean was bound last, not the one present when the listener was created.
 */
package com.lorraro.providence.epoxy.view.qa

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TalkingSpaceBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

/**
 * 基类
 */
@EpoxyModelClass(layout = R.layout.my_talking_item)
abstract class MyTalkingItem : EpoxyModelWithHolder<MyTalkingItem.Holder>() {

    /**
     * Must be set before bind runs, because reading a lateinit property before it is assigned
     * throws.
     */
    @EpoxyAttribute
    lateinit var tieBean: TalkingSpaceBean

    @EpoxyAttribute
    var onClick: ((TalkingSpaceBean) -> Unit)? = null

    @EpoxyAttribute
    var onDelClick: ((TalkingSpaceBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Reattached on every bind; the closure reads onDelClick and tieBean from this model when
        // the click happens.
        holder.tv_delete.singleClickListener {
            onDelClick?.invoke(tieBean)
        }
        with(holder) {
            // For example, a ViewNum of 12 displays as "12人围观".
            watchNum.text = "${tieBean.ViewNum}人围观"
            content.text = tieBean.Content
            container.tag = tieBean
            time_for_my.text = tieBean.CreateTime
        }
    }


    inner class Holder : EpoxyHolder() {

        lateinit var item: View
        lateinit var container: ConstraintLayout
        lateinit var tv_delete: TextView
        lateinit var time_for_my: MyTextView
        lateinit var content: TextView

        lateinit var watchNum: MyTextView
        lateinit var replyNum: MyTextView

        override fun bindView(itemView: View) {

            container = itemView.findViewById(R.id.container)
            tv_delete = itemView.findViewById(R.id.tv_delete)
            time_for_my = itemView.findViewById(R.id.time_for_my)
            content = itemView.findViewById(R.id.content)
            watchNum = itemView.findViewById(R.id.watch_num)
            replyNum = itemView.findViewById(R.id.reply_num)
            item = itemView
            // Any tag that is not a TalkingSpaceBean is ignored, so a tap before the first bind,
            // while the tag is still null, does nothing.
            container.singleClickListener {
                val tag = it.tag
                if (tag is TalkingSpaceBean) {
                    onClick?.invoke(tag)
                }
            }

        }

    }
}
