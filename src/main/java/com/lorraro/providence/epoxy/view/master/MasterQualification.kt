/*
 * An Epoxy model that shows qualification images through a single adapter owned by the model. When
 * the holder binds its view, it attaches that adapter to the RecyclerView. bind then replaces the
 * adapter's data with imgs and sets an item click that opens an image viewer on the tapped image.
 */
package com.lorraro.providence.epoxy.view.master

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.gaorenhui.vip.R
import com.lorraro.providence.ext.startImageLookActivity

@EpoxyModelClass(layout = R.layout.master_qualification)
abstract class MasterQualification : EpoxyModelWithHolder<MasterQualification.Holder>() {
    /**
     * There is one adapter per model instance, shared by every holder bound to it; each bind
     * replaces its data.
     */
    private val adapter = MasterQualificationListAdapter()
    var imgs: List<String>? = null
    override fun bind(holder: Holder) {
        super.bind(holder)
        // When imgs is null, the adapter keeps whatever data an earlier bind gave it.
        imgs?.let {
            adapter.setNewInstance(it.toMutableList())
            adapter.setOnItemClickListener { _, view, position ->
                val topActivity = ActivityUtils.getTopActivity()
                // The viewer gets a copy of the whole list plus the tapped path, so it can start
                // at that image among all of them.
                startImageLookActivity(topActivity, ArrayList(it), it[position])
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {
            val findViewById = itemView.findViewById<RecyclerView>(R.id.rv)
            findViewById.adapter = adapter
        }
    }
}
