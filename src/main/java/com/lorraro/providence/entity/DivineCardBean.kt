/*
 * A Serializable, mutable holder whose fields start as null, except type, which starts at 0.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class DivineCardBean : Serializable{
    var Title: String?= null
    var subtitle: String?= null
    var type: Int?= 0
}
