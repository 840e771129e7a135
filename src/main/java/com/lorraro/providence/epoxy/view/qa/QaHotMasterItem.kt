/*
 * Epoxy list row for one QaDetailBean.MasterListBean, showing a round avatar, a name, two counters
 * and up to five tag chips built from the bean's Title. Holder.bindView finds the views and
 * installs the root click listener once. bind stores the current bean as the root's tag, and that
 * listener reads the tag back to call onClick. Because holders are recycled, bind clears the chip
 * layout before adding new chips.
 */
package com.lorraro.providence.epoxy.view.qa

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.ext.dp15
import com.lorraro.providence.ext.dp6
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.qa_hot_master_item)
abstract class QaHotMasterItem : EpoxyModelWithHolder<QaHotMasterItem.Holder>() {


    /**
     * When null, the root tag also becomes null, so the click listener ignores taps on this row.
     */
    @EpoxyAttribute
    var bean: QaDetailBean.MasterListBean? = null

    @EpoxyAttribute
    var onClick: ((QaDetailBean.MasterListBean) -> Unit)? = null

    /**
     * Parsed once per model instance and applied to every chip that createTv builds.
     */
    private val color = Color.parseColor("#7E7E7E")
    override fun bind(holder: Holder) {
        super.bind(holder)
        with(holder) {

            root.tag = bean
            avatar.loadRound(bean?.PhotoURL?.fullImageUrl())
            name.text = bean?.ByName
            // For example, a TieNum of 3 gives "3采纳"; replyNum shows TieNum, while fansNum shows
            // ReplyTieNum.
            replyNum.text = "${bean?.TieNum}采纳"
            fansNum.text = "${bean?.ReplyTieNum}响应"
            // Chips left over from an earlier bind of this recycled view are removed here;
            // otherwise each bind would append more.
            if (tabLayout.childCount > 0) {
                tabLayout.removeAllViews()
            }
            // at most five tags are shown
            bean?.Title?.split("|")?.let {
                // A Title of "a|b|c|d|e|f" splits into six pieces, and the childCount check stops
                // after five, so "f" is dropped; empty pieces, as in "a||b", still become chips.
                it.forEach { string ->
                    if (tabLayout.childCount < 5) {
                        createTv(tabLayout, string)
                    }
                }
            }

        }
    }


    inner class Holder : EpoxyHolder() {

        lateinit var root: View
        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var replyNum: MyTextView
        lateinit var fansNum: MyTextView
        lateinit var tabLayout: FlexboxLayout
        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(R.id.avatar)
            name = itemView.findViewById(R.id.name)
            replyNum = itemView.findViewById(R.id.reply_num)
            fansNum = itemView.findViewById(R.id.fans_num)
            tabLayout = itemView.findViewById(R.id.tab_layout)
            root = itemView.findViewById(R.id.root)
            root.singleClickListener {
                val tag = it.tag
                tag?.let {
                    if (tag is QaDetailBean.MasterListBean) {
                        onClick?.invoke(tag)
                    }
                }
            }

        }


    }

    /**
     * The chip is added to the layout before its layoutParams are cast, because addView without
     * params gives it FlexboxLayout's generated FlexboxLayout.LayoutParams, which the cast relies
     * on.
     */
    private fun createTv(
        tagLayout: FlexboxLayout,
        tag: String
    ) {
        MyTextView(tagLayout.context).let {
            it.setBackgroundResource(R.drawable.item_share_order_tag_bg)
            tagLayout.addView(it)
            it.layoutParams = (it.layoutParams as FlexboxLayout.LayoutParams).apply {
                // Height is fixed at dp15 while width wraps the text; the dp6 horizontal padding
                // keeps the text off the background edges.
                height = dp15
                width = FlexboxLayout.LayoutParams.WRAP_CONTENT
            }
            it.setPadding(dp6, 0, dp6, 0)
            it.gravity = Gravity.CENTER
            it.text = tag
            it.setTextColor(color)
            // The float setter interprets this value as scaled pixels.
            it.textSize = 8F
        }
    }

}
