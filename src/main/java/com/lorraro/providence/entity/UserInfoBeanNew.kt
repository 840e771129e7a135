/*
 * Holds one nullable userRank string, kept as text.
 */
package com.lorraro.providence.entity

class UserInfoBeanNew {
    var userRank: String? = null
}
