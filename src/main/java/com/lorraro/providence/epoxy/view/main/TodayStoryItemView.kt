/*
 * Renders one story card in an Epoxy list. Epoxy creates a Holder and calls bindView once to look
 * up the child views, then calls bind to fill them from the model's attributes. bind splits the
 * story's date into day and month/year labels, shows the title, like count and image, and loads up
 * to two recommender avatars. It also wires the whole card and an optional cancel button to the
 * supplied callbacks, which receive the current todayStoryBean even when it is null.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.entity.TuiMasterBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date

@EpoxyModelClass(layout = R.layout.item_today_story_layout)
abstract class TodayStoryItemView : EpoxyModelWithHolder<TodayStoryItemView.Holder>() {

    /**
     * Hashed attribute, so a different bean makes Epoxy treat the model as changed and rebind the
     * card.
     */
    @EpoxyAttribute
    var todayStoryBean: TodayStoryBean? = null

    /**
     * DoNotHash keeps a fresh lambda instance on each model build from counting as a change and
     * forcing a rebind.
     */
    @EpoxyAttribute(DoNotHash)
    var click: ((TodayStoryBean?) -> Unit)? = null

    @EpoxyAttribute(DoNotHash)
    var onCancelCollectClick: ((TodayStoryBean?) -> Unit)? = null

    /**
     * Hashed, so toggling it rebinds the card and shows or hides the cancel button.
     */
    @EpoxyAttribute
    var showCancelCollect: Boolean = false

    override fun bind(holder: Holder) {
        super.bind(holder)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        // Falls back to today's date when the story has none
        val dateStr = todayStoryBean?.TuiDate ?: simpleDateFormat.format(date)
        // A value shaped yyyy-MM-dd splits into year, month and day at indexes 0, 1 and 2. A value
        // with no dash yields only index 0, so the day label ends up empty and the month line
        // shows just the unit suffix.
        val dateStrTidied = dateStr.split("-")
        holder.tvDate.text = dateStrTidied.getOrNull(2) ?: ""
        holder.tvMonth.text = "${dateStrTidied.getOrNull(1) ?: ""}月\n${dateStrTidied.getOrNull(0) ?: ""}年"

        holder.tv_gs_title.text = todayStoryBean?.Title
        holder.tv_gs_num.text = "${todayStoryBean?.LikeNum ?: 0}人"

        holder.ivPic.loadRound(todayStoryBean?.Image?.fullImageUrl())

        // Null entries are dropped before the size checks, so only real entries count toward the
        // avatars shown.
        val listTuiMaster: List<TuiMasterBean> = todayStoryBean?.TuiMaster?.filterNotNull() ?: listOf()
        if (listTuiMaster.isEmpty()) {
            holder.ivTeacherAvatar1.gone()
            holder.ivTeacherAvatar2.gone()
            holder.ivTeacherLeader.gone()
        } else {
            holder.ivTeacherAvatar1.visible()
            // The second avatar appears only when there are at least two entries. Index 2 and
            // above match no branch in the when below, so at most two photos load.
            if (listTuiMaster.size > 1) holder.ivTeacherAvatar2.visible() else holder.ivTeacherAvatar2.gone()
            holder.ivTeacherLeader.visible()
            listTuiMaster.forEachIndexed { index, bean ->
                when (index) {
                    0 -> holder.ivTeacherAvatar1.loadRound(bean.PhotoURL?.fullImageUrl())
                    1 -> holder.ivTeacherAvatar2.loadRound(bean.PhotoURL?.fullImageUrl())
                }
            }
        }
        // The count comes from TuiMasterNum, not from the list size, so it can differ from the
        // number of avatars shown.
        holder.tv_gs_teacher.text = "${todayStoryBean?.TuiMasterNum ?: 0}名老师推荐"

        if (showCancelCollect) {
            holder.tvCancelCollect.visible()
            // The listener is set again on each bind, so a recycled view calls the callback of the
            // model bound to it now.
            holder.tvCancelCollect.singleClickListener {
                onCancelCollectClick?.invoke(todayStoryBean)
            }
        } else {
            holder.tvCancelCollect.gone()
        }


        // This listener is set on every bind even when click is null, in which case a tap does
        // nothing.
        holder.itemView.setOnClickListener {
            click?.invoke(todayStoryBean)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tv_gs_title: TextView
        lateinit var tv_gs_num: TextView
        lateinit var tv_gs_teacher: TextView
        lateinit var ivPic: ImageView
        lateinit var ivTeacherAvatar1: CircleImageView
        lateinit var ivTeacherAvatar2: CircleImageView
        lateinit var ivTeacherLeader: ImageView
        lateinit var tvDate: TextView
        lateinit var tvMonth: TextView
        lateinit var tvCancelCollect: TextView

        /**
         * Runs before any bind. Every lateinit field must be assigned here, or bind throws
         * UninitializedPropertyAccessException.
         */
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvDate = itemView.findViewById(com.gaorenhui.vip.R.id.tvDate)
            tvMonth = itemView.findViewById(com.gaorenhui.vip.R.id.tvYearMonth)
            tv_gs_title = itemView.findViewById(R.id.tv_gs_title)
            tv_gs_num = itemView.findViewById(R.id.tv_gs_num)
            ivPic = itemView.findViewById(R.id.iv_gs_img)
            ivTeacherAvatar1 = itemView.findViewById(com.gaorenhui.vip.R.id.ivTeacherAvatar1)
            ivTeacherAvatar2 = itemView.findViewById(com.gaorenhui.vip.R.id.ivTeacherAvatar2)
            ivTeacherLeader = itemView.findViewById(R.id.ivTeacherLeader)
            tv_gs_teacher = itemView.findViewById(com.gaorenhui.vip.R.id.tv_gs_teacher)
            tvCancelCollect = itemView.findViewById(R.id.tvCancelCollect)
        }

    }
}
