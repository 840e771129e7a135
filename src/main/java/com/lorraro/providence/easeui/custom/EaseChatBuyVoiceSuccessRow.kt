/*
 * Renders a card with an icon, title, description and an optional action button, filled from
 * string attributes on a chat message. onInflateView loads one fixed layout whatever the message
 * direction. onFindViewById caches the four views in nullable fields, and onSetUpView reads the
 * title, resume and buttonName attributes into them. Tapping the button posts a MessageClickBean
 * carrying the message and its orderID to the default EventBus, so the click is handled by
 * whichever subscriber listens for that bean.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatBuyVoiceSuccessRow(
    context: Context?,
    message: EMMessage,
    position: Int,
    adapter: BaseAdapter
) :
    EaseChatRow(context, message, position, adapter) {

    override fun onInflateView() {
        inflater.inflate(R.layout.ease_recv_voice_appointment, this)

    }

    override fun onFindViewById() {
        recv_icon = findViewById(R.id.recv_icon)
        recv_title = findViewById(R.id.recv_title)
        recv_enter = findViewById(R.id.recv_enter)
        tvDesc = findViewById(R.id.tvDesc)
    }

    /**
     * Each tap on v posts a new MessageClickBean. The message and orderID are read when the tap
     * happens, and a missing orderID becomes an empty string.
     */
    private fun setClickItem(v: View?, type: String) {
        v?.setOnClickListener {
            val bean = MessageClickBean()
            bean.type = type
            bean.message = message
            bean.orderId = message?.getStringAttribute("orderID", "")?:""
            EventBus.getDefault().post(bean)
        }
    }

    override fun onSetUpView() {
        if (message == null) return
        recv_icon?.setImageResource(R.mipmap.img_lt_kp_yy)
        // Each attribute defaults to an empty string, and the elvis turns a null result into one
        // too, so the values below are never null.
        val Title = message?.getStringAttribute("title", "")?:""
        val Resume = message?.getStringAttribute("resume", "")?:""
        val ButtonName = message?.getStringAttribute("buttonName", "")?:""

        // Fall back to the text body when no title attribute is set
        recv_title?.text = if (Title.isNullOrEmpty()) (message?.body as? EMTextMessageBody)?.message ?: "" else Title
        tvDesc?.text = Resume

        // A blank buttonName hides the button and removes any listener set on it earlier, so the
        // card cannot post a click bean without a visible button. A non-blank name is shown
        // trimmed, so " Go " displays as "Go".
        if (!TextUtils.isEmpty(ButtonName)) {
            recv_enter?.visible()
            recv_enter?.text = ButtonName.trim()
            recv_enter?.setBackgroundResource(R.drawable.chat_btn_bg)
            recv_enter?.setTextColor(Color.WHITE)
            setClickItem(recv_enter, "11")
        } else {
            recv_enter?.gone()
            recv_enter?.setOnClickListener(null)
        }

    }

    override fun onViewUpdate(msg: EMMessage?) {}

    private var recv_icon: MyImageView? = null
    private var recv_title: MyTextView? = null
    private var recv_enter: MyTextView? = null
    private var tvDesc: TextView? = null
}
