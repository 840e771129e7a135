/*
 * Shared string constants: the first three are map keys written by OrderFilterState.toQueryParams,
 * and the rest are the order-type, grade and date-range values that OrderFilterState sets and
 * compares against.
 */
package com.lorraro.providence.entity

object OrderFilterKeys {
    const val ORDER_TYPE = "order_type"
    const val GRADE = "grade"
    const val DATE_RANGE = "date_range"
    const val VALUE_ALL_ORDER = "0"
    const val VALUE_FAV = "fav"
    const val VALUE_HAS_SHOP = "has_shop"
    const val VALUE_ALL_TIME = "all_time"
    const val VALUE_CURRENT_MONTH = "current_month"
    const val VALUE_LAST_MONTH = "last_month"
    const val VALUE_LAST_3_MONTHS = "last_3_months"
    const val VALUE_CUSTOM = "__custom__"
}
