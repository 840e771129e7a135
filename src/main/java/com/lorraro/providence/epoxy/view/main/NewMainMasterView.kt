/*
 * An Epoxy model that shows a list of master entries in a nested RecyclerView, with a More button.
 * On each bind it builds a new NewHomeMasterAdapter over sBean and forwards an item's UID to
 * click. The holder wires the More button once, when its views are bound: the tap logs an
 * analytics event, stores a value in MyConstants.PAY_CHANNEL and opens the master list screen.
 */
package com.lorraro.providence.epoxy.view.main

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.adapter.home.NewHomeMasterAdapter
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.view.MyTextView

abstract class NewMainMasterView : EpoxyModelWithHolder<NewMainMasterView.MyHolder>() {
    var click: ((String) -> Unit?)? = null
    var needHideCommentView: Boolean = false
    var handler: Handler? = null

    lateinit var sBean: MutableList<MainBean.MasterBean>

    override fun bind(holder: MyHolder) {
        super.bind(holder)

        // Until sBean is set, bind does nothing, so recy keeps whatever adapter it had before.
        if (!this::sBean.isInitialized) return
        holder.itemView.tag = sBean

        val homeMasterAdapter = NewHomeMasterAdapter(holder.itemView.context)
        holder.recy.adapter = homeMasterAdapter

        homeMasterAdapter.setData(sBean)

        homeMasterAdapter.setOnBannerItemClickListener { _, bean ->
            click?.invoke(bean?.UID!!)
        }
    }

    override fun unbind(holder: MyHolder) {
        super.unbind(holder)
    }

    companion object {
        const val SHARE_VIEW = "0"
        const val MASTER_VIEW = "1"
        const val HIDE_COMMENT_VIEW = "2"
    }

    inner class MyHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var llMore: MyTextView
        lateinit var recy: RecyclerView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            llMore = itemView.findViewById<MyTextView>(R.id.llMore)
            recy = itemView.findViewById<RecyclerView>(com.gaorenhui.vip.R.id.recy)
            llMore.singleClickListener {
                // When there is no top activity, the tracking call is skipped, but the screen is
                // still started.
                ActivityUtils.getTopActivity()?.let {UMEngBurialPoint.trackAddUid(
                    it,
                    "home_recommendmaster_more"
                )}
                // A shared static value that is written again on every More tap, before the list
                // screen is opened.
                MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_RECOMMEND_MORE
                startMasterListActivity(ActivityUtils.getTopActivity())
            }
        }
    }
}
