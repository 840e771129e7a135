/*
 * Draws six class tabs, each with an unread badge. bind pairs unRead0..unRead5 with the tabs by
 * index, marks the tab whose index equals current as selected, and reports a tap through block
 * with that tab's index. The holder orders its tab and badge views by the same index, so the
 * counts, the tabs and the badges must stay in step.
 */
package com.lorraro.providence.epoxy.view.message

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView

/**
 * 老师的会话分类标签（6个），current为选中项，unRead0..5为各分类未读数，点击回调分类下标
 */
@EpoxyModelClass(layout = R.layout.item_master_class_tab)
abstract class MasterClassItemView : EpoxyModelWithHolder<MasterClassItemView.Holder>() {

    /**
     * A value outside 0..5 leaves no tab selected.
     */
    @EpoxyAttribute
    var current: Int = 0
    @EpoxyAttribute
    var unRead0: Int = 0
    @EpoxyAttribute
    var unRead1: Int = 0
    @EpoxyAttribute
    var unRead2: Int = 0
    @EpoxyAttribute
    var unRead3: Int = 0
    @EpoxyAttribute
    var unRead4: Int = 0
    @EpoxyAttribute
    var unRead5: Int = 0
    /**
     * DoNotHash keeps the lambda out of Epoxy's equality check, so a new lambda instance alone
     * does not rebind the row.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var block: ((Int) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        val counts = intArrayOf(unRead0, unRead1, unRead2, unRead3, unRead4, unRead5)
        holder.tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == current
            tab.singleClickListener { block?.invoke(i) }
            val badge = holder.badges[i]
            if (counts[i] > 0) {
                badge.visible()
                // For example, 0 hides the badge, 42 shows "42" and 100 shows "99+".
                badge.text = if (counts[i] > 99) "99+" else counts[i].toString()
            } else {
                badge.gone()
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var tabs: List<MyTextView>
        lateinit var badges: List<MyTextView>

        override fun bindView(itemView: View) {
            tabs = listOf(R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5).map { itemView.findViewById(it) }
            badges = listOf(R.id.unread0, R.id.unread1, R.id.unread2, R.id.unread3, R.id.unread4, R.id.unread5).map { itemView.findViewById(it) }
        }
    }
}
