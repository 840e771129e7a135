/*
 * Epoxy model that shows a subtitle, two tappable areas and a list of master entries. The holder
 * finds its views once and hooks both areas to whatever callback it holds at tap time. Each bind
 * copies the model's callback into the holder, then fills the text and a new list adapter.
 */
package com.lorraro.providence.epoxy.view.main

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gaorenhui.vip.R
import com.lorraro.providence.adapter.HomeMasterListAdapter
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.main_chat_view)
abstract class MainChatView : EpoxyModelWithHolder<MainChatView.MyHolder>() {
    @EpoxyAttribute
    var click: ((index: Int) -> Unit)? = null

    @EpoxyAttribute
    lateinit var sBean: List<MainBean.DivineCardBean>
    @EpoxyAttribute
    lateinit var sMaster: List<MainBean.MasterBean>

    /** 是否需要隐藏评论区域 */
    var needHideCommentView: Boolean = false

    companion object {
        const val SHARE_VIEW = "0"
        const val MASTER_VIEW = "1"
        const val HIDE_COMMENT_VIEW = "2"
    }
    override fun bind(holder: MyHolder) {
        super.bind(holder)
        holder.itemView.tag = sBean
        // The listeners set in bindView read this field when tapped, so a rebound holder uses the
        // current model's callback.
        holder.click = click
        // sBean needs at least two entries; with fewer this throws.
        holder.num.text = sBean[1].subtitle
        // A new adapter is made on every bind, replacing the previous one.
        val adapter = HomeMasterListAdapter(holder.itemView.context)
        holder.recy.adapter = adapter
        // sMaster 可能尚未赋值，赋值后才设置给 adapter
        if (::sMaster.isInitialized) adapter.setData(sMaster.toMutableList())
    }

    inner class MyHolder : EpoxyHolder() {
        var click: ((index: Int) -> Unit)? = null
        lateinit var itemView: View
        lateinit var llZx: ConstraintLayout
        lateinit var llHdwd: ConstraintLayout
        lateinit var num: MyTextView
        lateinit var recy: RecyclerView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            llZx = itemView.findViewById(R.id.llZx)
            llHdwd = itemView.findViewById(R.id.llHdwd)
            num = itemView.findViewById(R.id.num)
            recy = itemView.findViewById(R.id.recy)
            llZx.singleClickListener {
                click?.invoke(0)
            }
            llHdwd.singleClickListener {
                click?.invoke(1)
            }
        }
    }

}
