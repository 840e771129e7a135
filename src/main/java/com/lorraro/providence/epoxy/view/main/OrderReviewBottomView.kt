/*
 * Epoxy model for a footer block that shows a title, a multi-colored subtitle and a button, all
 * taken from `bean`. `bind` fills the text views through the nullable holder fields and routes
 * button taps to `click`. `setupSubtitle` splits `SubTitle` on commas and builds a
 * `SpannableStringBuilder` whose segments alternate between two colors.
 */
package com.lorraro.providence.epoxy.view.main

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.ext.singleClickListener

@EpoxyModelClass(layout = R.layout.order_review_bottom_view)
abstract class OrderReviewBottomView :
    EpoxyModelWithHolder<OrderReviewBottomView.Holder>() {

    @EpoxyAttribute
    var bean: AllOrderReviewBean.LoadCompleteObjBean? = null
    @EpoxyAttribute
    var click: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // With a null bean, the title and button text are set to null, which clears them.
        holder.tvtitle?.text = bean?.Title
        setupSubtitle(holder.tvSubtitle, bean)
        holder.tvShareItem?.text = bean?.ButtonText
        holder.tvShareItem?.singleClickListener { click?.invoke() }
    }

    /**
     * The fields stay null if an id is absent from the layout, and `bind`'s safe calls then skip
     * that view.
     */
    class Holder : EpoxyHolder() {
        var tvShareItem: TextView? = null
        var tvtitle:TextView?=null
        var tvSubtitle:TextView?=null

        override fun bindView(itemView: View) {
            tvShareItem = itemView.findViewById(R.id.tv_share_item)
            tvtitle = itemView.findViewById(R.id.tvTitle)
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle)
        }
    }

    // Comma-separated subtitle segments are colored alternately; fewer than four segments are shown as plain text
    private fun setupSubtitle(textView: TextView?, bean:AllOrderReviewBean.LoadCompleteObjBean?){
        if (textView==null || bean ==null){
            return
        }
        // A null `SubTitle` returns without touching the view, leaving whatever text it already
        // had.
        val subTitle = bean.SubTitle?:return
        val text:CharSequence = subTitle
        // The commas are not appended back into the result. For example, "a,b,c,d" becomes "abcd",
        // with a and c in `firstColor` and b and d in `secondColor`.
        val split = text.split(",")
        // For example, "a,b,c" is shown as is, commas included.
        if (split.size<4){
            textView.text = text
            return
        }
        val result=SpannableStringBuilder()
        val firstColor = Color.parseColor("#FE5586")
        val secondColor = Color.parseColor("#333333")
        // The builder is still empty here, so `start` is 0.
        val start = result.length
        split[0].run {
            result.append(this)
            val firstLen = length
            // Each span covers exactly the segment just appended: from the builder length before
            // the append to that length plus the segment length.
            result.setSpan(ForegroundColorSpan(firstColor), start, firstLen+start, 0)
        }
        val secondStart = result.length
        split[1].run {
            result.append(this)
            result.setSpan(ForegroundColorSpan(secondColor), secondStart, this.length+secondStart, 0)
        }
        val thirdStart = result.length
        split[2].run {
            result.append(this)
            result.setSpan(ForegroundColorSpan(firstColor), thirdStart, this.length+thirdStart, 0)
        }
        val fourStart = result.length
        split[3].run {
            result.append(this)
            result.setSpan(ForegroundColorSpan(secondColor), fourStart, this.length+fourStart, 0)
        }
        // Only a fifth segment is added, in `firstColor`. Segments past the fifth are never
        // appended, so "a,b,c,d,e,f" shows "abcde".
        if (split.size>4){
            val fiveStart = result.length
            split[4].run {
                result.append(this)
                result.setSpan(ForegroundColorSpan(firstColor), fiveStart, this.length+fiveStart, 0)
            }
        }
        textView.text = result
    }
}
