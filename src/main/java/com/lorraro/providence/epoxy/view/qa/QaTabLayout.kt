/*
 * Renders a row of up to five tabs and reports taps on them through a callback. Holder.bindView
 * looks up the five tab labels, the extra view temp and five underline views once for each
 * inflated layout. bind then sets the labels, resets every tab to its plain state, highlights the
 * tab matching index and installs click listeners that pass the tapped tab's number to block. The
 * highlight comes only from index, so a tap changes nothing on screen until a model with a new
 * index is bound.
 */
package com.lorraro.providence.epoxy.view.qa

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.qa_tab_layout)
abstract class QaTabLayout : EpoxyModelWithHolder<QaTabLayout.Holder>() {

    /**
     * Excluded from hashing, so a new lambda on each build does not count as a model change; being
     * lateinit, it must be set before a tab is tapped.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    public lateinit var block: (Int) -> Unit

    /**
     * Selected tab number: 0 newProblem, 1 hotMaster, 2 accept, 3 zhuanshu, 4 accept2; any other
     * value leaves every tab unhighlighted.
     */
    @EpoxyAttribute
    public var index = 0

    inner class Holder : EpoxyHolder() {
        public lateinit var hotMaster: MyTextView
        public lateinit var zhuanshu: MyTextView
        public lateinit var newProblem: MyTextView
        public lateinit var temp: MyTextView
        public lateinit var accept: MyTextView
        public lateinit var accept2: MyTextView
        public lateinit var lineNew: View
        public lateinit var lineHot: View
        public lateinit var lineZhuan: View
        public lateinit var line_accept: View
        public lateinit var line_accept2: View

        /**
         * expandClickArea is applied only to the five tabs that later get click listeners; temp
         * gets neither.
         */
        override fun bindView(itemView: View) {
            newProblem = itemView.findViewById(R.id.new_problem)
            zhuanshu = itemView.findViewById(R.id.zhuanshu)
            hotMaster = itemView.findViewById(R.id.hot_master)
            temp = itemView.findViewById(R.id.temp)
            accept = itemView.findViewById(R.id.accept)
            accept2 = itemView.findViewById(R.id.accept2)

            lineNew = itemView.findViewById(R.id.line_new)
            lineZhuan = itemView.findViewById(R.id.line_zhuanshu)
            lineHot = itemView.findViewById(R.id.line_hot)
            line_accept = itemView.findViewById(R.id.line_accept)
            line_accept2 = itemView.findViewById(R.id.line_accept2)
            newProblem.expandClickArea()
            zhuanshu.expandClickArea()
            hotMaster.expandClickArea()
            accept.expandClickArea()
            accept2.expandClickArea()
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Labels depend on IS_MASTER, and accept2 is shown only when it is true, so tab 4 can be
        // tapped only in that case.
        if (IS_MASTER) {
            holder.newProblem?.text = "非专属"; holder.zhuanshu?.text = "专属"; holder.accept?.text = "已完成"; holder.accept2?.visible()
        } else {
            holder.newProblem?.text = "推荐"; holder.zhuanshu?.text = "最新"; holder.accept?.text = "已完成"; holder.accept2?.gone()
        }
        // Holders are reused across bindings, so every tab is first reset to plain 14 sp text with
        // temp and all underlines hidden; without this, a previously selected tab would stay bold
        // and underlined.
        holder.hotMaster.paint.isFakeBoldText = false
        holder.zhuanshu.paint.isFakeBoldText = false
        holder.newProblem.paint.isFakeBoldText = false
        holder.accept.paint.isFakeBoldText = false
        holder.accept2.paint.isFakeBoldText = false

        holder.hotMaster.textSize = 14f
        holder.zhuanshu.textSize = 14f
        holder.newProblem.textSize = 14f
        holder.accept.textSize = 14f
        holder.accept2.textSize = 14f

        holder.temp.gone()

        holder.lineNew.gone()
        holder.lineZhuan.gone()
        holder.lineHot.gone()
        holder.line_accept.gone()
        holder.line_accept2.gone()
        // Highlight the selected tab: bold, larger text and its underline
        when (index) {
            // For index 2, only accept becomes bold 16 sp with line_accept shown, and the other
            // four stay as reset above.
            0 -> {
                holder.newProblem.paint.isFakeBoldText = true
                holder.newProblem.textSize = 16f
                holder.lineNew.visible()
            }
            1 -> {
                holder.hotMaster.paint.isFakeBoldText = true
                holder.hotMaster.textSize = 16f
                // Tab 1 is the only case that also shows temp.
                holder.temp.visible()
                holder.lineHot.visible()
            }
            2 -> {
                holder.accept.paint.isFakeBoldText = true
                holder.accept.textSize = 16f
                holder.line_accept.visible()
            }
            3 -> {
                holder.zhuanshu.paint.isFakeBoldText = true
                holder.zhuanshu.textSize = 16f
                holder.lineZhuan.visible()
            }
            4 -> {
                holder.accept2.paint.isFakeBoldText = true
                holder.accept2.textSize = 16f
                holder.line_accept2.visible()
            }
        }
        // Each listener reads index when tapped, so tapping the selected tab does nothing, while
        // tapping zhuanshu with index 0 calls block(3).
        holder.newProblem.setOnClickListener {
            if (index == 0) return@setOnClickListener
            block.invoke(0)
        }
        holder.hotMaster.setOnClickListener {
            if (index == 1) return@setOnClickListener
            block.invoke(1)
        }
        holder.accept.setOnClickListener {
            if (index == 2) return@setOnClickListener
            block.invoke(2)
        }
        holder.zhuanshu.setOnClickListener {
            if (index == 3) return@setOnClickListener
            block.invoke(3)
        }
        holder.accept2.setOnClickListener {
            if (index == 4) return@setOnClickListener
            block.invoke(4)
        }
    }
}
