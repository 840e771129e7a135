/*
 * Shows one fixed strip of five ranking entries, each an icon with a label, set side by side in
 * equal widths. The entries are built once inside the single item's frame on first bind. A click
 * on the item passes the adapter position to the optional block.
 */
package com.lorraro.providence.adapter.mainadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.MainMenuBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

 class Adapter4(context: Context, private var block: ((Int) -> Unit)? = null) :
    RecyclerView.Adapter<Adapter4.MyViewHolder>() {
    private var inf: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inf.inflate(R.layout.item_main_adapter4, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Children are added only while the frame is empty, so rebinding a recycled holder does
        // not add a second set of entries.
        if (holder.mainListLayout.childCount == 0) {
            LogUtils.eTag("进来了吗", "这是榜上有名")
            createList(holder.mainListLayout)
        }
        holder.apply {
            // With one item the position is always 0; a null block makes the click do nothing.
            itemView.setOnClickListener { block?.invoke(position) }
        }
    }

    /**
     * @Desc : 创建 好评榜 , 打新榜
     */
    private fun createList(mainListLayout: MyFrameLayout) {
        val list = arrayOf(
            MainMenuBean("好评榜", R.mipmap.sy_bd_hp,0),
            MainMenuBean("满意榜", R.mipmap.sy_bd_fg,0),
            MainMenuBean("潜力榜", R.mipmap.sy_bd_ql,0),
            MainMenuBean("赞赏榜", R.mipmap.sy_bd_zs,0),
            MainMenuBean("打新榜", R.mipmap.sy_bd_yd, 0)
        )

        // With a 1080 px screen and 10.dp as 30 px, each entry is 210 px wide and starts at 0,
        // 210, 420, 630 and 840 px.
        val width = (getScreenWidth() - 10.dp) / 5
        val layoutInflater = LayoutInflater.from(mainListLayout.context)
        for (i in 0..4) {
            val cLayout = list[i]
            // Inflated without a root, the view has no layout params until addView gives it
            // defaults.
            val view = layoutInflater.inflate(R.layout.fragment_main_menu_item2, null)
            val src = view.findViewById<MyImageView>(R.id.src)
            val text = view.findViewById<MyTextView>(R.id.text)
            src.setImageResource(cLayout.src)
            text.text = cLayout.text
            view.tag = cLayout.type
            view.setOnClickListener {
            }
            mainListLayout.addView(view)
            //带参数的 LayoutParams 类型
            (view.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                marginStart = width * i
                view.layoutParams = this
            }
        }
    }

    override fun getItemCount() = 1

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainListLayout: MyFrameLayout

        init {
            mainListLayout = itemView.findViewById(R.id.mainListLayout)
        }
    }

}
