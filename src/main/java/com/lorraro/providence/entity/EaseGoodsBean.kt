/*
 * Holds one goods item as a serializable bean and turns its raw Extra JSON text into attribute
 * objects. parseCollectExtraAttrs parses collectExtra with Gson into CollectExtraAttr entries, and
 * collectAttrExtra builds on that list to join the usable ids. Equality is by instance identity.
 */
package com.lorraro.providence.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class EaseGoodsBean : Serializable {
    var sid: String? = null
    var thumb: String? = null
    var name: String? = null
    var price: String? = null
    var original_price: String? = null
    var order_count: String? = null
    var goods_url: String? = null
    var url: String? = null
    var isFen: Boolean? = false

    /**
     * The JSON key is "Extra", not the Kotlin property name.
     */
    @SerializedName("Extra")
    var collectExtra: String? = null
    var attr_str: String? = null

    fun displayAttrStr(): String = attr_str ?: ""

    /**
     * 逗号分隔的商品属性 ID 列表（Extra 为 JSON 数组 [{id,name,price,value}]），无有效 ID 时为 null。
     */
    fun collectAttrExtra(): String? {
        // For Extra [{"id":"3"},{"id":""},{"id":"7"}] this yields "3,7". If every id is blank or
        // missing, it yields null rather than an empty string.
        return parseCollectExtraAttrs()
            .mapNotNull { attr -> attr.id?.takeIf { it.isNotBlank() } }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(",")
    }

    /** 将 Extra 中的 JSON 数组解析为属性列表，为空或解析失败时返回空列表。 */
    fun parseCollectExtraAttrs(): List<CollectExtraAttr> {
        // Null or whitespace-only Extra returns an empty list before Gson is called.
        val text = collectExtra?.trim().orEmpty()
        if (text.isEmpty()) return emptyList()
        return try {
            val type = object : TypeToken<List<CollectExtraAttr>>() {}.type
            GsonUtils.fromJson<List<CollectExtraAttr>>(text, type) ?: emptyList()
        } catch (e: Exception) {
            // Malformed JSON also gives an empty list, so callers never see the parse exception.
            emptyList()
        }
    }

    class CollectExtraAttr : Serializable {
        var id: String? = null
        var name: String? = null
        var price: String? = null
        var value: String? = null
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * Two beans with identical fields are not equal; only the same instance is, consistent with
     * the inherited hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
