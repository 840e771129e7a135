/*
 * Renders a single RecyclerView item that holds a banner carousel. setData stores the banner list
 * and asks for a rebind. onBindViewHolder sizes the banner to the screen, passes the list to an
 * inner BannerAdapter and attaches it. Banner clicks are forwarded with their position and bean to
 * the optional block.
 */
package com.lorraro.providence.adapter.mainadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.BannerAdapter
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.view.banner.Banner

/**
 * banner
 */
class Adapter2(context: Context, private var block: (((Int, SystemInfoBean.BannerBean?) -> Unit))? = null) :
    RecyclerView.Adapter<Adapter2.MyViewHolder>() {

    /**
     * This stays null until setData is called, so a bind before then only resizes the banner.
     */
    private var bannerData : ArrayList<SystemInfoBean.BannerBean>? = null
    private var inf: LayoutInflater
    private var bannerAdapter: BannerAdapter? = null

    init {
        inf = LayoutInflater.from(context)
        bannerAdapter = BannerAdapter(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflate = inf.inflate(R.layout.item_main_adapter2, parent, false)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        //已有数据时不重复加载图片
        if ((bannerAdapter?.itemCount ?: 0) > 0){
            return
        }
        LogUtils.eTag("进来了吗","这是banner")
        resetBannerImageWh(holder.banner)
        bannerData?.let { data ->
            bannerAdapter?.setData(data)
            holder.banner.setAdapter(bannerAdapter)
            bannerAdapter?.notifyDataSetChanged()
            // This is registered on the bind that loads data. When block is null, clicks are
            // dropped.
            bannerAdapter?.setOnBannerItemClickListener { position, bannerBean ->
                block?.invoke(position,bannerBean)
            }
        }
    }

    //高度按 宽:高 = 3.261 计算，左右各留15dp
    private fun resetBannerImageWh(banner: Banner) {
        val mPadding = getDp(15)
        // Worked example: a 1080 screen with getDp(15) = 45 gives (1080 - 90) / 3.261 ≈ 303.6,
        // which toInt stores as 303.
        val bannerRealHeight = (getScreenWidth() - 2 * mPadding) / 3.261
        val oldLayoutParams = banner.layoutParams
        // The cast holds only when the banner is the item's root view, whose params come from
        // inflating against the RecyclerView in onCreateViewHolder.
        val rlp = oldLayoutParams as RecyclerView.LayoutParams
        rlp.width = RecyclerView.LayoutParams.MATCH_PARENT
        rlp.height = bannerRealHeight.toInt()
        banner.layoutParams = rlp
        banner.setPageMargin(mPadding)
    }

    fun setData(data: ArrayList<SystemInfoBean.BannerBean>?){
        bannerData = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 1
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: Banner = itemView.findViewById(R.id.image_banner)
    }
}
