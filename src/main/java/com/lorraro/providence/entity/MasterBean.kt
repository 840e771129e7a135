/*
 * Describes a master profile with nullable string fields plus a local drawable resource id.
 * Because it is Serializable, an instance can be passed whole through Java serialization.
 */
package com.lorraro.providence.entity

import androidx.annotation.DrawableRes
import java.io.Serializable

class MasterBean : Serializable {
    /**
     * ByName : a
     * RankName : 精选
     * Title : 我是xx
     * Resume : 大家好，我是xx，我新建一个xx，欢迎大家来我的xx下面玩耍。我有来自xx的老婆一枚，打算这个xx能拯救我的婚姻，好了，废话不多说了，大家跟我一起拯救我的hunyin
     * MScore : 120.0
     * Torder : 38
     * FansNum : 18
     * Featured : 0
     * UID : 6071
     * Rank : 精选
     * regular_num : 2
     */
    var UID: String? = null
    var PhotoURL: String? = null
    var ByName: String? = null
    var RankName: String? = null
    var Title: String? = null
    var Resume: String? = null
    var MScore: String? = null
    var Torder: String? = null
    var FansNum: String? = null
    var Featured: String? = null
    var Rank: String? = null
    var regular_num: String? = null
    var CoverUrl: String? = null
    /**
     * Drawable resource id for a head image, which stays 0 until it is assigned.
     */
    @DrawableRes
    var masterHeadResId: Int = 0

    /**
     * Both hashCode and equals delegate to Any, so comparison is by identity: two beans with the
     * same UID are not equal.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }
}
