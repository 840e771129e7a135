/*
 * Pairs a cause id with its title, both nullable strings.
 */
package com.lorraro.providence.entity

class CancelCauseBean {
    var id: String? = null
    var title: String? = null
}
