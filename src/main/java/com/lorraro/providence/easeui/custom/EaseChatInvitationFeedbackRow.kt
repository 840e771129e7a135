/*
 * Shows a satisfaction-rating card for received invitation messages and a plain text bubble for
 * sent ones. For received messages, onSetUpView first resets the three option rows to neutral
 * colors and score to 0. It then either shows a rating already stored in the "messageStatus"
 * attribute as read-only, or wires the rows to set score and the confirm button to post it. A
 * confirm tap publishes a MessageClickBean of type "17" with the score as its value on the default
 * EventBus, so a row must be chosen first.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

/**
 * 用户反馈邀请评价
 */
class EaseChatInvitationFeedbackRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) : EaseChatRow(context, message, position, adapter) {
    private var line1: MyLinearLayout? = null
    private var line2: MyLinearLayout? = null
    private var line3: MyLinearLayout? = null

    private var tv1: MyTextView? = null
    private var tv2: MyTextView? = null
    private var tv3: MyTextView? = null
    private var tvSure: MyTextView? = null
    private var icon: MyImageView? = null
    private var tv_chatcontent: MyTextView? = null
    /**
     * The received and sent branches inflate different layouts. Views missing from the inflated
     * layout stay null after onFindViewById and are only touched through safe calls.
     */
    override fun onInflateView() {
        if (message?.direct() == EMMessage.Direct.RECEIVE)
            inflater.inflate(R.layout.ease_invite_feedback, this)
        else
            inflater.inflate(R.layout.ease_row_sent_txt_other, this)
    }

    override fun onFindViewById() {
        line1 = findViewById(R.id.line1)
        tv1 = findViewById(R.id.tv1)

        line2 = findViewById(R.id.line2)
        tv2 = findViewById(R.id.tv2)

        line3 = findViewById(R.id.line3)
        tv3 = findViewById(R.id.tv3)

        tvSure = findViewById(R.id.tvSure)
        tv_chatcontent = findViewById(R.id.tv_chatcontent)
        icon = findViewById(R.id.icon)
    }

    /**
     * Holds the selected rating: 0 means nothing is chosen, tapping line1 sets 3, line2 sets 2 and
     * line3 sets 1.
     */
    var score = 0
    private fun setClickItem(v: View?, type: String) {
        if (v != null) {
            v.setOnClickListener {
                // Blocks the event until a row has been tapped; while score is 0, a tap only shows
                // a toast.
                if (score==0){
                    ToastUtils.showShort("请选择对老师的满意度")
                    return@setOnClickListener
                }
                val bean = MessageClickBean()
                bean.type = type
                bean.message = getMessage()
                // The score is sent as text: tapping line2 and then confirm posts value "2".
                bean.value = "$score"
                EventBus.getDefault().post(bean)
            }
        }
    }

    override fun onSetUpView() {
        if (message == null) {
            return
        }
        tvSure?.visible()
        // Resetting score and colors on every setup keeps an earlier selection from carrying into
        // this message's display.
        score = 0
        line1?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
        line2?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
        line3?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
        tv1?.setTextColor(Color.parseColor("#959595"))
        tv2?.setTextColor(Color.parseColor("#959595"))
        tv3?.setTextColor(Color.parseColor("#959595"))
        if (message?.direct() == EMMessage.Direct.RECEIVE) {
            // A stored status uses the same mapping as the taps: "1" highlights line3, "2"
            // highlights line2 and "3" highlights line1. Each of these cases hides the confirm
            // button and returns before any row listener is attached. Any other value, including
            // the default "0", falls through to the interactive state.
            when (message?.getStringAttribute("messageStatus", "0") ?: "0") {
                "1" -> {
                    line3?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFF8E5"))
                    tv3?.setTextColor(Color.parseColor("#F14500"))
                    tvSure?.gone()
                    return
                }
                "2" -> {
                    line2?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFF8E5"))
                    tv2?.setTextColor(Color.parseColor("#F14500"))
                    tvSure?.gone()
                    return
                }
                "3" -> {
                    line1?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFF8E5"))
                    tv1?.setTextColor(Color.parseColor("#F14500"))
                    tvSure?.gone()
                    return
                }
            }
            // Each row listener highlights its own row and resets the other two, so only one row
            // is highlighted at a time.
            line1?.singleClickListener {
                score=3
                line1?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFF8E5"))
                line2?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
                line3?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
                tv1?.setTextColor(Color.parseColor("#F14500"))
                tv2?.setTextColor(Color.parseColor("#959595"))
                tv3?.setTextColor(Color.parseColor("#959595"))
            }
            line2?.singleClickListener {
                score=2
                line2?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFF8E5"))
                line1?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
                line3?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
                tv2?.setTextColor(Color.parseColor("#F14500"))
                tv1?.setTextColor(Color.parseColor("#959595"))
                tv3?.setTextColor(Color.parseColor("#959595"))
            }
            line3?.singleClickListener {
                score=1
                line3?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFF8E5"))
                line2?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
                line1?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FAFAFA"))
                tv3?.setTextColor(Color.parseColor("#F14500"))
                tv2?.setTextColor(Color.parseColor("#959595"))
                tv1?.setTextColor(Color.parseColor("#959595"))
            }
            setClickItem(tvSure, "17")
        } else {
            icon?.visible()
            // If the body is not an EMTextMessageBody, the cast throws and the catch leaves the
            // content text as inflated.
            try {
                val text = (message?.body as EMTextMessageBody?)?.message
                icon?.setImageResource(R.mipmap.lt_ls_pj)
                if (TextUtils.isEmpty(text)) {
                    // An empty or null body text falls back to a fixed description.
                    tv_chatcontent?.text = "发送了邀请评价消息"
                } else {
                    tv_chatcontent?.text = text.toString()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {

    }

}
