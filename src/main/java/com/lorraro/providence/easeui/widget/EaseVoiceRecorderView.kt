/*
 * Drives a MediaRecorder from the touch events of a press-to-speak button and reports progress to
 * a VoiceCallBack on the main thread. ACTION_DOWN starts a take into a file named by the current
 * time; a main-looper tick reports elapsed seconds and ends the take at the limit. ACTION_UP
 * either hands the path and length to the callback given at ACTION_DOWN or deletes the file. The
 * recorder, file and start time are shared by stopRecorder, stopAndSend and discard.
 */
package com.lorraro.providence.easeui.widget

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.hyphenate.util.PathUtil
import com.lorraro.providence.HxMessageType
import com.lorraro.providence.ext.showShortMsg
import java.io.File

/**
 * Hold-to-talk recorder: records AMR into the voice folder while the button is held. Releasing sends the file;
 * sliding up off the button, or holding less than a second, drops it. Stops by itself at HxMessageType.maxTime.
 */
class EaseVoiceRecorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var voiceCallBack: VoiceCallBack? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L
    private var finish: ((String, Int) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // Whole seconds by integer division, so 2,700 ms gives 2. The tick re-posts itself
            // each second until the count reaches the limit, then sends as if the button were
            // released.
            val seconds = (System.currentTimeMillis() - startTime) / 1000
            voiceCallBack?.timeDown(seconds)
            if (seconds >= HxMessageType.maxTime) stopAndSend() else handler.postDelayed(this, 1000)
        }
    }

    fun setVoiceCallBack(callBack: VoiceCallBack?) {
        voiceCallBack = callBack
    }

    fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?, callback: (String, Int) -> Unit): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                finish = callback
                v?.isPressed = true
                startRecording()
            }
            MotionEvent.ACTION_UP -> {
                v?.isPressed = false
                // y is relative to the button, so a release above its top edge is negative and
                // drops the take.
                if (event.y < 0) discard() else stopAndSend()
            }
            MotionEvent.ACTION_CANCEL -> {
                v?.isPressed = false
                discard()
            }
        }
        return true
    }

    private fun startRecording() {
        // Clears any leftover take without cancelEvent, since a new one starts at once.
        discard(false)
        try {
            val f = File(PathUtil.getInstance().voicePath, "${System.currentTimeMillis()}.amr")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(f.absolutePath)
                prepare()
                start()
            }
            file = f
            startTime = System.currentTimeMillis()
            voiceCallBack?.downEvent()
            handler.postDelayed(tick, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
            discard()
            showShortMsg("录音失败，请重试")
        }
    }

    private fun stopRecorder(): Boolean {
        // Removing the tick first stops it from firing while the recorder is released.
        handler.removeCallbacks(tick)
        val r = recorder ?: return false
        recorder = null
        return try {
            // stop() can throw, for example when almost nothing was recorded; that counts as a
            // failed take, and release runs either way.
            r.stop()
            true
        } catch (e: Exception) {
            false
        } finally {
            r.release()
        }
    }

    private fun stopAndSend() {
        val f = file
        if (!stopRecorder() || f == null) {
            discard()
            return
        }
        // Example: a release at 900 ms gives 0 and is dropped as too short; 1,000 ms gives 1 and
        // is sent.
        val seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        if (seconds < 1) {
            discard()
            showShortMsg("录音时间太短")
            return
        }
        // Clearing the file before the callbacks keeps a later discard from deleting the file just
        // handed out.
        file = null
        voiceCallBack?.totalTime(seconds)
        voiceCallBack?.upEvent()
        finish?.invoke(f.absolutePath, seconds)
    }

    private fun discard(notify: Boolean = true) {
        stopRecorder()
        file?.delete()
        file = null
        if (notify) voiceCallBack?.cancelEvent()
    }
}
