/*
 * Runs the onboarding screen: a three-page pager with dot indicators and a next button, plus one
 * or two agreement overlays above it. initViews binds the adapter, then builds the dots and
 * registers the page callback, and only then loads the three pages. It routes the login, register
 * and enter-main buttons inside the pages. On first open it clears shared preferences but keeps
 * OAIDPEM, and the enter button then stores the privacy grant and starts the dependent setup. Both
 * agreement texts get tappable spans at fixed character offsets that open web pages, with a click
 * interval applied to each group of spans.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ActivityUtils
import com.mob.MobSDK
import com.lorraro.providence.MyApplication
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.adapter.GuidePageAdapter
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.ClickIntervalUtil
import kotlinx.android.synthetic.main.activity_guide_page.*

class GuidePageActivity : BaseActivity() {

    val isFirstOpen by lazy {
        IS_FIRST_OPEN
    }

    fun startMain() {
        startMainActivity(this)
    }

    // One instance serves the pager and also supplies itemCount to the next button and to
    // updateNextStepBtn.
    val adapter by lazy {
        GuidePageAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_page
    }

    // Adds one dot per page to indicatorContainer. The count of 3 must match the three items set
    // in initViews, because updateIndicators matches pages to dots by child index.
    private fun setupIndicators() {
        repeat(3) { // 假设有3个滑动页面
            val indicator = View(this)
            val params = LinearLayout.LayoutParams(
                getDp(8.5),
                getDp(8.5)
            )
            // 指示器之间的间距
            params.marginStart = 8
            params.marginEnd = 8
            indicator.layoutParams = params
            indicator.background = ContextCompat.getDrawable(this, R.drawable.dot_background) // 背景资源
            findViewById<LinearLayout>(R.id.indicatorContainer).addView(indicator)
        }

        // The pager opens on page 0, so the first dot starts widened.
        updateIndicators(0) // 初始化指示器状态

        // 设置ViewPager2的滑动监听，更新指示器
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Each page change updates the dots and the next button together.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicators(position)
                updateNextStepBtn(position)
            }
        })

        updateNextStepBtn(0)

        // Moves forward one page. On the last page nextItem equals itemCount, so nothing happens.
        nextStepBtn.singleClickListener {
            val currentItem = view_pager.currentItem
            val nextItem = currentItem + 1
            if (nextItem < adapter.itemCount) {
                view_pager.currentItem = nextItem
            }
        }

    }

    // With itemCount 3, positions 0 and 1 show the button and position 2 hides it.
    private fun updateNextStepBtn(position: Int) {
        nextStepBtn.visibility =
            if (position < adapter.itemCount - 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    // Every dot is reset on each call. For example, position 1 makes child 1 16dp wide and
    // children 0 and 2 8.5dp. A position with no matching child leaves all dots unselected.
    fun updateIndicators(position: Int) {
        val childCount = findViewById<LinearLayout>(R.id.indicatorContainer).childCount
        for (i in 0 until childCount) {
            val view = findViewById<LinearLayout>(R.id.indicatorContainer).getChildAt(i)
            if (i == position) {
                // 选中状态
                view.layoutParams.width = getDp(16)

                view.setBackgroundResource(R.drawable.dot_selected)
            } else {
                // 未选中状态
                view.layoutParams.width = getDp(8.5)
                view.setBackgroundResource(R.drawable.dot_background)
            }
        }
    }

    override fun initViews() {
        needAudit()
        view_pager.adapter = adapter
        val data = mutableListOf<String>()
        data.add("1")
        data.add("2")
        data.add("3")
        // The indicators, the first updateNextStepBtn call and the next-button listener are set up
        // here, before the three items are given to the adapter on the next line.
        setupIndicators()
        adapter.setNewInstance(data)

        // Only registered ids reach the child click listener. GuidePageAdapter's item layouts
        // decide which page shows which button.
        adapter.addChildClickViewIds(R.id.loginBtn, R.id.registerBtn, R.id.goMainBtn)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.loginBtn -> {
                    // Login passes startMain as the success callback and keeps this activity open.
                    needLoginIISuccessCallback {
                        startMain()
                    }
                }

                // Register sets the same callback, opens the login flow and then finishes this
                // activity.
                R.id.registerBtn -> {
                    needLoginIISuccessCallback {
                        startMain()
                    }
                    goLoginButNeedOpenQuickLogin(this)
                    finish()
                }

                R.id.goMainBtn -> {
                    startMain()
                }
            }
        }

        // Read once through the lazy delegate. IS_FIRST_OPEN = false in the enter handler does
        // not change this value for the current instance.
        if (isFirstOpen) {
            // OAIDPEM is read before clearAllSp and written back afterwards, so it is the one
            // value kept through the clear.
            val pem = OAIDPEM
            clearAllSp()
            OAIDPEM = pem

            agreement_layout_1.visible()
        } else {
            agreement_layout_1.gone()
            agreement_layout_2.gone()
        }

        enter.singleClickListener {
            // The flag is written before the try block, so it is stored even if a later step
            // throws. If a step throws, the remaining steps are skipped, agreement_layout_1 stays
            // visible and the error is dropped.
            IS_FIRST_OPEN = false
            try {
                MobSDK.submitPolicyGrantResult(true)
                preUserPhoneNum()
                (this.application as MyApplication).initPrivacyAgreement()
                mainViewModel.loadSystemInfo()
                agreement_layout_1.gone()
            } catch (e: Throwable) {

            }
        }

        // Disagree and try_read switch between the two overlays. Exactly one of them is visible
        // after either tap.
        disagree.singleClickListener {
            agreement_layout_1.gone()
            agreement_layout_2.visible()
        }

        try_read.singleClickListener {
            agreement_layout_1.visible()
            agreement_layout_2.gone()
        }

        exit_app.singleClickListener {
            // Exit closes only this activity.
            ActivityUtils.finishActivity(this)
        }

        // 同意用户协议弹窗
        val spannableText = SpannableStringBuilder("请充分阅读并理解《高人汇咨询用户服务协议》和《高人汇咨询隐私政策》")
        val userAgreementClickableSpan: ClickableSpan
        val privacyPolicyClickableSpan: ClickableSpan

        // The layout's current text is copied, and all the content offsets below index into it.
        val sspan = content.text.toString()
        val contentSpannable = SpannableStringBuilder(sspan)

        // The user spans share userClickUtil. The privacy span and both extra link spans share
        // privateClickUtil, so each group has one 3000 interval.
        val userClickUtil = ClickIntervalUtil()
        val privateClickUtil = ClickIntervalUtil()
        userClickUtil.intervalTime = 3000
        privateClickUtil.intervalTime = 3000

        userAgreementClickableSpan = object : ClickableSpan() {
            // Opens the user agreement page through userClickUtil's intervalExe.
            override fun onClick(widget: View) {
                // 处理用户服务协议点击事件
                userClickUtil.intervalExe {
                    startWebViewActivity(this@GuidePageActivity, MyConstants.LINK_USER_PROTOCOL)
                }
            }

            // Draws the link text in the accent colour with no underline or highlight. Every span
            // below draws the same way.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FE5586")
                ds.isUnderlineText = false // 去除下划线
                ds.bgColor = Color.TRANSPARENT // 去除背景颜色
                ds.linkColor = Color.TRANSPARENT // 去除链接颜色
            }
        }

        privacyPolicyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 处理隐私政策点击事件
                privateClickUtil.intervalExe {
                    startWebViewActivity(this@GuidePageActivity, MyConstants.LINK_PRIVATE_PROTOCOL)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FE5586")
                ds.isUnderlineText = false // 去除下划线
                ds.bgColor = Color.TRANSPARENT // 去除背景颜色
                ds.linkColor = Color.TRANSPARENT // 去除链接颜色
            }
        }

        // 详细窗口
        val userAgreementClickableSpan2 = object : ClickableSpan() {
            // A separate span object is needed for the second occurrence, because setting the same
            // span object twice on one Spannable moves it instead of copying it.
            override fun onClick(widget: View) {
                // 处理用户服务协议点击事件
                userClickUtil.intervalExe {
                    startWebViewActivity(this@GuidePageActivity, MyConstants.LINK_USER_PROTOCOL)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FE5586")
                ds.isUnderlineText = false // 去除下划线
                ds.bgColor = Color.TRANSPARENT // 去除背景颜色
                ds.linkColor = Color.TRANSPARENT // 去除链接颜色
            }
        }

        val privacyPolicyClickableSpan2 = object : ClickableSpan() {
            // This is the privacy link for the second occurrence in content, for the same reason
            // as the span above.
            override fun onClick(widget: View) {
                // 处理隐私政策点击事件
                privateClickUtil.intervalExe {
                    startWebViewActivity(this@GuidePageActivity, MyConstants.LINK_PRIVATE_PROTOCOL)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FE5586")
                ds.isUnderlineText = false // 去除下划线
                ds.bgColor = Color.TRANSPARENT // 去除背景颜色
                ds.linkColor = Color.TRANSPARENT // 去除链接颜色
            }
        }
        val quanxianClickableSpan = object : ClickableSpan() {
            // Opens a fixed web page and shares the privacy group's interval.
            override fun onClick(widget: View) {
                privateClickUtil.intervalExe {
                    startWebViewActivity(
                        this@GuidePageActivity,
                        "https://www.guide-host.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM65AA1D9DC3135"
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FE5586")
                ds.isUnderlineText = false // 去除下划线
                ds.bgColor = Color.TRANSPARENT // 去除背景颜色
                ds.linkColor = Color.TRANSPARENT // 去除链接颜色
            }
        }
        val dsfClickableSpan = object : ClickableSpan() {
            // Opens another fixed web page and uses the same privacy interval.
            override fun onClick(widget: View) {
                privateClickUtil.intervalExe {
                    startWebViewActivity(
                        this@GuidePageActivity,
                        "https://www.guide-host.example/index.php?m=ZTM&c=Active&a=newsShow&nid=ZTM65AA3AC99A804"
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FE5586")
                ds.isUnderlineText = false // 去除下划线
                ds.bgColor = Color.TRANSPARENT // 去除背景颜色
                ds.linkColor = Color.TRANSPARENT // 去除链接颜色
            }
        }

        // 设置ClickableSpan到特定的文本范围
        spannableText.setSpan(userAgreementClickableSpan, 8, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // In spannableText, index 8 is the first 《 and index 20 the matching 》, so 8..21 covers
        // the first bracketed title. Likewise 22..33 covers indices 22 to 32, the second title.
        spannableText.setSpan(privacyPolicyClickableSpan, 22, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // These offsets assume the fixed wording of content's layout text. The text must be at
        // least 1375 characters long, or setSpan throws IndexOutOfBoundsException.
        contentSpannable.setSpan(userAgreementClickableSpan, 19, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpannable.setSpan(privacyPolicyClickableSpan, 33, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // These spans mark the later occurrences of the two titles, followed by the two extra
        // links near the end of the text.
        contentSpannable.setSpan(userAgreementClickableSpan2, 214, 228, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpannable.setSpan(privacyPolicyClickableSpan2, 229, 240, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpannable.setSpan(quanxianClickableSpan, 1344, 1354, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpannable.setSpan(dsfClickableSpan, 1365, 1375, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        agreement_top_tv.text = spannableText
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod.
        agreement_top_tv.movementMethod = LinkMovementMethod.getInstance() // 使文本可点击

        content.text = contentSpannable
        content.movementMethod = LinkMovementMethod.getInstance() // 使文本可点击
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun fetchData() {
        // preUserPhoneNum is called here as well as in the enter handler.
        preUserPhoneNum()
    }

    // Built with its constructor rather than a ViewModel provider. In this file it is used only by
    // the enter handler.
    val mainViewModel by lazy {
        MainViewModel()
    }
}
