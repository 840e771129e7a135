/*
 * Reads a whole asset file as UTF-8 text, or prints the stack trace and returns an empty string
 * when the file is missing or unreadable.
 */
package com.lorraro.providence.util

import android.content.Context

/**
 * 读取assets中的省市区json
 * */
object JavaAreaUtil {

    @JvmStatic
    fun getJson(fileName: String, context: Context): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
