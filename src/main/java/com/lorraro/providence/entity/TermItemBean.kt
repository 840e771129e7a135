/*
 * Plain data holder for a term entry; most properties have private setters, so outside code can
 * only read them, while ID, Name and isCheck stay writable.
 */
package com.lorraro.providence.entity

class TermItemBean {
    var ID: String? = null
    var TermID: String? = null
        private set
    var Picture: String? = null
        private set
    var Name: String? = null
    var Summary: String? = null
        private set
    var Type: String? = null
        private set
    var TID: String? = null
        private set
    var ViewNum: String? = null
        private set
    var CollectNum: String? = null
        private set
    /**
     * Non-null and defaults to 0, unlike the nullable fields.
     */
    var isCheck: Int = 0
    var People: String? = null
        private set
    var MUID: String? = null
        private set
}
