/*
 * Same ordering as NotReadAllMsgComparator: compareValues takes o2 first, so a later createTime
 * sorts earlier; other element types throw on cast.
 */
package com.lorraro.providence.ext

import com.lorraro.providence.db.dbentity.SysNotificationEntity

/**
 * 按创建时间倒序排列系统消息
 * */
class NotReadSysMsgCountComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as SysNotificationEntity)
                .createTime,

                (o1 as SysNotificationEntity)
                        .createTime)

    }

}
