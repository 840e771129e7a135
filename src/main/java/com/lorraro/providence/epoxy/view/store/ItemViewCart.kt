/*
 * Renders one shopping-cart row in an Epoxy list and sends its taps to a single callback. bind
 * copies the model's index onto the item bean and stores the bean as the row view's tag. The
 * holder's click listeners, attached once in bindView, read that tag back through
 * getItemViewWithTag. They then call block with a CartController tag constant, the bean and its
 * index. Until bind has stored a tag, a click passes null for the bean and its index.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.CartAllBean
import com.lorraro.providence.epoxy.controller.CartController
import com.lorraro.providence.ext.dp4
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_cart)
abstract class ItemViewCart : EpoxyModelWithHolder<ItemViewCart.Holder>() {
    /**
     * Receives every tap from the row: the first argument is one of CartController's CART_*
     * constants, and the bean and index are null when the row tag holds no CartItemBean.
     */
    @EpoxyAttribute
    var block: ((tag: Int, bean: CartAllBean.CartItemBean?, index: Int?) -> Unit)? = null
    @EpoxyAttribute
    var itemBean: CartAllBean.CartItemBean? = null

    @EpoxyAttribute
    var index: Int? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Stores the position on the bean, because the listeners only see the tag and read the
        // index back from it as the callback's third argument.
        itemBean?.index=index
        holder.itemView.tag = itemBean
        holder.cart_img?.loadRound(itemBean?.thumb?.fullImageUrl(), dp4)
        // String templates turn a null bean or field into the text "null" rather than leaving the
        // view blank.
        holder.cart_name.text = "${itemBean?.name}"
        holder.btn_num.text = "${itemBean?.number}"
        holder.cart_price.text = "￥${itemBean?.price}"
        holder.cart_attr.text = "${itemBean?.attrStr}"
        if (itemBean?.isSelect == true) {
            holder.cart_select_img?.setImageResource(R.mipmap.cart_sc_gw_xz)
        } else {
            holder.cart_select_img?.setImageResource(R.mipmap.cart_sc_gw_wx)
        }
    }


    /**
     * Narrows a view tag to a cart bean: a null tag or a tag of any other type both yield null.
     */
    private fun getItemViewWithTag(any: Any?):CartAllBean.CartItemBean?{
        return if (any == null) {
            null
        } else if (any is CartAllBean.CartItemBean) {
            any
        } else {
            null
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var cart_img: MyImageView
        lateinit var cart_select_img_root: MyFrameLayout
        lateinit var cart_select_img: MyImageView
        lateinit var cart_name: MyTextView
        lateinit var cart_attr: MyTextView
        lateinit var cart_price: MyTextView
        lateinit var btn_sub: View
        lateinit var btn_num: MyTextView
        lateinit var btn_add: View
        override fun bindView(itemView: View) {
            this.itemView = itemView
            cart_img = itemView.findViewById(R.id.cart_img)
            cart_select_img_root = itemView.findViewById(R.id.cart_select_img_root)
            cart_select_img = itemView.findViewById(R.id.cart_select_img)
            cart_name = itemView.findViewById(R.id.cart_name)
            cart_attr = itemView.findViewById(R.id.cart_attr)
            cart_price = itemView.findViewById(R.id.cart_price)
            btn_sub = itemView.findViewById(R.id.btn_sub)
            btn_num = itemView.findViewById(R.id.btn_num)
            btn_add = itemView.findViewById(R.id.btn_add)
            // These listeners are set once per holder, so they read the tag at click time and act
            // on whatever bean the latest bind stored.
            this.itemView.setOnClickListener {
                val bean = getItemViewWithTag(this.itemView.tag)
                block?.invoke(CartController.CART_SELECT_IMG_CLICK, bean,bean?.index)
            }
            btn_add.setOnClickListener {
                val bean = getItemViewWithTag(this.itemView.tag)
                block?.invoke(CartController.CART_ADD_CLICK, bean,bean?.index)
            }
            btn_sub.setOnClickListener {
                val bean = getItemViewWithTag(this.itemView.tag)
                block?.invoke(CartController.CART_SUB_CLICK, bean,bean?.index)
            }

        }
    }
}
