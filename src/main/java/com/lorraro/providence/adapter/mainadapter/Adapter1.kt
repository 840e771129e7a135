/*
 * Renders the home menu as one RecyclerView item whose frame layout is filled in code with one
 * clickable view per product. setData stores the list and asks for a rebind. onBindViewHolder
 * builds the views once and places them on a five-column grid using margins. Each view's tag is
 * the product's DPID, which the shared listener hands to the block.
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
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

/**
 * 菜单
 */
class Adapter1(context: Context, private var block: (String) -> Unit) :
    RecyclerView.Adapter<Adapter1.MyViewHolder>() {

    /**
     * While this is null or empty, the frame stays empty and a later setData can still fill it.
     */
    private var mProduct : List<MainBean.ProductBean?>? = null

    val onClick = View.OnClickListener {
        block.invoke(it.tag as String)
    }

    private var inf: LayoutInflater

    init {
        inf = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = inf.inflate(R.layout.item_main_adapter1, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        //菜单只添加一次
        if (holder.frameLayout.childCount>0){
            // Once the frame has children, later setData calls and rebinds leave the existing menu
            // views unchanged.
            return
        }
        mProduct?.let { product->
            if (product.isEmpty()){
                return
            }
            LogUtils.eTag("进来了吗","这是10个菜单")
            // Cell width is the screen width minus 10dp, split in five. With a 1080 screen and
            // getDp(10) = 30, each cell is (1080 - 30) / 5 = 210.
            val screenWidth = (getScreenWidth() - getDp(10))/5
            val inflater = LayoutInflater.from(holder.frameLayout.context)
            for (i in product.indices){
                val inflate = inflater.inflate(R.layout.fragment_main_menu_item, null)
                val text = inflate.findViewById<MyTextView>(R.id.text)
                text.text = product[i]?.DPName
                inflate.tag = product[i]?.DPID
                inflate.setOnClickListener(onClick)
                // The view is added before its params are read. It was inflated with a null
                // parent, so addView gives it FrameLayout.LayoutParams, which makes the cast below
                // hold.
                holder.frameLayout.addView(inflate)

                //每行5个，从第6个起放到第二行
                val oldParams = inflate.layoutParams as FrameLayout.LayoutParams
                oldParams.width = screenWidth
                // Index 7 falls in column 7 % 5 = 2, so with 210-wide cells its start margin is
                // 420, and the check below gives it a 78dp top margin.
                oldParams.marginStart = (i%5)*screenWidth
                if (i>=5){
                    oldParams.topMargin = getDp(78)
                }
                inflate.layoutParams = oldParams
            }
        }
    }

    fun setData(product: List<MainBean.ProductBean?>?){
        mProduct = product
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 1
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frameLayout: MyFrameLayout = itemView.findViewById(R.id.menu_layout)
    }
}
