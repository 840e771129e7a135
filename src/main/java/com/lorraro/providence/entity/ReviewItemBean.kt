/*
 * Holds one review question as mutable fields that all start null until set.
 */
package com.lorraro.providence.entity

class ReviewItemBean {
    var Analysis: String? = null
    var AnswerTotal: String? = null
    var AnswerWrong: String? = null
    var Content: String? = null
    var Difficulty: String? = null
    var Form: String? = null
    var IsChoosy: String? = null
    var IsPay: String? = null
    var Level: String? = null
    var Options: String? = null
    var QID: String? = null
    var Status: String? = null
    var TermID: String? = null
    var TermName: String? = null
    var Type: String? = null
    /**
     * Picture is the only field that is not a String; it holds a nullable list of strings.
     */
    var Picture: List<String> ?= null
    var qIndex: String? = null
}
