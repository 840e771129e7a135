/*
 * Shows a bottom-anchored order filter with a date range, order-type chips and grade chips, edits
 * a private draft state, and hands a deep copy of it to a callback on confirm. Callers get an
 * instance from getInstance, chain setFilterOptions, setState and setOnConfirm, then call show.
 * onCreate sets up the window and builds the views from option groups keyed "date_range",
 * "order_type" and "grade". Each click changes the draft and then redraws only the affected
 * section. Setters called before the dialog is showing only store their values, which onCreate
 * later renders; while it is showing they redraw at once.
 */
package com.lorraro.providence.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.OrderFilterOptionGroup
import com.lorraro.providence.entity.OrderFilterState
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.getScreenHeight
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MaxHeightNestedScrollView
import com.lorraro.providence.view.MyTextView

/**
 * 订单筛选弹窗：日期范围、订单类型、用户身份
 */
class OrderFilterDialog private constructor(
    private val hostActivity: Activity,
    theme: Int
) : BottomWhiteNavAlertDialog(hostActivity, theme) {

    companion object {

        /**
         * Throws IllegalArgumentException when no Activity can be found behind the given context,
         * because the dialog keeps the Activity to open the nested month-range dialog.
         */
        fun getInstance(context: Context): OrderFilterDialog {
            val activity = findActivity(context)
                ?: throw IllegalArgumentException("OrderFilterDialog needs Activity context")
            return OrderFilterDialog(activity, R.style.custom_dialog2)
        }

        // Unwraps ContextWrapper layers until an Activity is found
        private fun findActivity(context: Context): Activity? {
            // The loop stops at the first Activity or at the first context that is not a
            // ContextWrapper; the final safe cast covers that last context, and yields null if it
            // is not an Activity.
            var ctx: Context? = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return ctx as? Activity
        }
    }

    /**
     * Working copy edited by every click; it is only published through confirm, so cancelling the
     * dialog discards the edits.
     */
    private var draft: OrderFilterState = OrderFilterState()
    private var filterOptions: List<OrderFilterOptionGroup> = emptyList()
    private var onConfirm: ((OrderFilterState) -> Unit)? = null
    /**
     * Each entry pairs an option value with its chip, so render passes can recolour chips without
     * looking up views again.
     */
    private val orderTypeViews = mutableListOf<Pair<String, TextView>>()
    private val gradeViews = mutableListOf<Pair<String, TextView>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_filter)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        // The width change only takes effect once attributes are assigned back to the window,
        // which is why the reassignment is guarded by the null check.
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        if (params != null) {
            window?.attributes = params
        }
        setCanceledOnTouchOutside(true)
        // Caps the scrollable body at 55% of the screen height, e.g. a 2000 px screen gives a 1100
        // px limit.
        findViewById<MaxHeightNestedScrollView>(R.id.scrollFilterContent)!!.apply {
            maxHeightPx = (this@OrderFilterDialog.getScreenHeight() * 0.55f).toInt()
        }

        bindClicks()
        bindDateQuickLabels()
        buildChips()
        render()
    }

    private fun bindClicks() {
        // Clearing resets the whole draft, so every section is re-rendered, not just one.
        findViewById<MyTextView>(R.id.tvClear)!!.singleClickListener {
            draft.clearToDefault()
            render()
        }
        findViewById<MyTextView>(R.id.tvHeaderConfirm)!!.singleClickListener {
            confirm()
        }
        findViewById<MyTextView>(R.id.btnConfirm)!!.singleClickListener {
            confirm()
        }
        // Quick date picks only touch the date text and the quick-label colours; chip sections are
        // left as they are.
        findViewById<MyTextView>(R.id.tvThisMonth)!!.singleClickListener {
            draft.applyDateRangeValue("current_month")
            renderDate()
            highlightQuickDate()
        }
        findViewById<MyTextView>(R.id.tvLastMonth)!!.singleClickListener {
            draft.applyDateRangeValue("last_month")
            renderDate()
            highlightQuickDate()
        }
        findViewById<MyTextView>(R.id.tvLast3Months)!!.singleClickListener {
            draft.applyDateRangeValue("last_3_months")
            renderDate()
            highlightQuickDate()
        }
        findViewById<MyTextView>(R.id.tvAllTime)!!.singleClickListener {
            draft.applyDateRangeValue("all_time")
            renderDate()
            highlightQuickDate()
        }
        findViewById<MyTextView>(R.id.tvDateRange)!!.singleClickListener {
            showMonthRangeDialog()
        }
    }

    private fun showMonthRangeDialog() {
        // Seeds the month picker with the draft's current start and end; its result goes into the
        // draft as a custom range, and the quick labels are then recoloured from the draft.
        OrderMonthRangeDialog.getInstance(hostActivity)
            .setRange(draft.startYear, draft.startMonth, draft.endYear, draft.endMonth)
            .setOnConfirm { startYear, startMonth, endYear, endMonth ->
                draft.applyCustomRange(startYear, startMonth, endYear, endMonth)
                renderDate()
                highlightQuickDate()
            }
            .show()
    }

    /**
     * A null list is treated as empty. The isShowing check matters: before onCreate the layout is
     * not set, so the findViewById!! calls inside the rebuild would throw.
     */
    fun setFilterOptions(options: List<OrderFilterOptionGroup>?): OrderFilterDialog {
        filterOptions = options ?: emptyList()
        if (isShowing) {
            bindDateQuickLabels()
            buildChips()
            render()
        }
        return this
    }

    /**
     * Passing null keeps the current draft rather than resetting it; the draft holds a deep copy,
     * so later edits do not write into the caller's object.
     */
    fun setState(state: OrderFilterState?): OrderFilterDialog {
        if (state != null) {
            draft = state.deepCopy()
        }
        if (isShowing) {
            render()
        }
        return this
    }

    fun setOnConfirm(block: (OrderFilterState) -> Unit): OrderFilterDialog {
        onConfirm = block
        return this
    }

    /**
     * Only the first group with a matching key is used; later duplicates are ignored.
     */
    private fun groupByKey(key: String): OrderFilterOptionGroup? = filterOptions.firstOrNull { it.key == key }

    /**
     * Options with a null or empty label keep the layout's default text, and values other than the
     * four quick keys are ignored.
     */
    private fun bindDateQuickLabels() {
        val dateOptions = groupByKey("date_range")?.options.orEmpty()
        dateOptions.forEach { opt ->
            val label = opt.label ?: return@forEach
            if (label.isEmpty()) return@forEach
            when (opt.valueString()) {
                "current_month" -> findViewById<MyTextView>(R.id.tvThisMonth)!!.text = label
                "last_month" -> findViewById<MyTextView>(R.id.tvLastMonth)!!.text = label
                "last_3_months" -> findViewById<MyTextView>(R.id.tvLast3Months)!!.text = label
                "all_time" -> findViewById<MyTextView>(R.id.tvAllTime)!!.text = label
            }
        }
    }

    /**
     * Removes the old chips and clears both pair lists first, so repeated calls from
     * setFilterOptions neither duplicate chips nor leave render passes updating detached views.
     * Options missing a value or a label produce no chip.
     */
    private fun buildChips() {
        val orderTypeOptions = groupByKey("order_type")?.options.orEmpty()
        val gradeOptions = groupByKey("grade")?.options.orEmpty()

        findViewById<FlexboxLayout>(R.id.flexOrderType)!!.removeAllViews()
        orderTypeViews.clear()
        orderTypeOptions.forEach { opt ->
            val value = opt.valueString()
            val label = opt.label.orEmpty()
            if (value.isEmpty() || label.isEmpty()) return@forEach
            val tv = createChip(label)
            findViewById<FlexboxLayout>(R.id.flexOrderType)!!.addView(tv)
            // Must run after addView: the cast relies on the FlexboxLayout params that the parent
            // assigns when the view is added.
            applyChipLayout(tv)
            tv.singleClickListener {
                draft.toggleOrderType(value)
                renderOrderType()
            }
            orderTypeViews.add(value to tv)
        }

        findViewById<FlexboxLayout>(R.id.flexUserIdentity)!!.removeAllViews()
        gradeViews.clear()
        gradeOptions.forEach { opt ->
            val value = opt.valueString()
            val label = opt.label.orEmpty()
            if (value.isEmpty() || label.isEmpty()) return@forEach
            val tv = createChip(label)
            findViewById<FlexboxLayout>(R.id.flexUserIdentity)!!.addView(tv)
            applyChipLayout(tv)
            tv.singleClickListener {
                draft.toggleGrade(value)
                renderUserIdentity()
            }
            gradeViews.add(value to tv)
        }
    }

    private fun applyChipLayout(tv: TextView) {
        val spacing = 8.dp
        tv.layoutParams = (tv.layoutParams as FlexboxLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = 34.dp
            // Margins go only on the right and bottom, so chips are spaced by 8 dp without an
            // outer gap on the top or left edge.
            setMargins(0, 0, spacing, spacing)
        }
    }

    private fun createChip(text: String): MyTextView = MyTextView(context).apply {
        this.text = text
        textSize = 12f
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.order_filter_chip_bg)
        setTextColor(ContextCompat.getColor(context, R.color.black333))
        setPadding(12.dp, 0, 12.dp, 0)
        minWidth = 74.dp
        maxLines = 1
        setSingleLine()
    }

    private fun render() {
        renderDate()
        renderOrderType()
        renderUserIdentity()
        highlightQuickDate()
    }

    private fun renderDate() {
        val value = draft.dateRangeText()
        // The span colours just the "至" separator, e.g. in "2024.01至2024.03", with the same
        // #878787 used for inactive quick labels; text without it is shown unstyled.
        val spannable = SpannableString(value)
        val index = value.indexOf("至")
        if (index >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#878787")),
                index,
                index + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<MyTextView>(R.id.tvDateRange)!!.text = spannable
    }

    private fun renderOrderType() {
        orderTypeViews.forEach { (value, tv) ->
            val selected = draft.orderTypeValues.contains(value)
            // Selection is shown both through isSelected and through the text colour, so the two
            // must be updated together.
            tv.isSelected = selected
            tv.setTextColor(ContextCompat.getColor(context, if (selected) R.color.color_FE5586 else R.color.black333))
        }
    }

    private fun renderUserIdentity() {
        gradeViews.forEach { (value, tv) ->
            val selected = draft.gradeValues.contains(value)
            tv.isSelected = selected
            tv.setTextColor(ContextCompat.getColor(context, if (selected) R.color.color_FE5586 else R.color.black333))
        }
    }

    /**
     * A label is active only when dateRangeValue equals its key exactly; any other value leaves
     * all four in the normal colour.
     */
    private fun highlightQuickDate() {
        val active = ContextCompat.getColor(context, R.color.color_FE5586)
        val normal = Color.parseColor("#878787")
        findViewById<MyTextView>(R.id.tvThisMonth)!!.setTextColor(if (draft.dateRangeValue == "current_month") active else normal)
        findViewById<MyTextView>(R.id.tvLastMonth)!!.setTextColor(if (draft.dateRangeValue == "last_month") active else normal)
        findViewById<MyTextView>(R.id.tvLast3Months)!!.setTextColor(if (draft.dateRangeValue == "last_3_months") active else normal)
        findViewById<MyTextView>(R.id.tvAllTime)!!.setTextColor(if (draft.dateRangeValue == "all_time") active else normal)
    }

    private fun confirm() {
        // The callback gets draft.deepCopy() rather than the draft object itself; the dialog is
        // dismissed even when no callback is set.
        onConfirm?.invoke(draft.deepCopy())
        dismiss()
    }
}
