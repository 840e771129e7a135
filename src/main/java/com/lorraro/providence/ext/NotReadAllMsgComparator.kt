/*
 * Orders SysNotificationEntity items by createTime, latest first, by swapping the compareValues
 * arguments; other element types fail the cast.
 */
package com.lorraro.providence.ext

import com.lorraro.providence.db.dbentity.SysNotificationEntity

class NotReadAllMsgComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as SysNotificationEntity)
                .createTime,

                (o1 as SysNotificationEntity)
                        .createTime)
    }

}
