/*
 * Renders an order offer in a chat row. A received message gets a card built from string
 * attributes: title, discounted price, a struck-through old price and a confirm button. A sent
 * message gets a text bubble with an icon. onInflateView picks the layout from the messageType
 * attribute and the direction, onFindViewById caches whatever views that layout holds, and
 * onSetUpView fills them. Taps on the confirm button post a MessageClickBean on the default
 * EventBus.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatRecommendedOrderRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) :
        EaseChatRow(context, message, position, adapter) {

    private var tvName: MyTextView?= null
    private var tvResume: MyTextView?= null
    private var tvTitle: MyTextView?= null
    private var tvPrice: MyTextView?= null

    private var orderTk: MyTextView?= null
    private var tvSure: MyTextView?= null

    private var orderDiscount: MyTextView?= null

    private var oldPrice: MyTextView?= null



    private var tv_chatcontent: MyTextView?= null

    private var icon: MyImageView?= null

    override fun onInflateView() {
        // messageType "5", "6" and "9" share one layout and "8" uses the evaluate layout. Any
        // other value, including a missing one, gets the order card. This choice applies only to
        // received messages; every other direction gets the sent text layout.
        val messageType = message?.getStringAttribute("messageType", null)
        val layoutId = when(messageType){
            "5"->R.layout.ease_recv_other_layout
            "6"->R.layout.ease_recv_other_layout
            "8"->R.layout.ease_evaluate_item
            "9"->R.layout.ease_recv_other_layout
            else-> R.layout.ease_recommended_order
        }
        inflater.inflate(if (message?.direct() == EMMessage.Direct.RECEIVE) layoutId else R.layout.ease_row_sent_txt_other, this)
    }

    /**
     * The received and sent layouts hold different views, so lookups for ids the inflated layout
     * lacks leave their fields null; onSetUpView copes through null-safe calls.
     */
    override fun onFindViewById() {
        tvName = findViewById(R.id.tvName)
        tvPrice = findViewById(R.id.tvPrice)
        tvResume = findViewById(R.id.tvResume)
        oldPrice = findViewById(R.id.oldPrice)

        tvSure = findViewById(R.id.tvSure)
        orderDiscount = findViewById(R.id.orderDiscount)
        tvTitle = findViewById(R.id.tvTitle)
        orderTk = findViewById(R.id.orderTk)
        tv_chatcontent= findViewById(R.id.tv_chatcontent)

        icon = findViewById(R.id.icon)
    }

    /**
     * Each click posts a fresh MessageClickBean with the code as both type and value, plus this
     * row's message.
     */
    private fun setClickItem(v: View?, type:String){
        v?.setOnClickListener {
            val data = MessageClickBean().apply {
                this.type = type
                this.message = this@EaseChatRecommendedOrderRow.message
                this.value = type
            }
            EventBus.getDefault().post(data)
        }
    }

    override fun onSetUpView() {
        if(message == null){ return }
        if(message.direct() == EMMessage.Direct.RECEIVE) {
            // The Title attribute is held in Id and shown as the card title only when
            // messageSource is non-empty.
            val Id = message.getStringAttribute("Title","")
            val DpBusId = (message.getStringAttribute("messageSource","")) ?: ""
            val DPName = (message.getStringAttribute("DPName","")) ?: ""
            val price = (message.getStringAttribute("price","")) ?: ""
            val Resume = (message.getStringAttribute("resume","")) ?: ""
            val oldPriceTx = message.getStringAttribute("oldPrice","") ?: ""
            val Discount = message.getStringAttribute("Discount","") ?: ""

            // When messageSource is empty or missing, fixed title and tip texts replace the
            // message's own Title and resume.
            if (!TextUtils.isEmpty(DpBusId)) {
                tvTitle?.text = Id
                orderTk?.text = Resume
            } else {
                tvTitle?.text = "8折囤单"
                orderTk?.text = "付款后7天可开启"
            }

            // Discount is scaled by ten, so "0.8" gives 8.0 and "0.85" gives 8.5. An empty or
            // non-numeric value gives null, and then neither price text is set.
            val dis = Discount.toDoubleOrNull()?.times(10)
            // A whole result such as 8.0 prints as 8. Otherwise tvPrice shows the decimal form,
            // 8.5, while orderDiscount shows the truncated integer, 8.
            if (dis == null) { } else if (dis % 1 == 0.0) {
                tvPrice?.text = "享" + dis.toInt() + "折优惠:￥" + price + "/次"
                orderDiscount?.text = Html.fromHtml("独享<font color=\"#E66138\">" + dis.toInt() + "</font>折优惠", 0)
            } else {
                tvPrice?.text = "享" + dis + "折优惠:￥" + price + "/次"
                orderDiscount?.text = Html.fromHtml("独享<font color=\"#E66138\">" + dis.toInt() + "</font>折优惠", 0)
            }
            tvName?.text = DPName
            tvResume?.text = Resume
            oldPrice?.text = "原价"+oldPriceTx

            // Assigning flags replaces all other paint flags with strike-through alone.
            oldPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG


            setClickItem(tvSure, "19")
        }else {
            // The icon is made visible before the try, so it stays visible even if the body cast
            // fails.
            icon?.visible()
            try {
                // A body that is not an EMTextMessageBody throws here, and the empty catch
                // swallows it, leaving the icon without its image and the text unset.
                val content = (message.body as EMTextMessageBody?)?.message
                icon?.setImageResource(R.mipmap.lt_ls_pj)
                // An empty or null body text falls back to a fixed invitation text.
                if(TextUtils.isEmpty(content))tv_chatcontent?.text = "邀请购买"
                else tv_chatcontent?.text = content.toString()
            } catch (e: Exception) { }

        }
    }

    override fun onViewUpdate(msg: EMMessage?) {
    }
}
