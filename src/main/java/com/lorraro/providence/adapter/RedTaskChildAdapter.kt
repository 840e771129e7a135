/*
 * Binds task rows with a title, content and a go button whose look depends on taskStatus. Open
 * tasks get the rw_zrw image, the size animation, and a click that forwards the task to the
 * callback set through onClick. Other tasks get rc_wc, a click that does nothing, and no
 * animation.
 */
package com.lorraro.providence.adapter

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorraro.providence.R
import com.lorraro.providence.entity.TaskListBean
import com.lorraro.providence.ext.singleClickListener

class RedTaskChildAdapter :
    BaseQuickAdapter<TaskListBean.TaskInfo, BaseViewHolder>(R.layout.item_child_task), DraggableModule {
    /**
     * Nullable, so clicks that happen before onClick is called do nothing.
     */
    var block: ((TaskListBean.TaskInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, bean: TaskListBean.TaskInfo) {
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val imgGo = holder.getView<ImageView>(R.id.imgGo)

        tvName.text = bean.title
        tvContent.text = bean.content

        if (bean.taskStatus) {
            imgGo.setImageResource(R.mipmap.rw_zrw)
            imgGo.singleClickListener { block?.invoke(bean) }

            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.size)
            imgGo.startAnimation(animation)
        } else {

            imgGo.setImageResource(R.mipmap.rc_wc)
            // Recycled views may still carry an open task's listener and animation, so this branch
            // replaces the listener and clears the animation explicitly.
            imgGo.singleClickListener { }
            imgGo.clearAnimation()
        }
    }

    fun onClick(block: (TaskListBean.TaskInfo) -> Unit) {
        this.block = block
    }

}
