/*
 * Shows the order-appeal screen as three pages in a ViewPager2. The user switches pages by swiping
 * or by tapping three tab text views, and updateTabSelection keeps the tab colours in step in both
 * cases: swipes reach it through a page-change callback, and taps call it directly. A toolbar
 * button opens a one-button dialog whose explanatory text has two fixed ranges coloured.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.fragment.appeal.NewOrderFragment
import com.lorraro.providence.ui.fragment.appeal.PendingFragment
import com.lorraro.providence.view.MyTextView

/**
 * 补单申诉
 */
class OrderAppealActivity: BaseVmActivity<OrderViewModel>() {
    override fun createVm() = OrderViewModel()

    override fun getLayoutId() = R.layout.activity_order_appeal

    override fun fetchData() = Unit

    /**
     * Both steps look up views by id with non-null calls, so the layout must contain mViewPager2,
     * tvNew, tvPending and tvFinished, or a NullPointerException follows.
     */
    override fun initViews() {
        setupViewPager()
        setupTabListeners()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("补单申诉")

        // Safe calls on each lookup mean a layout without this toolbar view just skips the styling
        // and the dialog button.
        findViewById<MyTextView>(R.id.toolbar_right_tv)?.visible()
        findViewById<MyTextView>(R.id.toolbar_right_tv)?.text = "申诉说明"
        findViewById<MyTextView>(R.id.toolbar_right_tv)?.setBackgroundColor(getColor(R.color.white))
        findViewById<MyTextView>(R.id.toolbar_right_tv)?.setTextColor(Color.parseColor("#FF708BFE"))
        findViewById<MyTextView>(R.id.toolbar_right_tv)?.setOnClickListener {
            showAppealDescDialog()
        }
    }

    private fun showAppealDescDialog() {
        // The title view is fetched only after the dialog is shown, and a null result leaves the
        // title unstyled.
        val dialog = NewCommonDialog.getInstance()
        dialog.showInActivity(this)

        // 设置样式
        val titleTextView = dialog.getTitleTextView()
        titleTextView?.gravity = Gravity.LEFT
        titleTextView?.setPadding(20.dp, 20.dp, 20.dp, 0)
        titleTextView?.setLineSpacing(10f, 1f)

        // Two span objects are needed because a Spannable keeps each span object at one range
        // only, so setting the same object again would move it to the second range.
        val colorSpan1 = ForegroundColorSpan(Color.parseColor("#FF6D87FF"))
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#FF6D87FF"))

        val titleStr = "平台允许老师对异常的新客体验订单发起补单申诉。\n\n" +
                "订单异常判定标准：用户在成单后2天内发送消息数量小于3条时（不含系统消息），老师可发起补单申诉，" +
                "工作人员审核通过后系统将会为老师补偿1个新客订单名额\n\n" +
                "注意：新客体验订单在老师发起补单申诉后立即取消，并不予结算，请谨慎操作!"

        val title = SpannableStringBuilder(titleStr)

        // These are fixed character offsets into titleStr, so editing the text shifts what gets
        // coloured, and an end past the text length throws.
        title.setSpan(colorSpan1, 25, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.setSpan(colorSpan2, 101, 104, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        dialog.title(title)
        dialog.titleTop("申诉说明")
            .cancleGone()
            .enterText("确定")
    }

    private fun setupViewPager() {
        val adapter = OrderPagerAdapter(this)
        findViewById<ViewPager2>(R.id.mViewPager2).adapter = adapter

        // Swipes never touch the tabs, so this callback is what recolours them.
        findViewById<ViewPager2>(R.id.mViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
                super.onPageSelected(position)
            }
        })
    }

    private fun setupTabListeners() {
        // When the page really changes, the callback recolours again, which is harmless because
        // the update only sets colours.
        findViewById<TextView>(R.id.tvNew).setOnClickListener {
            findViewById<ViewPager2>(R.id.mViewPager2).setCurrentItem(0)
            updateTabSelection(0)
        }

        findViewById<TextView>(R.id.tvPending).setOnClickListener {
            findViewById<ViewPager2>(R.id.mViewPager2).setCurrentItem(1)
            updateTabSelection(1)
        }

        findViewById<TextView>(R.id.tvFinished).setOnClickListener {
            findViewById<ViewPager2>(R.id.mViewPager2).setCurrentItem(2)
            updateTabSelection(2)
        }
    }

    /**
     * Exactly one tab is highlighted for positions 0 to 2, and any other position leaves all three
     * tabs unselected.
     */
    private fun updateTabSelection(position: Int) {
        findViewById<TextView>(R.id.tvNew).setTextColor(getColor(if (position == 0) R.color.selected_color else R.color.unselected_color))
        findViewById<TextView>(R.id.tvPending).setTextColor(getColor(if (position == 1) R.color.selected_color else R.color.unselected_color))
        findViewById<TextView>(R.id.tvFinished).setTextColor(getColor(if (position == 2) R.color.selected_color else R.color.unselected_color))
    }

    /**
     * The count of 3 must match the three tabs. Positions 1 and 2 differ only in the string passed
     * to PendingFragment.getInstance, and the else branch is unreachable while the count stays 3.
     */
    class OrderPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> NewOrderFragment()
                1 -> PendingFragment.getInstance("1")
                2 -> PendingFragment.getInstance("2")
                else -> NewOrderFragment()
            }
        }
    }
}
