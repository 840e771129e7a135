/*
 * Renders one TaskBean as an Epoxy task row with a title, a "+credit" score and an action button
 * whose text, color and background follow the task status. The holder finds the three views once.
 * Each bind refreshes them and installs a click handler that passes the bean to block unless the
 * status is "2".
 */
package com.lorraro.providence.epoxy.view.mine

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TaskBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_activitye_task)
abstract class TaskItemView : EpoxyModelWithHolder<TaskItemView.Holder>() {

    @EpoxyAttribute
    lateinit var taskBean: TaskBean

    @EpoxyAttribute
    var block: ((TaskBean) -> Unit)? = null

    inner class Holder : EpoxyHolder() {
        lateinit var item_title: MyTextView
        lateinit var score: MyTextView
        lateinit var enter: MyTextView

        override fun bindView(itemView: View) {
            item_title = itemView.findViewById(com.gaorenhui.vip.R.id.item_title)
            score = itemView.findViewById(com.gaorenhui.vip.R.id.score)
            enter = itemView.findViewById(com.gaorenhui.vip.R.id.enter)
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // taskBean is lateinit, so reading it before it is set would throw. In that case the row
        // keeps whatever it last showed.
        if (!this::taskBean.isInitialized) return
        holder.item_title.text = taskBean.title.toString()
        // For a credit of 10 this shows +10.
        holder.score.text = "+" + taskBean.credit
        // The status strings "0", "1" and "2" each pick a style, and any other value leaves the
        // button's text, color and background as they were.
        when (taskBean.status) {
            "0" -> {
                holder.enter?.apply {
                    setTextColor(Color.parseColor("#707CF4"))
                    text = "去完成"
                    setBackgroundResource(R.drawable.taskylq)
                }
            }
            "1" -> {
                holder.enter?.apply {
                    setTextColor(Color.WHITE)
                    text = "待领取"
                    setBackgroundResource(R.drawable.taskdlq)
                }
            }
            "2" -> {
                holder.enter?.apply {
                    setTextColor(Color.parseColor("#999999"))
                    text = "已领取"
                    setBackgroundResource(R.drawable.round_f0)
                }
            }
        }
        holder.enter?.singleClickListener {
            // Status "2" (shown as 已领取) makes clicks do nothing. The status is read when the click
            // happens, not when the row was bound.
            if (taskBean.status == "2") {
                return@singleClickListener
            }
            block?.invoke(taskBean)
        }
    }
}
