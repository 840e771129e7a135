/*
 * Plain RecyclerView adapter for home banner product tiles. setData stores the list, and the item
 * count is its size, or 0 before any list is set. Each bound tile shows the product's image and
 * DPName and sends taps, with position and product, to the listener. The LayoutInflater is created
 * once in init from the constructor's context.
 */
package com.lorraro.providence.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class HomeBannerAdapter(context: Context) :
    RecyclerView.Adapter<HomeBannerAdapter.MyViewHolder>() {
    private val inf: LayoutInflater
    private var list: List<MainBean.ProductBean>? = null

    /**
     * Keeps the given list reference as is, without copying it.
     */
    fun setData(list: List<MainBean.ProductBean>) {
        this.list = list;
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    private var block: ((Int, MainBean.ProductBean?) -> Unit)? = null

    fun setOnBannerItemClickListener(block: (Int, MainBean.ProductBean?) -> Unit) {
        this.block = block;
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // ImageURL is expanded by fullImageUrl. A null list, product or URL passes null to
        // loadNormal.
        holder.imageView.loadNormal(list?.get(position)?.ImageURL?.fullImageUrl())
        holder.text.text = list?.get(position)?.DPName
        holder.itemView.setOnClickListener {
            // The position used here is the one captured when the tile was bound.
            block?.invoke(position, list?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflates with attachToRoot false, because RecyclerView adds the item view to the parent
        // itself.
        val view = inf.inflate(R.layout.fragment_main_menu_item, parent, false)
        return MyViewHolder(view)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: MyImageView
        val text: MyTextView

        /**
         * The two views are looked up once per holder, not on every bind.
         */
        init {
            imageView = itemView.findViewById(R.id.src)
            text = itemView.findViewById(R.id.text)
        }
    }

    init {
        inf = LayoutInflater.from(context)
    }
}
