/*
 * Shows a detail screen whose title, header text and buttons depend on the integer TYPE extra,
 * with two LogFragment pages under a tab bar. initViews reads the intent, sets up the header for
 * types 0 to 3, builds one fragment per tab position and then calls createTab, which links the
 * TabLayout and ViewPager in both directions. hideContentLayout collapses or expands the top
 * header by animating its height, and an isRunning flag makes it drop calls made while an
 * animation runs. tabSelectStyleChange restyles each tab's custom view when the selection changes.
 */
package com.lorraro.providence.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.LogViewDialog
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.ui.fragment.LogFragment
import com.lorraro.providence.util.FixedTabLayoutOnPageChangeListener
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyRelativeLayout
import com.lorraro.providence.view.MyTextView

class LogActivity : BaseVmActivity<MineViewModel>() {
    /**
     * Screen variant from the TYPE extra; it is also passed to each LogFragment and to
     * startTopUpActivity.
     */
    private var type = 0

    /**
     * Holds the two pages in tab order: index 0 is built with second argument 0 and index 1 with
     * 1, matching the tab positions.
     */
    private val arrayFragment = arrayListOf<LogFragment>()
    /**
     * Remaining amount read from the fqPrice extra for type 3; it stays empty for the other types.
     */
    var fqPrice = ""
    var soid = ""

    override fun createVm() = MineViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
    }


    override fun initViews() {
        // Header amount, which falls back to 0.00 when the extra is missing. Types 0 to 3 each set
        // their own title and two tab labels; any other TYPE leaves tabTitle empty, so createTab
        // adds no tabs while the pager still gets both fragments.
        val text = intent.getStringExtra("TEXT") ?: "0.00"
        soid = intent.getStringExtra("soid") ?: ""
        type = intent.getIntExtra("TYPE", 0)
        val tabTitle = arrayListOf<String>()
        when (type) {
            0 -> {
                sTitle("明细")
                findViewById<MyTextView>(R.id.tv_text).text = text
                findViewById<MyTextView>(R.id.left_text).text = "余额:"
                tabTitle.add("收入")
                tabTitle.add("支出")

            }
            1 -> {
                sTitle("太极铢明细")
                findViewById<MyTextView>(R.id.tv_text).text = text
                findViewById<MyTextView>(R.id.left_text).text = "太极铢:"
                tabTitle.add("收入")
                tabTitle.add("支出")
                // Only type 1 shows the top-right image button, which opens LogViewDialog.
                findViewById<FrameLayout>(R.id.commonRightImage)?.visible()
                findViewById<MyImageView>(R.id.common_r_image)?.setImageResource(R.mipmap.cw_yw)
                findViewById<FrameLayout>(R.id.commonRightImage)?.singleClickListener {
                    LogViewDialog().showInActivity(this)
                }
            }
            2 -> {
                sTitle("功德值明细")
                findViewById<MyTextView>(R.id.tv_text).text = text
                findViewById<MyTextView>(R.id.left_text).text = "功德值:"
                tabTitle.add("收入")
                tabTitle.add("支出")
                findViewById<MyTextView>(R.id.go_pay).gone()
            }
            3 -> {
                sTitle("分期账单")
                fqPrice = intent.getStringExtra("fqPrice") ?: "0.00"
                // Type 3 hides the tab bar and the amount field and puts both totals into
                // left_text; both pages still stay in the pager.
                findViewById<TabLayout>(R.id.tab_layout).gone()
                findViewById<MyTextView>(R.id.tv_text).gone()
                findViewById<MyTextView>(R.id.left_text).text =
                    "总金额：￥${text}\n\n剩余应付：￥$fqPrice"
                tabTitle.add("收入")
                tabTitle.add("支出")
                findViewById<MyTextView>(R.id.go_pay).gone()
                // The pay button is made visible only when the remaining amount is above zero,
                // e.g. 120.50 shows it and 0.00 does not. Its click listener is set either way and
                // passes soid to FenPayActivity.
                if (fqPrice.toDouble() > 0) {
                    findViewById<MyTextView>(R.id.toPay).visible()
                }
                findViewById<MyTextView>(R.id.toPay).singleClickListener {
                    val intent = Intent(this, FenPayActivity::class.java)
                    intent.putExtra("soid", soid)
                    startActivity(intent)
                }
            }
        }
        // Fragments must be in the list before createTab runs, because setting the adapter reads
        // getCount and selecting tab 0 moves the pager to item 0.
        arrayFragment.add(LogFragment.createInstance(type, 0, soid))
        arrayFragment.add(LogFragment.createInstance(type, 1, soid))
        createTab(tabTitle)
        // Set for every type, including the types that hid go_pay.
        findViewById<MyTextView>(R.id.go_pay).singleClickListener {
            startTopUpActivity(this, type)
        }
        findViewById<MyTextView>(R.id.goWithdrawal).singleClickListener {
            startWebViewActivity(this, "https://www.app.example/ZTM/Index/masterWithdrawal")
        }
    }

    /**
     * True from onAnimationStart until onAnimationEnd of the header animation.
     */
    private var isRunning = false

    /**
     * Animates top_content between 80dp and 0 height over 200 ms. A hide is skipped when the
     * height is already below 80dp, and a show is skipped when the height is above 0. For example,
     * hide(true) at 80dp runs from 80dp to 0, and a second hide(true) at 0 does nothing.
     */
    fun hideContentLayout(hide: Boolean) {
        if (isRunning) {
            return
        }
        if (hide && findViewById<MyRelativeLayout>(R.id.top_content).height < 80.getDp()) {
            return
        }
        if (!hide && findViewById<MyRelativeLayout>(R.id.top_content).height > 0) {
            return
        }
        // Start and end values swap with hide, and each frame writes the animated value as the new
        // height.
        ValueAnimator.ofInt(if (hide) 80.getDp() else 0, if (!hide) 80.getDp() else 0).apply {
            addUpdateListener {
                val value = this.animatedValue as Int
                findViewById<MyRelativeLayout>(R.id.top_content).requestHeight(value)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@LogActivity.isRunning = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    this@LogActivity.isRunning = true
                }
            })
            duration = 200
        }.start()
    }


    /**
     * 设置Tab布局
     */
    private fun createTab(data: List<String>) {
        // Clearing first lets the method run again without duplicating tabs.
        if (findViewById<TabLayout>(R.id.tab_layout).tabCount > 0) {
            findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
        }
        findViewById<ViewPager>(R.id.content_layout).adapter = adapter
        // Pager swipes update the selected tab through this listener, while the tab listener below
        // moves the pager, keeping the two in step.
        findViewById<ViewPager>(R.id.content_layout)
            .addOnPageChangeListener(object :
                FixedTabLayoutOnPageChangeListener(findViewById<View>(R.id.tab_layout) as TabLayout) {})

        // Registered before the tabs are added, so the select() call at the end runs this styling
        // for tab 0.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                p0?.let { tabSelectStyleChange(it.customView, false) }
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?.let {
                    tabSelectStyleChange(it.customView)
                    findViewById<ViewPager>(R.id.content_layout).currentItem = p0.position

                }
            }

        })
        // Each tab uses the tab_eclass_top layout with its label and a 28dp underline. Tabs are
        // added unselected, so no style is applied until select().
        data.forEachIndexed { index, text ->
            val tab =
                findViewById<TabLayout>(R.id.tab_layout).newTab().setCustomView(R.layout.tab_eclass_top)
            tab.customView?.apply {
                val tvTitle: MyTextView = findViewById<MyTextView>(R.id.name)
                val lineView: View = findViewById(R.id.line)
                tvTitle.text = text
                lineView.requestWidth(28.getDp())
            }
            findViewById<TabLayout>(R.id.tab_layout).addTab(tab, index, false)
        }
        // Selecting tab 0 explicitly fires onTabSelected, which bolds its title, shows its line
        // and sets pager item 0. With no tabs, nothing is selected.
        if (findViewById<TabLayout>(R.id.tab_layout).tabCount > 0) {
            findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.select()
        }

    }

    /**
     * When selected, bolds the title with fake bold and shows the underline; otherwise it clears
     * the bold and hides the line. A null view changes nothing.
     */
    fun tabSelectStyleChange(view: View?, isSelect: Boolean = true) {
        val tvTitle = view?.findViewById<MyTextView>(R.id.name)
        val lineView = view?.findViewById<View>(R.id.line)
        val paint: TextPaint? = tvTitle?.paint
        if (isSelect) {
            paint?.isFakeBoldText = true
            lineView?.visible()
        } else {
            paint?.isFakeBoldText = false
            lineView?.gone()
        }
    }


    /**
     * Created on first access in createTab rather than when the activity is constructed.
     */
    val adapter: MyViewPagerAdapter by lazy {
        MyViewPagerAdapter()
    }

    inner class MyViewPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        /**
         * Returns the prebuilt fragment for the position instead of creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return arrayFragment[position]
        }


        override fun getCount(): Int {
            return arrayFragment.size
        }

        /**
         * Left empty so that pages scrolled away from are not detached by the base class, which
         * keeps both fragments' views alive.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
    }

    override fun getLayoutId() = R.layout.activity_log

    override fun fetchData() {

    }
}
