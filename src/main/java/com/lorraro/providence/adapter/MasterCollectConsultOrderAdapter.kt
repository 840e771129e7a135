/*
 * Renders a RecyclerView list of order cards from a list the caller passes to submitList, which
 * copies it into an internal list and redraws every row. Each Holder fills the header texts, order
 * number, creation time, amount, an optional contact block with remaining time, and a row of
 * action buttons built at bind time from the item's actionButtons(). Copy, contact and action taps
 * go to function properties set by the caller and read at click time, so a null property makes
 * that tap do nothing. Because holders are reused, bind resets every view it manages on each call.
 */
package com.lorraro.providence.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lorraro.providence.R
import com.lorraro.providence.entity.TargetOrderListBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

/**
 * 大师采集-订单列表适配器
 *
 * 每张订单卡片包含头像/名称/状态、订单号与复制按钮、创建时间与金额、立即联系块以及底部动作按钮。
 *
 * 交互回调（复制/立即联系/动作按钮点击）由调用方注入。
 */
class MasterCollectConsultOrderAdapter : RecyclerView.Adapter<MasterCollectConsultOrderAdapter.Holder>() {

    /**
     * Backing list that positions index into; it is only replaced as a whole by submitList.
     */
    private val data = mutableListOf<TargetOrderListBean.Item>()

    /** 点击复制按钮 */
    var onCopy: ((TargetOrderListBean.Item) -> Unit)? = null

    /** 点击底部动作按钮 */
    var onActionClick: ((TargetOrderListBean.Item, TargetOrderListBean.ActionButton) -> Unit)? = null

    /** 点击立即联系按钮 */
    var onChatNow: ((TargetOrderListBean.Item) -> Unit)? = null

    /**
     * The entries are copied, so later changes to the caller's list do not show until it is
     * submitted again. There is no diffing: notifyDataSetChanged rebinds every visible row.
     */
    fun submitList(list: List<TargetOrderListBean.Item>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Reflects the last submitted list, for example to decide whether to show an empty state.
     */
    fun isEmpty(): Boolean = data.isEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_master_collect_consult_order, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(data[position])
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivOrderAvatar: MyImageView = itemView.findViewById(R.id.ivOrderAvatar)
        private val tvOrderUserName: MyTextView = itemView.findViewById(R.id.tvOrderUserName)
        private val tvOrderCategory: MyTextView = itemView.findViewById(R.id.tvOrderCategory)
        private val tvOrderStatus: MyTextView = itemView.findViewById(R.id.tvOrderStatus)
        private val tvOrderNo: MyTextView = itemView.findViewById(R.id.tvOrderNo)
        private val tvCopy: MyTextView = itemView.findViewById(R.id.tvCopy)
        private val tvCreateTime: MyTextView = itemView.findViewById(R.id.tvCreateTime)
        private val tvAmount: MyTextView = itemView.findViewById(com.gaorenhui.vip.R.id.tvAmount)
        private val chatNowBox: MyFrameLayout = itemView.findViewById(R.id.chatNowBox)
        private val tvRemainTime: MyTextView = itemView.findViewById(R.id.tvRemainTime)
        private val btnChatNow: MyTextView = itemView.findViewById(R.id.btnChatNow)
        private val actionLine: View = itemView.findViewById(R.id.actionLine)
        private val actionBox: LinearLayout = itemView.findViewById(R.id.actionBox)

        /**
         * Every view is set on each call because holders are recycled. A field left unset here
         * would keep the values of the order this holder showed before.
         */
        fun bind(bean: TargetOrderListBean.Item) {
            // 咨询对象的头像、名称
            ivOrderAvatar.loadAvatar(bean.PhotoURL?.fullImageUrl())
            tvOrderUserName.text = bean.DOName.orEmpty()
            // 业务大类
            tvOrderCategory.text = bean.DPName.orEmpty()
            // 状态
            tvOrderStatus.text = bean.statusText()
            // 订单号
            tvOrderNo.text = "订单号：${bean.DOID.orEmpty()}"
            // 创建时间、金额
            tvCreateTime.text = "创建时间：${bean.createTimeText()}"
            tvAmount.text = "订单金额：${bean.Amount.orEmpty()}"

            // 立即联系块：按 showChatNow 决定是否显示，并展示剩余时长
            if (bean.showChatNow()) {
                chatNowBox.visible()
                tvRemainTime.text = bean.remainTimeText()
            } else {
                // Hidden explicitly because a recycled holder may still show the block from an
                // earlier order.
                chatNowBox.gone()
            }

            // 底部动作按钮
            bindActionButtons(bean)

            // Listeners are assigned again on each bind and capture the current bean, so a tap
            // reports the order shown now. The callback is read at tap time, so it can be set
            // after binding.
            tvCopy.singleClickListener { onCopy?.invoke(bean) }
            btnChatNow.singleClickListener { onChatNow?.invoke(bean) }
        }

        /** 动态渲染底部动作按钮，空则整行隐藏 */
        private fun bindActionButtons(bean: TargetOrderListBean.Item) {
            // Cleared first because a recycled holder may still hold buttons from another order.
            // Without this, buttons would pile up on each rebind.
            actionBox.removeAllViews()
            val buttons = bean.actionButtons()
            if (buttons.isEmpty()) {
                actionLine.gone()
                actionBox.gone()
                return
            }
            actionLine.visible()
            actionBox.visible()

            val context = itemView.context
            // Converts dp values to pixels, truncated by toInt. For example, a density of 3.0
            // gives padH 36, padV 15 and gap 24 pixels.
            val density = context.resources.displayMetrics.density
            val padH = (12 * density).toInt()
            val padV = (5 * density).toInt()
            val gap = (8 * density).toInt()

            buttons.forEachIndexed { index, ab ->
                val btn = MyTextView(context).apply {
                    text = ab.label
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    setTextColor(Color.parseColor("#343434"))
                    setBackgroundResource(R.drawable.bg_master_collect_action_capsule)
                    setPadding(padH, padV, padH, padV)
                    includeFontPadding = false
                    // The tap passes both the order and the specific button, so the caller can
                    // tell which of several buttons was pressed.
                    singleClickListener { onActionClick?.invoke(bean, ab) }
                }
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Only buttons after the first get a start margin, so gaps fall between
                    // buttons and not before the first. Three buttons give two gaps.
                    if (index > 0) marginStart = gap
                }
                actionBox.addView(btn, lp)
            }
        }
    }
}
