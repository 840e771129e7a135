/*
 * Holds one question with its text, analysis, options, tags, pictures and counts, mostly as
 * nullable strings.
 */
package com.lorraro.providence.entity

class QuestionItemBean {
    var Analysis: String? = null
    var AnswerTotal: String? = null
    var AnswerWrong: String? = null
    var Content: String? = null
    var Difficulty: String? = null
    var IsChoosy: String? = null
    var IsCollect: String? = null
    var Level: String? = null
    var Options: List<OptionsItemBean>? = null
    var QID: String? = null
    var Status: String? = null
    var TermID: String? = null
    var Type: String? = null
    var Tags: List<TagsItemBean>? = null
    var Picture: List<String>? = null

    /**
     * Unlike the nullable fields above, answerType and answerNum are non-null Ints that start at
     * 0.
     */
    var answerType = 0
    var answerNum = 0
}
