/*
 * Click handler that calls setShare on the activity; its Boolean result leads to no further
 * action.
 */
package com.lorraro.providence.ui.activity

import android.view.View

internal class InitViewsShareClickListener(private val activity: MasterActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        if(activity.setShare()){

        }
    }
}
