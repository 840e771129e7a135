/*
 * Shows a month heading for the log list by formatting logBean's Year and Month, each followed by
 * its unit character, into the holder's single title view.
 */
package com.lorraro.providence.epoxy.view.mine

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_log_title)
abstract class LogItemViewTitle : EpoxyModelWithHolder<LogItemViewTitle.Holder>() {
    @EpoxyAttribute
    lateinit var logBean: LogBean

    override fun bind(holder: Holder) {
        super.bind(holder)
        // With no bean bound, the heading keeps its previous text.
        if (!this::logBean.isInitialized) return
        holder.title.text = "${logBean.Year}年 ${logBean.Month}月"
    }

    class Holder : EpoxyHolder() {
        lateinit var title: MyTextView
        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.my_title)
        }
    }
}
