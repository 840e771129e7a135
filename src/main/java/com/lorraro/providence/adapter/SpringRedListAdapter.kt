/*
 * Binds welfare-bag rows, each a red packet (type 1) or otherwise a coupon, showing amount, giver,
 * summary and a time label. The label comes from timeMulEnd, which turns a "yyyy-MM-dd HH:mm:ss"
 * string into milliseconds from now, positive while that time is still ahead. Row clicks go to the
 * callback stored by onClick. For coupons past their end time, the click is bound again with an
 * empty handler.
 */
package com.lorraro.providence.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.WelfareBagBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.text.DateFormat
import java.text.SimpleDateFormat

class SpringRedListAdapter : BaseQuickAdapter<WelfareBagBean, BaseViewHolder>(R.layout.item_red_spring),
    DraggableModule {
    /**
     * Set through onClick; while it is null, row clicks do nothing.
     */
    var block: ((WelfareBagBean) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: WelfareBagBean) {
        val tvType=holder.getView<MyTextView>(R.id.tvType)
        val tvTime=holder.getView<MyTextView>(R.id.tvTime)
        val tvPrice=holder.getView<MyTextView>(R.id.tvPrice)
        val tvContent=holder.getView<MyTextView>(R.id.tvContent)
        val tvNickname=holder.getView<MyTextView>(R.id.tvNickname)
        val userHead=holder.getView<MyImageView>(R.id.userHead)
        val toDetail=holder.getView<ImageView>(R.id.toDetail)
        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.size)
        toDetail.startAnimation(animation)
        tvType.text = if (bean.type == 1) "红包福利" else "优惠券福利"
        tvTime.text = "${if (bean.type == 1) "红包" else "优惠券"}已过期"
        tvPrice.text = "${bean.amountValue}元"
        tvContent.text ="没有"
        tvNickname.text = bean.byName
        userHead.loadAvatar(bean.photoURL?.fullImageUrl())
        holder.itemView.singleClickListener {
            block?.invoke(bean)
        }
        // startDate must be non-null and in the full timestamp pattern, or this line throws.
        val startData=timeMulEnd(bean.startDate!!)
        if (bean.type == 2) {
            if (timeMulEnd(bean.endDate!!) <= 0) {//说明结束了
                holder.itemView.singleClickListener { }
            }
        }
        tvContent.text = bean.resume
        if (startData>0){
            // A start more than one day (86,400,000 ms) away shows the start date. Parsing with
            // the date-only pattern reads just the leading date of the timestamp.
            if (startData > 1000 * 60 * 60 * 24) {
                val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                tvTime.text="开抢日${
                    simpleDateFormat.format(simpleDateFormat.parse(bean.startDate!!))
                }"
            } else {
                tvTime.text="已开抢"
            }
        }else{
            if (bean.type == 1) {
                // Counts started days beginning at 1. Thirty hours after the start, startData is
                // -108,000,000, which divides to 1 and gives 2.
                tvTime.text="已开抢${-startData / (1000 * 60 * 60 * 24) + 1}天"
                Log.e("少时诵诗书试试", "startData: $startData" )
            } else {
                // Started rows of any type other than 1 show the end date, so endDate must be
                // non-null here as well.
                val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                tvTime.text= "结束日${simpleDateFormat.format(simpleDateFormat.parse(bean.endDate!!))}"
            }
        }
    }

    fun onClick(block: (bean: WelfareBagBean) -> Unit) {
        this.block = block
    }

    /**
     * Parses in the device's default time zone and throws ParseException if the text does not
     * match the pattern. A time one hour ahead returns 3,600,000.
     */
    fun timeMulEnd(endTime: String): Long {
        val endTimeDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime)
        val currentTime=System.currentTimeMillis()
        return endTimeDate.time-currentTime
    }
}
