/*
 * Shows home menu products in a RecyclerView. Each row gets an image from the product's ImageURL,
 * the DPName label and an optional corner tag. The caller supplies the list through setData and a
 * row-click callback through setOnBannerItemClickListener. onBindViewHolder reads both when rows
 * are bound and tapped.
 */
package com.lorraro.providence.adapter.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class HomeMenuAdapter(context: Context) : RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder>() {

    private var inf = LayoutInflater.from(context)
    private var block: ((Int, MainBean.ProductBean?) -> Unit)? = null
    /**
     * Null until setData is called, so getItemCount reports zero rows before then.
     */
    private var list: List<MainBean.ProductBean>? = null


    /**
     * Keeps the reference as given and sends no change notification.
     */
    fun setData(list: List<MainBean.ProductBean>) {
        this.list = list
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inf.inflate(R.layout.new_fragment_main_menu_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.imageView.loadNormal(list?.get(position)?.ImageURL?.fullImageUrl())
        holder.text.text = list?.get(position)?.DPName
        // TextUtils.isEmpty treats a null and an empty CornerMarkText alike, so the tag is hidden
        // for both and shown with its text otherwise. Both branches set visibility because a
        // recycled view keeps its last state.
        if (TextUtils.isEmpty(list?.get(position)?.CornerMarkText)) {
            holder.newTag.gone()
        } else {
            holder.newTag.visible()
            holder.newTag.text = list?.get(position)?.CornerMarkText
        }
        // The listener captures the bind-time position and passes it with the item. Taps do
        // nothing while block is still null.
        holder.itemView.setOnClickListener {
            block?.invoke(position, list?.get(position))
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: MyImageView = itemView.findViewById(R.id.src)
        val text: MyTextView = itemView.findViewById(R.id.text)
        val newTag: MyTextView = itemView.findViewById(R.id.new_tag)
    }

    fun setOnBannerItemClickListener(block: (Int, MainBean.ProductBean?) -> Unit) {
        this.block = block
    }

}
