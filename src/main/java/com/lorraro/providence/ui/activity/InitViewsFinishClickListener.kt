/*
 * Click handler that closes the master activity by calling finish.
 */
package com.lorraro.providence.ui.activity

import android.view.View

internal class InitViewsFinishClickListener(private val activity: MasterActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.finish()
    }
}
