/*
 * Data class with three nullable strings; equality and copy cover all three.
 */
package com.lorraro.providence.entity

data class TuiMasterBean ( var ByName: String?, var PhotoURL: String?, var UID:String?
                        )
