/*
 * Converts dp values to pixels through ConvertUtils and reads the screen size through ScreenUtils,
 * so callers need not touch those utilities directly.
 */
package com.lorraro.providence.ext

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

fun getDp(value: Number): Int = ConvertUtils.dp2px(value.toFloat())

/**
 * Without this name, the extension would compile to the same static getDp(Number) signature as the
 * function above and clash on the JVM.
 */
@JvmName("dpOf")
fun Number.getDp(): Int = ConvertUtils.dp2px(toFloat())

fun getDp1() = dp1
fun getDp3() = dp3
fun getDp4() = dp4
fun getDp7() = dp7
fun getDp15() = dp15
fun getDp18() = dp18

@JvmName("screenWidthOf")
fun Any.getScreenWidth(): Int = ScreenUtils.getScreenWidth()

@JvmName("screenHeightOf")
fun Any.getScreenHeight(): Int = ScreenUtils.getScreenHeight()
