/*
 * Holds one order's fields as nullable strings, each null until assigned.
 */
package com.lorraro.providence.entity

class EWCreateOrderInfoBean {
    var ID: String? = null
    var UID: String? = null
    var Kind: String? = null
    var TermID: String? = null
    var MUID: String? = null
    var Content: String? = null
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var Step: String? = null
    var RandCode: String? = null
    var guid: String? = null
    /**
     * Price, like Birthday and the times, is typed as a String, so arithmetic or date handling
     * needs parsing first.
     */
    var Price: String? = null
    var Birthday: String? = null
    var Pictures: String? = null
    var Sex: String? = null
}
