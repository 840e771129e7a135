/*
 * Click callback that scrolls the master list to section 1, whatever view was clicked.
 */
package com.lorraro.providence.ui.activity

import android.view.View

internal class MasterActivityTabSecondClickHandler(
    private val activity: MasterActivity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.scrollMasterListToSection(1)
    }
}
