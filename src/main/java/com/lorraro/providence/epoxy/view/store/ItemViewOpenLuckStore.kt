/*
 * Epoxy model for one store item row: it shows an image, a name, an order count, a current price
 * and a struck-through original price, and it routes taps on the row. Holder.bindView finds the
 * views once and attaches a single click listener. Each bind then copies the model's bean and
 * callback onto the holder. A tap opens a web page when the bean has a url, and otherwise hands
 * the bean's sid to the callback.
 */
package com.lorraro.providence.epoxy.view.store

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreHomeBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.RatioImageView

@EpoxyModelClass(layout = R.layout.item_view_open_luck_store)
abstract class ItemViewOpenLuckStore : EpoxyModelWithHolder<ItemViewOpenLuckStore.Holder>() {

    @EpoxyAttribute
    var kaiyunBean: StoreHomeBean.KaiyuntuiClassBean? = null

    @SuppressLint("SetTextI18n")
    override fun bind(holder: Holder) {
        super.bind(holder)
        // The callback is copied before the null check on the bean, so it is updated even when
        // kaiyunBean is null.
        holder.blockFun = blockFun
        kaiyunBean?.run {
            holder.img.loadNormal(big_thumb?.fullImageUrl())
            holder.content.text = name.toString()
            // For example, an order_count of 12 renders as "12人请购".
            holder.pay_num.text = "${order_count}人请购"
            holder.tv_price_now.text = "¥$price"
            holder.tv_price_original.text = "¥$original_price"
            // The holder keeps this bean so the click listener installed in bindView can read its
            // url and sid.
            holder.kaiyunBean = this
        }
    }


    @EpoxyAttribute
    var blockFun: ((String) -> Unit)? = null

    /**
     * Clicks read the blockFun stored on the holder by the most recent bind.
     */
    inner class Holder : EpoxyHolder() {

        lateinit var img: RatioImageView
        lateinit var content: MyTextView
        lateinit var pay_num: MyTextView
        lateinit var tv_price_now: MyTextView
        lateinit var tv_price_original: MyTextView

        var viewItem: View? = null
        var kaiyunBean: StoreHomeBean.KaiyuntuiClassBean? = null
        var blockFun: ((String) -> Unit)? = null

        override fun bindView(itemView: View) {
            viewItem = itemView
            itemView.singleClickListener {
                kaiyunBean?.apply {
                    if (this@apply.url.isNullOrEmpty()) {
                        // A null sid is passed to the callback as an empty string.
                        blockFun?.invoke(sid ?: "")
                    } else {
                        // Here it is the clicked view, and its context starts the activity.
                        this@Holder.startWebViewActivity(it.context, url)
                    }
                }
            }
            img = itemView.findViewById(R.id.img)
            content = itemView.findViewById(R.id.content)
            pay_num = itemView.findViewById(R.id.pay_num)
            tv_price_now = itemView.findViewById(R.id.tv_price_now)
            tv_price_original = itemView.findViewById(R.id.tv_price_original)
            // The whole flag set is replaced, so any other flags this paint had are dropped.
            tv_price_original.paint.apply {
                flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }

        }
    }

}
