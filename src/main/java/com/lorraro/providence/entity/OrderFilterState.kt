/*
 * Mutable, serializable filter for an order list made of a month-based date range, a multi-select
 * of order types and a grade selection, which toQueryParams turns into request parameters. The
 * apply methods set the start and end year/month, with 1-based months, together with the
 * dateRangeValue tag. Concrete dates are sent only when the tag is the custom value.
 * toggleOrderType and toggleGrade keep their sets in a consistent shape, and the order-type set is
 * never left empty. The sets are mutated in place, so deepCopy is needed to edit a copy without
 * touching the original.
 */
package com.lorraro.providence.entity

import java.io.Serializable
import java.util.Calendar

/**
 * 订单记录筛选状态。
 */
data class OrderFilterState(
    // 自定义日期起始（年、月）
    var startYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    var startMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    var endYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    var endMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    // 订单类型多选，传输用英文逗号拼接
    var orderTypeValues: MutableSet<String> = mutableSetOf(OrderFilterKeys.VALUE_ALL_ORDER),
    // 等级多选：特殊项单选(fav/has_shop/0)，区间等级拼接
    var gradeValues: MutableSet<String> = LinkedHashSet(),
    // 当前选定时间段值（参数化：all_time/current_month/last_month/last_3_months/__custom__）
    var dateRangeValue: String = OrderFilterKeys.VALUE_ALL_TIME
) : Serializable {

    /** 日期范围显示文本，如 "24年4月 至 25年3月" */
    fun dateRangeText(): String {
        // Years are cut to two digits without padding, so 2024-04 to 2025-03 gives 24年4月 至 25年3月,
        // and 2005 shows as 5.
        val sYear = startYear % 100
        val eYear = endYear % 100
        return "${sYear}年${startMonth}月 至 ${eYear}年${endMonth}月"
    }

    // ── 时间段 ─────────────────────────
    fun applyThisMonth() {
        val cal = Calendar.getInstance()
        // Calendar.MONTH is 0-based, hence the +1; start and end both become the current month.
        startYear = cal.get(Calendar.YEAR); startMonth = cal.get(Calendar.MONTH) + 1
        endYear = startYear; endMonth = startMonth
        dateRangeValue = OrderFilterKeys.VALUE_CURRENT_MONTH
    }

    fun applyLastMonth() {
        // Calendar rolls the year when stepping back, so January 2025 yields December 2024.
        val cal = Calendar.getInstance(); cal.add(Calendar.MONTH, -1)
        startYear = cal.get(Calendar.YEAR); startMonth = cal.get(Calendar.MONTH) + 1
        endYear = startYear; endMonth = startMonth
        dateRangeValue = OrderFilterKeys.VALUE_LAST_MONTH
    }

    fun applyLast3Months() {
        val cal0 = Calendar.getInstance()
        // Going back two months makes a three-month inclusive span: in March 2025 it is January to
        // March 2025, and in February 2025 it is December 2024 to February 2025.
        val cal1 = Calendar.getInstance(); cal1.add(Calendar.MONTH, -2)
        startYear = cal1.get(Calendar.YEAR); startMonth = cal1.get(Calendar.MONTH) + 1
        endYear = cal0.get(Calendar.YEAR); endMonth = cal0.get(Calendar.MONTH) + 1
        dateRangeValue = OrderFilterKeys.VALUE_LAST_3_MONTHS
    }

    fun applyAllTime() {
        // Only the tag changes; the start and end fields keep their values, but toQueryParams
        // sends no date for this tag.
        dateRangeValue = OrderFilterKeys.VALUE_ALL_TIME
    }

    /** 通用时间段应用 */
    fun applyDateRangeValue(value: String) {
        // Any other value, including the custom value, only sets the tag and leaves start and end
        // as they are; applyCustomRange is the call that sets both.
        when (value) {
            OrderFilterKeys.VALUE_CURRENT_MONTH -> applyThisMonth()
            OrderFilterKeys.VALUE_LAST_MONTH -> applyLastMonth()
            OrderFilterKeys.VALUE_LAST_3_MONTHS -> applyLast3Months()
            OrderFilterKeys.VALUE_ALL_TIME -> applyAllTime()
            else -> dateRangeValue = value
        }
    }

    /**
     * The range is stored as given, with no ordering check, and months are expected to be 1-based.
     */
    fun applyCustomRange(sy: Int, sm: Int, ey: Int, em: Int) {
        startYear = sy; startMonth = sm; endYear = ey; endMonth = em
        dateRangeValue = OrderFilterKeys.VALUE_CUSTOM
    }

    // ── 重置：恢复默认 ─────────────────────────
    fun clearToDefault() {
        // The sets are cleared in place, so any other holder of the same set instances sees the
        // reset too.
        applyAllTime()
        val cal = Calendar.getInstance()
        startYear = cal.get(Calendar.YEAR); startMonth = cal.get(Calendar.MONTH) + 1
        endYear = startYear; endMonth = startMonth
        orderTypeValues.clear(); orderTypeValues.add(OrderFilterKeys.VALUE_ALL_ORDER)
        gradeValues.clear()
    }

    // ── 订单类型多选逻辑 ────────────────────────
    fun toggleOrderType(value: String) {
        // Picking the all-orders value resets the selection to it alone.
        if (value == OrderFilterKeys.VALUE_ALL_ORDER) {
            orderTypeValues.clear(); orderTypeValues.add(OrderFilterKeys.VALUE_ALL_ORDER)
            return
        }
        orderTypeValues.remove(OrderFilterKeys.VALUE_ALL_ORDER)
        // add returns false when the value is already present, which makes this a toggle: {0}
        // toggled with 2 gives {2}, and 2 again empties the set, which the next line refills with
        // {0}.
        if (!orderTypeValues.add(value)) orderTypeValues.remove(value)
        if (orderTypeValues.isEmpty()) orderTypeValues.add(OrderFilterKeys.VALUE_ALL_ORDER)
    }

    // ── 等级选择逻辑（特殊项单选，区间等级多选拼接）───────
    fun toggleGrade(value: String) {
        // Values without a comma count as special and replace the whole selection, so this branch
        // leaves at most one special and no range grades.
        if (isGradeSpecial(value)) {
            // 特殊筛选单选：如果当前只选了同一个则取消，否则切换到新值
            if (gradeValues.contains(value) && gradeValues.size == 1) {
                gradeValues.clear()
            } else {
                gradeValues.clear(); gradeValues.add(value)
            }
            return
        }
        // 区间等级与特殊筛选互斥
        gradeValues.removeAll { isGradeSpecial(it) }
        // Same add-or-remove toggle as for order types, but an empty grade set is allowed and
        // means no grade parameter is sent.
        if (!gradeValues.add(value)) gradeValues.remove(value)
    }

    private fun isGradeSpecial(value: String): Boolean =
        // 含逗号的为区间等级，其余为特殊项
        !value.contains(",")

    // ── 转换为请求参数 ─────────────────────────
    fun toQueryParams(): Map<String, String> {
        val map = LinkedHashMap<String, String>()

        val isCustom = dateRangeValue == OrderFilterKeys.VALUE_CUSTOM
        if (isCustom) {
            // Custom ranges cover whole months: 2024-02 to 2024-02 gives 2024-02-01 and
            // 2024-02-29.
            map["start_date"] = "%04d-%02d-%02d".format(startYear, startMonth, 1)
            map["end_date"] = "%04d-%02d-%02d".format(endYear, endMonth, lastDayOfMonth(endYear, endMonth))
        } else if (dateRangeValue != OrderFilterKeys.VALUE_ALL_TIME && dateRangeValue.isNotEmpty()) {
            // Preset tags other than all-time are sent as they are; all-time or an empty tag sends
            // no date key.
            map[OrderFilterKeys.DATE_RANGE] = dateRangeValue
        }

        // 订单类型
        map[OrderFilterKeys.ORDER_TYPE] =
            if (orderTypeValues.contains(OrderFilterKeys.VALUE_ALL_ORDER) || orderTypeValues.isEmpty()) {
                OrderFilterKeys.VALUE_ALL_ORDER
            } else {
                // sorted uses string order, so "10" comes before "2".
                orderTypeValues.sorted().joinToString(",")
            }

        // 等级：特殊(单值) 优先，否则拼接区间等级
        if (gradeValues.isNotEmpty()) {
            // Through toggleGrade the set holds either one special value or only range values; the
            // other branches cover sets filled directly.
            if (gradeValues.size == 1 && isGradeSpecial(gradeValues.first())) {
                // 特殊单选：fav / has_shop / 0
                map[OrderFilterKeys.GRADE] = gradeValues.first()
            } else {
                // 等级拼接：仅保留非特殊项，用 ; 分隔
                val googles = gradeValues.filter { !isGradeSpecial(it) }
                // Range grades keep their inner commas and are joined with semicolons, so {"3,5",
                // "1,2"} gives "1,2;3,5".
                val joined = googles.sorted().joinToString(";")
                // An empty join means several specials and no range grades; the first in iteration
                // order is sent.
                if (joined.isNotEmpty()) {
                    map[OrderFilterKeys.GRADE] = joined
                } else if (gradeValues.isNotEmpty()) {
                    // 只有多个特殊项时取第一个
                    map[OrderFilterKeys.GRADE] = gradeValues.first()
                }
            }
        }

        return map
    }

    private fun lastDayOfMonth(year: Int, month: Int): Int {
        val c = Calendar.getInstance()
        // 先置为 1 日，避免当前日期超出目标月天数时滚动到下个月
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.YEAR, year)
        // Calendar months are 0-based, so month 2 of 2024 yields 29 and month 2 of 2025 yields 28.
        c.set(Calendar.MONTH, month - 1)
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    // 深拷贝
    fun deepCopy(): OrderFilterState = OrderFilterState(
        startYear = startYear, startMonth = startMonth,
        endYear = endYear, endMonth = endMonth,
        orderTypeValues = orderTypeValues.toMutableSet(),
        gradeValues = gradeValues.toMutableSet(),
        dateRangeValue = dateRangeValue
    )
}
