/*
 * Sends a follow toggle through the activity's vm: act holds the master's current IsFans value,
 * empty if null, and did holds masterId. Nothing is sent while vm is null.
 */
package com.lorraro.providence.ui.activity

internal class MasterActivitySetFollowAction(
    private val activity: MasterActivity,
) : () -> Unit {
    override fun invoke() {
        val map = HashMap<String, String>().also {
            it["act"] = activity.masterInfo?.IsFans.orEmpty()
            it["type"] = "99"
            it["did"] = activity.masterId
        }
        activity.vm?.postFans(map)
    }
}
