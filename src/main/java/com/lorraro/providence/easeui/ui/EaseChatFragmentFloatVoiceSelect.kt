/*
 * Selection handler that, for position 0 only, asks the message view model to grant voice for the
 * current order, with type "5".
 */
package com.lorraro.providence.easeui.ui

internal class EaseChatFragmentFloatVoiceSelect(private val fragment: EaseChatFragment) :
    Function1<Int, Unit> {
    override fun invoke(position: Int) {
        if (position == 0) {
            val map = HashMap<String, String>()
            map["doid"] = fragment.doid
            map["type"] = "5"
            fragment.messageViewModel?.orderGiveVoice(map)
        }
    }

}
