/*
 * Has no members of its own; only the nested VideoDataBean holds data, and only it is
 * Serializable.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class EClassRoomDetailBean {

    class VideoDataBean : Serializable {
        var CID: String? = null
        var type: String? = null
        var title: String? = null
        var summary: String? = null
        var photoUrl: String? = null
        var byName: String? = null
        var price: String? = null
        var buyNum: String? = null
        var courseNum: String? = null
        var formatCreateTime: String? = null
    }
}
