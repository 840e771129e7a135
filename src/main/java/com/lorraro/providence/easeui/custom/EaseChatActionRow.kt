/*
 * Shows a chat message as a goods-style card, using the receive or send layout depending on the
 * message direction. After onFindViewById caches the views, onSetUpView fills them from the
 * message's PhotoUrl, Title and Summary string attributes. Nothing in this row changes when
 * onViewUpdate is called.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class EaseChatActionRow (context: Context, message: EMMessage, position: Int, adapter: BaseAdapter?) : EaseChatRow(context, message, position, adapter) {
    lateinit var goods_img: MyImageView
    lateinit var content: MyTextView
    lateinit var price: MyTextView
    lateinit var goods_attr: MyTextView
    lateinit var num: MyTextView

    override fun onInflateView() {
        // Incoming messages get the receive layout and all other directions get the send layout.
        // Both layouts must contain every id looked up in onFindViewById.
        inflater.inflate(if (message?.direct() === EMMessage.Direct.RECEIVE) R.layout.ease_rece_goods_message else R.layout.ease_send_goods_message, this)
    }

    override fun onFindViewById() {
        goods_img = findViewById<MyImageView>(R.id.goods_img)
        content = findViewById<MyTextView>(R.id.content)
        price = findViewById<MyTextView>(R.id.price)
        goods_attr = findViewById<MyTextView>(R.id.goods_attr)
        num = findViewById<MyTextView>(R.id.num)
    }

    override fun onSetUpView() {
        // Returns early so the lateinit views keep whatever they showed before when no message is
        // bound.
        if (message == null) {
            return
        }
        //商品图
        val imageUrl = message?.getStringAttribute("PhotoUrl","")
        //商品名
        val goodsName = message?.getStringAttribute("Title","")
        val goodsAtt = message?.getStringAttribute("Summary","")
        //消息体处理
        goods_img.loadRound(imageUrl?.fullImageUrl())
        content.text = goodsName.toString()
        goods_attr.text =goodsAtt.toString()
        // The goods layout has quantity and price fields that this message has no values for, so
        // the quantity is blanked and the price is hidden.
        num.text =""
        price.gone()

    }

    override fun onViewUpdate(msg: EMMessage?) {

    }

}
