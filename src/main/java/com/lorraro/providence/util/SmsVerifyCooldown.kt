/*
 * Tracks a resend cooldown for SMS verification codes, one per phone number and area code, using
 * SPStaticUtils storage. markSent stores the absolute expiry time. remainingMs and
 * remainingSeconds compare that time with the clock and delete an entry once it has expired. A
 * blank phone number produces no key, so it is never stored and always reports zero.
 */
package com.lorraro.providence.util

import com.blankj.utilcode.util.SPStaticUtils

/**
 * 短信验证码重发间隔：中国 60 秒；境外/非国内区号 180 秒。
 * 按手机号 + 区号本地持久化。
 */
object SmsVerifyCooldown {

    private const val KEY_PREFIX = "sms_verify_next_at_"
    private const val DURATION_CN_MS = 60_000L
    private const val DURATION_ABROAD_MS = 180_000L

    /**
     * A blank area code or "86" gets 60 seconds; every other code gets 180.
     */
    fun durationMs(areaCode: String?): Long =
        if (areaCode.isNullOrBlank() || areaCode == "86") DURATION_CN_MS else DURATION_ABROAD_MS

    fun markSent(phone: String?, areaCode: String?) {
        val key = storageKey(phone, areaCode) ?: return
        SPStaticUtils.put(key, System.currentTimeMillis() + durationMs(areaCode))
    }

    /** 剩余毫秒；未在冷却中为 0 */
    fun remainingMs(phone: String?, areaCode: String?): Long {
        val key = storageKey(phone, areaCode) ?: return 0L
        val end = SPStaticUtils.getLong(key, 0L)
        if (end <= 0L) return 0L
        val left = end - System.currentTimeMillis()
        if (left <= 0L) {
            SPStaticUtils.remove(key)
            return 0L
        }
        return left
    }

    /** 剩余秒数（向上取整，至少 1 表示仍不可发） */
    fun remainingSeconds(phone: String?, areaCode: String?): Int {
        val ms = remainingMs(phone, areaCode)
        if (ms <= 0L) return 0
        // Rounds up, so 1001 ms left reports 2 seconds.
        return ((ms + 999) / 1000).toInt().coerceAtLeast(1)
    }

    /** 冷却总时长（秒） */
    fun durationSeconds(areaCode: String?): Int =
        (durationMs(areaCode) / 1000L).toInt()

    private fun storageKey(phone: String?, areaCode: String?): String? {
        val p = phone?.trim().orEmpty()
        if (p.isEmpty()) return null
        // A blank area code becomes "86", matching durationMs, so blank and "86" share one key.
        val code = areaCode?.trim().orEmpty().ifEmpty { "86" }
        return "$KEY_PREFIX${code}_$p"
    }
}
