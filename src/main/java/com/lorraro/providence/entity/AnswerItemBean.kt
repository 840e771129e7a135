/*
 * A serializable pair of qid and right, both null initially.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class AnswerItemBean : Serializable {
    var qid: String? = null
    var right: String? = null
}
