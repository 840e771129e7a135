/*
 * Builds an Epoxy list of decoration-goods orders, and shows an empty-state view followed by
 * recommended goods when there are no orders. Callers supply items through setData, addData and
 * setRecommendData, and each calls requestModelBuild so that buildViews runs again over the
 * current lists. Click, pay and play handlers are stored in nullable fields that the rows call
 * only if they are set, so a handler that was never registered makes the tap do nothing. Which row
 * model each order gets depends on isMaster, fixed at construction, and on isMeBuy.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.R
import com.lorraro.providence.entity.DecorationsGoodsItemBean
import com.lorraro.providence.entity.GoodsRecommendListBean
import com.lorraro.providence.epoxy.view.emptyDataViewCanChangeHeight
import com.lorraro.providence.epoxy.view.message.recommendTitle
import com.lorraro.providence.epoxy.view.mine.decorationsGoodsOrderItemView
import com.lorraro.providence.epoxy.view.mine.masterDecorationsGoodsOrderItemView
import com.lorraro.providence.epoxy.view.mine.recommendGoodsItem
import com.lorraro.providence.ext.IS_NOT_USER
import com.lorraro.providence.ext.dp

class DecorationsGoodsListController : BaseListEpoxyController() {

    /**
     * Read once when the controller is created, so a later change to IS_NOT_USER does not reach an
     * existing controller.
     */
    private val isMaster: Boolean = IS_NOT_USER

    /**
     * Setting this does not request a rebuild; it takes effect on the next buildViews, for example
     * after setData.
     */
    var isMeBuy: Boolean = false
    private var myBlock: ((DecorationsGoodsItemBean) -> Unit)? = null
    private var startDetailBlock: ((GoodsRecommendListBean) -> Unit)? = null
    private var myGoPayBlock: ((DecorationsGoodsItemBean) -> Unit)? = null
    private var myPlayBlock: ((DecorationsGoodsItemBean) -> Unit)? = null
    private var list: MutableList<DecorationsGoodsItemBean> = mutableListOf()
    private var recommendList: MutableList<GoodsRecommendListBean> = mutableListOf()


    override fun buildViews() {
        list.forEachIndexed { index, itemBean ->
            itemBean.takeIf { it != null }?.also {
                when {
                    // When isMaster is true and isMeBuy is false, every item gets the master row
                    // without any handlers, whatever its data holds.
                    isMaster && !isMeBuy -> {
                        masterDecorationsGoodsOrderItemView {
                            id(index)
                            decorationsGoodsItemBean(it)
                        }
                    }
                    // Items whose data is null or empty get no row, but they still use up their
                    // index, so ids stay tied to list position.
                    it.data == null -> {

                    }
                    it.data?.isNullOrEmpty() == true -> {
                    }
                    else -> {
                        decorationsGoodsOrderItemView {
                            id(index)
                            decorationsGoodsItemBean(it)
                            // The item handler receives whatever bean the row passes back, while
                            // the pay and play handlers below receive the loop item itself.
                            block { mBean ->
                                myBlock?.invoke(mBean)
                            }
                            goPayBlock {
                                myGoPayBlock?.invoke(it)
                            }
                            playBlock {
                                myPlayBlock?.invoke(it)
                            }
                        }
                    }
                }
            }

        }

        // The empty state and recommendations appear only when the order list is empty; a list
        // whose items are all skipped above shows neither.
        if (list.isEmpty()) {
            emptyDataViewCanChangeHeight {
                // The id embeds the current time, so each build produces a new id and the model is
                // treated as a new one.
                id("${System.currentTimeMillis()}emptyDataView")
                resId(R.mipmap.empty_data)
                contentStr("暂无订单信息")
                paddingTop(38.dp)
                backgroundSource(R.color.F6F7F9)
            }

            recommendTitle {
                id("${System.currentTimeMillis()}recommendTitle")
            }
            recommendList.forEachIndexed { index, item ->
                recommendGoodsItem {
                    id("recommendItem$index")
                    data(item)
                    block {
                        startDetailBlock?.invoke(item)
                    }
                }
            }
        }
    }

    fun setStartDetailBlock(myBlock: (GoodsRecommendListBean) -> Unit) {
        startDetailBlock = myBlock
    }

    /**
     * Null or empty input is ignored and keeps the previous recommendations; otherwise the items
     * are copied into the controller's own list.
     */
    fun setRecommendData(list: MutableList<GoodsRecommendListBean>? = null) {
        if (null != list && list.isNotEmpty()) {
            recommendList.clear()
            recommendList.addAll(list)
            requestModelBuild()
        }
    }

    fun addData(list: MutableList<DecorationsGoodsItemBean>? = null) {
        if (null != list && list.isNotEmpty()) {
            this.list.addAll(list)
            requestModelBuild()
        }
    }

    fun setData(list: MutableList<DecorationsGoodsItemBean>? = null) {
        if (null != list && list.isNotEmpty()) {
            // Keeps the caller's list object itself, so later addData calls append to that same
            // list.
            this.list = list
            requestModelBuild()
        } else {
            // Clears the held list in place, which may be a list that a caller passed to setData
            // earlier.
            this.list.clear()
            requestModelBuild()
        }
    }

    fun setOnItemClickListener(myBlock: (DecorationsGoodsItemBean) -> Unit) {
        this.myBlock = myBlock
    }

    fun setOnItemClickPlayListener(myBlock: (DecorationsGoodsItemBean) -> Unit) {
        this.myPlayBlock = myBlock
    }

    fun setOnItemGoPayClickListener(myBlock: (DecorationsGoodsItemBean) -> Unit) {
        this.myGoPayBlock = myBlock
    }

}
