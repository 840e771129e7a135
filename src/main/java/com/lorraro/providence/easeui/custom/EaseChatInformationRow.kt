/*
 * Renders a chat message as a title and an action button, taking their labels from the message's
 * "title" and "buttonText" attributes, with defaults when these are absent. The button is active
 * for one day after the message time. While active, tapping it posts a MessageClickBean of type
 * "16" on the default EventBus. After that day the button is restyled and does nothing.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatInformationRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) :
    EaseChatRow(context, message, position, adapter) {
    var title: MyTextView? = null
    var enterView: MyTextView? = null

    override fun onInflateView() {

        inflater.inflate(
            R.layout.ease_row_information_received_message,
            this
        )

    }


    override fun onFindViewById() {
        enterView = findViewById<MyTextView>(R.id.write_enter)
        title = findViewById<MyTextView>(R.id.title)
    }
    /**
     * The bean is built at tap time, so getMessage() gives the row's message at the moment of the
     * click. A null view gets no listener.
     */
    private fun setClickItem(v: View?, type: String, value: String? = null) {
        if (v != null) {
            v.setOnClickListener {
                val bean = MessageClickBean()
                bean.type = type
                bean.message = getMessage()
                bean.value = value
                EventBus.getDefault().post(bean)
            }
        }
    }

    override fun onSetUpView() {
        if (message == null) {
            return
        }
        val titleValue = message?.getStringAttribute("title", "请填写详细信息") ?: ""
        val buttonTextValue = message?.getStringAttribute("buttonText", "填 写") ?: ""
        title?.text = titleValue.toString()
        enterView?.text = buttonTextValue.toString()
        Log.e("xxxxx", message?.msgTime.toString())
        Log.e("xxxxx", System.currentTimeMillis().toString())

        // The button expires one day after the message was sent
        if (System.currentTimeMillis() - (message?.msgTime ?: 0) > 24 * 60 * 60 * 1000) {
            enterView?.setBackgroundResource(R.drawable.a7_round_4)
            // Replaces any listener attached earlier to this view, so a tap does nothing.
            enterView?.setOnClickListener {

            }
        } else {

            enterView?.setBackgroundResource(R.drawable.red_round_4)
            setClickItem(enterView, "16")
        }
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {

    }
}
