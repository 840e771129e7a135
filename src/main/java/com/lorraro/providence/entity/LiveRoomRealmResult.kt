/*
 * Pairs a canGo flag, true by default, with an optional KickedManagerBean.
 */
package com.lorraro.providence.entity

class LiveRoomRealmResult {
    var canGo: Boolean = true
    var bean: KickedManagerBean? = null
}
