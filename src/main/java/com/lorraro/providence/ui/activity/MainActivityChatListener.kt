package com.lorraro.providence.ui.activity

import android.media.MediaPlayer
import com.lorraro.providence.entity.MuteSwitchEventBean
import com.lorraro.providence.ext.unBindVoiceChat
import com.lorraro.providence.service.One2oneVoiceChatService
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * End of the hang-up warning tone of a voice call (ChatListListener, "voiceNotice"): the mute and
 * speaker states saved before the tone come back, and "WarnQuit" then ends the call.
 */
object MainActivityChatListener {
    @JvmStatic
    fun handleCompletion(
        ref: Ref.ObjectRef<*>,
        activity: MainActivity,
        text: String,
        listener: ChatListListener,
        muteOpen: Boolean,
        speakerphoneOpen: Boolean,
        mp: MediaPlayer?
    ) {
        val binder = activity.appInstance()?.one2oneVoiceChatBinder
        @Suppress("UNCHECKED_CAST")
        (ref as Ref.ObjectRef<One2oneVoiceChatService.MyBinder?>).element = binder
        if (binder != null) {
            activity.runOnUiThread {
                binder.switchMute(muteOpen)
                binder.switchSpeakerphone(speakerphoneOpen)
                EventBus.getDefault().post(MuteSwitchEventBean(muteOpen, speakerphoneOpen))
            }
        }
        if ("WarnQuit" == text) {
            listener.unBindVoiceChat()
        }
    }
}
