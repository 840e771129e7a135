/*
 * Shows each master in a main_master_item row with a rounded photo, two count texts, a name and a
 * rank label whose background depends on the rank text. setData only swaps the list reference and
 * does not notify the RecyclerView, so callers must trigger the refresh themselves. Until a list
 * is set, the item count is zero. Each row click passes the row index and its bean to the callback
 * stored by setOnBannerItemClickListener.
 */
package com.lorraro.providence.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean.MasterBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class HomeMasterAdapter(context: Context) : RecyclerView.Adapter<HomeMasterAdapter.MyViewHolder>() {

    private val inf: LayoutInflater = LayoutInflater.from(context)
    private var list: List<MasterBean>? = null
    private var block: ((Int, MasterBean?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(inf.inflate(R.layout.main_master_item, parent, false))
    }

    fun setData(list: MutableList<MasterBean>) {
        this.list = list
    }

    override fun getItemCount(): Int {
        return this.list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getItemCount returns the list size, so position is already below it and the modulo
        // leaves it unchanged (position 2 of 5 gives index 2); the `!!` is reached only when rows
        // exist, which needs a non-null list.
        val index = position % list!!.size
        holder.headImg.loadRound(list?.get(index)?.PhotoURL?.fullImageUrl(), 100.dp)
        holder.num.text = list?.get(index)?.regular_num
        holder.times.text = list?.get(index)?.Featured
        holder.name.text = list?.get(index)?.ByName
        // A null rank shows as empty text instead of "null".
        holder.level?.text = list?.get(index)?.RankName ?: ""
        holder.level?.setBackgroundResource(
                when {
                    // Only the exact text "资深" picks master_list_type. Any other rank, including
                    // null (the nullable equals returns false), falls to the _gj background.
                    list?.get(index)?.RankName.equals("资深") -> {
                        R.drawable.master_list_type
                    }
                    else -> {
                        R.drawable.master_list_type_gj
                    }
                }
        )
        // The listener is replaced on every bind so a recycled row reports its current index and
        // bean. With no callback set, a click does nothing.
        holder.itemView.setOnClickListener {
            block?.invoke(index, list?.get(index))
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headImg: MyImageView = itemView.findViewById(R.id.headImg)
        val num: MyTextView = itemView.findViewById(R.id.num) //次数
        val times: MyTextView = itemView.findViewById(R.id.times)
        val name: MyTextView = itemView.findViewById(R.id.name) //人名
        val level: MyTextView = itemView.findViewById(R.id.level)
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    fun setOnBannerItemClickListener(block: (Int, MasterBean?) -> Unit) {
        this.block = block
    }
}
