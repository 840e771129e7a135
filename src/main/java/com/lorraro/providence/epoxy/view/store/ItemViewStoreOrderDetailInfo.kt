/*
 * Epoxy model that fills one order-detail card from a GoodsOrderDetailBean and wires up the card's
 * buttons. Holder.bindView looks up every view once, and bind then sets visibility and text from
 * bean and showUpdateBtn. Button clicks do one of four things: open FenPayActivity, call
 * startLogActivity, copy the tracking number, or post an EventBus event. The model never changes
 * its own attributes; the EventBus subscribers handle those events elsewhere.
 */
package com.lorraro.providence.epoxy.view.store

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.entity.UpdateMarketBtnClickEntity
import com.lorraro.providence.entity.UpdateUserMarketEntity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startLogActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.activity.FenPayActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

abstract class ItemViewStoreOrderDetailInfo : EpoxyModelWithHolder<ItemViewStoreOrderDetailInfo.Holder>() {

    /**
     * Read only through safe calls for display, so a null bean still binds. Only the toBill click
     * force-unwraps its fields.
     */
    @EpoxyAttribute
    var bean: GoodsOrderDetailBean? = null

    /**
     * Works as three states: true shows the remark editor, false shows the update button and
     * clears the editor, and null keeps whatever the payment/delivery check chose.
     */
    @EpoxyAttribute
    var showUpdateBtn: Boolean? = null

    @SuppressLint("SetTextI18n")
    override fun bind(holder: Holder) {
        super.bind(holder)

        // The batch views are shown when is_batch is 1 and hidden otherwise.
        var isDown = bean?.is_batch == 1
        if (isDown) {
            holder.llBatch.visible()
            holder.toBill.visible()
            // In batch mode the total shows balance_money. The later total_money assignment is
            // skipped while isDown is true, so this value is not overwritten.
            holder.order_total_price.text = "￥${bean?.balance_money}"
            if (bean?.batch_state == 1) {
                holder.toPay.visible()
            } else {
                holder.toPay.gone()
            }
        } else {
            holder.llBatch.gone()
            holder.toBill.gone()
            holder.toPay.gone()
        }

        // Listeners are replaced on every bind, so each click reads the bean from the most recent
        // bind rather than an older one.
        holder.toPay.singleClickListener {
            val intent = Intent(ActivityUtils.getTopActivity(), FenPayActivity::class.java)
            intent.putExtra("soid", bean?.soid)
            ActivityUtils.startActivity(intent)
        }

        holder.toBill.singleClickListener {
            holder.startLogActivity(
                ActivityUtils.getTopActivity(), bean?.total_money,
                3, "${bean?.total_money!!.toDouble() - bean?.batch_amount!!.toDouble()}", bean?.soid
            )
        }


        // This sets the default: the button shows only for payment "1" with delivery "0". A
        // non-null showUpdateBtn below overrides it.
        if (bean?.payment == "1" && bean?.delivery == "0") {
            holder.update_market_btn?.visible()
        } else {
            holder.update_market_btn?.gone()
        }

        if (showUpdateBtn == true) {
            holder.market_layout?.visible()
            holder.update_market_btn?.gone()
        } else if (showUpdateBtn == false) {
            holder.market_layout?.gone()
            holder.update_market_btn?.visible()
            holder.mark_content?.setText("")
        }

        // Only posts an event. Any change to showUpdateBtn has to come from a rebind with a new
        // attribute value.
        holder.update_market_btn?.singleClickListener {
            var updateMarketBtn = UpdateMarketBtnClickEntity()
            EventBus.getDefault().post(updateMarketBtn)
        }


        holder.order_batch?.text = "￥${bean?.batch_amount}"
        holder.order_mark?.text = "${bean?.remark}"
        holder.order_no.text = "${bean?.soid}"
        holder.order_time.text = "${bean?.createtime}"
        holder.order_payway.text = "${bean?.paywayStr}"
        holder.order_price.text = "${bean?.good_money}"
        holder.order_freight.text = "${bean?.shipping_money}"
        if (!isDown) {
            holder.order_total_price.text = "￥${bean?.total_money}"
        }

        if (!TextUtils.isEmpty(bean?.express_num)) {
            // A null or non-numeric delivery counts as 0. For example, "2" shows the tracking rows
            // and "abc" hides them, even when express_num is set.
            if ((bean?.delivery?.toIntOrNull() ?: 0) > 0) {
                holder.tracking_layout.visible()
                holder.trackingName_layout.visible()
                holder.tracking_number.text = "${bean?.express_num}"
                holder.tracking_name.text = "${bean?.express_name}"
            } else {
                holder.tracking_layout.gone()
                holder.trackingName_layout.gone()
            }
        } else {
            holder.tracking_layout.gone()
            holder.trackingName_layout.gone()
        }

        // Uses a plain click listener, and copies only when there is a tracking number. A tap on
        // an empty one does nothing.
        holder.tracking_layout.setOnClickListener {
            if (!TextUtils.isEmpty(bean?.express_num)) {
                ClipboardUtils.copyText(bean?.express_num)
                holder.showShortMsg("已复制")
            }
        }

        // Trimming is used only for the emptiness check. Input like " note " is posted with its
        // spaces, while input made only of whitespace is rejected with a toast.
        holder.enter_update_market?.singleClickListener {
            var mark = "${holder.mark_content.text}"
            if (TextUtils.isEmpty(mark.trim())) {
                holder.showShortMsg("请输入要修改的备注")
                return@singleClickListener
            }
            var updateUserMarketEntity = UpdateUserMarketEntity()
            updateUserMarketEntity.marketContent = mark
            EventBus.getDefault().post(updateUserMarketEntity)
        }


    }

    class Holder : EpoxyHolder() {
        lateinit var toBill: MyTextView
        lateinit var toPay: MyTextView
        lateinit var llBatch: MyLinearLayout
        lateinit var order_batch: MyTextView
        lateinit var order_no: MyTextView
        lateinit var order_time: MyTextView
        lateinit var order_payway: MyTextView
        lateinit var order_price: MyTextView
        lateinit var order_freight: MyTextView
        lateinit var order_total_price: MyTextView
        lateinit var tracking_layout: View
        lateinit var trackingName_layout: View
        lateinit var tracking_number: MyTextView
        lateinit var tracking_name: MyTextView
        lateinit var order_mark: MyTextView
        lateinit var mark_content: MyEditText
        lateinit var enter_update_market: MyTextView
        lateinit var market_layout: View
        lateinit var update_market_btn: MyTextView

        @SuppressLint("WrongViewCast")
        override fun bindView(itemView: View) {
            toBill = itemView.findViewById(R.id.toBill)
            toPay = itemView.findViewById(com.gaorenhui.vip.R.id.toPay)
            llBatch = itemView.findViewById(R.id.llBatch)
            order_batch = itemView.findViewById(R.id.order_batch)
            order_no = itemView.findViewById(R.id.order_no)
            order_time = itemView.findViewById(R.id.order_time)
            order_payway = itemView.findViewById(R.id.order_payway)
            order_price = itemView.findViewById(R.id.order_price)
            order_freight = itemView.findViewById(R.id.order_freight)
            order_total_price = itemView.findViewById(R.id.order_total_price)
            tracking_layout = itemView.findViewById(R.id.tracking_layout)
            trackingName_layout = itemView.findViewById(R.id.trackingName_layout)
            tracking_number = itemView.findViewById(R.id.tracking_number)
            tracking_name = itemView.findViewById(R.id.tracking_name)
            order_mark = itemView.findViewById(R.id.order_mark)
            mark_content = itemView.findViewById(R.id.mark_content)
            enter_update_market = itemView.findViewById(R.id.enter_update_market)
            market_layout = itemView.findViewById(R.id.market_layout)
            update_market_btn = itemView.findViewById(R.id.update_market_btn)
        }
    }
}
