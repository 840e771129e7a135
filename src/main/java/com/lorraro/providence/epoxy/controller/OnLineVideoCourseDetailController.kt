/*
 * Lays out an online video course as an optional header for the whole course followed by one item
 * per directory entry. setData stores the course and requests a build, and nothing is built before
 * it is set. dontTopShow and setCurrentVideoUrl only change state without rebuilding, so they take
 * effect on the next build. With the header hidden, items use the selected-video style and compare
 * themselves against the current URL. A click on the entry whose URL is already current is dropped
 * before it reaches the listener.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.view.eclass.OnLineVideoDetailTopView_
import com.lorraro.providence.epoxy.view.eclass.OnLineVideoItemView_

class OnLineVideoCourseDetailController : AsyncEpoxyController() {

    lateinit var bean: OnLineVideoBean
    var block: ((OnLineVideoBean, OnLineVideoBean.DirectoryBean, Int) -> Unit)? = null
    var videoUrl: String = ""
    var topShow = true

    override fun buildModels() {

        if (!this::bean.isInitialized) return

        if (topShow) {

            OnLineVideoDetailTopView_()
                .id("onLineVideoDetailTopView")
                .bean(bean)
                .addTo(this)
        }

        bean.directory?.onEachIndexed { index, it ->

            OnLineVideoItemView_()
                .id("onLineVideoItemView$index")
                .paySuccess(bean.status == "200")
                .bean(it)
                .block { bean ->

                    // Clicking the video that is already playing does nothing
                    if (bean?.AVUrl == videoUrl) {
                        return@block
                    }
                    // Inside this lambda, bean is the clicked directory entry, so this.bean is
                    // needed to pass the controller's course.
                    block?.invoke(this.bean, bean, index)
                }
                .apply {
                    if (!topShow) {
                        selectVideoStyle(true)
                        videoUrl(videoUrl)
                    }
                }
                .addTo(this)
        }
    }


    /**
     * Does not request a rebuild; items see the new URL on the next build.
     */
    fun setCurrentVideoUrl(url: String) {
        videoUrl = url
    }

    fun setData(bean: OnLineVideoBean) {
        this.bean = bean
        requestModelBuild()
    }


    fun setOnClassClickListener(block: ((OnLineVideoBean, OnLineVideoBean.DirectoryBean, Int) -> Unit)? = null) {
        this.block = block
    }

    fun dontTopShow() {
        this.topShow = false
    }
}
