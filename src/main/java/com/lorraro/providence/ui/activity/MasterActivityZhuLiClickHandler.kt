/*
 * Click callback that shows the activity's ZhuLi dialog, whatever view was clicked.
 */
package com.lorraro.providence.ui.activity

import android.view.View

internal class MasterActivityZhuLiClickHandler(
    private val activity: MasterActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.showZhuLiDialog()
    }
}
