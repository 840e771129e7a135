/*
 * Shows master profiles in a RecyclerView. Each row gets a round photo, a label with the
 * regular_num count, the ByName name and a rank label. The caller supplies the list with setData
 * and a tap callback with setOnBannerItemClickListener. onBindViewHolder maps each position to a
 * list index and hands that index, not the raw position, to the callback.
 */
package com.lorraro.providence.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.setRank
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class NewHomeMasterAdapter(context: Context) : RecyclerView.Adapter<NewHomeMasterAdapter.MyViewHolder>() {

    private var inf = LayoutInflater.from(context)
    private var block: ((Int, MainBean.MasterBean?) -> Unit)? = null
    private var list: List<MainBean.MasterBean>? = null


    fun setData(list: List<MainBean.MasterBean>) {
        this.list = list
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inf.inflate(R.layout.new_main_master_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, p: Int) {
        // The index wraps modulo the list size, so position 4 on 3 items gives index 1. Because
        // getItemCount returns the size, bound positions stay below it and i equals p. The !!
        // relies on rows existing only after setData.
        val i = p % list!!.size
        holder.headImg.loadRound(list?.get(i)?.PhotoURL?.fullImageUrl(), 100.dp)
        holder.num.text = "回头客" + list?.get(i)?.regular_num
        holder.name.text = list?.get(i)?.ByName
        // Falls back to an empty string, so a recycled row does not keep the previous rank name
        // when RankName is null.
        holder.level.text = list?.get(i)?.RankName ?: ""
        list?.get(i)?.Rank?.let { holder.level.setRank(it) }
        holder.itemView.setOnClickListener {
            block?.invoke(i, list?.get(i))
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headImg: MyImageView = itemView.findViewById(com.gaorenhui.vip.R.id.headImg)
        val num: MyTextView = itemView.findViewById(com.gaorenhui.vip.R.id.num)
        val name: MyTextView = itemView.findViewById(com.gaorenhui.vip.R.id.name)
        val level: MyTextView = itemView.findViewById(com.gaorenhui.vip.R.id.level)
    }

    fun setOnBannerItemClickListener(block: (Int, MainBean.MasterBean?) -> Unit) {
        this.block = block
    }

}
