/*
 * Holds a nullable Int votes, so a null value stays distinct from zero.
 */
package com.lorraro.providence.entity

class VotesBean {
    var votes: Int? = null
}
