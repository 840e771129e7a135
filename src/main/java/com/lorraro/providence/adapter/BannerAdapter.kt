/*
 * Drives a banner strip with a plain RecyclerView adapter. setData stores the list, each page
 * inflates item_banner and loads the item's Path as a rounded image, and a tap reports the
 * position and item through one registered callback. The list is held by reference and may be
 * null, in which case the adapter has no items.
 */
package com.lorraro.providence.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.view.MyImageView

class BannerAdapter(context: Context):RecyclerView.Adapter<BannerAdapter.MyViewHolder>() {

    private var inf: LayoutInflater
    private var list: ArrayList<SystemInfoBean.BannerBean>?=null
    private var block:((pos:Int,item:SystemInfoBean.BannerBean?)->Unit)?=null

    init {
        inf=LayoutInflater.from(context)
    }
    class MyViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
       val imageView:MyImageView= itemView.findViewById(R.id.item_banner_image)
    }

    /**
     * Only stores the reference. No change notification is sent from here.
     */
    fun setData(list: ArrayList<SystemInfoBean.BannerBean>){
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view=inf.inflate(R.layout.item_banner,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items.
        return list?.size?:0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The corner radius is 10 converted by the dp extension. A missing Path passes null to
        // loadRound.
        holder.imageView.loadRound(list?.get(position)?.Path?.fullImageUrl(),10.dp)
        holder.imageView.setOnClickListener {
            // The position is the value captured at bind time. The item is looked up again in the
            // current list when the tap happens.
            block?.invoke(position, list?.get(position))
        }
    }

    fun setOnBannerItemClickListener(block: ((pos: Int, banner: SystemInfoBean.BannerBean?) -> Unit)) {
        this.block = block
    }
}
