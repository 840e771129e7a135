/*
 * Shows a goods card whose layout is chosen by message direction, with a thumbnail, name and
 * request count. When attrData is present, it also shows the first item's attributes and quantity.
 * onFindViewById binds six lateinit views that onSetUpView fills, so it must run first. Attributes
 * arrive as a JSON list in attrData and are parsed with Gson. The isFen flag decides whether the
 * count text or the sendFen view is shown.
 */
package com.lorraro.providence.easeui.custom

import android.content.Context
import android.widget.BaseAdapter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMMessage
import com.lorraro.providence.R
import com.lorraro.providence.easeui.widget.chatrow.EaseChatRow
import com.lorraro.providence.entity.SendGoodsAttrBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class EaseChatGoodsRow(
    context: Context?,
    message: EMMessage,
    position: Int,
    adapter: BaseAdapter
) :
    EaseChatRow(context, message, position, adapter) {

    override fun onInflateView() {
        inflater.inflate(
            if (message?.direct() == EMMessage.Direct.RECEIVE) R.layout.ease_rece_goods_message
            else R.layout.ease_send_goods_message,
            this
        )
    }

    override fun onFindViewById() {
        goods_img = findViewById(R.id.goods_img)
        content = findViewById(R.id.content)
        price = findViewById(R.id.price)
        num = findViewById(R.id.num)
        fen = findViewById(R.id.sendFen)
        goods_attr = findViewById(R.id.goods_attr)
    }

    override fun onSetUpView() {
        if (message == null) return
        val goodsThumb = message?.getStringAttribute("goodsThumb", "")
        val goodsName = message?.getStringAttribute("goodsName", "")
        val goodsCount = message?.getStringAttribute("goodsOrderCount", "")
        val isFen = message?.getStringAttribute("isFen", "false")
        val json = message?.getStringAttribute("attrData", "")
        // The anonymous TypeToken subclass keeps List<SendGoodsAttrBean> as the target type at
        // runtime despite generic erasure.
        val sendGoodsAttrType =object : TypeToken<List<SendGoodsAttrBean>>() {}.type
        // Only the first list element is read. Empty attrData, or attrData decoding to an empty
        // list, skips the attribute and quantity views.
        if (!json.isNullOrEmpty()) {
            val bean = GsonUtils.fromJson<List<SendGoodsAttrBean>>(json, sendGoodsAttrType)
            if (bean.isNotEmpty()) {
            // Join the attribute names with commas and end the list with a semicolon
            var str = ""
            // A null attrsMsg is treated as empty. For attrsMsg ["red", "XL"], the loop builds
            // "red,XL,", the trailing comma is cut, and goods_attr shows "red,XL;". An empty list
            // leaves goods_attr unchanged.
            for (i in bean[0].attrsMsg?:mutableListOf()) {
                str += i + ","
            }
            if (str.isNotEmpty()) {
                str = str.substring(0, str.length - 1)
                goods_attr.text = "$str;"
            }
            // The quantity goes into the price view with an x prefix, so a number of 2 displays as
            // x2.
            price.text = "x${bean[0].number}"
            }
        }
        goods_img.loadRound(goodsThumb?.fullImageUrl(), getDp(10))
        content.text = "${goodsName}"
        num.text = "近期${goodsCount}人请购"

        // isFen is compared as a string, so only the exact value "true" shows sendFen and hides
        // the count. The default "false" and any other value show the count and hide sendFen.
        if (isFen == "true") {
            num.inVisible()
            fen.visible()
        } else {
            num.visible()
            fen.gone()
        }
    }

    override fun onViewUpdate(msg: EMMessage?) {}

    lateinit var goods_img: MyImageView
    lateinit var content: MyTextView
    lateinit var price: MyTextView
    lateinit var num: MyTextView
    lateinit var fen: MyTextView
    lateinit var goods_attr:MyTextView
}
