/*
 * Binds a received goods message from chat history into the chat_goods_recv_item layout. Epoxy
 * sets chatHistoryBean and onClickListener as attributes. bind then fills the avatar and
 * timestamp, reads the goods fields from the message Content map and routes bubble taps to the
 * listener. The Holder looks up the goods views once in bindView, after EaseHolder's own lookups,
 * so bind can assign them directly.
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
import com.lorraro.providence.util.MasterNameAndLevelIconSetUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.chat_goods_recv_item)
abstract class ChatGoodsRecvItemView : EpoxyModelWithHolder<ChatGoodsRecvItemView.Holder>() {
    @EpoxyAttribute
    lateinit var chatHistoryBean: ChatHistoryBean
    @EpoxyAttribute
    var onClickListener: ((Int,String) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        chatHistoryBean?.let {
            holder.iv_userhead?.loadAvatar(it.PhotoURL?.fullImageUrl())
            holder.timestamp?.text = chatHistoryBean?.CreateTime.toString()
            // The avatar and timestamp are set before this try, so they still appear when the
            // goods content cannot be read.
            try{
                // Content must arrive as a Gson LinkedTreeMap. Any other type makes the cast
                // throw, and the catch then skips every goods view, the click handler and the rank
                // icon.
                val map = chatHistoryBean?.Content as LinkedTreeMap<String, String>
                holder.goods_img?.loadRound(map["goodsThumb"]?:"")
                holder.content.text=map["goodsName"].toString()
                holder.price.text="¥"+map["goodsPrice"]
                // A null or empty count hides the label. A count of "3" is shown as "3" followed
                // by the fixed suffix.
                if (TextUtils.isEmpty(map["goodsOrderCount"])){
                    holder.num.gone()
                }else {
                    holder.num.text=map.get("goodsOrderCount")+"人请购"
                    holder.num.visible()
                }
                holder.bubble?.singleClickListener {
                    onClickListener?.invoke(2, map.get("goodsUrl")?:"")
                }
                // The rank icon is drawn onto the avatar only after the content has parsed.
                MasterNameAndLevelIconSetUtils.setAvatarRankIconOfChat(holder.iv_userhead,chatHistoryBean.MasterRank)
            }
            catch (e:Exception){}
        }

    }
    class Holder : EaseHolder(){
        lateinit var goods_img: MyImageView
        lateinit var content: MyTextView
        lateinit var price: MyTextView
        lateinit var num: MyTextView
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
