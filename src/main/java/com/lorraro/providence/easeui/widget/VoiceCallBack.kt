package com.lorraro.providence.easeui.widget

/** What the screen shows while EaseVoiceRecorderView records. */
interface VoiceCallBack {
    /** Recording finished with this many seconds. */
    fun totalTime(recoderTime: Int)

    /** Seconds recorded so far, once a second. */
    fun timeDown(second: Long)

    fun downEvent()
    fun upEvent()

    /** Recording dropped: too short, slid away or failed. */
    fun cancelEvent()
}
