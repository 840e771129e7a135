package com.lorraro.providence.easeui.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage

object EaseCommonUtils {
    private const val LETTERS_DIGITS = "abcdefghijklmnopqrstuvwxyz0123456789"

    /** 1 = one-to-one chat, 2 = group chat, anything else = chat room. */
    @JvmStatic
    fun getConversationType(chatType: Int): EMConversation.EMConversationType = when (chatType) {
        1 -> EMConversation.EMConversationType.Chat
        2 -> EMConversation.EMConversationType.GroupChat
        else -> EMConversation.EMConversationType.ChatRoom
    }

    /** Text for a voice-call system message by its messageAction; other actions keep the body text. */
    @JvmStatic
    fun getVoiceChatStatusStr(message: EMMessage?, text: String): String {
        val mine = message?.direct() == EMMessage.Direct.SEND
        return when (message?.getStringAttribute("messageAction", "")) {
            "voice_cancel" -> if (mine) "已取消通话" else "对方已取消通话"
            "voice_refuse" -> if (mine) "已拒绝通话" else "对方已拒绝通话"
            else -> text
        }
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getPhoneSign(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Random lowercase letters and digits. */
    @JvmStatic
    fun getRandomString(length: Int): String = (1..length).map { LETTERS_DIGITS.random() }.joinToString("")

    /** Random digits only. */
    @JvmStatic
    fun getRandomStringS(length: Int): String = (1..length).map { ('0'..'9').random() }.joinToString("")
}
