/*
 * Epoxy model that wraps a horizontal RecyclerView of insight cards. Each bind creates the layout
 * manager only if none is set, attaches this model's own MasterInsightAdapter and replaces the
 * adapter's data with the current list. Taps come back through onItemClick with the tapped bean
 * and its position.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TodayStoryBean

@EpoxyModelClass(layout = R.layout.item_master_insight_list)
abstract class MasterInsightListView : EpoxyModelWithHolder<MasterInsightListView.Holder>() {

    @EpoxyAttribute
    var list: List<TodayStoryBean>? = null

    @EpoxyAttribute
    var onItemClick: ((item: TodayStoryBean, position: Int) -> Unit)? = null

    /**
     * The adapter is created on first use and kept for the life of this model instance, so
     * repeated binds reuse one adapter.
     */
    private val adapter: MasterInsightAdapter by lazy { MasterInsightAdapter() }

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (holder.rv.layoutManager == null) {
            val linearLayoutManager =
                LinearLayoutManager(holder.rv.context, LinearLayoutManager.HORIZONTAL, false)
            holder.rv.layoutManager = linearLayoutManager
        }
        // The reference check skips reassigning the same adapter, since setting it again would
        // make the RecyclerView drop and rebuild its item views.
        if (holder.rv.adapter !== adapter) holder.rv.adapter = adapter
        // A null list gives an empty adapter. toMutableList hands the adapter its own copy, so
        // later edits to list show only after the next bind.
        adapter.setNewInstance(list?.toMutableList() ?: ArrayList())
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data.getOrNull(position) ?: return@setOnItemClickListener
            onItemClick?.invoke(item, position)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var rv: RecyclerView
        override fun bindView(itemView: View) {
            rv = itemView.findViewById(R.id.rvInsight)
        }
    }
}
