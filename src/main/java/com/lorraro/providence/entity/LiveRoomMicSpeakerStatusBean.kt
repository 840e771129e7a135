/*
 * Holds nullable mic and speaker flags, so null stays distinct from false.
 */
package com.lorraro.providence.entity

class LiveRoomMicSpeakerStatusBean {
    var isOpenMic: Boolean? = null
    var isOpenSpeaker: Boolean? = null
}
