/*
 * Groups five nullable fortune texts; implementing Serializable lets instances pass through Java
 * serialization.
 */
package com.lorraro.providence.entity

import java.io.Serializable

/**
 * Each field stays null until assigned.
 */
class QuintupleBean : Serializable {
    var fortune //整体运势
            : String? = null
    var mood //心情短语
            : String? = null
    var love //感情运势
            : String? = null
    var health //健康运势
            : String? = null
    var work //财运
            : String? = null
}
