/*
 * Carries nullable title, subtitle, bonus, button text, link and TID strings for one extra entry.
 */
package com.lorraro.providence.entity

data class ChatExtraBean(
    var Bonus: String?,
    var Button: String?,
    var Subtitle: String?,
    var TID: String?,
    var Title: String?,
    var Url: String?
)
