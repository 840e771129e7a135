/*
 * Click handler that opens the store goods detail screen with the ShareOrderDetail as context,
 * passing the product's gid, or null when bean is null.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.entity.ShareDetailBean
import com.lorraro.providence.ext.startStoreGoodsDetailActivity

private class ProductClickListener(private val detail: ShareOrderDetail, val bean: ShareDetailBean.ProductsListBean?) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        detail.apply {
            startStoreGoodsDetailActivity(this, bean?.gid)
        }
    }
}
