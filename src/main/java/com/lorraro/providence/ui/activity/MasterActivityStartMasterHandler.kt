/*
 * Opens another master page for the given id, using an empty string for null, and passes on the
 * activity's current dpid and the position.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.startMasterActivity

internal class MasterActivityStartMasterHandler(
    private val activity: MasterActivity,
) : (String?, Int) -> Unit {
    override fun invoke(value: String?, position: Int) {
        activity.startMasterActivity(activity, value ?: "", activity.dpid, position)
    }
}
