/*
 * Holds a page count and a list of EClassRoomDetailBean.VideoDataBean entries.
 */
package com.lorraro.providence.entity

class OnLineListBean {
    var pages: Int = 0
    var list: ArrayList<EClassRoomDetailBean.VideoDataBean>? = null
}
