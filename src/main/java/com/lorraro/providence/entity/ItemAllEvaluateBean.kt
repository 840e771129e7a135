/*
 * One review: author photo and nickname, score, time, text and a nullable list of photo URLs.
 */
package com.lorraro.providence.entity

class ItemAllEvaluateBean {
    var photoURL: String? = null
    var nickName: String? = null
    var score: String? = null
    var createtime: String? = null
    var content: String? = null
    var photos: ArrayList<String>? = null
}
