/*
 * Shows the photos of at most the first three masters in the list as avatar cells, with no click
 * handling. setData stores the list without notifying the RecyclerView.
 */
package com.lorraro.providence.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean.MasterBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.view.MyImageView

class HomeMasterListAdapter(context: Context) : RecyclerView.Adapter<HomeMasterListAdapter.MyViewHolder>() {

    private val inf: LayoutInflater = LayoutInflater.from(context)
    private var list: List<MasterBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(inf.inflate(R.layout.item_head_img, parent, false))
    }

    fun setData(list: MutableList<MasterBean>) {
        this.list = list
    }

    /**
     * Caps the row count at three: 5 masters give 3, 2 give 2, and a missing list gives 0. Binding
     * therefore reads only indexes 0 to 2.
     */
    override fun getItemCount(): Int {
        list?.size?.let {
            return if (it > 3) 3
            else it
        }
        return 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The photo path is turned into a full URL before loading; a null path passes null to
        // loadAvatar.
        holder.imageView.loadAvatar(list?.get(position)?.PhotoURL?.fullImageUrl())
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: MyImageView = itemView.findViewById(R.id.imageView)
    }

}
