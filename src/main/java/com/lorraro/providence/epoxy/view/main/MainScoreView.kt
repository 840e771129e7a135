/*
 * Epoxy model that binds a user's daily luck card and a horizontal menu list into the layout
 * R.layout.mian_score. Epoxy builds a MyHolder once per view, and MyHolder.bindView caches the
 * child views and registers a single item click listener. Each call to bind then copies the user,
 * the overall score and four sub-scores from sBean into those views, stores the click lambda on
 * the holder, and attaches a fresh HomeBannerAdapter filled with sMenus. When sBean has no user,
 * both top sections are hidden instead.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.adapter.HomeBannerAdapter
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.util.SemiCircleProgressBar1
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.mian_score)
abstract class MainScoreView : EpoxyModelWithHolder<MainScoreView.MyHolder>() {
    companion object {
        const val SHARE_VIEW = "0"
        const val MASTER_VIEW = "1"
        const val HIDE_COMMENT_VIEW = "2"
    }

    /**
     * Must be assigned before bind runs, since reading an unset lateinit throws.
     */
    @EpoxyAttribute
    lateinit var sBean: MainBean.UserDailyLuck

    @EpoxyAttribute
    var click: (() -> Unit)? = null

    /**
     * Handed to a new banner adapter on every bind.
     */
    @EpoxyAttribute
    lateinit var sMenus: MutableList<MainBean.ProductBean>

    //    是否需要隐藏日运势
    @EpoxyAttribute
    var needHideCommentView = false

    @EpoxyAttribute
    var clickBanner: ((MainBean.ProductBean) -> Unit)? = null

    override fun bind(holder: MyHolder) {
        super.bind(holder)

        // Both top layouts are set back to VISIBLE here because a recycled holder may have had
        // them hidden by an earlier bind that had no user.
        if (sBean != null && sBean.user != null) {

            holder.itemView.tag = sBean
            holder.top_layout.visibility = View.VISIBLE
            holder.top_layout2.visibility = View.VISIBLE
            holder.headView.loadRound(sBean.user!!.PhotoURL?.fullImageUrl())
            holder.tvNickname.text = sBean.user!!.NickName
            holder.tvScore.setProgress(sBean.score?.score!!.toFloat())
            holder.score.text = sBean.score?.score!!.toString()
            holder.progress.setProgress(sBean.score!!.love, true)
            holder.progress1.setProgress(sBean.score!!.fortune, true)
            holder.progress2.setProgress(sBean.score!!.work, true)
            holder.progress3.setProgress(sBean.score!!.health, true)

            holder.pro_tv.text = sBean.score!!.love.toString()
            holder.pro_tv1.text = sBean.score!!.fortune.toString()
            holder.pro_tv2.text = sBean.score!!.work.toString()
            holder.pro_tv3.text = sBean.score!!.health.toString()

            // Line breaks are removed so the summary reads as one run of text; for example
            // "Good\r\nday" becomes "Goodday".
            holder.summary.text = sBean.score!!.summary!!.replace("\n", "").replace("\r", "")
        }else{
            //没有运势内容
            holder.top_layout.gone()
            holder.top_layout2.gone()
        }

        // Only the field changes here; the listener registered once in bindView picks up the new
        // lambda.
        holder.onClick = click

        // A new adapter is built on every bind, so rows from the previous menu list are never
        // reused.
        var adapter = HomeBannerAdapter(holder.itemView.context)
        holder.recy.adapter = adapter
        adapter.setData(sMenus)
        // The view argument is ignored, and only the clicked bean is forwarded.
        adapter.setOnBannerItemClickListener { view, bean ->
            clickBanner?.invoke(bean!!)
        }
    }

    /**
     * The item click reads the click lambda stored by the most recent bind.
     */
    inner class MyHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var headView: MyImageView
        lateinit var tvNickname: MyTextView
        lateinit var progress: ProgressBar
        lateinit var progress1: ProgressBar
        lateinit var progress2: ProgressBar
        lateinit var progress3: ProgressBar
        lateinit var tvScore: SemiCircleProgressBar1
        lateinit var score: MyTextView
        lateinit var pro_tv: MyTextView
        lateinit var pro_tv1: MyTextView
        lateinit var pro_tv2: MyTextView
        lateinit var pro_tv3: MyTextView
        lateinit var summary: MyTextView
        lateinit var recy: RecyclerView
        lateinit var top_layout: LinearLayout
        lateinit var top_layout2: LinearLayout
        var onClick: (() -> Unit)? = null

        /**
         * Runs once per holder, caching each child view so that bind needs no further lookups.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            headView = itemView.findViewById(R.id.headView)
            tvNickname = itemView.findViewById(R.id.tvNickname)
            progress = itemView.findViewById(R.id.progress)
            progress1 = itemView.findViewById(R.id.progress1)
            progress2 = itemView.findViewById(R.id.progress2)
            progress3 = itemView.findViewById(R.id.progress3)
            tvScore = itemView.findViewById(R.id.tvScore)
            score = itemView.findViewById(R.id.score)
            pro_tv = itemView.findViewById(R.id.pro_tv)
            pro_tv1 = itemView.findViewById(R.id.pro_tv1)
            pro_tv2 = itemView.findViewById(R.id.pro_tv2)
            pro_tv3 = itemView.findViewById(R.id.pro_tv3)
            summary = itemView.findViewById(R.id.summary)
            recy = itemView.findViewById(R.id.recy)
            top_layout = itemView.findViewById(R.id.top_layout)
            top_layout2 = itemView.findViewById(R.id.top_layout2)
            // Until the first bind sets onClick, the ?. call makes a click do nothing.
            itemView.singleClickListener {
                onClick?.invoke()
            }
        }
    }

}
