/*
 * Binds one goods entry into a row layout, showing its thumbnail, name, price and order count,
 * plus two optional action buttons. Epoxy calls the holder's bindView once when the row view is
 * created. Later each bind call fills the views, stores the bean in the tags of the row and both
 * buttons, and points the holder at the current model. The click listeners are made once in
 * bindView, so they read the bean from the clicked view's tag and the callbacks and flags through
 * holder.model rather than capturing values.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.activity.OpenLuckGoodsListActivity
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_goods_open_luck)
abstract class OpenLuckGoodsItemView : EpoxyModelWithHolder<OpenLuckGoodsItemView.Holder>() {

    /**
     * The whole of bind is skipped until this is set, so an unset model leaves whatever a recycled
     * view last showed.
     */
    @EpoxyAttribute
    lateinit var goodsBean: EaseGoodsBean
    /**
     * Invoked with the clicked bean by the sendFen listener, and only if it was assigned.
     */
    @EpoxyAttribute
    lateinit var fenBlock: ((bean: EaseGoodsBean) -> Unit)
    /**
     * Invoked with the clicked bean by the sendBtn listener, and only if it was assigned.
     */
    @EpoxyAttribute
    lateinit var myBlock: ((bean: EaseGoodsBean) -> Unit)
    @EpoxyAttribute
    var masterSay = false
    @EpoxyAttribute
    var z2f = false
    @EpoxyAttribute
    var zanAmount = 0.0
    @EpoxyAttribute
    var doidStr = ""
    @EpoxyAttribute
    var showSendBtn = true

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (this::goodsBean.isInitialized) {
            holder.image.loadRound(goodsBean.thumb?.fullImageUrl())
            holder.content.text = goodsBean.name.toString()
            holder.price.text = "¥${goodsBean.price}"
            holder.seller_num.text = "${goodsBean.order_count}人请购"
            // The listeners from bindView outlive any one bean, so these tags are how a click
            // learns which bean the row currently shows.
            holder.viewItem.tag = goodsBean
            holder.sendBtn.tag = goodsBean
            holder.sendFen.tag = goodsBean
            // A recycled holder may be bound to a different model, so this keeps its listeners
            // using the current model's callbacks and flags.
            holder.model = this

            //特定分类下隐藏发送按钮
            if (OpenLuckGoodsListActivity.cateId == "ZD856561330") {
                holder.sendBtn.visibility = View.GONE
            } else {
                holder.sendBtn.visibility = View.VISIBLE
            }

            //判断两个按钮的显示
            if (showSendBtn) {
                if (masterSay) {
                    holder.sendBtn.text = "推荐"
                } else {
                    if (z2f) {
                        holder.sendBtn.gone()
                    } else {
                        if (holder.IS_MASTER) {
                            holder.sendFen.visible()
                        } else {
                            holder.sendFen.gone()
                        }
                        holder.sendBtn.visible()
                    }
                }
            } else {
                holder.sendBtn.gone()
                holder.sendFen.gone()
            }
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var viewItem: View
        lateinit var sendBtn: MyTextView
        lateinit var sendFen: View
        lateinit var image: MyImageView
        lateinit var content: MyTextView
        lateinit var price: MyTextView
        lateinit var seller_num: MyTextView
        /**
         * Starts as the model that created the holder; bind reassigns it on every binding.
         */
        var model: OpenLuckGoodsItemView = this@OpenLuckGoodsItemView

        override fun bindView(itemView: View) {
            viewItem = itemView
            sendBtn = itemView.findViewById(R.id.sendBtn)
            sendFen = itemView.findViewById(R.id.sendFen)
            image = itemView.findViewById(R.id.image)
            content = itemView.findViewById(R.id.content)
            price = itemView.findViewById(R.id.price)
            seller_num = itemView.findViewById(R.id.seller_num)

            //特定分类下隐藏发送按钮
            if (OpenLuckGoodsListActivity.cateId == "ZD856561330") {
                sendBtn.visibility = View.GONE
            } else {
                sendBtn.visibility = View.VISIBLE
            }

            // The tag stays null until bind sets it, and in that case a click does nothing.
            sendBtn.singleClickListener {
                val bean = it.tag
                if (bean != null && bean is EaseGoodsBean) {
                    if (model::myBlock.isInitialized) {
                        model.myBlock(bean)
                    }
                }
            }
            sendFen.singleClickListener {
                val bean = it.tag
                if (bean != null && bean is EaseGoodsBean) {
                    if (model::fenBlock.isInitialized) {
                        model.fenBlock(bean)
                    }
                }
            }


            viewItem.singleClickListener {
                val bean = it.tag
                if (bean != null && bean is EaseGoodsBean) {
                    // A non-empty url wins and opens directly in the web view.
                    if (bean.url.isNullOrEmpty()) {
                        val goods_url = bean.goods_url
                        // For "a/gid/123/b", the split gives ["a", "123/b"], and the second split
                        // below yields the id "123". A null goods_url gives an empty list and
                        // falls through to the web view with null.
                        val list = goods_url?.split("/gid/") ?: arrayListOf()
                        if (list.size > 1) {
                            val split = list[1].split("/")
                            if (split.isNotEmpty()) {
                                startStoreGoodsDetailActivity(it.context, split[0], model.z2f, model.zanAmount, model.doidStr)
                            } else {
                                startWebViewActivity(it.context, goods_url)
                            }
                        } else {
                            startWebViewActivity(it.context, goods_url)
                        }
                    } else {
                        startWebViewActivity(it.context, bean.url)
                    }
                }
            }


        }

    }
}
