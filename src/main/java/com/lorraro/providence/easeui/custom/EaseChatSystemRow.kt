/*
 * Draws a system notice in the chat list from a text message and its string attributes.
 * onSetUpView chooses the text in a fixed order. A call-status string comes first when
 * messageAction is set; otherwise it uses the body text, with an optional clickable button
 * appended. The continueChat and retract flags then overwrite that text, retract last, and the
 * text colour is applied at the end. Tapping the button part posts a MessageClickBean on the
 * default EventBus whose type is "7" followed by the buttonAction value.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.utils.EaseCommonUtils
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.checkStringColor
import com.lorraro.providence.ext.checkStringColorReturnInt
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.view.ClickableMovementMethod
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatSystemRow(context: Context, message: EMMessage?, position: Int, adapter: BaseAdapter?) :
    EaseChatRow(context, message, position, adapter) {

    /**
     * lateinit, so onFindViewById must assign it before onSetUpView reads it; otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var systemTv: MyTextView

    override fun onInflateView() {
        inflater.inflate(R.layout.ease_item_system_type, this)
    }

    override fun onFindViewById() {
        systemTv = findViewById<MyTextView>(R.id.system_tv)
    }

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
        // The cast expects a text body; a non-null body of any other type throws
        // ClassCastException here.
        val txtBody: EMTextMessageBody? = message?.body as EMTextMessageBody?
        val link = message?.getStringAttribute("buttonAction", "") ?: ""
        val button = message?.getStringAttribute("buttonName", "") ?: ""
        val btnColor = message?.getStringAttribute("buttonColor", "") ?: ""
        val messageAction = message?.getStringAttribute("messageAction", "") ?: ""
        val textColor = message?.getStringAttribute("textColor", "") ?: ""
        val text = txtBody?.message ?: ""
        val from = message?.from ?: ""
        // Both flags default to "0", so they stay off when the attribute is absent.
        val continueChat = message?.getStringAttribute("continueChat", "0") ?: "0"
        val retract = message?.getStringAttribute("retract", "0") ?: "0"
        // A non-empty messageAction wins over the body text and button; the shown string comes
        // from EaseCommonUtils, given the body text.
        if (!TextUtils.isEmpty(messageAction)) {
            systemTv.text = EaseCommonUtils.getVoiceChatStatusStr(message, txtBody?.message ?: "")
        } else {
            // With no messageAction and an empty body, no text is set here.
            if (!TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(button)) {
                    systemTv.text = text
                } else {
                    // The span covers only the appended button. For example, a 5-character text
                    // plus the 2-character button "查看" gives content of length 7 and a span from 5
                    // to 7.
                    val start = text.length
                    val content = text + button
                    // Without this movement method the ClickableSpan would not receive taps.
                    systemTv.movementMethod = ClickableMovementMethod.getInstance()
                    val builder = SpannableStringBuilder(content)
                    builder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // For example, a buttonAction of "abc" gives the event type "7abc".
                            setEventType("7" + link)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // The colour string passes through checkStringColor first;
                            // Color.parseColor throws IllegalArgumentException on a string it
                            // cannot parse.
                            ds.color = Color.parseColor(checkStringColor(btnColor))
                            ds.isUnderlineText = false
                        }
                    }, start, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    systemTv.text = builder
                }
            }
        }
        // This replaces any text set above, including the clickable button span.
        if (continueChat == "1") {
            // Only G_UID is lowercased, so the match needs from to be lowercase already.
            if (G_UID.toLowerCase() == from) {
                systemTv.text = "你已同意继续沟通"
            } else {
                systemTv.text = "用户已同意继续沟通"
            }
        }
        // Checked after continueChat, so when both flags are "1" the retract text is what shows.
        if (retract == "1") {
            if (G_UID.toLowerCase() == from) {
                systemTv.text = "你撤回了一条消息"
            } else {
                systemTv.text = "消息已撤回"
            }
        }
        // Runs on every path, with "#7e7e7e" passed as the second argument to
        // checkStringColorReturnInt.
        systemTv.setTextColor(checkStringColorReturnInt(textColor, "#7e7e7e"))
    }

    override fun onViewUpdate(msg: EMMessage?) {}
}
