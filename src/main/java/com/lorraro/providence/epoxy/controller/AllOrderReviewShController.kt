/*
 * Renders reviews as MasterEvaluateItemShView_ rows, passing each the public flag and the master
 * id, and reports only the hide action to the click callback, as code 7 with the ReviewsBean.
 * setData replaces or clears the review list and addData appends to it, each followed by a model
 * rebuild.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.epoxy.view.master.MasterEvaluateItemShView_

/**
 * 所有大神评论界面
 *
 */
class AllOrderReviewShController : BaseListEpoxyController() {
    /**
     * Must be set before any model build runs, because buildViews unwraps it with !! and a null
     * throws.
     */
    var flag: String? = null
    private var list: MutableList<MasterInfoBean.ReviewsBean> = arrayListOf()
    private var block: (((Int, Any) -> Unit)?) = null
    private var muid: String = ""

    override fun buildViews() {
        list?.forEach {
            MasterEvaluateItemShView_()
                    .id("AAA${it.DRID}")
                    .bean(it)
                    .flag(this.flag!!)
                    .masterId(muid)
                    .hindEvaluationBlock { reviewsBean -> block?.invoke(7, reviewsBean) }
                    .addTo(this)
        }
    }

    fun setData(muid: String, list: MutableList<MasterInfoBean.ReviewsBean>? = null) {
        this.muid = muid
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
        } else {
            setEmptyData(false)
            this.list = list
        }
        requestModelBuild()
    }

    fun addData(list: MutableList<MasterInfoBean.ReviewsBean>? = null) {
        if (list.isNullOrEmpty()) {
            return
        } else {
            this.list.addAll(list)
        }
        requestModelBuild()
    }


    fun click(block: ((Int, Any) -> Unit)? = null) {
        this.block = block
    }

}
