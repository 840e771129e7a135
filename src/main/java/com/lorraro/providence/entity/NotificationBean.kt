package com.lorraro.providence.entity

import java.io.Serializable

/**
 * Where a push or system message leads: the page code and the id it opens.
 */
class NotificationBean : Serializable {
    var pagetype: String? = null
    var idSTR: String? = null
}
