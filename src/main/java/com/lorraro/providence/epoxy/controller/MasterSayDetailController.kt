/*
 * Turns one MasterSayBean and its reply list into Epoxy models: an optional banner between two
 * spacers, the detail card, one model per ImageURL entry, a share-and-read row, a header when
 * replies exist, then one model per reply. Nothing is built while the bean is null, so replies
 * appear only after setDetailBean receives a bean. Image, share and author taps go out through
 * clickBlock with a type code, and reply taps go through onItemClickListener. Each setter that
 * changes content calls requestModelBuild so the models are rebuilt.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.MasterSayReplyBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.eclass.ImagesItemView_
import com.lorraro.providence.epoxy.view.eclass.MasterIDetailViewHotTv_
import com.lorraro.providence.epoxy.view.eclass.MasterIDetailViewShareAndRead_
import com.lorraro.providence.epoxy.view.eclass.MasterSayDetailReplyItem_
import com.lorraro.providence.epoxy.view.master.MasterSayBanner_
import com.lorraro.providence.epoxy.view.master.MasterSayViewDetailModel_
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp

class MasterSayDetailController:BaseListEpoxyController() {

    /**
     * Type codes passed as the first argument of clickBlock; buildViews here sends SHARE_CLICK,
     * MASTER_HEAD_CLICKS and MASTER_IMG.
     */
    companion object {
        const val FOLLOW_CLICK = 0
        const val SHARE_CLICK = 1
        const val LIKE_CLICK = 2
        const val MASTER_HEAD_CLICK = 10
        const val MASTER_HEAD_CLICKS = 11
        const val MASTER_IMG = 12
    }

    private var clickBlock: ((type: Int,data:Any) -> Unit)? = null
    private var masterSayBean: MasterSayBean? = null

    private var list:MutableList<MasterSayReplyBean> = mutableListOf()
    private var onItemClickListener:((bean:MasterSayReplyBean,data:MasterSayReplyBean.DataBean,imgUrl:String,type:Int) -> Unit)? = null

    override fun buildViews() {
        masterSayBean?.also { master ->
            if (master.banner != null && (master.banner?.size ?: 0) > 0) {
                add(SpaceViewModel_().apply {
                    id("spaceView1")
                    viewHeight(10.getDp())
                })
                add(MasterSayBanner_().apply {
                    id("masterSayBanner")
                    banner(master.banner)
                })
                add(SpaceViewModel_().apply {
                    id("spaceView2")
                    viewHeight(10.getDp())
                })
            }
            add(MasterSayViewDetailModel_().apply {
                id("masterSayView333")
                isAcDetail(true)
                needReset(true)
                showLine(false)
                bean(this@MasterSayDetailController.masterSayBean)
                showTag(true)
            })
            add(SpaceViewModel_().apply {
                id("spaceView34")
                // extra spacing only when there are images below
                viewHeight(if (master.ImageURL != null && master.ImageURL?.size != 0) 34.getDp() else 0)
            })
            // Ids carry the position, so img0, img1 and so on stay unique among the models; a null
            // entry gets an empty URL and its tap is not forwarded.
            master.ImageURL?.forEachIndexed{index,item ->
                add(ImagesItemView_().apply {
                    id("img$index")
                    imageUrl(item?.let { it.fullImageUrl() } ?: "")
                    myBlock{
                        item?.let { this@MasterSayDetailController.clickBlock?.invoke(MASTER_IMG,it) }
                    }
                })
            }
            add(MasterIDetailViewShareAndRead_().apply {
                id("masterIDetailViewShareAndRead")
                masterSayBean(master)
                block {
                    this@MasterSayDetailController.clickBlock?.invoke(SHARE_CLICK,master)
                }
                blocks {
                    //跳转到达人
                    this@MasterSayDetailController.clickBlock?.invoke(MASTER_HEAD_CLICKS,master)
                }
            })
            // The header is added only when at least one reply exists, so an empty reply list
            // shows no header.
            if(list != null && list.size > 0){
                add(MasterIDetailViewHotTv_().apply {
                    id("masterIDetailViewHotTv")
                })
            }

            // Reply ids carry their index, so three replies produce the models
            // masterSayDetailReplyItem0 to masterSayDetailReplyItem2.
            list.forEachIndexed{ index, replyBean ->
                add(MasterSayDetailReplyItem_().apply {
                    id("masterSayDetailReplyItem$index")
                    bean(replyBean)
                    masterSayBean(master)
                    block {  bean1, data, imgUrl,type ->
                        this@MasterSayDetailController.onItemClickListener?.invoke(bean1,data, imgUrl,type)
                    }
                })
            }

        }

    }

    fun setOnItemClick(block:((type: Int,data:Any) -> Unit)? = null){
        clickBlock = block
    }

    /**
     * Passing null empties the screen at the next build, replies included, because buildViews adds
     * models only when the bean is set.
     */
    fun setDetailBean(masterSayBean: MasterSayBean? = null) {
        this.masterSayBean = masterSayBean
        requestModelBuild()
    }

    /**
     * Returns the live list, so the caller's changes show up at the next model build.
     */
    fun getListData(): MutableList<MasterSayReplyBean> {
        return list
    }

    /**
     * Null or empty input is ignored and does not trigger a rebuild; otherwise the items are
     * appended after the current replies.
     */
    fun addData(list: ArrayList<MasterSayReplyBean>? = null) {
        list?.let {
            if (it.isNotEmpty()) {
                this.list.addAll(it)
                requestModelBuild()
            }
        }
    }

    /**
     * A non-empty list is kept by reference and not copied, so a later addData appends into the
     * caller's own list object. Null or empty input clears the current list and marks the empty
     * state.
     */
    fun setData(list:MutableList<MasterSayReplyBean>? = null) {
        if (list != null && list.isNotEmpty()) {
            setEmptyData(false)
            this.list = list
            requestModelBuild()
        } else {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        }
    }

    fun onReplyItemClickListener(block:((bean:MasterSayReplyBean,data:MasterSayReplyBean.DataBean,imgUrl:String,type:Int) -> Unit)? = null){
        onItemClickListener = block
    }

    override fun needChangeEmptyHeight(): Boolean {
        return true
    }

}
