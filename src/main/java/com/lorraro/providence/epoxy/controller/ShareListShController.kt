/*
 * Declares the integer action codes used by the share controllers and renders share entries as
 * shareItemShView rows. Each row gets the current type string and reports clicks with a string
 * type. buildViews maps that type to one of these codes before calling the lambda from setOnClick,
 * always passing the muid as payload. setData and addData change the list and request a rebuild.
 * The callback is lateinit and must be set before a row is clicked.
 */
package com.lorraro.providence.epoxy.controller

import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.epoxy.view.main.shareItemShView

const val SHARE_HEAD = 5
const val SHARE_FOLLOW = 3
const val DELETE_PRODUCT = 8

const val COMMENT_PAST = 11
const val SHARE_ITEM = 12
const val SHARE_CONTINUE_ONLOOP_ITEM = 13
const val SHARE_DOOBAO_ITEM  = 14

class ShareListShController : BaseListEpoxyController() {

    private val list = ArrayList<MainBean.ShareBean?>()

    private var needMasterLayout = true
    private var needHideCommentView = false

    /**
     * Read during each build, so a change shows only after the next model build.
     */
    var type: String = "1"

    override fun buildViews() {
        list.forEachIndexed { index, it ->
            if (it == null) return@forEachIndexed
            val bean = it
            shareItemShView {
                // Rows with a DOID use its hash as id. Rows without one fall back to a
                // position-based id, so index 2 gets ("shareNoDoid", 2).
                bean.DOID?.hashCode()?.let { id(it) } ?: id("shareNoDoid", index.toLong())
                sBean(bean)
                type(type)
                click { clickType, muid, doid ->
                    when (clickType) {
                        "0" -> {
                            block.invoke(SHARE_HEAD, muid)
                        }
                        "2" -> {
                            block.invoke(COMMENT_PAST, muid)
                        }
                        "3" -> {
                            block.invoke(SHARE_ITEM, muid)
                        }
                        "4" -> {
                            block.invoke(SHARE_CONTINUE_ONLOOP_ITEM, muid)
                        }
                        "5" -> {
                            block.invoke(SHARE_DOOBAO_ITEM, muid)
                        }
                    }
                }
            }
        }

    }
    fun dontNeedMasterLayout() {
        this.needMasterLayout = false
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

    private lateinit var block: (Int, Any?) -> Unit

    fun setOnClick(block: (Int, Any?) -> Unit) {
        this.block = block
    }
}
