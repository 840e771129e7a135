/*
 * Shows an admin question list inside a chat row: header and footer text plus one tappable item
 * per entry in the message's "data" attribute. onSetUpView rebuilds the items in llList on every
 * bind. Each item's click posts a MessageClickBean on the default EventBus, tagged
 * "MESSAGE_ADMIN_QA_CLICK" and carrying the entry's id and title, so the screen that subscribes
 * can react.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.text.TextUtils
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.MessageClickBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.resetMarginTop
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus

class EaseChatAdminQARow (context: Context?, message: EMMessage, position: Int, adapter: BaseAdapter?) : EaseChatRow(context, message, position, adapter) {
    lateinit var tvHead: MyTextView
    lateinit var tvFooter: MyTextView
    lateinit var llList: MyLinearLayout

    override fun onInflateView() {
        inflater.inflate(
            if (message?.direct() === EMMessage.Direct.RECEIVE) R.layout.ease_admin_qa_rece else R.layout.ease_admin_qa_rece,
            this
        )
    }

    override fun onFindViewById() {
        tvHead = findViewById<MyTextView>(R.id.tv_header)
        tvFooter = findViewById<MyTextView>(R.id.tv_footer)
        llList = findViewById<MyLinearLayout>(R.id.ll_qa_list)
    }

    override fun onSetUpView() {
        if (message==null)return
        val headerText=message?.getStringAttribute("headText","")
        val footerText=message?.getStringAttribute("footerText","")
        val data=message?.getStringAttribute("data","")
        tvHead.text=headerText.toString()
        tvFooter.text=footerText.toString()

        // Removes items from an earlier binding so they do not pile up under the new ones.
        if (llList.childCount>0){
            llList.removeAllViews()
        }
        if (!TextUtils.isEmpty(data)){
            // 每项以 "|" 分隔，项内为 "id,标题"
            val noteList=data?.split("|")
            noteList?.forEach {
                val node=it.split(",");
                // Skips entries with no comma, such as the empty piece left by a trailing "|".
                if (node.size<2) return@forEach
                val key=node[0]
                val vlaue=node[1]
                val view=inflater.inflate(R.layout.ease_qa_item,null)
                llList.addView(view)
                // The margin is applied after addView, so the item already sits inside llList when
                // it is resized.
                view.resetMarginTop(getDp(5))
                val tv=view.findViewById<MyTextView>(R.id.tv)
                tv.text=vlaue.toString()
                // key and vlaue are captured for each item, so every click reports its own entry
                // together with the whole message.
                view.singleClickListener {
                    val messageEvent = MessageClickBean()
                    messageEvent.type = "MESSAGE_ADMIN_QA_CLICK"
                    messageEvent.message = message
                    messageEvent.key = key
                    messageEvent.value = vlaue
                    EventBus.getDefault().post(messageEvent)
                }
            }

        }

    }

    override fun onViewUpdate(msg: EMMessage?) {

    }
}
