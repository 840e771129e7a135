/*
 * Binds one store address row, showing the name, phone, default state and the full address, and
 * routes taps to callbacks set by the list's owner. Holder looks up each view once in bindView.
 * bind runs on every rebind and replaces all click listeners, so they act on the current itemBean.
 * One callback, deleteOrDefaultBlock, serves two actions, which it tells apart by a type code.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.phoneEncrypt
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_store_address_layout)
abstract class ItemViewStoreAddress : EpoxyModelWithHolder<ItemViewStoreAddress.Holder>() {

    /**
     * Called with the address's said value when the edit icon is tapped.
     */
    @EpoxyAttribute
    var block: ((said: String?) -> Unit)? = null

    /**
     * Receives the said value plus a code: 1 from the delete icon, 2 from the default-toggle area.
     * For example, tapping delete on an item whose said is "7" calls it with ("7", 1).
     */
    @EpoxyAttribute
    var deleteOrDefaultBlock: ((said: String?, type: Int) -> Unit)? = null

    /**
     * Receives the whole item when the row itself is tapped.
     */
    @EpoxyAttribute
    var selectBlock: ((bean: StoreAddressListBean.StoreAddressItemBean?) -> Unit)? = null

    @EpoxyAttribute
    var itemBean: StoreAddressListBean.StoreAddressItemBean? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.item_address_name.text = itemBean?.name.toString()
        holder.item_address_phone.text = holder.phoneEncrypt(itemBean?.mobile ?: "").toString()
        // Only the exact string "1" marks the default address. Any other value, null included,
        // takes the else branch, which hides the default tag and shows the set-as-default label
        // instead.
        if (itemBean?.is_default == "1") {
            holder.item_address_default.visible()
            holder.iv_address_default.setImageResource(R.mipmap.sc_dz_mr)
            holder.tv_address_default.text = "已默认"
        } else {
            holder.item_address_default.gone()
            holder.iv_address_default.setImageResource(-1)
            holder.tv_address_default.text = "设为默认"
        }
        // Province, city, county and street parts are joined with no separators between them.
        holder.item_address_content.text =
            "${itemBean?.province}${itemBean?.city}${itemBean?.county}${itemBean?.address}"

        // Listeners are set again on every bind, so a recycled holder calls back with this model's
        // item, not with a previous one.
        holder.update_address.singleClickListener {
            block?.invoke(itemBean?.said)
        }
        holder.itemView.singleClickListener {
            selectBlock?.invoke(itemBean)
        }
        holder.delete_address.singleClickListener {
            deleteOrDefaultBlock?.invoke(itemBean?.said, 1)
        }
        holder.ll_address_default.singleClickListener {
            deleteOrDefaultBlock?.invoke(itemBean?.said, 2)
        }

    }

    /**
     * Its lateinit fields are filled in bindView, which must run before bind reads them.
     */
    class Holder : EpoxyHolder() {
        lateinit var item_address_name: MyTextView
        lateinit var item_address_phone: MyTextView
        lateinit var item_address_default: MyTextView
        lateinit var item_address_content: MyTextView
        lateinit var update_address: MyImageView
        lateinit var delete_address: MyImageView

        /**
         * Kept so that a tap on the whole row can trigger selectBlock.
         */
        lateinit var itemView: View

        lateinit var ll_address_default: LinearLayout
        lateinit var iv_address_default: ImageView
        lateinit var tv_address_default: TextView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            item_address_name = itemView.findViewById(R.id.item_address_name)
            item_address_phone = itemView.findViewById(R.id.item_address_phone)
            item_address_default = itemView.findViewById(R.id.item_address_default)
            item_address_content = itemView.findViewById(R.id.item_address_content)
            update_address = itemView.findViewById(R.id.update_address)
            delete_address = itemView.findViewById(R.id.delete_address)
            ll_address_default = itemView.findViewById(R.id.ll_address_default)
            iv_address_default = itemView.findViewById(R.id.iv_address_default)
            tv_address_default = itemView.findViewById(R.id.tv_address_default)
        }
    }

}
