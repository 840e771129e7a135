/*
 * Click callback that shows the activity's free ZhuLi explain dialog, whatever view was clicked.
 */
package com.lorraro.providence.ui.activity

import android.view.View

internal class MasterActivityFreeZhuLiClickHandler(
    private val activity: MasterActivity,
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showFreeZhuLiExplainDialog()
    }
}
