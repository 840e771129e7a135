/*
 * Holds a user's name, sex, birthplace, solar and lunar birthday, question and a product name, all
 * as strings.
 */
package com.lorraro.providence.entity

class ChatUserInfoBean {
    var productName: String? = null
    var userName: String? = null
    var userSex: String? = null
    var userBirthplace: String? = null
    var userBirthday: String? = null
    var userLunarBirthday: String? = null
    var userQuestion: String? = null
}
