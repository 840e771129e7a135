/*
 * Lists saved login accounts with avatar and phone number. Taps on the delete and content views,
 * registered in init, reach the host through the adapter's child-click listener. A null phone
 * number shows as empty text.
 */
package com.lorraro.providence.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.db.dbentity.BoundLoginAccountEntity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.loadAvatar

class ToggleBoundAccountAdapter : BaseQuickAdapter<BoundLoginAccountEntity, BaseViewHolder>(
    R.layout.item_bound_account
) {
    init {
        addChildClickViewIds(R.id.delete, R.id.content)
    }
    override fun convert(holder: BaseViewHolder, item: BoundLoginAccountEntity) {
        holder.getView<ImageView>(R.id.avatar).loadAvatar(
            item.photourl?.fullImageUrl()
        )
        holder.setText(R.id.phone,  if (item.cellphone == null) "" else item.cellphone)
    }
}
