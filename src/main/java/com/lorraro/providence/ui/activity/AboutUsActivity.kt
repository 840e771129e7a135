package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RomUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.ext.downloadLatestAppPackage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hasNewAppVersion
import com.lorraro.providence.ext.markAllUnreadMessagesAsRead
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startFeedbackActivity
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.util.AppStoreUtils
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.util.Calendar
import java.util.Date

/**
 * 关于我们界面。
 *
 */
class AboutUsActivity : BaseActivity() {

    /**
     * True between onPause and onResume. The delayed feedback fallback reads it to tell whether
     * the store screen actually opened.
     */
    private var isPause = false
    /**
     * Counts logo taps in the current quick burst. It is reset by a long gap or by reaching the
     * target.
     */
    private var logoClickCount = 0
    private var lastLogoClickTime = 0L

    override fun initViews() {
        sTitle("关于我们")
        refreshVersionUpdateTip()
        setupLogoSecretClick()
        val document = findViewById<MyTextView>(R.id.go_app_store)
        document.singleClickListener {
            when {
                // On Huawei ROMs the store is skipped and feedback opens straight away.
                RomUtils.isHuawei() -> {
                    goFeedback()
                }

                else -> {
                    // The Handler is built on the current thread, which is the main thread inside
                    // a click listener, so the delayed check runs on the UI thread.
                    val handler = Handler()
                    // Fall back to feedback if the store page did not take over
                    handler.postDelayed({
                        if (!isPause) {
                            // Skips the fallback if the activity was finished or destroyed during
                            // the delay.
                            if (!ActivityUtils.isActivityAlive(this)) {
                                return@postDelayed
                            }
                            goFeedback()
                        }
                    }, 300)
                    // Each failure path opens feedback at once. Starting that screen normally
                    // pauses this activity, so the pending fallback then sees isPause and does not
                    // open feedback a second time.
                    try {
                        val intent = AppStoreUtils.getAppStoreIntent()
                        if (intent == null) {
                            goFeedback()
                            return@singleClickListener
                        }
                        // A false result means the store intent could not be started.
                        if (!ActivityUtils.startActivity(intent)) {
                            goFeedback()
                        }
                    } catch (e: Exception) {
                        goFeedback()
                    }
                }
            }
        }
        val document2 = findViewById<MyTextView>(R.id.yszc)
        document2.singleClickListener {
            startWebViewActivity(this, MyConstants.LINK_PRIVATE_PROTOCOL)
        }
        val document3 = findViewById<MyTextView>(R.id.yhxy)
        document3.setOnClickListener {
            startWebViewActivity(this, MyConstants.LINK_USER_PROTOCOL)
        }
        val document4 = findViewById<MyTextView>(R.id.dsf)
        document4.singleClickListener {
            startWebViewActivity(this, "https://www.company.example/index.php?m=Site&c=Active&a=newsShow&nid=NEWS0001")
        }
        val document5 = findViewById<MyTextView>(R.id.quanxian)
        document5.singleClickListener {
            startWebViewActivity(this, "https://www.company.example/index.php?m=Site&c=Active&a=newsShow&nid=NEWS0002")
        }
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val year = calendar.get(Calendar.YEAR)
        val tvCopyright = findViewById<MyTextView>(R.id.tv_copyright)
        tvCopyright.text = "示例公司版权所有©2016-$year"
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    private fun refreshVersionUpdateTip() {
        // An unavailable version name shows as an empty label rather than failing.
        val versionName = AppUtils.getAppVersionName() ?: ""
        findViewById<TextView>(R.id.version_code).text = "版本号：$versionName"
        // The dot, the tip and the row's click action are switched together, so the row only
        // starts a download while a newer version is reported.
        if (hasNewAppVersion()) {
            findViewById<View>(R.id.version_update_dot)?.visible()
            findViewById<TextView>(R.id.version_update_tip)?.visible()
            findViewById<LinearLayout>(R.id.version_update_layout)?.singleClickListener {
                downloadLatestAppPackage(this)
            }
        } else {
            findViewById<View>(R.id.version_update_dot)?.gone()
            findViewById<TextView>(R.id.version_update_tip)?.gone()
            // Removing the listener stops the row from starting a download once no newer version
            // is reported.
            findViewById<LinearLayout>(R.id.version_update_layout)?.setOnClickListener(null)
        }
    }


    private fun goFeedback() {
        startFeedbackActivity(this)
    }

    // Tapping the logo several times in quick succession marks all messages as read
    private fun setupLogoSecretClick() {
        val logo = findViewById<MyImageView>(R.id.about_us_logo)
        logo.setOnClickListener {
            val now = System.currentTimeMillis()
            // The gap is measured from the previous tap, not from the first one. Taps at 0, 1000,
            // 2000, 3000 and 4000 ms reach 5 and trigger. A tap 1600 ms after the last one resets
            // the count, so that tap counts as 1.
            if (now - lastLogoClickTime > LOGO_CLICK_RESET_INTERVAL) {
                logoClickCount = 0
            }
            lastLogoClickTime = now
            logoClickCount++
            if (logoClickCount >= LOGO_CLICK_TARGET) {
                // The count is cleared before the asynchronous call, so further taps start a new
                // burst.
                logoClickCount = 0
                markAllUnreadMessagesAsRead {
                    showShortMsg("已全部设为已读")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        // Recomputed here so the tip reflects the current update state each time the screen comes
        // back to the front.
        refreshVersionUpdateTip()
    }

    companion object {
        private const val LOGO_CLICK_TARGET = 5
        private const val LOGO_CLICK_RESET_INTERVAL = 1500L
    }
}
