/*
 * This data class's equality compares list items by identity, because QuestionItemBean keeps Any's
 * equals.
 */
package com.lorraro.providence.entity

data class QuestionListBean(
        val pages: Int,
        val list: List<QuestionItemBean>,
        val count: Int)
