/*
 * Converts dp to px using the system display density.
 */
package com.lorraro.providence.util.pullextend

import android.content.res.Resources

object Global {
    @JvmStatic
    fun dip2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
