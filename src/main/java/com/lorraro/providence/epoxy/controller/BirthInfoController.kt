/*
 * Builds birth-info rows asynchronously from a list and a type value that setData replaces
 * together, followed by one 15dp transparent spacer. A null or empty list yields a single
 * empty-state view instead. Row events leave through two callbacks: one receives the item and the
 * other its index.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.epoxy.view.EmptyDataView_
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.store.ItemViewBirthInfo_
import com.lorraro.providence.ext.getDp15

class BirthInfoController : AsyncEpoxyController() {
    var list: ArrayList<BirthInfoListBean.BirthItemBean>? = null
    var type = 1

    private var myBlock: ((BirthInfoListBean.BirthItemBean) -> Unit)?= null

    private var mySelectBlock: ((Int) -> Unit)?= null

    override fun buildModels() {
        // A null list counts as size 0, so null and empty lists both take the empty branch.
        if((list?.size ?:0 )>0){
            // Ids come from each item's id field, so items need distinct ids for Epoxy to tell
            // their rows apart.
            list?.forEachIndexed { index, birthInfoBean ->
                ItemViewBirthInfo_()
                    .id("${birthInfoBean.id}")
                    .type(type)
                    .itemBean(birthInfoBean)
                    .block {
                        myBlock?.invoke(it)
                    }
                    .selectBlock {
                        // This passes the item's position in the current list, not the item
                        // itself.
                        mySelectBlock?.invoke(index)
                    }
                    .addTo(this)
            }
            // The spacer is added once after all rows, and never in the empty case; color 0 is a
            // fully transparent ARGB value.
            SpaceViewModel_()
                .id("StoreAddressControllerSpaceView")
                .color(0)
                .viewHeight(getDp15())
                .addTo(this)
        }else{
            EmptyDataView_().id("addressStoreAddressController").addTo(this)
        }
    }

    /**
     * The list is kept by reference rather than copied, so later changes to the caller's ArrayList
     * appear on the next build.
     */
    fun setData(s1:ArrayList<BirthInfoListBean.BirthItemBean>?,type:Int){
        this.list = s1
        this.type = type
        requestModelBuild()
    }

    fun getMyBlock(): ((BirthInfoListBean.BirthItemBean) -> Unit)?{
        return myBlock
    }

    fun setMyBlock(block: ((BirthInfoListBean.BirthItemBean) -> Unit)?){
        myBlock  = block
    }

    fun getMySelectBlock(): ((Int) -> Unit)?{
        return mySelectBlock
    }

    fun setMySelectBlock(block: ((Int) -> Unit)?){
        mySelectBlock  = block
    }
}
