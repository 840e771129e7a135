/*
 * An Epoxy model that draws a home-screen card for today's story. Epoxy calls Holder.bindView once
 * per inflated view to cache its child views. bind then fills them with today's device date, the
 * bean's title, like count and image, up to two recommender avatars and the recommender count. It
 * also sets the card's tap and "more" handlers.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ui.activity.home.TodayStoryListActivity
import com.lorraro.providence.util.UMEngBurialPoint
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

@EpoxyModelClass(layout = R.layout.today_story_view)
abstract class TodayStoryView : EpoxyModelWithHolder<TodayStoryView.Holder>() {
    /**
     * As Epoxy attributes, these fields feed the generated model's equality check, so a new bean
     * or callback makes Epoxy rebind the card.
     */
    @EpoxyAttribute
    var todaySayBean: TodayStoryBean? = null
    @EpoxyAttribute
    var click: ((data: TodayStoryBean?) -> Unit)? = null
    var clickMore: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // The date comes from the device clock, not from the bean. The pattern keeps leading
        // zeros, so day 7 shows as "07".
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val ymd = sdf.format(Date())
        val y_m_d: List<String> = ymd.split("-")
        holder.tvDate.text = y_m_d[2]
        // Shows the month and year on two lines, with the 月 and 年 suffixes.
        holder.tvMonth.text = y_m_d[1] + "月" + "\n" + y_m_d[0] + "年"
        holder.tv_gs_title.text = todaySayBean?.Title
        holder.tv_gs_num.text = "${todaySayBean?.LikeNum}人"
        holder.ivPic.loadRound(todaySayBean?.Image?.fullImageUrl())
        // Only the first two recommenders get an avatar; later entries are ignored, and an avatar
        // with no matching entry is cleared here.
        holder.ivTeacherAvatar1.loadRound(null)
        holder.ivTeacherAvatar2.loadRound(null)
        todaySayBean?.TuiMaster?.forEachIndexed { i, bean ->
            when (i) {
                0 -> {
                    holder.ivTeacherAvatar1.loadRound(bean?.PhotoURL?.fullImageUrl())
                }
                1 -> {
                    holder.ivTeacherAvatar2.loadRound(bean?.PhotoURL?.fullImageUrl())
                }
            }
        }
        holder.tv_gs_teacher.text = "${todaySayBean?.TuiMasterNum}名老师推荐"
        // Listeners are set again on every bind so that a recycled holder never keeps an earlier
        // model's handlers.
        holder.more.setOnClickListener {
            // getTopActivity may return null. Then only the tracking call is skipped, and the list
            // screen still opens.
            ActivityUtils.getTopActivity()?.run {
                UMEngBurialPoint.trackAddUid(this, "home_todayallsay_more")
            }
            ActivityUtils.startActivity(TodayStoryListActivity::class.java)
        }
        // The tap reads todaySayBean when it happens, so the callback gets this model's bean,
        // which may be null.
        holder.itemView.setOnClickListener {
            click?.invoke(todaySayBean)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvDate: TextView
        lateinit var tvMonth: TextView
        lateinit var more: TextView
        lateinit var tv_gs_title: TextView
        lateinit var tv_gs_num: TextView
        lateinit var ivPic: ImageView
        lateinit var ivTeacherAvatar1: CircleImageView
        lateinit var ivTeacherAvatar2: CircleImageView
        lateinit var tv_gs_teacher: TextView

        /**
         * Each id must exist in the inflated layout. Otherwise the lookup fails or a later bind
         * touches an uninitialized lateinit field. The ids come from two different R classes.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvDate = itemView.findViewById(R.id.tvDate)
            tvMonth = itemView.findViewById(R.id.tvYearMonth)
            more = itemView.findViewById(com.lorraro.providence.R.id.more)
            tv_gs_title = itemView.findViewById(com.lorraro.providence.R.id.tv_gs_title)
            tv_gs_num = itemView.findViewById(com.lorraro.providence.R.id.tv_gs_num)
            ivPic = itemView.findViewById(com.lorraro.providence.R.id.iv_gs_img)
            ivTeacherAvatar1 = itemView.findViewById(R.id.ivTeacherAvatar1)
            ivTeacherAvatar2 = itemView.findViewById(R.id.ivTeacherAvatar2)
            tv_gs_teacher = itemView.findViewById(R.id.tv_gs_teacher)
        }
    }
}
