/*
 * Describes a live application: LID, theme, prompt, category, start date, price text, notice,
 * conclusions and a button with a name, colour and action; both classes are Serializable.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class LiveApplyDetailBean : Serializable {
    var LID: String? = null
    var theme: String? = null
    var prompt: String? = null
    var category: String? = null
    var startDate: String? = null
    var priceStr: String? = null
    var notice: String? = null
    var conclusions: String? = null
    var button: ButtonBean? = null

    class ButtonBean : Serializable {
        var name: String? = null
        var color: String? = null
        var action: String? = null
    }
}
