/*
 * Holds a navigation bar color together with whether its icons are light.
 */
package com.lorraro.providence.ext

data class NavBarColorSnapshot(
    val color: Int,
    val lightIcons: Boolean
)
