/*
 * Serializable score holder whose five integers default to zero and summary to null.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class ScoreBean : Serializable {
    var fortune = 0
    var health = 0
    var love = 0
    var score = 0
    var summary: String? = null
    var work = 0
}
