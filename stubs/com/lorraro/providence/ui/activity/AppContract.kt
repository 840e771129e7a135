// Stand-in for AppContract of the order module of another version, which this version links to but does not have
package com.lorraro.providence.ui.activity

object AppContract {
    const val PAY_ORDER_ANONYMOUS_REVIEW = "PAY_ORDER_ANONYMOUS_REVIEW"
}
