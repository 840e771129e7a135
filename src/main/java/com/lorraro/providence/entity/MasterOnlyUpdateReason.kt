/*
 * Holds a single nullable reason string.
 */
package com.lorraro.providence.entity

class MasterOnlyUpdateReason {
    var reason: String? = null
}
