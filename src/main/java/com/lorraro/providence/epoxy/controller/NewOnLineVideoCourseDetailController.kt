/*
 * Builds a course-detail list from one OnLineVideoBean. Unless newVersionUI is set, an optional
 * top view and a tab bar with three names come first. A body chosen by currentTag follows: 0 gives
 * intro text, images and a spacer, and 1 gives one row per directory entry. setData and tab clicks
 * trigger rebuilds, while the flag setters and setCurrentVideoUrl only take effect on the next
 * build. Row clicks pass the bean, the chosen entry and its index to block.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.eclass.ClassTabLayoutViewModel_
import com.lorraro.providence.epoxy.view.eclass.ImagesItemView_
import com.lorraro.providence.epoxy.view.eclass.IntroClassItemView_
import com.lorraro.providence.epoxy.view.eclass.OnLineVideoDetailTopView_
import com.lorraro.providence.epoxy.view.eclass.OnLineVideoItemView_
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp

class NewOnLineVideoCourseDetailController : AsyncEpoxyController() {
    private var masterBlock: ((OnLineVideoBean) -> Unit)? = null
    private var imgClick: ((String) -> Unit)? = null

    lateinit var bean: OnLineVideoBean
    var block: ((OnLineVideoBean, OnLineVideoBean.DirectoryBean, Int) -> Unit)? = null
    var currentTag = 0
    var newVersionUI=false
    var videoUrl = ""
    var topShow = true

    override fun buildModels() {
        // Nothing is emitted until setData has assigned bean, so a build requested before then
        // yields an empty list.
        if (::bean.isInitialized) {
            //不希望新版应用上
            if (!newVersionUI) {
                if (topShow) {
                    OnLineVideoDetailTopView_().apply {
                        id("onLineVideoDetailTopView")
                        bean(this@NewOnLineVideoCourseDetailController.bean)
                        myBlock {
                            masterBlock?.invoke(it)
                        }
                    }.addTo(this)

                }

                ClassTabLayoutViewModel_().apply {
                    id("classTabLayoutView")
                    name1("简介")
                    name2("讲单")
                    name3("评论")
                    goneViewwithIndex(2)
                    onClickListener {
                        // Storing the tapped index and then rebuilding swaps the body below, and
                        // resetStatus(currentTag) on that build keeps the tab bar's state in step.
                        currentTag = it
                        requestModelBuild()
                    }
                    resetStatus(currentTag)
                }.addTo(this)
            }

            // Values other than 0 and 1 add no body rows; with newVersionUI the tab bar is absent,
            // so currentTag stays at its last value, 0 by default.
            when (currentTag) {
                0 -> {
                    IntroClassItemView_().apply {
                        id("introClassItemView")
                        bean(this@NewOnLineVideoCourseDetailController.bean)
                    }.addTo(this)

                    // Each image gets id img plus its position, and an image whose full URL
                    // resolves to null is passed as an empty string.
                    bean.imagesUrl?.listIterator()?.withIndex()?.forEach {
                        ImagesItemView_().apply {
                            id("img${it.index}")
                            imageUrl(it.value.fullImageUrl() ?: "")
                            myBlock {
                                imgClick?.invoke(it)
                            }
                        }.addTo(this)
                    }

                    SpaceViewModel_().apply {
                        // The id includes the current time, so every build gives the spacer a new
                        // id.
                        id(System.currentTimeMillis().toString() + "onLineSpaceView")
                        viewHeight(10.getDp())

                    }.addTo(this)

                }
                1 -> {
                    bean.directory?.withIndex()?.forEach { item ->
                        OnLineVideoItemView_().apply {
                            id("onLineVideoItemView" + item.index)
                            // Rows show as paid only when the whole course's status equals "200".
                            paySuccess(this@NewOnLineVideoCourseDetailController.bean.status == "200")
                            bean(item.value)
                            block {
                                // Tapping the entry whose AVUrl matches videoUrl is ignored unless
                                // its type is "3"; with videoUrl "a.mp4", a type "1" row with
                                // AVUrl "a.mp4" does nothing.
                                if (it.type=="3" || it.AVUrl != this@NewOnLineVideoCourseDetailController.videoUrl ) {
                                    this@NewOnLineVideoCourseDetailController.block?.invoke(this@NewOnLineVideoCourseDetailController.bean, it, item.index)
                                }
                            }
                            // Only when the top view is hidden do rows get the selection style and
                            // the current videoUrl to compare against.
                            if (!topShow){
                                selectVideoStyle(true)
                                videoUrl(this@NewOnLineVideoCourseDetailController.videoUrl)
                            }
                        }.addTo(this)
                    }
                }
            }

        }
    }

    fun setCurrentVideoUrl(url: String) {
        // No rebuild is requested here, so rows reflect the new URL only after the next build.
        videoUrl = url
    }


    fun setData(
        bean: OnLineVideoBean
    ) {
        this.bean = bean
        requestModelBuild()
    }

    fun setOnClassClickListener(
        block: ((OnLineVideoBean, OnLineVideoBean.DirectoryBean, Int) -> Unit)? = null
    ) {
        this.block = block
    }
    //不希望在顶部展示VideoView
 fun dontTopShow(){
    // Does not rebuild; calling it before setData makes the first build omit the top view.
    topShow = false
}
    fun setOnMasterLayoutClickListener(masterBlock: (OnLineVideoBean) -> Unit) {
        this.masterBlock = masterBlock
    }
    fun setImgClickListener(imgClick: ((String) -> Unit)) {
        this.imgClick = imgClick
    }
    fun newVersionUI() {
     newVersionUI = true
    }
}
