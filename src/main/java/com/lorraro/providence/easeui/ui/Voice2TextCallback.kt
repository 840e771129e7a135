/*
 * Turns a downloaded voice message into a speech-to-text request. On success, the body's local url
 * is set and FFmpeg converts the downloaded file into raw 16 kHz mono 16-bit PCM in the voice
 * folder. When the conversion completes, the PCM is read, base64-encoded and posted with the
 * fragment's token through voice2textViewModel. Before that call, updateVoice2TextStatus marks the
 * message with "1" and "0". The PCM file is deleted after voice2text is called.
 */
package com.lorraro.providence.easeui.ui

import com.arthenica.mobileffmpeg.FFmpeg
import com.blankj.utilcode.util.FileUtils
import com.google.gson.JsonObject
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.util.PathUtil
import com.lorraro.providence.util.HttpManagerCallback

//语音转文
class Voice2TextCallback(
    private val body: EMVoiceMessageBody?,
    private val localPath: String,
    private val fragment: EaseChatFragment,
    private val message: EMMessage
) : HttpManagerCallback() {

    override fun callback(success: Boolean, localUrl: String?) {
        if (success) {
            body?.setLocalUrl(localPath)
            val newVoicePcm =
                "${PathUtil.getInstance().voicePath.absolutePath}/${System.currentTimeMillis()}.pcm"
            val cmd =
                "-i $localUrl -ar 16000 -ac 1 -f s16le $newVoicePcm" // 16k 采样率 16bit 位深 单声道，PCM文件
            // The completion lambda ignores the execution id and return code, so success is judged
            // only by getFileContent returning non-null.
            FFmpeg.executeAsync(cmd) { _: Long, _: Int ->
                try {
                    val content = fragment.getFileContent(newVoicePcm, true)
                        ?: return@executeAsync
                    val speech = fragment.base64Encode(content)
                    val token = fragment.checkBean?.baiduaiToken ?: ""

                    val jsonObject = JsonObject()
                    jsonObject.addProperty("dev_pid", 80001)
                    jsonObject.addProperty("format", "pcm")
                    jsonObject.addProperty("rate", 16000)
                    jsonObject.addProperty("token", token)
                    jsonObject.addProperty("cuid", fragment.userId)
                    jsonObject.addProperty("channel", 1)
                    // len is the raw PCM byte count, not the length of the base64 text.
                    jsonObject.addProperty("len", content.size)
                    jsonObject.addProperty("speech", speech)

                    fragment.updateVoice2TextStatus(message.msgId ?: "", "1", "0")
                    fragment.voice2textViewModel.voice2text(
                        "https://vop.baidu.com/pro_api",
                        jsonObject,
                        message.msgId
                    )

                    FileUtils.delete(newVoicePcm)
                } catch (e: Exception) {
                }
            }
        }
    }

}
