/*
 * One requirement record whose toString differs from the generated one by quoting Title.
 */
package com.lorraro.providence.entity

data class Requirement(
    var ID: Int,
    var IsComplete: Int,
    var Title: String
)
{
    override fun toString(): String {
        return "Requirement(ID=$ID, IsComplete=$IsComplete, Title='$Title')"
    }
}
