/*
 * A plain RecyclerView adapter for a product image banner. setData holds a list of image paths,
 * and each bound position loads its full image URL into the row's image view. Taps report the
 * position and the raw path to the callback set by setOnBannerItemClickListener.
 */
package com.lorraro.providence.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.view.MyImageView

/**
 * 商品Banner
 */
class GoodsBannerAdapter(context: Context) : RecyclerView.Adapter<GoodsBannerAdapter.MyViewHolder>() {

    //图片点击回调
    private var block: ((Int, String?) -> Unit)? = null

    private var list: ArrayList<String>? = null//图片列表

    private val inf: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = inf.inflate(R.layout.item_goods_banner, parent, false)
        return MyViewHolder(itemView)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: MyImageView = itemView.findViewById(R.id.item_banner_image)
    }

    fun setData(list: ArrayList<String>) {
        // Only the reference is stored; the caller must notify the adapter for the banner to
        // redraw.
        this.list = list
    }

    override fun getItemCount(): Int {
        // Until setData is called the banner has no items.
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.imageView.loadNormal(list?.get(position)?.fullImageUrl())
        holder.imageView.setOnClickListener {
            // The path is looked up again at click time, from whichever list is held then.
            block?.invoke(position, list?.get(position))
        }
    }

    fun setOnBannerItemClickListener(block: (Int, String?) -> Unit) {
        this.block = block
    }
}
