/*
 * Function object that passes the given size to resetScale on the given ImageView and returns
 * nothing.
 */
package com.lorraro.providence.ui.activity

import android.widget.ImageView
import com.lorraro.providence.entity.MySize
import com.lorraro.providence.ext.resetScale

private object PlayerResetScale : kotlin.Function2<MySize, ImageView, Unit> {
    override operator fun invoke(size: MySize, v: ImageView) {
        v.resetScale(size)
    }
}
