/*
 * Renders an address row in two states: a placeholder when no usable address exists, or the
 * recipient's name, joined address text and phone number. Epoxy calls Holder.bindView before bind,
 * so the lateinit view fields are filled before bind reads them. bind reads goodsEnterBean on each
 * pass. Every click hands the address's said to block, or an empty string when there is none.
 */
package com.lorraro.providence.epoxy.view.store

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsEnterOrderBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.phoneEncrypt
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_view_store_enter_order_address)
abstract class ItemViewStoreEnterOrderAddress : EpoxyModelWithHolder<ItemViewStoreEnterOrderAddress.Holder>(){
    @EpoxyAttribute
    var goodsEnterBean: GoodsEnterOrderBean? = null

    @EpoxyAttribute
    var block: ((String?)->Unit?)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        val address = goodsEnterBean?.address
        // The address counts as missing when the bean, its address or its said is null, and then
        // only the placeholder is shown.
        if (address?.said == null) {
            holder.no_address.visible()
            holder.address_name.inVisible()
            holder.address_content.inVisible()
            holder.address_phone.inVisible()
            holder.address_icon.inVisible()
        } else {
            holder.no_address.gone()
            // Each flag is null when its part is null, so any null part keeps the icon visible;
            // for example province "", city "" and county null gives a visible icon.
            val province = address.province?.isEmpty()
            val city = address.city?.isEmpty()
            val county = address.county?.isEmpty()
            // The icon is hidden only when province, city and county are all present but empty
            if (province != null && province && city != null && city && county != null && county) {
                holder.address_icon.inVisible()
            } else {
                holder.address_icon.visible()
            }
            holder.address_name.visible()
            holder.address_content.visible()
            holder.address_phone.visible()
            holder.address_name.text = address.name.toString()
            // The parts are joined with no separator: province A, city B, county C and address D
            // give "ABCD".
            holder.address_content.text = "${address.province}${address.city}${address.county}" + "${address.address}"
            // A null mobile becomes an empty string before it goes to phoneEncrypt.
            holder.address_phone.text = phoneEncrypt(address.mobile ?: "").toString()
        }
        // The listener is replaced on every bind, so a click reports the address from the latest
        // bind.
        holder.itemView.singleClickListener {
            block?.invoke(address?.said ?: "")
        }
    }

    /**
     * Holds the row's views, each looked up once by id in bindView; reading a field before
     * bindView runs throws.
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView : View
        lateinit var address_icon: ImageView
        lateinit var address_name: MyTextView
        lateinit var address_phone: MyTextView
        lateinit var address_content: MyTextView
        lateinit var no_address: View
        lateinit var jiao: View
        lateinit var update_address: View

        override fun bindView(itemView: View) {
            this.itemView = itemView
            address_icon = itemView.findViewById(R.id.address_icon)
            address_name = itemView.findViewById(R.id.address_name)
            address_phone = itemView.findViewById(R.id.address_phone)
            address_content = itemView.findViewById(R.id.address_content)
            no_address = itemView.findViewById(R.id.no_address)
            jiao = itemView.findViewById(R.id.jiao)
            update_address = itemView.findViewById(R.id.update_address)
        }
    }
}
