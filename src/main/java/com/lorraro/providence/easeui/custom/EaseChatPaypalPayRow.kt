/*
 * Renders a payment card for one chat message from the message's string attributes, and reports
 * taps on its pay button through EventBus. onInflateView picks a layout by message direction,
 * onFindViewById caches that layout's views, and onSetUpView fills them. onSetUpView relies on
 * onFindViewById having run first; otherwise every field is still null and the null-safe calls
 * skip each view. The button tap builds a MessageClickBean carrying this row's message.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatPaypalPayRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) :
        EaseChatRow(context, message, position, adapter) {

    /**
     * Filled by onFindViewById; stays null until then, or when the inflated layout has no view
     * with that id.
     */
    private var paypalIcon: MyImageView? = null
    private var paypalTitle: MyTextView? = null
    private var paypalSubtitle: MyTextView? = null
    private var paypalPayBtn: MyTextView? = null
    private var paypalTip: MyTextView? = null

    override fun onInflateView() {
        // Only a received message gets the receive layout; any other direction, and a null
        // message, gets the send layout.
        inflater.inflate(
            if (message?.direct() == EMMessage.Direct.RECEIVE) R.layout.ease_recv_paypal_pay  else R.layout.ease_send_paypal_pay, this
        )
    }

    override fun onFindViewById() {
        paypalIcon = findViewById(R.id.paypal_icon)
        paypalTitle = findViewById(R.id.paypal_title)
        paypalSubtitle = findViewById(R.id.paypal_subtitle)
        paypalPayBtn = findViewById(R.id.paypal_pay_btn)
        paypalTip = findViewById(R.id.paypal_tip)
    }

    override fun onSetUpView() {
        if(message == null){ return }
        // A missing attribute falls back to an empty string, so each text view below gets a String
        // and never null.
        val title = (message?.getStringAttribute("title","")) ?: ""
        val dpName = (message?.getStringAttribute("dpName","")) ?: ""
        var resume = (message?.getStringAttribute("resume","")) ?: ""
        // Each full-width comma becomes a line break, so a resume "a，b" shows as two lines in the
        // tip.
        resume = resume.replace("，", "\n")
        // An empty or missing path becomes null, which sends the branch below to the bundled
        // mipmap instead of a network load.
        val iconPath = message?.getStringAttribute("iconPath","").let {
            if(it.isNullOrEmpty())  null else it
        }

        paypalTitle?.text  = title
        paypalSubtitle?.text  = dpName
        paypalTip?.text = resume
        paypalPayBtn?.setText("立即支付")
        // The stored path goes through fullImageUrl before loading, with a corner radius of
        // getDp(10).
        if(iconPath != null) paypalIcon?.loadRound(iconPath.fullImageUrl() ,getDp(10))
        else paypalIcon?.setImageResource(R.mipmap.lt_kp_paypal)

        paypalPayBtn?.singleClickListener {
            postClick("23")//立即支付
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {
    }

    /**
     * The same code is used as both type and value, and the bean carries this row's message so a
     * subscriber can tell which message was tapped.
     */
    private fun postClick(type:String){
        MessageClickBean().apply {
            this.type = type
            this.message = this@EaseChatPaypalPayRow.message
            this.value = type
            EventBus.getDefault().post(this)
        }
    }
}
