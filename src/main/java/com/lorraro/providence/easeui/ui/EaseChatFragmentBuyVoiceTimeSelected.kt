/*
 * When a voice-time package is picked, marks the payment page as a voice-chat renewal, builds
 * payment parameters from the current order and the chosen package, requests the payment context,
 * then closes the dialog.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.dialog.chat.AppointmentDialog
import com.lorraro.providence.entity.VoicecallPrice

class EaseChatFragmentBuyVoiceTimeSelected(
    private val chatFragment: EaseChatFragment,
    private val buyVoiceTimeDialog: AppointmentDialog
) : (VoicecallPrice?) -> Unit {

    override fun invoke(it: VoicecallPrice?) {
        chatFragment.appInstance().payPageSign = "PAY_VOICE_CHAT_RENEW"
        val hashMap = HashMap<String, String>()
        // Calling toString on a null chain gives the text "null", so a missing order or package
        // sends that string.
        hashMap["doid"] = chatFragment.checkBean?.orderInfo?.DOID.toString()
        hashMap["dataType"] = "1"
        hashMap["type"] = "DX"
        hashMap["duration"] = it?.Duration.toString()
        hashMap["isFree"] = it?.Price.toString()
        chatFragment.orderDetailViewModel.paymentContext(hashMap)
        buyVoiceTimeDialog.dismiss()
    }
}
