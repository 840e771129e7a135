/*
 * Shows a master's reviews as MasterEvaluateItemView_ rows. When there are reviews and a
 * load-complete bean, a single OrderReviewBottomView_ footer follows them. setData records the
 * master id passed to every row and replaces or clears the list, and addData appends. Row actions
 * reach the one callback set by click, tagged with a code: 7 for hiding a review and 9 for
 * replying, with the ReviewsBean as payload.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.epoxy.view.main.OrderReviewBottomView_
import com.lorraro.providence.epoxy.view.master.MasterEvaluateItemView_

/**
 * 所有大神评论界面
 *
 */
class AllOrderReviewController : BaseListEpoxyController() {
    private var list: MutableList<MasterInfoBean.ReviewsBean> = arrayListOf()
    private var block: (((Int, Any) -> Unit)?) = null
    private var loadCompleteObjBean: AllOrderReviewBean.LoadCompleteObjBean? = null
    private var bottomClick: (() -> Unit)? = null
    private var muid: String = ""

    override fun buildViews() {
        list.forEach {
            val model = MasterEvaluateItemView_()
                    .id("AAA${it.DRID}")
                    .bean(it)
                    .masterId(muid)
                    .hindEvaluationBlock { reviewsBean -> block?.invoke(7, reviewsBean) }
                    .replayBlock { reviewsBean -> block?.invoke(9, reviewsBean) }
            add(model)
        }
        // Copied to a local so the null check smart-casts for the footer builder.
        val loadCompleteObjBean = loadCompleteObjBean
        if (list.size > 0 && loadCompleteObjBean != null) {
            val model = OrderReviewBottomView_()
                    .id("orderReviewBottomView")
                    .bean(loadCompleteObjBean)
                    .click { bottomClick?.invoke() }
            add(model)
        }
    }

    /**
     * Rebuilds so the footer appears or updates as soon as the bean arrives.
     */
    fun setLoadCompleteObjBean(bean: AllOrderReviewBean.LoadCompleteObjBean) {
        this.loadCompleteObjBean = bean
        requestModelBuild()
    }

    fun setBottomClick(block: (() -> Unit)? = null) {
        bottomClick = block
    }

    /**
     * The master id is stored even when the list is empty, before the empty state is chosen.
     */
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
