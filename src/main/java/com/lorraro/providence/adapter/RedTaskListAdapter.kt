/*
 * Shows groups of tasks, one row per list, with each row hosting a nested RecyclerView that gets
 * its own RedTaskChildAdapter. Clicks from any child row reach the single block set through
 * onClick.
 */
package com.lorraro.providence.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TaskListBean

class RedTaskListAdapter :
    BaseQuickAdapter<ArrayList<TaskListBean.TaskInfo>, BaseViewHolder>(R.layout.item_red_task), DraggableModule {
    var block: ((TaskListBean.TaskInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, bean: ArrayList<TaskListBean.TaskInfo>) {
        val taskRecy = holder.getView<RecyclerView>(R.id.taskRecy)
        // A new child adapter is created on every bind, so a recycled row gets fresh data and
        // callbacks instead of state from the previous group.
        val adapter = RedTaskChildAdapter()
        taskRecy.adapter = adapter
        adapter.setList(bean)
        adapter.onClick {
            // block is read when the click happens, so setting onClick after rows are bound still
            // takes effect.
            block?.invoke(it)
        }
    }

    fun onClick(block: (TaskListBean.TaskInfo) -> Unit) {
        this.block = block
    }

}
