package com.lorraro.providence.entity

import com.lorraro.providence.R

/**
 * One row of the pick-one dialogs: text, a value in type, and an optional coloured tail.
 */
data class ItemBean(var text: String?, var type: Int?, var colorText: String? = null) {
    var color: Int = R.color.colorPrimary
    var action: String? = null
    var duration: String? = null
}
