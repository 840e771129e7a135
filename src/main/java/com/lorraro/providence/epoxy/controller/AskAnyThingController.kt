/*
 * Builds an Epoxy list of Q&A posts from the mutable tieList, and each entry's DataType picks its
 * rows: 0 gives a clickable post item, 1 gives a 10dp spacer followed by a banner image. setData
 * replaces the list and sets the base class's empty flag, while addData appends a page and leaves
 * that flag alone; both request a rebuild. Post clicks and banner clicks and exposures leave
 * through three optional callbacks. The rows read those callback fields only when an event fires,
 * so they can be set before or after data arrives.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.eclass.AskAnyThingItemView_
import com.lorraro.providence.epoxy.view.qa.BannerImgView_
import com.lorraro.providence.ext.getDp

class AskAnyThingController : BaseListEpoxyController() {
    var tieList: MutableList<QaDetailBean.TieListBean>? = mutableListOf()
    var mCallBack: ((QaDetailBean.TieListBean, Int) -> Unit)? = null

    override fun buildViews() {
        // Entries whose DataType is neither 0 nor 1, including null entries, add no model.
        tieList?.forEachIndexed { index, tieListBean ->
            when (tieListBean?.DataType) {
                0 -> {
                    // Ids embed the list index, so a post keeps its id only while its position in
                    // tieList is unchanged.
                    AskAnyThingItemView_().id("askAnyThingItemView$index")
                        .tieBean(tieListBean)
                        .itemPosition(index)
                        .onClick { tieListBean, position ->
                            mCallBack?.invoke(tieListBean, position)
                        }
                        .addTo(this)
                }

                1 -> {
                    // 间隔
                    val spaceViewModel = SpaceViewModel_()
                    // The spacer and banner use different id prefixes, so both can use the same
                    // index without their ids colliding.
                    spaceViewModel.id("spaceView$index").viewHeight(10.getDp())
                        .addTo(this)

                    // 广告位
                    BannerImgView_()
                        .id("bannerImg$index")
                        .bannerBean(tieListBean.BannerInfo)
                        .listIndex(index)
                        .block {
                            // The click is forwarded only if setBannerClick supplied a handler;
                            // otherwise it is ignored.
                            bannerClick?.invoke(it)
                        }
                        .onExpose { bannerBean, listIndex ->
                            bannerExpose?.invoke(bannerBean, listIndex)
                        }
                        .addTo(this)
                }
            }
        }
    }

    fun setData(list: List<QaDetailBean.TieListBean>? = null) {
        // Null and empty lists both clear the list and mark the controller empty, so the base
        // class adds its empty-state row after the (now absent) items.
        if (list.isNullOrEmpty()) {
            tieList?.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            tieList?.clear()
            tieList?.addAll(list)
            requestModelBuild()
        }
    }

    /**
     * An empty or null page changes nothing and skips the rebuild, so the empty flag from the last
     * setData stays as it was.
     */
    fun addData(list: List<QaDetailBean.TieListBean>? = null) {
        if (list.isNullOrEmpty()) {
            return
        } else {
            // New items follow the existing ones, so their ids continue the index; for example, a
            // second page of 10 appended to 10 items gets ids askAnyThingItemView10 to
            // askAnyThingItemView19.
            tieList?.addAll(list)
            requestModelBuild()
        }
    }


     /**
     * Banner曝光
     * */
    private var bannerExpose: ((UserRewardLayerBean?, Int) -> Unit)? = null

    //点击Banner回调
    private var bannerClick: ((UserRewardLayerBean?) -> Unit)? = null
    fun setBannerClick(block: ((UserRewardLayerBean?) -> Unit)? = null) {
        this@AskAnyThingController.bannerClick = block
    }


    fun setBannerExpose(block: ((UserRewardLayerBean?, Int) -> Unit)? = null) {
        this@AskAnyThingController.bannerExpose = block
    }

    fun setCallBack(callBack: ((QaDetailBean.TieListBean, Int) -> Unit)? = null) {
        this@AskAnyThingController.mCallBack = callBack
    }
}
