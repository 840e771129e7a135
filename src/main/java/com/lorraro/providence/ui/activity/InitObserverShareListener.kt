/*
 * Opens the activity's share flow when invoked; the drawable argument is not read.
 */
package com.lorraro.providence.ui.activity

import android.graphics.drawable.Drawable

internal class InitObserverShareListener(private val activity: MasterActivity):(Drawable?)->Unit {

    override fun invoke(drawable: Drawable?) {
        activity.showShare()
    }
}
