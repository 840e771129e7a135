/*
 * Holds one nullable onlineStatus string, null until it is assigned.
 */
package com.lorraro.providence.entity

class AppealResultBean {
    var onlineStatus: String? = null
}
