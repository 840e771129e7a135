/*
 * On button index 0, calls the message view model's blackStore with doid as blackUid and constant
 * type, base and fromSource values. Any other index is ignored.
 */
package com.lorraro.providence.easeui.ui

import java.util.HashMap

class StartCommonDialogUCallback(
    private val doid: String,
    private val fragment: EaseConversationListFragment,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 0) {
            val map = HashMap<String, String>().apply {
                put("blackUid", doid)
                put("type", "1")
                put("base", "1")
                put("fromSource", "2")
            }
            fragment.messageViewModel.blackStore(map)
        }
    }
}
