/*
 * Binds a sent goods message from chat history into the chat_goods_send_item layout. It follows
 * the same steps as the received variant but sets no rank icon. Epoxy supplies chatHistoryBean and
 * onClickListener. bind sets the avatar and timestamp, then fills the goods name, price and order
 * count from the Content map and routes bubble taps to the listener.
 */
package com.lorraro.providence.epoxy.view.message.history

import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.gson.internal.LinkedTreeMap
import com.lorraro.providence.R
import com.lorraro.providence.entity.ChatHistoryBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chat_goods_send_item)
abstract class ChatGoodsSendItemView : EpoxyModelWithHolder<ChatGoodsSendItemView.Holder>() {
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean
    @EpoxyAttribute
    var onClickListener: ((Int,String) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        chatHistoryBean?.let {
            holder.iv_userhead?.loadAvatar(it.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = chatHistoryBean?.CreateTime.toString()
            // The avatar and timestamp are set outside this try, so a bad Content payload still
            // leaves them filled.
            try{
                // A Content value that is not a LinkedTreeMap makes the cast throw. The catch then
                // leaves the goods views and the click handler untouched.
                val map = chatHistoryBean?.Content as LinkedTreeMap<String, String>
                holder.goods_img?.loadRound(map["goodsThumb"]?:"")
                holder.content.text=map["goodsName"].toString()
                // The price is the raw map string with a prefix added, so "12.5" becomes "¥12.5".
                holder.price.text="¥"+map["goodsPrice"]
                if (TextUtils.isEmpty(map["goodsOrderCount"])){
                    holder.num.gone()
                }else {
                    holder.num.text=map.get("goodsOrderCount")+"人请购"
                    holder.num.visible()
                }
                // A tap passes code 2 with goodsUrl, or an empty string when the map has no URL.
                holder.bubble?.singleClickListener {
                    onClickListener?.invoke(2, map.get("goodsUrl")?:"")
                }
            }
            catch (e:Exception){}
        }

    }
    class Holder : EaseHolder(){
        lateinit var goods_img: MyImageView
        lateinit var content: MyTextView
        lateinit var price: MyTextView
        lateinit var num: MyTextView
        /**
         * The goods views are resolved once per holder, after EaseHolder binds its shared views,
         * and the timestamp is made visible for every item.
         */
        override fun bindView(itemView: View) {
            super.bindView(itemView)
            goods_img=itemView.findViewById(R.id.goods_img)
            content=itemView.findViewById(com.lxj.xpopup.R.id.content)
            price=itemView.findViewById(com.gaorenhui.vip.R.id.price)
            num=itemView.findViewById(com.gaorenhui.vip.R.id.num)
            timestamp?.visible()
        }
    }
}
