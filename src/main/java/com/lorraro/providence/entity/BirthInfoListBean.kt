/*
 * Holds a serializable list of birth records. Each record computes typeText from its type code on
 * every read, so the label always follows type.
 */
package com.lorraro.providence.entity

import java.io.Serializable
import java.util.ArrayList

class BirthInfoListBean : Serializable {

    var list: ArrayList<BirthItemBean>? = null

    class BirthItemBean : Serializable {
        var id: String = ""
        var uid: String = ""
        var name: String = ""
        var gender: Int = 1
        var birthday: String = ""
        var birthday_lunar: String = ""
        var birth_type: String = ""
        var birth_addr: String = ""
        /**
         * Starts at "0", so a new record reads as 未知 until type is changed.
         */
        var type: String = "0"
        var update_time: String = ""
        var create_time: String = ""

        var isCheck: Boolean =false


        // Derived from type; assigning a value has no effect
        var typeText: String
            get() {
                // Example: type "20" gives 伴侣; any code outside the six listed gives an empty
                // string.
                return when (type) {
                    "0" -> "未知"
                    "10" -> "自己"
                    "20" -> "伴侣"
                    "30" -> "朋友"
                    "40" -> "父母"
                    "50" -> "其他"
                    else -> ""
                }
            }
            set(value) {}

    }
}
