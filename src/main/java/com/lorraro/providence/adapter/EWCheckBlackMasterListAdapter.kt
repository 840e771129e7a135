/*
 * Shows a list of blocked masters, each row with a name and a delete icon. Tapping the icon hands
 * that row's bean to the listener registered through setOnMasterItemCheckListener, so the host
 * decides what the tap does to the list.
 */
package com.lorraro.providence.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.QaBlackMasterBean
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 类介绍：测算师列表适配器
 */
open class EWCheckBlackMasterListAdapter :
    BaseQuickAdapter<QaBlackMasterBean?, BaseViewHolder>(R.layout.item_black_master, null) {


    override fun convert(holder: BaseViewHolder, bean: QaBlackMasterBean?) {
        // A null item returns before any view is touched, so the row keeps whatever it displayed
        // before.
        val safeBean = bean ?: return
        // 屏蔽用户加入
        with(holder.itemView) {
            val mTvName = findViewById<MyTextView>(R.id.mTvName)
            val tvDel = findViewById<MyImageView>(R.id.tvDel)
            // 测算师姓名
            mTvName.text = safeBean.name
            // The listener is read when the click happens, not at bind time, so registering it
            // after rows are bound still takes effect.
            tvDel.setOnClickListener {
                listener?.selectItem(safeBean)
            }
        }
    }


    private fun createFlowLayout(tabLayout: FlexboxLayout, content: String) {
        // 添加Tag
        val view = View.inflate(tabLayout.context, R.layout.layout_ew_master_tip_item, null)
        val mTvTip = view.findViewById<MyTextView>(R.id.mTvTip)
        mTvTip.text = content
        tabLayout.addView(view)
    }

    /**
     * Holds at most one listener; calling the setter again replaces the previous one.
     */
    private var listener: OnMasterItemCheckListener? = null

    fun setOnMasterItemCheckListener(listener: OnMasterItemCheckListener) {
        this.listener = listener
    }

    interface OnMasterItemCheckListener {
        fun selectItem(bean: QaBlackMasterBean)
    }
}
