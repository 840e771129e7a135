/*
 * Shows one task row per TaskBean, keyed by its ID, and gives each row the shared block callback.
 * setData replaces the list and requests a rebuild; a null list shows no rows.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.entity.TaskBean
import com.lorraro.providence.epoxy.view.mine.TaskItemView_

class TaskController : AsyncEpoxyController() {
    var block: ((TaskBean) -> Unit)? = null
    var taskList: ArrayList<TaskBean>? = null

    override fun buildModels() {
        taskList?.let { taskList ->
            taskList.forEach {
                TaskItemView_().id(it.ID).block(block).taskBean(it).addTo(this)
            }
        }
    }

    fun setData(taskList: ArrayList<TaskBean>?) {
        this.taskList = taskList
        requestModelBuild()
    }
}
