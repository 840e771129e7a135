/*
 * Builds the product detail screen as an Epoxy list: a top photo section, a specification row, an
 * optional description intro with a 20dp spacer, and then one full-width image per description
 * photo. setData and setSpeStr store their input and request a rebuild. buildModels adds nothing
 * until a detail bean has been set.
 */
package com.lorraro.providence.epoxy.controller

import android.text.TextUtils
import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.OnLineVideoBean
import com.lorraro.providence.entity.StoreGoodsDetailBean
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.eclass.ImagesItemView_
import com.lorraro.providence.epoxy.view.eclass.IntroClassItemView_
import com.lorraro.providence.epoxy.view.store.ItemViewGoodsDetailTop1Layout_
import com.lorraro.providence.epoxy.view.store.ItemViewGoodsDetailTopLayout_
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.fullImageUrl

class StoreGoodsController : AsyncEpoxyController() {

    private var storeGoodsDetailBean: StoreGoodsDetailBean? = null
    private var speStr: String? = null
    /**
     * This holder is reused across builds; setData copies the product description into its
     * collegeDesc so IntroClassItemView can render it.
     */
    private val onLineVideoBean: OnLineVideoBean = OnLineVideoBean()
    /**
     * Receives the Int that the specification row reports through its block.
     */
    private var blockTop: ((Int) -> Unit)? = null

    override fun buildModels() {
        storeGoodsDetailBean?.let {
            // Falls back to an empty list when ginfo or photos is null, so the top section always
            // gets a non-null list.
            val data = storeGoodsDetailBean?.ginfo?.photos ?: java.util.ArrayList()
            ItemViewGoodsDetailTopLayout_()
                    .id("goodsdetailtop")
                    .listPath(data)
                    .storeGoodsDetailBean(storeGoodsDetailBean)
                    .addTo(this)

            ItemViewGoodsDetailTop1Layout_() //top1 总品规介绍
                    .id("goodsdetailtop1")
                    .speStr(speStr)
                    .block { block ->
                        blockTop?.invoke(block)
                    }
                    .addTo(this)

            // The intro and its spacer appear only when setData copied a non-empty description;
            // TextUtils.isEmpty skips them for both null and "".
            if (!TextUtils.isEmpty(onLineVideoBean.collegeDesc)) {

                IntroClassItemView_()
                        .id("introClassItemView")
                        .bean(onLineVideoBean)
                        .addTo(this)

                SpaceViewModel_() //间隔20dp
                        .id("${System.currentTimeMillis()}onLineSpaceView")
                        .viewHeight(20.dp)
                        .addTo(this)
            }

            // Each description photo becomes its own image row keyed by position, so three paths
            // give the ids img0, img1 and img2; a null list adds no rows.
            storeGoodsDetailBean?.ginfo?.description_photo?.forEachIndexed { index, path ->


                ImagesItemView_()
                        .id("img${index}")
                        .screenW(screenWidth)
                        .marginLeft(0)
                        .imageUrl(path.fullImageUrl() ?: "")
                        .addTo(this)
            }
        }

    }

    /**
     * Stores the bean and mirrors its description into onLineVideoBean before the rebuild, so
     * buildModels sees both together; passing null empties the screen.
     */
    fun setData(storeGoodsDetailBean: StoreGoodsDetailBean? = null) {
        this.storeGoodsDetailBean = storeGoodsDetailBean
        onLineVideoBean.collegeDesc = storeGoodsDetailBean?.ginfo?.description
        requestModelBuild()
    }

    fun setSpeStr(speStr: String? = null) {
        this.speStr = speStr
        requestModelBuild()
    }

    /**
     * No rebuild is requested: the row's lambda reads blockTop only when it fires, so the new
     * callback takes effect at once.
     */
    fun setBlockTop(blockTop: ((Int) -> Unit)? = null) {
        this.blockTop = blockTop
    }
}
