/*
 * Renders share entries as newShareItemView rows, optionally followed by one shareBottomView
 * guidance row. It maps each row's string click type to a numeric action code for the lambda set
 * by setOnClick. The layout flags are read only while building, so dontNeedMasterLayout and
 * needHideCommentView take effect on the next requestModelBuild, which setData, addData and
 * setBottomBean trigger. setOnClick must run before any row is clicked, because the callback is
 * lateinit.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.epoxy.view.main.newShareItemView
import com.lorraro.providence.epoxy.view.main.shareBottomView

class ShareListController : BaseListEpoxyController() {

    private val list = ArrayList<MainBean.ShareBean?>()

    private var needMasterLayout = true
    private var bottomBean: AllOrderReviewBean.ListBottomGuidanceBean? = null
    private var bottomClick: ((String) -> Unit)? = null
    private var needHideCommentView = false

    override fun buildViews() {
        list.forEachIndexed { index, it ->
            if (it == null) return@forEachIndexed
            // Each build resets isLast to false on the list's own bean object, not on a copy.
            val bean = it.also { shareBean ->
                shareBean.isLast = false
            }
            newShareItemView {
                // Items without a doid get an id keyed by list position.
                bean.DOID?.hashCode()?.let { id(it) } ?: id("shareNoDoid", index.toLong())
                sBean(bean)
                scroll(false)
                needMasterLayout(needMasterLayout)
                needImg(true)
                setMargin(false)
                needHideCommentView(needHideCommentView)
                // Type "0" passes the muid. Type "1" wraps muid and dpid in a new ShareBean with
                // only those two fields set. Type "2" passes the dpid. Any other type is ignored.
                click { clickType, muid, dpid ->
                    when (clickType) {
                        "0" -> {
                            block.invoke(SHARE_HEAD, muid)
                        }
                        "1" -> {
                            val item = MainBean.ShareBean()
                            item.MUID = muid
                            item.DPID = dpid
                            block.invoke(SHARE_FOLLOW, item)
                        }
                        "2" -> { //删除
                            block.invoke(DELETE_PRODUCT, dpid)
                        }
                    }
                }
            }
        }
        // The bottom row comes after all items, and only when setBottomBean gave a non-null bean.
        // Its fixed id keeps it a single model.
        bottomBean?.let {
            val a = it
            shareBottomView {
                id("shareBottomView")
                bean(a)
                click {
                    bottomClick?.invoke(it)
                }
            }
        }
    }

    fun dontNeedMasterLayout(myNeedMaster: Boolean) {
        this.needMasterLayout = myNeedMaster
    }

    fun setBottomBean(bottomBean: AllOrderReviewBean.ListBottomGuidanceBean?) {
        this.bottomBean = bottomBean
        requestModelBuild()
    }

    fun setBottomClick(bottomClick: ((String) -> Unit)?) {
        this.bottomClick = bottomClick
    }

    fun needHideCommentView() {
        this.needHideCommentView = true
    }


    fun setData(list: List<MainBean.ShareBean>?) {
        if (list.isNullOrEmpty()) {
            this.list.clear()
            setEmptyData(true)
            requestModelBuild()
        } else {
            setEmptyData(false)
            this.list.clear()
            this.list.addAll(list)
            requestModelBuild()
        }
    }

    fun addData(list: List<MainBean.ShareBean>?) {
        if (list.isNullOrEmpty()) return
        this.list.addAll(list)
        requestModelBuild()
    }

    /**
     * Receives an action code (SHARE_HEAD, SHARE_FOLLOW or DELETE_PRODUCT) and a payload whose
     * type depends on that code.
     */
    private lateinit var block: (Int, Any?) -> Unit

    fun setOnClick(block: (Int, Any?) -> Unit) {
        this.block = block
    }
}
