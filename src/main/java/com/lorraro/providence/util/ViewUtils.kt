/*
 * Sets an order-status label and its text color on a MyTextView from the order's status code.
 */
package com.lorraro.providence.util

import android.graphics.Color

import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.view.MyTextView

object ViewUtils {

    /**
     * 设置订单状态UI效果
     */
    fun setOrderListStatus(
        tv: MyTextView,
        status: String,
        listBean: OrderListBean.ListBean.ExpireDateStrBean?
    ) {
        // "0" shows unpaid in #FE5586, "1" and "2" both show paid in #0CAF73, "3" shows completed
        // in #999999, and any other value, including an empty one, shows cancelled in #999999.
        when (status) {
            "0" -> {
                tv.text = "未支付"
                tv.setTextColor(Color.parseColor("#FE5586"))
            }
            "2", "1" -> {
                tv.text = "已支付"
                tv.setTextColor(Color.parseColor("#0CAF73"))
            }
            "3" -> {
                tv.text = "已完成"
                tv.setTextColor(Color.parseColor("#999999"))
            }
            else -> {
                tv.text = "已取消"
                tv.setTextColor(Color.parseColor("#999999"))
            }
        }
    }
}
