/*
 * Renders one entry of a ledger-style list. type picks which LogBean fields fill the content, time
 * and number texts, flag picks the sign and colour of the number, and itemType picks the
 * background so that consecutive rows read as one rounded card. Tapping a row whose description
 * contains the order marker opens order detail for the id inside it.
 */
package com.lorraro.providence.epoxy.view.mine

import android.graphics.Color
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.blankj.utilcode.util.ActivityUtils
import com.gaorenhui.vip.R
import com.lorraro.providence.entity.LogBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startOrderDetailActivity
import com.lorraro.providence.view.MyTextView

@EpoxyModelClass(layout = R.layout.item_log_layout)
abstract class LogItemView : EpoxyModelWithHolder<LogItemView.Holder>() {
    @EpoxyAttribute
    lateinit var logBean: LogBean

    //0余额 1积分
    @EpoxyAttribute
    var type = 0

    //0显示"+"，其他显示"-"
    @EpoxyAttribute
    var flag = 0

    //1头 2中 3尾
    @EpoxyAttribute
    var itemType = 1

    override fun bind(holder: Holder) {
        super.bind(holder)
        if (!this::logBean.isInitialized) return
        // Only 1, 2 and 3 change the background: 1 rounds the top corners, 3 rounds the bottom
        // corners and 2 is a flat white middle.
        when (itemType) {
            1 -> {
                holder.itemViews.setBackgroundResource(R.drawable.white_top_round10)
            }
            2 -> {
                holder.itemViews.setBackgroundColor(Color.WHITE)
            }
            3 -> {
                holder.itemViews.setBackgroundResource(R.drawable.white_bg_round_bottom10)
            }
        }
        // The colour follows flag for every type, including types 2 and 3, whose number text
        // ignores flag.
        holder.num.setTextColor(Color.parseColor(if (flag == 0)"#FE5586" else "#333333"))
        when (type) {
            0 -> {
                holder.content.text = logBean.Description ?: ""
                holder.create_time.text = logBean.CreateTime ?: ""
                // For example, flag 0 with Amount "10" gives "+10", and any other flag gives
                // "-10".
                holder.num.text = StringBuilder().apply {
                    if (flag == 0) {
                        append("+")
                    } else {
                        append("-")
                    }
                    append(logBean.Amount)
                }.toString()
            }
            // Same layout as type 0, but the number comes from Credit instead of Amount.
            1 -> {
                holder.content.text = logBean.Description ?: ""
                holder.create_time.text = logBean.CreateTime ?: ""
                holder.num.text = StringBuilder().apply {
                    if (flag == 0) {
                        append("+")
                    } else {
                        append("-")
                    }
                    append(logBean.Credit)
                }.toString()
            }
            // Types 2 and 3 read a different set of fields and show the amount as stored, with no
            // sign added.
            2 -> {
                holder.content.text = logBean.content ?: ""
                holder.create_time.text = logBean.createdAt ?: ""
                holder.num.text = logBean.Amount
                // backContent is hidden for this type.
                holder.backContent.gone()
            }
            3 -> {
                // Builds the content from soid and order_no, each wrapped in square brackets.
                holder.content.text = "分期付款[${logBean.soid}][${logBean.order_no}]"
                holder.create_time.text = logBean.create_time ?: ""
                holder.num.text = logBean.amounts
            }
        }
        holder.itemViews.singleClickListener {
            // The order id sits between the square brackets of the description
            if ((logBean.Description?.indexOf("咨询订单") ?: -1) != -1) {
                val content = logBean.Description
                // Uses the first "[" and the first "]", so a description such as "...[123]..."
                // yields oid "123".
                val indexofStart = content?.indexOf("[")
                val indexofEnd = content?.indexOf("]")
                val oid = content?.substring(
                    indexofStart as Int + 1,
                    indexofEnd as Int
                )
                holder.startOrderDetailActivity(ActivityUtils.getTopActivity(), oid)
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var content: MyTextView
        lateinit var backContent: MyTextView
        lateinit var num: MyTextView
        lateinit var create_time: MyTextView
        lateinit var line: View
        lateinit var itemViews: View

        override fun bindView(itemView: View) {
            content = itemView.findViewById(R.id.content)
            backContent = itemView.findViewById(R.id.backContent)
            num = itemView.findViewById(R.id.num)
            create_time = itemView.findViewById(R.id.create_time)
            line = itemView.findViewById(R.id.line)
            // The root view itself carries the background and the click handler.
            itemViews = itemView
        }
    }
}
