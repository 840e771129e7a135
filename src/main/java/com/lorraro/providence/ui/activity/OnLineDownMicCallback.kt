/*
 * Dialog callback that calls the activity's currentOnLineDownMic only for choice 0; other choices
 * do nothing.
 */
package com.lorraro.providence.ui.activity

internal class OnLineDownMicCallback(private val activity: LiveRoomActivity) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (which){
            //确定
            0 -> {
                activity.currentOnLineDownMic()
            }
        }
    }
}
