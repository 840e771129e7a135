/*
 * Renders a recommended-service offer in a chat row. A received message shows the name, a per-use
 * price, a resume and a confirm button, while a sent message shows a text bubble with an icon. The
 * layout comes from messageType and direction in onInflateView. onFindViewById caches the views
 * present, and onSetUpView fills them through null-safe calls. A confirm tap posts a
 * MessageClickBean on the default EventBus.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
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

class EaseChatRecommendedServicesRow(context: Context, message: EMMessage, position: Int, adapter: BaseAdapter) :
        EaseChatRow(context, message, position, adapter) {

    private var tvName: MyTextView?= null
    private var tvResume: MyTextView?= null
    private var tvPrice: MyTextView?= null

    private var tvSure: MyTextView?= null

    private var tv_chatcontent: MyTextView?= null

    private var icon: MyImageView?= null

    override fun onInflateView() {
        // Received messages with messageType "5", "6" or "9" share a layout and "8" uses the
        // evaluate layout. All other values get the services card, and every non-received
        // direction gets the sent text layout.
        val messageType = message?.getStringAttribute("messageType", null)
        val layoutId = when(messageType){
            "5"->R.layout.ease_recv_other_layout
            "6"->R.layout.ease_recv_other_layout
            "8"->R.layout.ease_evaluate_item
            "9"->R.layout.ease_recv_other_layout
            else-> R.layout.ease_recommended_services
        }
        inflater.inflate(if (message?.direct() == EMMessage.Direct.RECEIVE) layoutId else R.layout.ease_row_sent_txt_other, this)
    }

    /**
     * Ids missing from the inflated layout leave their fields null.
     */
    override fun onFindViewById() {
        tvName = findViewById(R.id.tvName)
        tvPrice = findViewById(R.id.tvPrice)
        tvResume = findViewById(R.id.tvResume)

        tvSure = findViewById(R.id.tvSure)

        tv_chatcontent= findViewById(R.id.tv_chatcontent)

        icon = findViewById(R.id.icon)
    }

    /**
     * Posts a bean with the code as both type and value, and this row's message, on each click.
     */
    private fun setClickItem(v: View?, type:String){
        v?.setOnClickListener {
            val data = MessageClickBean().apply {
                this.type = type
                this.message = this@EaseChatRecommendedServicesRow.message
                this.value = type
            }
            EventBus.getDefault().post(data)
        }
    }

    override fun onSetUpView() {
        if(message == null){ return }
        if(message.direct() == EMMessage.Direct.RECEIVE) {
            val DPName = (message.getStringAttribute("DPName","")) ?: ""
            val price = (message.getStringAttribute("price","")) ?: ""
            val resume = message.getStringAttribute("resume","") ?: ""

            tvName?.text = DPName
            // Price is inserted as given, so "30" shows as "￥30/次", and a missing price leaves
            // only the symbol and suffix.
            tvPrice?.text = "￥"+price +"/次"
            tvResume?.text = resume

            setClickItem(tvSure, "18")
        }else {
            // The icon is made visible before the try, so it stays visible even if the cast below
            // throws.
            icon?.visible()
            try {
                // A body other than EMTextMessageBody throws here and is swallowed, leaving the
                // image and text unset.
                val content = (message.body as EMTextMessageBody?)?.message
                icon?.setImageResource(R.mipmap.lt_ls_pj)
                if(TextUtils.isEmpty(content))tv_chatcontent?.text = "邀请购买"
                else tv_chatcontent?.text = content.toString()
            } catch (e: Exception) { }

        }
    }

    override fun onViewUpdate(msg: EMMessage?) {
    }
}
