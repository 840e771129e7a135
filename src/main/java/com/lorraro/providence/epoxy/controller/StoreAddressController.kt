/*
 * Builds an Epoxy list of store address rows from a nullable list passed to setData, which stores
 * it and schedules a rebuild. Each row forwards its click, selection and delete-or-default events
 * to the three optional callbacks, which are read only when an event fires, so they can be set
 * after building. A non-empty list ends with a transparent spacer of height dp15, while a null or
 * empty list shows one empty-data view instead.
 */
package com.lorraro.providence.epoxy.controller

import android.graphics.Color
import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.store.ItemViewStoreAddress_
import com.lorraro.providence.ext.dp15

class StoreAddressController : AsyncEpoxyController() {

    /**
     * Read by buildModels; assigning it directly does not rebuild the list, unlike setData.
     */
    var addressList: List<StoreAddressListBean.StoreAddressItemBean>? = null

    //回调的点击方法
    var myBlock: ((String) -> Unit)? = null

    //选中地址的回调
    var mySelectBlock: ((StoreAddressListBean.StoreAddressItemBean) -> Unit)? = null


    //删除或者默认
    var deleteOrDefaultCallBack: ((String, Int) -> Unit)? = null

    override fun buildModels() {
        if ((addressList?.size ?: 0) > 0) {
            addressList?.forEach {
                // The Epoxy id comes from said, so two items with the same said get the same id.
                ItemViewStoreAddress_()
                    .id("${it.said}")
                    .itemBean(it)
                    .block { s ->
                        myBlock?.invoke(s)
                    }
                    .selectBlock { b ->
                        mySelectBlock?.invoke(b)
                    }
                    .deleteOrDefaultBlock { s, type ->
                        deleteOrDefaultCallBack?.invoke(s, type)
                    }
                    .addTo(this)
            }
            SpaceViewModel_()
                .id("StoreAddressControllerSpaceView")
                .viewHeight(dp15)
                .color(Color.TRANSPARENT)
                .addTo(this)
        } else {
            EmptyDataView_()
                .id("addressStoreAddressController")
                .addTo(this)
        }
    }

    fun setData(s: List<StoreAddressListBean.StoreAddressItemBean>?) {
        addressList = s
        // Schedules buildModels to run again with the new list.
        requestModelBuild()
    }
}
