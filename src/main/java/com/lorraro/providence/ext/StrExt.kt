/*
 * Helpers that serialize maps or JsonObjects to JSON with GsonUtils and wrap the result as an
 * OkHttp RequestBody, mask phone numbers, complete image and article URLs, and trim time strings.
 * Every body builder follows the same path: Gson JSON text, then toRequestBody with a JSON media
 * type.
 */
package com.lorraro.providence.ext

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 将Map转为网络请求RequestBody对象
 */
fun Map<String, String?>.toReqBody(): RequestBody {
    return GsonUtils.toJson(this)
        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

/**
 * 转换Any对象
 */
fun Map<String, Any>.toReqBodyAny(): RequestBody {
    return GsonUtils.toJson(this)
        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

/**
 * 转换JsonObject
 */
fun JsonObject.toReqBody(): RequestBody {
    // This variant declares the media type without an explicit charset, unlike the map builders.
    return GsonUtils.toJson(this)
        .toRequestBody("application/json".toMediaTypeOrNull())
}

/**
 * 将Map转为网络请求RequestBody对象
 */
fun Map<String, String>.toPhotoReqBody(): RequestBody {
    return GsonUtils.toJson(this)
        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

// 定义一个函数，用于将秒数转换为时:分:秒格式
fun formatSecondsToHMS(seconds: Long): String {
    // 计算小时数
    val hours = seconds / 3600
    // 计算分钟数
    val minutes = (seconds % 3600) / 60
    // 计算剩余的秒数
    val remainingSeconds = seconds % 60

    // 使用String.format来格式化输出
    return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
}

/**
 * 手机号加***格式处理
 * 210****3210
 * 规则：11位及以上第4-7位变成****；
 * 7到10位：三等分，第一部分显示，第二部分变成*，第三部分显示
 */
fun formatPhoneWithAsterisks(phone: String?): String {
    // Null or empty input gives an empty string.
    if (phone.isNullOrEmpty()) {
        return ""
    }

    val length = phone.length

    // 根据字符串长度动态计算分割点
    return when {
        // 如果字符串长度少于7，只保留首尾字符
        length < 7 -> {
            // Example: "12345" becomes "1***5". Strings of one or two characters are returned
            // unchanged.
            if (length > 2) {
                "${phone[0]}${"*".repeat(length - 2)}${phone[length - 1]}"
            } else {
                phone // 长度不足，直接返回原字符串
            }
        }
        // 如果字符串长度大于等于11，则取前3位和第8位之后的部分
        length >= 11 -> {
            // Example: "13812345678" becomes "138****5678". Everything from index 7 onward is
            // kept, so longer strings keep more digits at the end.
            val firstPart = phone.substring(0, 3)
            val lastPart = phone.substring(7)
            "$firstPart****$lastPart"
        }
        // 针对长度在7到10之间的字符串，动态调整分割逻辑
        else -> {
            // The split points use integer division. For length 9 they are 3 and 6, so "123456789"
            // becomes "123***789". For length 8 they are 2 and 5, so "12345678" becomes
            // "12***678".
            val part1Length = length / 3
            val part3Start = 2 * length / 3
            val firstPart = phone.substring(0, part1Length)
            val middlePart = "*".repeat(part3Start - part1Length)
            val lastPart = phone.substring(part3Start)
            "$firstPart$middlePart$lastPart"
        }
    }
}


// 添加一个扩展函数来为图片URL添加域名
fun String.fullImageUrl(): String {
    // Only strings containing neither "http" nor "storage" get the image host prefix. Absolute
    // URLs and local storage paths pass through unchanged.
    if (!this.contains("http") && !this.contains("storage")) {
        return "http://img.sample-host.example/$this"
    }
    return this
}

fun String.fullArticleUrl(): String {
    // The receiver is inserted as the nid query value without any encoding.
    return "http://www.sample-host.example/index.php?m=ZTM&c=Index&a=newsShow&nid=${this}"
}

// 定义一个String的扩展函数，用于格式化时间字符串
fun String.shareTimeFormat(): String {
    val parts = this.split(" ")
    return if (parts.size != 0) {
        if (parts.size == 1) {
            parts[0]
        } else {
            // Drops the seconds and joins the parts with two spaces, so "d 10:30:45" becomes "d
            // 10:30". A time part without a colon leaves only the first part.
            val timeParts = parts[1].split(":")
            if (timeParts.size >= 2) {
                "${parts[0]}  ${timeParts[0]}:${timeParts[1]}"
            } else {
                parts[0]
            }
        }
    } else {
        this
    }
}

// 定义String的验证扩展函数
fun String?.isPhone(): Boolean {
    // Null is checked as an empty string, so it never matches.
    return RegexUtils.isMobileExact(this ?: "")
}

/**
 * 当前用户手机号加密并处理手机号格式
 */
fun Any.phoneEncrypt(phone: String = G_USER_PHONE): String {
    if (TextUtils.isEmpty(phone)) return phone
    // Phones of seven characters or fewer are returned unmasked.
    if (phone.length <= 7) return phone
    return try {
        // The range 3..6 is inclusive, so four characters at indices 3 to 6 are replaced:
        // "13812345678" becomes "138****5678".
        StringBuilder(phone).replaceRange(3..6, "****").toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * 其他用户手机号加密处理
 */
fun String?.otherPhoneEncrypt(): String {
    // Null input yields an empty string. The rest follows the same masking rule as phoneEncrypt.
    if (TextUtils.isEmpty(this)) return this ?: ""
    if ((this?.length ?: 0) <= 7) return this ?: ""
    return try {
        StringBuilder(this ?: "").replaceRange(3..6, "****").toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * 为0的数添加0.00格式
 */
fun String.addDoubleZero(): String {
    if (TextUtils.isEmpty(this)) return "0.00"
    // Only the exact strings "0" and "0.0" are normalized; any other value, such as "1.5", is
    // returned as it is.
    if (this == "0.0" || this == "0") return "0.00"
    return this
}
