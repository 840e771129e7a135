/*
 * Shows goods orders as RecyclerView rows and reports taps on a row or on its copy button to the
 * caller. The caller replaces the whole list through submitList and assigns onItemClick and
 * onCopy. Each bind fills the row from one bean, then attaches click listeners that look up the
 * current callback only when tapped.
 */
package com.lorraro.providence.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterCollectGoodsOrderBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class MasterCollectGoodsOrderAdapter : RecyclerView.Adapter<MasterCollectGoodsOrderAdapter.Holder>() {

    /**
     * Adapter-owned rows: submitList copies the given elements in here, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val data = mutableListOf<MasterCollectGoodsOrderBean>()

    /**
     * The click lambdas read this property at tap time, so assigning it after rows are bound still
     * takes effect; null makes taps do nothing.
     */
    var onItemClick: ((MasterCollectGoodsOrderBean) -> Unit)? = null

    var onCopy: ((MasterCollectGoodsOrderBean) -> Unit)? = null

    /**
     * Full replacement with a whole-list refresh; passing an empty list clears every row.
     */
    fun submitList(list: List<MasterCollectGoodsOrderBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = data.isEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_master_collect_goods_order, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(data[position])
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: MyImageView = itemView.findViewById(R.id.ivGoodsAvatar)
        private val tvUserName: MyTextView = itemView.findViewById(R.id.tvGoodsUserName)
        private val tvStatus: MyTextView = itemView.findViewById(R.id.tvGoodsStatus)
        private val tvGoodsName: MyTextView = itemView.findViewById(R.id.tvGoodsName)
        private val tvAttr: MyTextView = itemView.findViewById(R.id.tvGoodsAttr)
        private val tvOid: MyTextView = itemView.findViewById(R.id.tvGoodsOid)
        private val tvCopy: MyTextView = itemView.findViewById(R.id.tvGoodsCopy)
        private val tvTime: MyTextView = itemView.findViewById(R.id.tvGoodsTime)
        private val tvPrice: MyTextView = itemView.findViewById(R.id.tvGoodsPrice)

        /**
         * Every view is set on each call because holders are recycled, so nothing from the
         * previously bound bean may remain.
         */
        fun bind(bean: MasterCollectGoodsOrderBean) {
            ivAvatar.loadAvatar(bean.avatar?.fullImageUrl())
            tvUserName.text = bean.userName.orEmpty()
            tvStatus.text = bean.statusText.orEmpty()
            tvGoodsName.text = bean.goodsName.orEmpty()
            val attr = bean.attrText.orEmpty()
            // A whitespace-only value such as "  " counts as blank and hides the attribute line;
            // both branches set visibility so a recycled hidden view comes back.
            if (attr.isBlank()) {
                tvAttr.gone()
            } else {
                tvAttr.visible()
                tvAttr.text = attr
            }
            // A null field leaves just the fixed label prefix with nothing after it.
            tvOid.text = "订单号：${bean.oid.orEmpty()}"
            tvTime.text = "创建时间：${bean.createTime.orEmpty()}"
            tvPrice.text = "订单金额：${bean.amount.orEmpty()}"

            tvStatus.setTextColor(ContextCompat.getColor(itemView.context, R.color.c999))
            // Listeners are replaced on every bind so they capture the bean now shown, not the one
            // from an earlier bind.
            tvCopy.singleClickListener { onCopy?.invoke(bean) }
            itemView.singleClickListener { onItemClick?.invoke(bean) }
        }
    }
}
