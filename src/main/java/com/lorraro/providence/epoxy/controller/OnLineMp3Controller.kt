/*
 * Lists the directory entries of one OnLineVideoBean as audio rows once setData has supplied the
 * bean. Each row is marked paid when the bean's status is "200", shown with the selection style,
 * and given videoUrl to compare against.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.epoxy.view.eclass.OnLineMp3ItemView_

/**
 *@Describer 音频列表
 */
class OnLineMp3Controller : AsyncEpoxyController() {
    lateinit var bean: OnLineVideoBean
    var block: ((OnLineVideoBean, OnLineVideoBean.DirectoryBean, Int) -> Unit)? = null
    var videoUrl = ""

    override fun buildModels() {
        if (::bean.isInitialized) {
                bean.directory?.withIndex()?.forEach { item ->
                    OnLineMp3ItemView_().apply {
                        id("onLineMp3ItemView" + item.index)
                        paySuccess(this@OnLineMp3Controller.bean.status == "200")
                        bean(item.value)
                        block {
                            // Taps on the entry whose AVUrl equals videoUrl are dropped, so only
                            // other entries reach block with the bean, entry and index.
                            if (it.AVUrl != this@OnLineMp3Controller.videoUrl) {
                                this@OnLineMp3Controller.block?.invoke(this@OnLineMp3Controller.bean, it, item.index)
                            }
                        }
                        selectVideoStyle(true)
                        videoUrl(this@OnLineMp3Controller.videoUrl)                   }.addTo(this)
                }
        }
    }

    fun setCurrentVideoUrl(url: String) {
        // Sets the compared URL without rebuilding; rows pick it up on the next build, for example
        // after setData.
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

}
