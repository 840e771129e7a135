/*
 * Immutable pair of a uid string and a remark string, both non-null.
 */
package com.lorraro.providence.entity.event

class MasterCollectUserRemarkChangedEvent(
    val uid: String,
    val remark: String
)
