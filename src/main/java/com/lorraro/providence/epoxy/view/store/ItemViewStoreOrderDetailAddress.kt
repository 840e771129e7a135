/*
 * Epoxy model that shows the delivery address of an order detail, using the holder type of
 * ItemViewStoreEnterOrderAddress. bind forces the filled-address views visible and the
 * empty-address and jiao views hidden, then fills in the name, the joined address and the masked
 * phone from bean. The change-address control appears only for one payment and delivery pair, and
 * it opens the address list from the top activity.
 */
package com.lorraro.providence.epoxy.view.store

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.GoodsOrderDetailBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.phoneEncrypt
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startStoreAddressListActivity
import com.lorraro.providence.ext.visible

@EpoxyModelClass(layout = R.layout.item_view_store_enter_address)
abstract class ItemViewStoreOrderDetailAddress : EpoxyModelWithHolder<ItemViewStoreEnterOrderAddress.Holder>() {

    @EpoxyAttribute
    var bean: GoodsOrderDetailBean? = null

    override fun bind(holder: ItemViewStoreEnterOrderAddress.Holder) {
        super.bind(holder)
        // Every visibility is set on each bind because a recycled holder may still carry the
        // empty-address state of another model.
        holder.no_address.gone()
        holder.address_name.visible()
        holder.address_content.visible()
        holder.address_phone.visible()
        holder.jiao.gone()
        // The icon is hidden only when all four address parts are null or empty; one non-empty
        // part is enough to show it.
        if (bean?.province.isNullOrEmpty() && bean?.city.isNullOrEmpty() && bean?.county.isNullOrEmpty() && bean?.address.isNullOrEmpty()) {
            holder.address_icon.inVisible()
        } else {
            holder.address_icon.visible()
        }
        holder.address_name.text = "${bean?.name}"
        holder.address_content.text =
            "${bean?.province}${bean?.city}${bean?.county}${bean?.address}"
        holder.address_phone.text = phoneEncrypt(bean?.phone.orEmpty()).toString()
        // Both fields are compared as strings: payment "1" with delivery "0" shows the control,
        // while any other pair or a null bean hides it.
        if (bean?.payment == "1" && bean?.delivery == "0") {
            //显示更换地址
            holder.update_address?.visible()
            holder.update_address?.singleClickListener {
                startStoreAddressListActivity(ActivityUtils.getTopActivity())
            }
        } else {
            holder.update_address?.gone()
        }
    }
}
