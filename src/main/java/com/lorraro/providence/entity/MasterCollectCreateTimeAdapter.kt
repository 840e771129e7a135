/*
 * Gson deserializer that accepts a time field either as a plain string or as an object with text
 * and format keys, and returns a MasterCollectCreateTimeBean or null.
 */
package com.lorraro.providence.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 时间字段可能为字符串或 { text, format } 对象，统一解析为 MasterCollectCreateTimeBean。
 */
class MasterCollectCreateTimeAdapter :
    JsonDeserializer<MasterCollectCreateTimeBean?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): MasterCollectCreateTimeBean? {
        if (json == null || json.isJsonNull) return null
        // Arrays and any other shape fall to the else branch and give null.
        return when {
            // A primitive is trimmed and copied into both text and format, so " 12:30 " becomes
            // 12:30 in each field. A number such as 5 becomes "5", and a blank value yields null.
            json.isJsonPrimitive -> {
                val s = json.asString?.trim().orEmpty()
                if (s.isEmpty()) null else
                    MasterCollectCreateTimeBean().apply {
                        text = s
                        format = s
                    }
            }
            // An object always yields a bean. A key that is missing or JSON null leaves its
            // matching field null.
            json.isJsonObject -> {
                val o = json.asJsonObject
                MasterCollectCreateTimeBean().apply {
                    text = o.get("text")?.takeIf { !it.isJsonNull }?.asString
                    format = o.get("format")?.takeIf { !it.isJsonNull }?.asString
                }
            }
            else -> null
        }
    }
}
