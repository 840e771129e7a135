/*
 * Formats a date match as Chinese text: groups 1990, 5, 12 give 1990年5月12日, and an empty day group
 * drops the day part.
 */
package com.lorraro.providence.easeui.ui

import kotlin.text.MatchResult

object BirthdayMatchFormatter : (MatchResult) -> CharSequence {
    override fun invoke(it: MatchResult): CharSequence {
        val year = it.groupValues[1]
        val month = it.groupValues[2]
        val day = it.groupValues[3]
        return if (day.isNotEmpty()) "${year}年${month}月${day}日" else "${year}年${month}月"
    }
}
