/*
 * A bottom-anchored dialog with four wheels picks a start year/month and an end year/month, then
 * passes the chosen range to a callback. Callers get it from getInstance, which walks
 * ContextWrapper layers to an Activity. They chain setRange and setOnConfirm before the dialog is
 * first shown, because onCreate reads the stored start/end fields to place the wheels. onCreate
 * builds the year list from minYear to the current year, and a year wheel index maps back as
 * minYear + index. On confirm, the two picked months are put in order, earlier first, before the
 * callback runs and the dialog dismisses.
 */
package com.lorraro.providence.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyTextView

import java.util.Calendar

class OrderMonthRangeDialog private constructor(
    hostActivity: Activity,
    themeResId: Int
) : BottomWhiteNavAlertDialog(hostActivity, themeResId) {

    /**
     * Calendar.MONTH is 0-based, hence +1, so without setRange both ends open on the current year
     * and month.
     */
    private var startYear = Calendar.getInstance().get(Calendar.YEAR)
    private var startMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var endYear = startYear
    private var endMonth = startMonth
    /**
     * Stays null until setOnConfirm is called; confirming without a callback only dismisses.
     */
    private var onConfirm: ((Int, Int, Int, Int) -> Unit)? = null

    /**
     * Refilled on each onCreate by buildYearList; index i holds the label for year minYear + i.
     */
    private val yearList = mutableListOf<String>()
    /**
     * Twelve labels where index i is month i + 1, so a wheel index converts by adding or
     * subtracting 1.
     */
    private val monthList = (1..12).map { "${it}月" }

    companion object {
        fun getInstance(context: Context): OrderMonthRangeDialog {
            // A context with no Activity anywhere in its wrapper chain makes this throw.
            val activity = findActivity(context)
                ?: throw IllegalArgumentException("OrderMonthRangeDialog needs Activity context")
            return OrderMonthRangeDialog(activity, R.style.custom_dialog3)
        }

        // Unwraps ContextWrapper layers until an Activity is found
        private fun findActivity(context: Context?): Activity? {
            var current = context
            // An Activity is itself a ContextWrapper, so it is caught inside the loop; a
            // non-wrapper base ends the loop and the final cast gives null unless it is an
            // Activity.
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return current as? Activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_order_month_range)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.itemAnim)
            attributes = attributes.also { it.width = WindowManager.LayoutParams.MATCH_PARENT }
        }
        setCanceledOnTouchOutside(true)

        // Must run before the wheels are set up, because the indexOf lookups below search
        // yearList.
        buildYearList()

        val wheelStartYear = findViewById<WheelView>(R.id.wheelStartYear)!!
        // A year outside the list, e.g. 2015, gives indexOf -1, which is raised to 0 so the wheel
        // opens on the first year.
        setupWheel(wheelStartYear, yearList, yearList.indexOf("${startYear}年").coerceAtLeast(0))
        val wheelStartMonth = findViewById<WheelView>(R.id.wheelStartMonth)!!
        // Month 12 maps to index 11; out-of-range months are clamped into 0..11.
        setupWheel(wheelStartMonth, monthList, (startMonth - 1).coerceIn(0, 11))
        val wheelEndYear = findViewById<WheelView>(R.id.wheelEndYear)!!
        setupWheel(wheelEndYear, yearList, yearList.indexOf("${endYear}年").coerceAtLeast(0))
        val wheelEndMonth = findViewById<WheelView>(R.id.wheelEndMonth)!!
        setupWheel(wheelEndMonth, monthList, (endMonth - 1).coerceIn(0, 11))

        findViewById<MyTextView>(R.id.tvCancel)!!.singleClickListener { dismiss() }
        // Reads the wheel positions at click time, so the reported values are what the user
        // scrolled to, not the setRange values.
        val confirmBlock = {
            val sy = minYear + wheelStartYear.currentItem
            val sm = wheelStartMonth.currentItem + 1
            val ey = minYear + wheelEndYear.currentItem
            val em = wheelEndMonth.currentItem + 1
            // Report the range with the earlier month first
            if (sy * 100 + sm <= ey * 100 + em) {
                onConfirm?.invoke(sy, sm, ey, em)
            } else {
                // Example: start 2024/3 and end 2023/11 give 202403 > 202311, so the callback gets
                // 2023, 11, 2024, 3; equal months are passed unswapped.
                onConfirm?.invoke(ey, em, sy, sm)
            }
            dismiss()
        }
        // The header and bottom confirm buttons share one block, so both behave identically.
        findViewById<MyTextView>(R.id.tvHeaderConfirm)!!.singleClickListener { confirmBlock() }
        findViewById<MyTextView>(R.id.btnConfirm)!!.singleClickListener { confirmBlock() }
    }

    /**
     * Year indices are turned back into years with this value, so it must equal the first entry of
     * yearList.
     */
    private var minYear = 2018

    /**
     * Only takes effect if called before onCreate; the values are stored raw and clamped to the
     * wheel ranges there.
     */
    fun setRange(startYear: Int, startMonth: Int, endYear: Int, endMonth: Int): OrderMonthRangeDialog {
        this.startYear = startYear
        this.startMonth = startMonth
        this.endYear = endYear
        this.endMonth = endMonth
        return this
    }

    /**
     * The callback receives the range already ordered earlier-first.
     */
    fun setOnConfirm(block: (startY: Int, startM: Int, endY: Int, endM: Int) -> Unit): OrderMonthRangeDialog {
        this.onConfirm = block
        return this
    }

    private fun buildYearList() {
        yearList.clear()
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        minYear = 2018
        for (y in minYear..thisYear) {
            yearList.add("${y}年")
        }
    }

    /**
     * Wheels are non-cyclic and show five rows; initIndex is clamped again to the bounds of data.
     */
    private fun setupWheel(wheel: WheelView, data: List<String>, initIndex: Int) {
        val wheelColor = ContextCompat.getColor(context, R.color.color_FE5586)
        wheel.setCyclic(false)
        wheel.setTextSize(16f)
        wheel.setTextColorCenter(wheelColor)
        wheel.setTextColorOut(Color.parseColor("#CCCCCC"))
        wheel.setDividerColor(0)
        wheel.setItemsVisibleCount(5)
        wheel.setLineSpacingMultiplier(2.2f)
        wheel.setAdapter(ArrayWheelAdapter(data))
        wheel.setCurrentItem(initIndex.coerceIn(0, data.size - 1))
    }
}
