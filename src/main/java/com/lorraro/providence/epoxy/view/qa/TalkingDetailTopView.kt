/*
 * Epoxy model that renders the header of a talking-space detail page from a
 * TalkingSpaceDetailBean. Epoxy calls the Holder's bindView once per inflated view to cache its
 * children, then calls bind each time the model is shown to copy the bean's avatar, nickname,
 * time, content and view count into them.
 */
package com.lorraro.providence.epoxy.view.qa

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.entity.TalkingSpaceDetailBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.shareTimeFormat
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.talking_detail_top_view)
abstract class TalkingDetailTopView : EpoxyModelWithHolder<TalkingDetailTopView.Holder>() {
    @EpoxyAttribute
    var data: TalkingSpaceDetailBean? = null

    @EpoxyAttribute
    var block: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // If data is null, each safe-call chain below evaluates to null, and that null is passed
        // to the view.
        holder.avatar.loadAvatar(data?.PhotoURL?.fullImageUrl())
        // Nicknames longer than 7 characters are shortened with an ellipsis
        holder.name.text = data?.NickName?.let { if (it.length > 7) "${it.substring(0, 7)}..." else it }
        holder.time.text = data?.CreateTime?.shareTimeFormat()

        holder.content.text = data?.Content

        // The divider is hidden on every bind, whatever the data.
        holder.line.gone()
        // String templating turns a null ViewNum, or null data, into the literal text "null". For
        // example, a ViewNum of 12 shows "12".
        holder.qaPeopleNum.text = "${data?.ViewNum}"

        // Only an explicit true shows the reply header, while false or null hides it. The else
        // branch stops a recycled holder from keeping the header visible from an earlier bind.
        if (data?.showAllReplyTitle == true) {
            holder.allReplyTempView.visible()
        } else {
            holder.allReplyTempView.gone()
        }
    }

    /**
     * The lateinit fields are filled by bindView before bind runs, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    class Holder : EpoxyHolder() {
        lateinit var imageLayout: FlexboxLayout
        lateinit var isNumber: MyImageView
        lateinit var line: View
        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var isAppoint: MyTextView
        lateinit var time: MyTextView
        lateinit var content: MyTextView
        lateinit var qaPeopleNum: MyTextView
        lateinit var allReplyTempView: View

        override fun bindView(item: View) {
            imageLayout = item.findViewById(R.id.img_layout)
            isNumber = item.findViewById(R.id.isNumber)
            line = item.findViewById(R.id.line)
            avatar = item.findViewById(R.id.avatar)
            name = item.findViewById(R.id.name)
            isAppoint = item.findViewById(com.lorraro.providence.R.id.isAppoint)
            time = item.findViewById(cn.smssdk.R.id.time)
            content = item.findViewById(com.lxj.xpopup.R.id.content)
            qaPeopleNum = item.findViewById(com.lorraro.providence.R.id.qa_people_num)
            allReplyTempView = item.findViewById(com.lorraro.providence.R.id.temp_all_reply)
        }
    }
}
