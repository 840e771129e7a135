/*
 * Holds banner items, three count texts and an alert text, all nullable and null until set.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class QuesTopBean{
    var banner: ArrayList<BannerItemBean>? = null
    var pcount: String? = null
    var qcount: String? = null
    var zcount: String? = null
    var alert: String? = null
}
