/*
 * Wraps a nullable, mutable list of OnLineReminderBean entries.
 */
package com.lorraro.providence.entity

class OnLineReminderListBean {
    var list: MutableList<OnLineReminderBean>? = null
}
