/*
 * Renders recorded course items, or one padded empty-state view when there is nothing to show.
 * setData stores the bean and act, then requests a rebuild. buildModels reads the stored bean and
 * emits one item per courseList entry, and each item forwards its clicks to the callback given
 * through setBlock.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.RecordClassBean
import com.lorraro.providence.epoxy.view.EmptyDataViewCanChangeHeight_
import com.lorraro.providence.epoxy.view.eclass.RecordVideoItemView_
import com.lorraro.providence.ext.dp

class RecordVideoClassController : AsyncEpoxyController() {
    var recordClassBean: RecordClassBean? = null
    var act: String? = null
    var myBlock: ((String, RecordClassBean.CourseRecordBean) -> Unit)? = null

    fun setBlock(block: ((String, RecordClassBean.CourseRecordBean) -> Unit)? = null) {
        this.myBlock = block
    }


    /**
     * A null bean or an empty courseList clears the stored bean, so the next build shows the empty
     * view; act is only updated on the non-empty path.
     */
    fun setData(recordClassBean: RecordClassBean? = null, act: String?) {
        if (recordClassBean == null || recordClassBean.courseList?.size == 0) {
            this. recordClassBean = null
            requestModelBuild()
        } else {
            this.recordClassBean = recordClassBean
            this.act = act
            requestModelBuild()
        }
    }

    override fun buildModels() {
        val classBean = recordClassBean
        if (classBean == null) {
            val view = EmptyDataViewCanChangeHeight_()
            view.id("RecordVideoClassController")
            view.paddingTop(40.dp)
            add(view)
        } else {
            classBean.courseList?.forEachIndexed { index, courseRecordBean ->
                val view = RecordVideoItemView_()
                view.id(index)
                view.recordClassBean(courseRecordBean)
                view.act(act)
                // The lambda reads myBlock only when a click happens, so a callback set after the
                // build still receives clicks.
                view.block { s, bean ->
                    this.myBlock?.invoke(s, bean)
                }
                add(view)
            }

        }
    }

}
