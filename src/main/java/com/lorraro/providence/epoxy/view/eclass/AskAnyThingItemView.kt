/*
 * Epoxy model for one forum post row: bind fills the holder's views from a
 * QaDetailBean.TieListBean, shortening the nickname and, when the post has an industry, shortening
 * the content after layout and appending an "@industry" tag styled as a colored span. Row clicks
 * are wired once in Holder.bindView and reach the currently bound model through the item view's
 * tag, which passes the post and its itemPosition to onClick.
 */
package com.lorraro.providence.epoxy.view.eclass

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlin.math.max

// 论坛
@EpoxyModelClass(layout = R.layout.view_item_ask_anything)
abstract class AskAnyThingItemView : EpoxyModelWithHolder<AskAnyThingItemView.Holder>() {
    @EpoxyAttribute
    lateinit var tieBean: QaDetailBean.TieListBean

    /**
     * Passed to onClick with a non-null assertion, so it must hold a non-null value whenever
     * onClick is set.
     */
    @EpoxyAttribute
    var itemPosition: Int? = -1

    @EpoxyAttribute
    var onClick: ((QaDetailBean.TieListBean, Int) -> Unit)? = null

    @EpoxyAttribute
    var onDelClick: ((QaDetailBean.TieListBean) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.avatar.loadRound(tieBean.PhotoURL?.fullImageUrl())
        // Nicknames longer than 7 characters keep their first 7 and get "..."; a 10-character name
        // shows 7 characters plus the ellipsis, and a null name sets null text.
        holder.name.text = if ((tieBean.NickName?.length ?: 0) > 7) {
            tieBean.NickName!!.substring(0, 7) + "..."
        } else {
            tieBean.NickName
        }
        holder.time.text = tieBean.CreateTime
        // The member badge shows only for MemberType 2.
        holder.isNumber.visibility = if (tieBean.MemberType == 2) View.VISIBLE else View.GONE
        holder.watchNum.text = "${tieBean.ReadCount}人围观"
        holder.replyNum.text = "${tieBean.ReplyNum}条回复"
        holder.use_credit.text = "${tieBean.Credit}"
        // An empty string means no industry tag, which selects the plain content branch below.
        val industryName = if (tieBean.IndustryName != null && tieBean.IndustryName!="") "@${tieBean.IndustryName}" else ""
        if (industryName.isNullOrEmpty()) {
            holder.content.text = tieBean.Content
        }else{
            holder.content.text = tieBean.Content
            // Once laid out, trim the content to three lines so the industry tag fits, then append the tag as a colored span
            holder.content.post {
                val layout = holder.content.layout
                if (layout != null && layout.lineCount >= 3) {
                    // The cut point is the end offset of the third line, capped at 74 when it
                    // passes 75, minus the tag length and 3 for the ellipsis, floored at 0; a
                    // third line ending at 90 with the tag "@Finance" (8 characters) gives 74 - 8
                    // - 3 = 63 characters plus "...".
                    var end = layout.getLineEnd(2)
                    end = if (end > 75) 74 else end
                    val space = max((end-industryName.length-3), 0)
                    if (space <= tieBean.Content!!.length){
                        holder.content.text = tieBean.Content!!.substring(
                            0,
                            space
                        )+ "..."
                    }
                }
                // The span only styles the tag in #758FFF with no underline or highlight; its
                // onClick does nothing.
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#758FFF")
                        ds.isUnderlineText = false
                        ds.bgColor = Color.TRANSPARENT
                        ds.linkColor = Color.TRANSPARENT
                    }

                    override fun onClick(widget: View) {
                    }
                }
                val spannableString = SpannableString(industryName)
                spannableString.setSpan(
                    clickableSpan,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Appended whether or not the content was cut, so text shorter than three lines
                // still ends with the tag.
                holder.content.append(spannableString)

            }

        }

        // The listener is attached once in bindView, so it reads the current model from the tag
        // rather than capturing one.
        holder.item.tag = this
    }

    inner class Holder : EpoxyHolder() {
        lateinit var avatar: MyImageView
        lateinit var name: MyTextView
        lateinit var time: MyTextView
        lateinit var isNumber: MyTextView
        lateinit var content: TextView
        lateinit var watchNum: MyTextView
        lateinit var replyNum: MyTextView
        lateinit var only_master: MyTextView
        lateinit var use_credit: MyTextView
        lateinit var item: View

        override fun bindView(itemView: View) {
            avatar = itemView.findViewById<MyImageView>(R.id.avatar)
            isNumber = itemView.findViewById<MyTextView>(R.id.isNumber)
            only_master = itemView.findViewById<MyTextView>(R.id.only_master)
            name = itemView.findViewById<MyTextView>(R.id.name)
            time = itemView.findViewById<MyTextView>(R.id.time)
            content = itemView.findViewById<TextView>(R.id.content)
            watchNum = itemView.findViewById<MyTextView>(R.id.watch_num)
            replyNum = itemView.findViewById<MyTextView>(R.id.reply_num)
            use_credit = itemView.findViewById<MyTextView>(R.id.use_credit)
            item = itemView
            // Reads the model from the tag set in bind; a view whose tag is not this model type
            // ignores the click.
            item.singleClickListener {
                val tag = it.tag
                if (tag is AskAnyThingItemView) {
                    tag.onClick?.let { it1 -> it1(tag.tieBean, tag.itemPosition!!) }
                }

            }

        }

    }

}
