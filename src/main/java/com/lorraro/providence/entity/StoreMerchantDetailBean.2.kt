package com.lorraro.providence.entity

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Accepts a number or numeric text. Null or unparseable input gives null, so " 3.5 " gives 3.5 and
 * "abc" gives null.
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
 * Never throws. Null, blank or malformed input gives an empty list, and null or blank list items
 * are dropped.
 */
fun parseFlexibleStringList(value: Any?): List<String> {
    return when (value) {
        null -> emptyList()
        is List<*> -> value.mapNotNull { item -> item?.toString()?.takeIf { it.isNotBlank() } }
        is String -> {
            if (value.isBlank()) return emptyList()
            try {
                GsonUtils.fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        else -> {
            // Other shapes are turned into a JSON string and run through this function again. That
            // call lands in the String branch, so it cannot recurse twice.
            try {
                parseFlexibleStringList(GsonUtils.toJson(value))
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}

/**
 * Number items are cut to whole numbers by toInt, so 2.9 becomes 2. Items that don't parse are
 * dropped, not kept as 0.
 */
fun parseFlexibleIntList(value: Any?): List<Int> {
    return when (value) {
        null -> emptyList()
        is List<*> -> value.mapNotNull { item ->
            when (item) {
                is Number -> item.toInt()
                is String -> item.trim().toIntOrNull()
                null -> null
                else -> item.toString().toIntOrNull()
            }
        }
        is String -> {
            if (value.isBlank()) return emptyList()
            try {
                GsonUtils.fromJson<List<Number>>(value, object : TypeToken<List<Number>>() {}.type)
                    ?.map { it.toInt() } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        else -> {
            try {
                parseFlexibleIntList(GsonUtils.toJson(value))
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
