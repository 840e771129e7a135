/*
 * Immutable holder of one required, non-null req_seq_id string.
 */
package com.lorraro.providence.entity

data class Expend(val req_seq_id:String)
