/*
 * Shows a fixed list of two entries, instant consultation and interactive Q&A, each with a title
 * and a caption set in code. Each bound row stores its position as its view tag. One shared click
 * listener reads the tag back and passes the position to the constructor's block, so the caller
 * decides what each entry opens.
 */
package com.lorraro.providence.adapter.mainadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.R
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 即时咨询
 * 互动问答
 */
class Adapter0(context: Context?, private var block: (Int) -> Unit) :
    RecyclerView.Adapter<Adapter0.MyViewHolder>() {

    private var inf: LayoutInflater

    /**
     * Shared by both rows. The cast to Int holds because onBindViewHolder always sets the tag to
     * the Int position before it attaches this listener.
     */
    private val onClick = View.OnClickListener {
        block.invoke(it.tag as Int)
    }

    init {
        inf = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = inf.inflate(R.layout.item_main_adapter0, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(onClick)
        when (position) {
            0 -> {
                // A recycled holder that already shows this title is left as it is, skipping the
                // log and the text writes. The tag and listener above are still refreshed.
                if (holder.title.text.toString() == "即时咨询") {
                    return
                }
                LogUtils.eTag("进来了吗", "这是即时咨询")
                holder.title.text = "即时咨询"
                holder.resume.text = "与大师一对一  深度私密沟通"
            }
            1 -> {
                if (holder.title.text.toString() == "互动问答") {
                    return
                }
                LogUtils.eTag("进来了吗", "这是互动问答")
                holder.title.text = "互动问答"
                holder.resume.text = "一事一测  轻松快速提问"
            }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: MyImageView = itemView.findViewById(R.id.icon)
        val title: MyTextView = itemView.findViewById(R.id.title)
        val resume: MyTextView = itemView.findViewById(R.id.resume)
    }
}
