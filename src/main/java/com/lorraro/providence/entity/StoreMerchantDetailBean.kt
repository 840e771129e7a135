/*
 * Holds a merchant detail record and converts its loosely typed fields on demand. Flags are Ints
 * read as booleans, prices and score are strings read as floats, and Photos, IntroPhotos,
 * Positions and Honors are Any values turned into string lists by parseFlexibleStringList. The
 * top-level helpers accept a number, text, list, JSON text or another object and fall back to null
 * or an empty list instead of throwing.
 */
package com.lorraro.providence.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

class StoreMerchantDetailBean {
    var MID: String? = null
    var Name: String? = null
    var Photos: Any? = null
    var Introduction: String? = null
    var Province: String? = null
    var City: String? = null
    var District: String? = null
    var Latitude: Any? = null
    var Longitude: Any? = null
    var Address: String? = null
    var Phone: String? = null
    var Specialties: String? = null
    var SpecialtyNames: List<String>? = null
    var Price: String? = null
    var Category: Int = 0
    var Positions: Any? = null
    var Status: Int = 0
    var IsVerified: Int = 0
    var RecommenderUID: String? = null
    var AvgScore: String? = null
    var ReviewCount: Int = 0
    var ViewCount: Int = 0
    var PaidVisitCount: Int = 0
    var CollectCount: Int = 0
    var IsPaid: Int = 0
    var IsCollected: Int = 0
    var IsReviewed: Int = 0
    var ViewPrice: String? = null
    var ViewDiscount: String? = null
    var ViewPayPrice: String? = null
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var IntroPhotos: Any? = null
    var Honors: Any? = null
    var ShareTitle: String? = null
    var ShareDesc: String? = null
    var ShareURL: String? = null
    var OtherMerchant: StoreMerchantOtherBean? = null
    var Referrer: StoreMerchantReferrerBean? = null
    var ReviewReward: StoreReviewRewardInfoBean? = null
    var AuditRemark: String? = null
    var AuditTime: String? = null

    /**
     * Only exactly 1 counts as true, so 0, 2 or any other value reads as false.
     */
    fun isPaid(): Boolean = IsPaid == 1
    fun isCollected(): Boolean = IsCollected == 1
    fun isReviewed(): Boolean = IsReviewed == 1
    fun isVerified(): Boolean = IsVerified == 1
    /**
     * Null or non-numeric text yields 0f, for example "9.9" gives 9.9f and "abc" gives 0f.
     */
    fun viewPrice(): Float = ViewPrice?.toFloatOrNull() ?: 0f
    fun viewDiscount(): Float = ViewDiscount?.toFloatOrNull() ?: 0f
    fun viewPayPrice(): Float = ViewPayPrice?.toFloatOrNull() ?: 0f
    fun avgScore(): Float = AvgScore?.toFloatOrNull() ?: 0f
    fun photoUrls(): List<String> = parseFlexibleStringList(Photos)
    fun introPhotoUrls(): List<String> = parseFlexibleStringList(IntroPhotos)
    fun positionList(): List<String> = parseFlexibleStringList(Positions)
    fun honorList(): List<String> = parseFlexibleStringList(Honors)
    fun latitude(): Double? = parseFlexibleDouble(Latitude)
    fun longitude(): Double? = parseFlexibleDouble(Longitude)
}

/**
 * Trims text before parsing, so " 31.2 " gives 31.2, while "" or "n/a" gives null. Numbers are
 * widened directly.
 */
fun parseFlexibleDouble(value: Any?): Double? {
    return when (value) {
        null -> null
        is Number -> value.toDouble()
        is String -> value.trim().toDoubleOrNull()
        else -> value.toString().trim().toDoubleOrNull()
    }
}

/**
 * List items become strings, with nulls and blank items dropped. Text is parsed as a JSON array,
 * so "[\"a\",\"b\"]" gives [a, b].
 */
fun parseFlexibleStringList(value: Any?): List<String> {
    return when (value) {
        null -> emptyList()
        is List<*> -> value.mapNotNull { item -> item?.toString()?.takeIf { it.isNotBlank() } }
        is String -> {
            if (value.isBlank()) return emptyList()
            try {
                // fromJson can return null, for example for the text "null", so the elvis turns
                // that into an empty list.
                GsonUtils.fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                // Text that is not a JSON array of strings, such as a plain URL, ends up here as
                // an empty list.
                emptyList()
            }
        }
        else -> {
            try {
                // Serializes the object to JSON text and recurses once into the String branch,
                // which ends the recursion.
                parseFlexibleStringList(GsonUtils.toJson(value))
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}

/**
 * Normalizes a value into a list of ints. Entries that cannot be converted are dropped, and
 * whole-input failures give an empty list.
 */
fun parseFlexibleIntList(value: Any?): List<Int> {
    return when (value) {
        null -> emptyList()
        is List<*> -> value.mapNotNull { item ->
            when (item) {
                is Number -> item.toInt()
                is String -> item.trim().toIntOrNull()
                // Null entries are skipped by mapNotNull. A string entry such as "4.5" also
                // becomes null and is skipped, because toIntOrNull does not accept decimals.
                null -> null
                else -> item.toString().toIntOrNull()
            }
        }
        is String -> {
            if (value.isBlank()) return emptyList()
            try {
                // Parses the text as a JSON array of numbers and then narrows each one, so "[1,2]"
                // gives [1, 2]. Any parse failure falls to the catch.
                GsonUtils.fromJson<List<Number>>(value, object : TypeToken<List<Number>>() {}.type)
                    ?.map { it.toInt() } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        else -> {
            try {
                // Same round trip as the string-list helper: the object becomes JSON text and is
                // reparsed by the String branch.
                parseFlexibleIntList(GsonUtils.toJson(value))
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
