/*
 * Data class holding six nullable, mutable fields; equality, hashing and copy cover all six.
 */
package com.lorraro.providence.entity

/**
 * Rank is an Int here, while UpdateMasterBean stores Rank as a String.
 */
data class TuiMaster ( var ByName: String?, var MScore: String?,
                       var PhotoURL: String?, var Rank: Int?, var Title:String?,
                        var UID:String?)
