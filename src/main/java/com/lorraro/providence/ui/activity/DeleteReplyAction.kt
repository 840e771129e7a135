/*
 * When given 0, asks the activity's vm to delete the reply with the stored id.
 */
package com.lorraro.providence.ui.activity

internal class DeleteReplyAction(
    private val pid: String?,
    private val activity: MasterSayDetailActivity
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result != 0) return
        val map = HashMap<String, String>()
        // A null id is sent as an empty string.
        map["rid"] = pid ?: ""
        activity.vm?.talkReplyDelete(map)
    }
}
