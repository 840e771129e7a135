/*
 * Orders AdminRemarkRealm items by numeric time, largest first.
 */
package com.lorraro.providence.ext

import com.lorraro.providence.util.AdminRemarkRealm

/**
 * 按 time 倒序排列，time 为空或非数字时按 0 处理
 * */
class NorReadAdminRemarkComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {

        val n1 = (o1 as AdminRemarkRealm).time?.toLongOrNull() ?: 0L

        val n2 = (o2 as AdminRemarkRealm).time?.toLongOrNull() ?: 0L

        // Swapped arguments: times 5 and 9 put 9 first.
        return compareValues(n2, n1)

    }

}
