/*
 * Binds a list of banner entries into a nested RecyclerView and forwards item taps to a callback
 * supplied by the caller. Holder.bindView looks up the list view once per item view. bind then
 * attaches a new adapter, fills it with a copy of rankBeans, and registers a click listener that
 * maps the tapped position back into rankBeans.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.adapter.home.HomeRankAdapter
import com.lorraro.providence.entity.SystemInfoBean

@EpoxyModelClass(layout = R.layout.home_rank_view)
abstract class HomeRankView : EpoxyModelWithHolder<HomeRankView.Holder>() {

    @EpoxyAttribute
    var rankBeans: List<SystemInfoBean.BannerBean>? = null

    @EpoxyAttribute
    var clickItemCallback: ((SystemInfoBean.BannerBean) -> Unit)? = null


    override fun bind(holder: Holder) {
        val rankAdapter = HomeRankAdapter()
        holder.recy.adapter = rankAdapter
        // toMutableList hands the adapter its own copy, so changes the adapter makes do not alter
        // the model's list.
        rankAdapter.setNewInstance(rankBeans?.toMutableList())
        // The lookup reads rankBeans when the tap happens. If either the list or the callback is
        // null, the tap is ignored.
        rankAdapter.setOnItemClickListener { _, _, position ->
            rankBeans?.get(position)?.let { item ->
                clickItemCallback?.also {
                    it(item)
                }
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var recy: RecyclerView
        lateinit var itemView: View
        override fun bindView(itemView: View) {
            this.itemView = itemView
            recy = itemView.findViewById(R.id.recy)
        }
    }
}
