/*
 * Carries a single nullable muid value, null until it is set.
 */
package com.lorraro.providence.entity

class AssignOrdersBean {

    var muid: String? = null

}
