/*
 * Builds an Epoxy list from one of two sources: question/article entries with banners mixed in, or
 * talking-space entries. setData and addData fill the first source, and setData also clears the
 * second. setTalkingData does the reverse, while addTalkingData appends without clearing. Each
 * data method calls requestModelBuild, and buildViews then emits models for list followed by
 * talkingList. isFromMine does not rebuild by itself, so its flag only reaches items on the next
 * build.
 */
package com.lorraro.providence.epoxy.controller

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.TalkingSpaceBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.view.qa.bannerImgView
import com.lorraro.providence.epoxy.view.qa.myTalkingItem
import com.lorraro.providence.epoxy.view.qa.qaProblemItem
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.startTalkingSpaceDetailActivity

/**
 * 问题列表
 */
class QaProblemListController: BaseListEpoxyController() {

    private var block: ((QaDetailBean.TieListBean) -> Unit)? = null
    private var blockDel: ((QaDetailBean.TieListBean) -> Unit)? = null
    private var blockDelTalking: ((TalkingSpaceBean) -> Unit)? = null
    private var bannerClick: ((UserRewardLayerBean)-> Unit)? = null

    private var fromMine: Boolean = false

    var list: ArrayList<QaDetailBean.TieListBean> = arrayListOf()
    var talkingList: MutableList<TalkingSpaceBean> = mutableListOf()

    override fun buildViews() {
        list.forEachIndexed { index, it ->
            when(it?.DataType){
                // DataType 0 gives a question item and 1 gives a banner; any other value adds no
                // model.
                0 -> {
                    //问题/文章
                    qaProblemItem{
                        // Keyed by BID so Epoxy can match the model across rebuilds.
                        id(it.BID)
                        tieBean(it)
                        onClick { bean ->
                            val bid: String = bean.BID ?: ""
                            // Opens the detail screen from the current top activity, passing the
                            // tapped bean's position and an array snapshot of the whole list.
                            startQaDetailActivity(ActivityUtils.getTopActivity(), bid, list.indexOf(bean), list.toTypedArray())
                        }
                        // The outer entry, not a click argument, is handed to the delete callback.
                        onDelClick { blockDel?.invoke(it) }
                        fromMine(fromMine)
                    }
                } else -> if(it?.DataType == 1){
                    //banner
                    bannerImgView{
                        // Banners use a position-based id, so the banner at index 3 gets
                        // "bannerImg3".
                        id("bannerImg$index")
                        bannerBean(it.BannerInfo)
                        block { bannerClick?.invoke(it) }
                    }
                }
            }
        }


        talkingList.forEachIndexed { index, talkingSpaceBean ->
            myTalkingItem {
                id(talkingSpaceBean.ID)
                tieBean(talkingSpaceBean)
                onClick {
                    // Passes this item's position in talkingList plus a new list with null entries
                    // dropped.
                    startTalkingSpaceDetailActivity(ActivityUtils.getTopActivity(), index, "", talkingList.filterNotNull().toMutableList())
                }

                onDelClick { talkingBean -> blockDelTalking?.invoke(talkingBean) }
            }
        }
    }

    fun setOnClick( block: ((QaDetailBean.TieListBean)-> Unit)){
     this.block = block
    }

    fun setOnDelClick( block: ((QaDetailBean.TieListBean)-> Unit)){
        this.blockDel = block
    }

    fun setOnDelTalkingClick(block: (talkingBean: TalkingSpaceBean)-> Unit){
        this.blockDelTalking = block
    }

    fun setBannerClick( block:((UserRewardLayerBean)-> Unit)? = null){
        this.bannerClick = block
    }

    fun addData(list: ArrayList<QaDetailBean.TieListBean>? = null){

        // Null or empty input returns without rebuilding, so an empty page leaves the existing
        // rows in place.
        if (list.isNullOrEmpty()) {
            return
        }

        this.list.addAll(list)
        requestModelBuild()
    }

    fun setData(list: ArrayList<QaDetailBean.TieListBean>? = null){

        // Clearing the talking list first makes this source the only one shown.
        talkingList.clear()

        if (!list.isNullOrEmpty()) {
            setEmptyData(false)
            // Keeps the caller's list object itself, so later addData calls append into that same
            // object.
            this.list = list
            requestModelBuild()
        } else {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        }
    }

    fun addTalkingData(list: MutableList<TalkingSpaceBean>?){

        if (list.isNullOrEmpty()) {
            return
        }

        this.talkingList.addAll(list)
        requestModelBuild()
    }

    fun setTalkingData(list: MutableList<TalkingSpaceBean>?){
        this.list.clear()

        if (list.isNullOrEmpty()) {
            this.talkingList.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            this.talkingList = list
            requestModelBuild()
        }
    }

    fun isFromMine(fromMine: Boolean = false){
        this.fromMine = fromMine
    }
}
