/*
 * Function object returning getDp(80), usable wherever a () -> Int supplier fits.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.getDp

internal object Dp80Provider : () -> Int {
    override fun invoke(): Int {
        return getDp(80)
    }
}
