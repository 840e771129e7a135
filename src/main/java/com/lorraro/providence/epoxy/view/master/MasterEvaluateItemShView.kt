/*
 * Epoxy model that shows one review row: avatar, nickname, content, star rating with score, time,
 * type name, a wrapping row of tag chips, and one of two labels. Epoxy builds MyHolder, whose
 * bindView looks up the child views once per inflated layout; bind then copies fields from bean
 * into those cached views each time the row is bound. Tag chips are created in code by createTv,
 * and a tap on either label passes the bound bean to hindEvaluationBlock, so the caller decides
 * what happens.
 */
package com.lorraro.providence.epoxy.view.master

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_orders_share_sh)
abstract class MasterEvaluateItemShView : EpoxyModelWithHolder<MasterEvaluateItemShView.MyHolder>() {
    @EpoxyAttribute
    lateinit var masterId: String
    @EpoxyAttribute
    lateinit var bean: MasterInfoBean.ReviewsBean
    @EpoxyAttribute
    var hindEvaluationBlock: ((bean: MasterInfoBean.ReviewsBean) -> Unit)? = null

    private val blackSpan: ForegroundColorSpan by lazy { ForegroundColorSpan(Color.BLACK) }
    @EpoxyAttribute
    var flag: String = "3"

    override fun bind(holder: MyHolder) {
        super.bind(holder)
        // Without a bean the bind stops early, so a recycled holder keeps whatever the previous
        // row put in its views.
        if (!this::bean.isInitialized) return
        holder.avatar.loadRound(bean.PhotoURL?.fullImageUrl())
        holder.nickname.text = bean.NickName
        holder.content.text = bean.Content?.trim()
        // A Level that is null or not numeric falls back to five stars, e.g. "4.5" gives 4.5 and
        // "abc" gives 5.
        holder.rating.rating = bean.Level?.toFloatOrNull() ?: 5f
        holder.score.text = bean.Level + "分"
        holder.time.text = bean.CreateTime
        holder.type.text = bean.DPName

        if (bean.Tag.isNullOrEmpty()) {
            holder.tagLayout.gone()
        } else {
            holder.tagLayout.visible()
            // Tags arrive as one comma-separated string, so "a,b" becomes two chips.
            val split = bean.Tag?.split(",")
            // Holders are reused between rows, so old chips must be cleared or each rebind would
            // append another set.
            if (holder.tagLayout.childCount > 0) holder.tagLayout.removeAllViews()
            split?.forEach { createTv(holder.tagLayout, it) }
        }

        // IsChoice of 0 shows tv1; any other value shows tv2, so exactly one label is visible.
        if (bean.IsChoice == 0) {
            holder.tv2.gone()
            holder.tv1.visible()
        } else {
            holder.tv1.gone()
            holder.tv2.visible()
        }

        // The listeners are set again on every bind so that the lambda captures this model's bean
        // rather than one from an earlier row.
        holder.tv1.singleClickListener { hindEvaluationBlock?.invoke(bean) }
        holder.tv2.singleClickListener { hindEvaluationBlock?.invoke(bean) }
    }

    /**
     * Padding sizes are computed once per model instance; dp2 holds getDp(.5) and is used as top
     * and bottom padding.
     */
    private val dp7 = getDp(7)
    private val dp10 = getDp(10)
    private val dp2 = getDp(.5)
    /**
     * The chip is added to the layout first and styled afterwards.
     */
    fun createTv(tagLayout: FlexboxLayout, text: String?) {
        val itemTv = MyTextView(tagLayout.context)
        itemTv.text = text
        tagLayout.addView(itemTv)
        itemTv.setBackgroundResource(R.mipmap.ds_pj_bq1)
        itemTv.gravity = Gravity.CENTER
        itemTv.setPadding(dp10, dp2, dp7, dp2)
        itemTv.textSize = 10f
        itemTv.setTextColor(0xffbbbbbb.toInt())
    }

    class MyHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var rating: BaseRatingBar
        lateinit var avatar: MyImageView
        lateinit var nickname: MyTextView
        lateinit var content: MyTextView
        lateinit var score: MyTextView
        lateinit var time: MyTextView
        lateinit var tagLayout: FlexboxLayout
        lateinit var type: MyTextView
        lateinit var tv1: TextView
        lateinit var tv2: TextView
        /**
         * Called once per inflated view; bind relies on every lateinit field being set here.
         */
        override fun bindView(itemView: View) {
            avatar = itemView.findViewById(R.id.item_share_order_avatar)
            nickname = itemView.findViewById(R.id.item_share_order_name)
            type = itemView.findViewById(R.id.item_share_order_type)
            time = itemView.findViewById(R.id.item_share_order_time)
            content = itemView.findViewById(R.id.item_share_order_content)
            tagLayout = itemView.findViewById(R.id.tag_layout)
            rating = itemView.findViewById(R.id.rating)
            score = itemView.findViewById(R.id.item_share_order_score_master)
            tv1 = itemView.findViewById(R.id.tv1)
            tv2 = itemView.findViewById(R.id.tv2)

            this.itemView = itemView
        }
    }
}
