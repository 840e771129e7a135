/*
 * Holds one favorited-master list entry read by Gson, with CreateTime parsed through a custom
 * adapter; each accessor turns a nullable field into a non-null string, trimmed except for the
 * UID. displayName prefers the remark name and falls back to the nickname, while nickInParen shows
 * the nickname only next to a remark. collectDateText builds the favorite-date label from
 * CreateTime, using its format first and then its text.
 */
package com.lorraro.providence.entity

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 收藏师傅列表项
 */
data class MasterCollectUserBean(
    var UID: String? = null,
    var NickName: String? = null,
    var PhotoURL: String? = null,
    var RemarkName: String? = null,
    var Remark: String? = null,
    @JsonAdapter(MasterCollectCreateTimeAdapter::class)
    var CreateTime: MasterCollectCreateTimeBean? = null
) : Serializable {
    /** [UID] 为 null 时返回空串 */
    fun uid(): String = UID ?: ""

    /** 已 [trim] */
    fun remarkName(): String = RemarkName?.trim() ?: ""

    fun nickName(): String = NickName?.trim() ?: ""

    fun remark(): String = Remark?.trim() ?: ""

    /** 主展示：优先备注，空则昵称 */
    fun displayName(): String = remarkName().ifBlank { nickName() }

    /**
     * 括号里仅在有「备注」时显示昵称。
     * 无备注时括号留空，主展示已是昵称。
     */
    fun nickInParen(): String {
        val r = remarkName()
        val n = nickName()
        return when {
            r.isBlank() -> ""
            // A remark with a blank nickname also yields empty.
            n.isBlank() -> ""
            else -> n
        }
    }

    private fun withCollectSuffix(date: String): String {
        val t = date.trim()
        if (t.isEmpty()) return ""
        return if (t.endsWith("收藏")) t else "${t}收藏"
    }

    /** 接口 CreateTime 已含「收藏」时不再追加 */
    fun collectDateText(): String {
        // 有 format 时直接使用，否则解析 text
        val format = CreateTime?.format?.trim() ?: ""
        if (format.isNotEmpty()) return withCollectSuffix(format)
        val raw = CreateTime?.text?.trim() ?: ""
        if (raw.isEmpty()) return ""
        // Text that already contains the year character is treated as preformatted and is only
        // given the suffix.
        if (raw.contains("年")) return withCollectSuffix(raw)
        return try {
            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val out = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
            val d = fmt.parse(raw) ?: return ""
            withCollectSuffix(out.format(d))
        } catch (_: Exception) {
            // Text that fails to parse is shown unchanged with the suffix, while a null parse
            // result above gives an empty string.
            withCollectSuffix(raw)
        }
    }
}
