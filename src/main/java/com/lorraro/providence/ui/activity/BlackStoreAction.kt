/*
 * When given 0, sends a block request for the stored uid, with fixed flag values, to the
 * activity's message view model.
 */
package com.lorraro.providence.ui.activity

internal class BlackStoreAction(
    private val doid: String,
    private val activity: MasterSayDetailActivity
) : (Int?) -> Unit {

    override fun invoke(result: Int?) {
        // A null result also fails this check and returns.
        if (result != 0) return
        val map = HashMap<String, String>()
        map["blackUid"] = doid
        map["type"] = "1"
        map["base"] = "1"
        map["fromSource"] = "2"
        activity.messageViewModel.blackStore(map)
    }
}
