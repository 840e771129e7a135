/*
 * This data class's equality compares all three values, but config, a QuesTopBean, is compared by
 * identity.
 */
package com.lorraro.providence.entity

data class QuesBankBean(val alert: String, val config: QuesTopBean, val list: List<QuesLevelBean>)
