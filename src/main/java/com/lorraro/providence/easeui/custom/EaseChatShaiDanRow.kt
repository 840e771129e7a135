/*
 * Renders a card message whose visible text comes from message attributes, not the text body.
 * onFindViewById stores the three text views that onSetUpView later fills, and the null-checked
 * calls skip any view the lookup did not find. The button posts a MessageClickBean of type "21"
 * carrying this row's message on the default EventBus, for a subscriber to act on.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatShaiDanRow(context: Context, message: EMMessage?, position: Int, adapter: BaseAdapter?) :
    EaseChatRow(context, message, position, adapter) {

    private var content: MyTextView? = null
    private var goods_attr: MyTextView? = null
    private var tvConfirm: MyTextView? = null

    override fun onInflateView() {
        inflater.inflate(R.layout.ease_shai_dan_message, this)
    }

    override fun onFindViewById() {
        content = findViewById<MyTextView>(com.lxj.xpopup.R.id.content)
        goods_attr = findViewById<MyTextView>(R.id.goods_attr)
        tvConfirm = findViewById<MyTextView>(R.id.tvConfirm)
    }

    /**
     * Posts a bean pairing the given type with the message this row currently holds.
     */
    private fun setEventType(type: String) {
        val bean = MessageClickBean()
        bean.type = type
        bean.message = message
        EventBus.getDefault().post(bean)
    }

    private fun isMeSend(): Boolean {
        return message?.direct() == EMMessage.Direct.SEND
    }

    override fun onSetUpView() {
        val txtBody: EMTextMessageBody? = message?.body as EMTextMessageBody?
        val title = message?.getStringAttribute("title", "") ?: ""
        val buttonText = message?.getStringAttribute("buttonText", "") ?: ""
        val description = message?.getStringAttribute("description", "") ?: ""
        content?.text = title
        goods_attr?.text = description
        tvConfirm?.text = buttonText
        // The listener is attached on every setup, and the tap reads the message at click time.
        tvConfirm?.singleClickListener {
            setEventType("21")
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {}
}
