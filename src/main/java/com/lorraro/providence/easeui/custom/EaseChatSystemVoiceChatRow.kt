/*
 * Shows a card inviting the user to start a voice call, built on a shared received-message layout.
 * onSetUpView hides the divider and cancel button, fixes the action label, its colour and the
 * icon, and puts the message body text in the title. It then wires the action label so a tap posts
 * a MessageClickBean of type "11" with this row's message on the default EventBus.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatSystemVoiceChatRow(context: Context, message: EMMessage?, position: Int, adapter: BaseAdapter?) :
    EaseChatRow(context, message, position, adapter) {

    private var recv_icon: MyImageView? = null
    private var recv_title: MyTextView? = null
    private var recv_enter: MyTextView? = null
    private var line: View? = null
    private var recv_cancel: MyTextView? = null

    override fun onInflateView() {
        inflater.inflate(R.layout.ease_recv_other_layout, this)
    }

    override fun onFindViewById() {
        recv_icon = findViewById<MyImageView>(com.gaorenhui.vip.R.id.recv_icon)
        recv_title = findViewById<MyTextView>(R.id.recv_title)
        recv_enter = findViewById<MyTextView>(R.id.recv_enter)
        line = findViewById<View>(com.gaorenhui.vip.R.id.line)
        recv_cancel = findViewById<MyTextView>(R.id.recv_cancel)
    }

    /**
     * Replaces any earlier click listener on the view and does nothing for a null view; the bean
     * takes the message at tap time.
     */
    private fun setClickItem(v: View?, type: String) {
        v?.setOnClickListener {
            val bean = MessageClickBean()
            bean.type = type
            bean.message = message
            EventBus.getDefault().post(bean)
        }
    }

    override fun onSetUpView() {
        // Without a message the views are left untouched and no click handler is attached.
        if (message == null) {
            return
        }
        // The cast expects a text body; a non-null body of another type throws ClassCastException.
        val txtBody: EMTextMessageBody? = message?.body as EMTextMessageBody?
        val text = txtBody?.message
        line?.gone()
        recv_cancel?.gone()
        recv_enter?.text = "发起语音通话"
        recv_enter?.setTextColor(Color.parseColor("#FE5586"))
        recv_enter?.setBackgroundColor(Color.TRANSPARENT)
        // When the body or its text is null, toString() on the nullable value yields the string
        // "null".
        recv_title?.text = text.toString()
        recv_icon?.setImageResource(R.mipmap.lt_yy_tc)
        setClickItem(recv_enter, "11") // 拨号对方
    }

    override fun onViewUpdate(msg: EMMessage?) {}
}
