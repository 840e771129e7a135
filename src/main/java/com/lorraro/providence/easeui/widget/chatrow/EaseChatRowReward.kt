/*
 * Shows a reward chat message as a row with an amount and a description, both read from string
 * attributes of the message. The row inflates its layout, binds the two text views, then fills
 * them on setup, and a helper can post a click event carrying the message over EventBus.
 */
package com.lorraro.providence.easeui.widget.chatrow

import android.content.Context
import android.view.View
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatRowReward(context: Context, message: EMMessage?, position: Int, adapter: BaseAdapter?) : EaseChatRow(context, message, position, adapter) {
    private lateinit var systemTv: MyTextView
    private lateinit var tvMoney: MyTextView
    override fun onInflateView() {
        inflater.inflate(R.layout.ease_item_reward, this)
    }

    /**
     * The casts throw if either view is absent from the inflated layout or is not a MyTextView.
     */
    override fun onFindViewById() {
        systemTv = findViewById<View>(R.id.system_tv) as MyTextView
        tvMoney = findViewById<View>(com.gaorenhui.vip.R.id.tvMoney) as MyTextView
    }


    /**
     * Subscribers receive the current message tagged with the given type.
     */
    private fun setEventType(type: String) {
        val bean = MessageClickBean()
        bean.type = type
        bean.message = message
        EventBus.getDefault().post(bean)
    }

    private val isMeSend: Boolean
        /**
         * False when the message is null, not only when it was received.
         */
        private get() = message?.direct() == EMMessage.Direct.SEND

    override fun onSetUpView() {
        val txtBody = message?.body as EMTextMessageBody?
        val amount: String = message?.getStringAttribute("amount", "") ?: ""
        val description = message?.getStringAttribute("description", "") ?: ""
        txtBody?.message
        tvMoney.setText(amount)
        systemTv.setText(description)
    }

    override fun onViewUpdate(msg: EMMessage?) {}


}
