/*
 * Shows a list of goods rows that all share the same display settings, and shows an empty-state
 * view when there are no goods. setData and addData change the list and request a rebuild. z2fData
 * only stores the shared settings, which buildViews copies into every row. Taps on a row or on its
 * fen control go to the handlers registered through the two listener setters.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.R
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.epoxy.view.emptyDataView
import com.lorraro.providence.epoxy.view.message.openLuckGoodsItemView

class EaseOpenLuckGoodsController : BaseListEpoxyController() {

    private var list: MutableList<EaseGoodsBean> = mutableListOf()
    private var block: ((EaseGoodsBean) -> Unit)? = null
    private var fenblock: ((EaseGoodsBean) -> Unit)? = null
    var isMasterSay = false
    var isZ2F = false
    var zanAmount = 0.0
    var doidStr: String = ""
    private var isShowSendBtn = true

    override fun buildViews() {
        list.forEachIndexed { index, goodsBean ->
            openLuckGoodsItemView {
                id(index)
                goodsBean(goodsBean)
                // The same five settings are applied to every row, so rows cannot differ in them.
                doidStr(doidStr)
                z2f(isZ2F)
                masterSay(isMasterSay)
                zanAmount(zanAmount)
                showSendBtn(isShowSendBtn)
                myBlock {
                    block?.invoke(it)
                }
                fenBlock {
                    fenblock?.invoke(it)
                }
            }
        }
        if (list.isEmpty()) {
            emptyDataView {
                // A fixed id is enough because a build makes at most one empty view.
                id("emptyDataView")
                resId(R.mipmap.empty_data)
                contentStr("暂无搜索数据")
            }
        }
    }


    fun addData(list: MutableList<EaseGoodsBean>? = null) {
        if (null != list && list.isNotEmpty()) {
            this.list.addAll(list)
            requestModelBuild()
        }
    }

    /**
     * Non-empty input replaces the held list by reference; null or empty input clears it, which
     * leads to the empty view.
     */
    fun setData(list: MutableList<EaseGoodsBean>? = null) {
        if (null != list && list.isNotEmpty()) {
            this.list = list
            requestModelBuild()
        } else {
            this.list.clear()
            requestModelBuild()
        }
    }

    fun setOnItemClickListener(myBlock: (EaseGoodsBean) -> Unit) {
        this.block = myBlock
    }

    fun setOnFenClickListener(myBlock: (EaseGoodsBean) -> Unit) {
        this.fenblock = myBlock
    }

    /**
     * Stores the shared row settings without calling requestModelBuild, so the new values appear
     * only after a later setData or addData.
     */
    fun z2fData(
        masterSay: Boolean,
        z2F: Boolean,
        zanAmount: Double,
        doidStr: String,
        isShowSendBtn: Boolean = true
    ) {
        this.isMasterSay = masterSay
        this.isShowSendBtn = isShowSendBtn
        this.isZ2F = z2F
        this.zanAmount = zanAmount
        this.doidStr = doidStr
    }

}
