/*
 * Runs the launch screen. It fetches the server system configuration through MainViewModel, copies
 * its fields into app-wide globals, and then shows an optional splash advert with a countdown.
 * When the countdown ends it opens MainActivity, or the guide page on a first open. Loading is
 * guarded by two flags and a 12-second timeout runnable on the shared handler. A blocking dialog
 * appears when there is no connection, or when the load times out or returns nothing, and onResume
 * retries until a load succeeds. The activity is itself the countdown Runnable; run(), the skip
 * label and the advert image can each leave the screen, and clickImage stops a queued run() once a
 * tap has already left.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lorraro.providence.GlideApp
import com.lorraro.providence.KEYS
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.db.save
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.G_CHANNEL
import com.lorraro.providence.ext.IS_FIRST_OPEN
import com.lorraro.providence.ext.OAIDPEM
import com.lorraro.providence.ext.ADID
import com.lorraro.providence.ext.ANDROID_OPEN_VALUE
import com.lorraro.providence.ext.G_ANDROID_IS_AUDIT
import com.lorraro.providence.ext.G_ANDROID_IS_AUDIT_SYSTEM
import com.lorraro.providence.ext.OAID
import com.lorraro.providence.ext.preUserPhoneNum
import com.lorraro.providence.ext.applyAppUpdateConfig
import com.lorraro.providence.ext.startGuidePageActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.HXUser
import com.lorraro.providence.util.SystemConfigDailyRefresh
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SplashActivity : BaseVmActivity<MainViewModel>(), Runnable {
    /**
     * Shared by the countdown (this) and networkTimeoutRunnable; both are removed in onDestroy so
     * neither fires after the activity is gone.
     */
    val handler = Handler()
    /**
     * Milliseconds of countdown already elapsed, advanced by S1 on each run() that does not
     * navigate.
     */
    var currentS: Long = 0
    val S1: Long = 1000L

    /**
     * Removing both callbacks keeps a pending tick from navigating, and a pending timeout from
     * showing a dialog, on a destroyed activity; dropping networkDialog makes the next
     * showNoNetworkDialog start again from CommonDialog.instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            handler.removeCallbacks(this)
            handler.removeCallbacks(networkTimeoutRunnable)
        } catch (_: Exception) {
        }
        networkDialog = null
    }

    /**
     * One countdown tick, first posted one second after the advert is ready or skipped. It
     * navigates when currentS equals START_UP_DISPLAY_TIME or is one second short of it; otherwise
     * it adds S1 and reposts. With 3000 ms, the ticks that see 0 and 1000 repost, and the tick
     * that sees 2000 navigates. With 1000 ms, the very first tick (currentS 0) already matches and
     * navigates.
     */
    override fun run() {
        try {
            // clickImage means a skip or advert tap already navigated, so a queued tick must not
            // start a second activity.
            if (!ActivityUtils.isActivityAlive(this) || clickImage) return
            if (currentS == MyConstants.START_UP_DISPLAY_TIME || MyConstants.START_UP_DISPLAY_TIME - currentS == S1) {
                if (!ActivityUtils.isActivityAlive(this) || clickImage) return
                handler.removeCallbacks(this)
                if (canGoMainPage()) {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("WEB_URL1", WEB_URL1)
                    ActivityUtils.startActivity(intent)
                } else {
                    startGuidePageActivity(this)
                }
                ActivityUtils.finishActivity(this, true)
            } else {
                currentS += S1
                handler.postDelayed(this, S1)
            }
            //如果点击了跳过按钮
            if (!ActivityUtils.isActivityAlive(this) || clickImage) return
            // Shows the whole seconds left, e.g. "跳过  2s" after the first tick of a 3000 ms
            // countdown.
            findViewById<MyTextView>(R.id.skip_tv)?.text =
                    "跳过  " + (MyConstants.START_UP_DISPLAY_TIME - currentS) / S1 + "s"
        } catch (e: Exception) {
            // Any exception during a tick falls back to MainActivity without consulting
            // canGoMainPage.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("WEB_URL1", WEB_URL1)
            ActivityUtils.startActivity(intent)
            ActivityUtils.finishActivity(this, true)
        }
    }

    internal var clickImage = false
    /**
     * A first open hides the skip label and shortens the countdown to one second; otherwise it
     * lasts three seconds. START_UP_DISPLAY_TIME is shared, so run() reads the value chosen here.
     */
    override fun initViews() {
        if (!canGoMainPage()) {
            findViewById<MyTextView>(R.id.skip_tv)?.gone()
            MyConstants.START_UP_DISPLAY_TIME = 1000L
        } else {
            MyConstants.START_UP_DISPLAY_TIME = 3000L
        }

        findViewById<MyTextView>(R.id.skip_tv)?.text =
                "跳过  " + (MyConstants.START_UP_DISPLAY_TIME / S1) + "s"
        // Manual skip: setting clickImage and removing callbacks together keep the countdown from
        // navigating a second time.
        findViewById<MyTextView>(R.id.skip_tv)?.singleClickListener {
            clickImage = true
            handler.removeCallbacks(this)
            if (canGoMainPage()) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("WEB_URL1", WEB_URL1)
                ActivityUtils.startActivity(intent)
            } else {
                startGuidePageActivity(this)
            }
            ActivityUtils.finishActivity(this, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun enableEdgeToEdgeImmersion(): Boolean {
        // 启动页沉浸式
        return true
    }

    /**
     * 启动页系统栏：状态栏/导航栏全透明、全屏沉浸，并关闭导航栏强制对比度。
     */
    @Suppress("DEPRECATION")
    private fun applySplashSystemBars() {
        try {
            // Content is laid out under both bars. The translucent flags are cleared because the
            // transparent bar colours set next only take effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and those flags off.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 关闭 API 29+ 的导航栏强制对比度
                try {
                    // The method is looked up by name and invoked reflectively; if it is missing
                    // or throws, the failure is swallowed and the system default contrast stays.
                    val method = window.javaClass.getMethod(
                        "setNavigationBarContrastEnforced",
                        Boolean::class.javaPrimitiveType
                    )
                    method.invoke(window, false)
                } catch (_: Throwable) {
                }
            }

            // Hides the status bar and lays content out behind the navigation bar;
            // IMMERSIVE_STICKY lets a swipe reveal the bars temporarily.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            val compat = WindowInsetsControllerCompat(
                window,
                window.decorView
            )
            // Light appearance requests dark icons on both bars.
            compat.isAppearanceLightStatusBars = true
            compat.isAppearanceLightNavigationBars = true
        } catch (_: Exception) {
        }
    }

    override fun edgeToEdgePadRootBottom(): Boolean {
        return false
    }

    /**
     * Both audit flags start true, so audit behaviour applies until the observer reads
     * AndroidCheckOpen; only G_ANDROID_IS_AUDIT_SYSTEM is reset there.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        applySplashSystemBars()
        G_ANDROID_IS_AUDIT = true
        G_ANDROID_IS_AUDIT_SYSTEM = true
    }

    /**
     * Read once on first access. Later changes to IS_FIRST_OPEN are not seen by this instance, so
     * canGoMainPage gives the same answer throughout.
     */
    val isFirstOpen: Boolean by lazy { IS_FIRST_OPEN }

    /**
     * Retries after the user returns from the settings screen opened by the dialog, and does
     * nothing once hasLoadedSystemInfo is set. A call overlapping the one in fetchData is absorbed
     * by waitingForSystemInfo.
     */
    override fun onResume() {
        super.onResume()
        if (hasLoadedSystemInfo) return
        if (NetworkUtils.isConnected()) {
            dismissNoNetworkDialog()
            tryLoadSystemInfo()
        } else {
            showNoNetworkDialog()
        }
    }

    private fun getAdvertisingId() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the background
        // thread. A null id makes !! throw, which is caught and leaves ADID unchanged.
        Thread {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                val advertisingId = adInfo.id!!
                adInfo.isLimitAdTrackingEnabled
                ADID = advertisingId
            } catch (ignore: Exception) {
            }
        }.start()
    }


    override fun fetchData() {
        // G_CHANNEL is set first because both the advertising-ID check below and the observer's
        // OAID check compare it with "emulator".
        val gChannel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        G_CHANNEL = gChannel

        tryLoadSystemInfo()

        preUserPhoneNum()
        // The advertising ID is fetched only when this is not a first open and the channel is not
        // "emulator".
        if (!isFirstOpen && !TextUtils.equals(G_CHANNEL, "emulator")) getAdvertisingId()
    }

    /**
     * Set once a non-null system info arrives and never cleared, which ends all retries.
     */
    private var hasLoadedSystemInfo = false
    /**
     * True while a request is in flight; it blocks duplicate requests and tells the observer and
     * the timeout whether a result is expected.
     */
    private var waitingForSystemInfo = false
    private var networkDialog: CommonDialog? = null

    /**
     * Fires 12 s after a request if nothing has loaded. Clearing waitingForSystemInfo lets the
     * next onResume start a new request. A reply that arrives later is still accepted by the
     * observer, which then dismisses the dialog.
     */
    private val networkTimeoutRunnable = Runnable {
        if (ActivityUtils.isActivityAlive(this) && !hasLoadedSystemInfo) {
            waitingForSystemInfo = false
            showNoNetworkDialog()
        }
    }

    private fun tryLoadSystemInfo() {
        if (hasLoadedSystemInfo || waitingForSystemInfo) return
        if (!NetworkUtils.isConnected()) {
            showNoNetworkDialog()
            return
        }
        waitingForSystemInfo = true
        // Removing first keeps at most one timeout pending per request.
        handler.removeCallbacks(networkTimeoutRunnable)
        handler.postDelayed(networkTimeoutRunnable, 12000)
        vm?.loadSystemInfo()
    }

    /**
     * Shows at most one dialog: it returns if one is already showing and reuses the earlier
     * instance if there is one. The dialog has no cancel button and ignores outside touches, which
     * leaves only the settings button.
     */
    private fun showNoNetworkDialog() {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (networkDialog?.isShowing == true) return
        networkDialog = (networkDialog ?: CommonDialog.instance).apply {
            showInActivity(this@SplashActivity)
            title("暂无网络连接，请检查网络设置")
            enterText("去设置")
            cancleGone()
            cancelableOnTouchOutside(false)
            // Click code 0 opens wireless settings and falls back to the general settings screen;
            // failures of both are ignored.
            setOnClick { p0 ->
                if (p0 == 0) {
                    try {
                        NetworkUtils.openWirelessSettings()
                    } catch (_: Exception) {
                        try {
                            startActivity(Intent(Settings.ACTION_SETTINGS))
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }
    }

    private fun dismissNoNetworkDialog() {
        try {
            if (networkDialog?.isShowing == true) {
                networkDialog?.dismiss()
            }
        } catch (_: Exception) {
        }
    }

    override fun initObserver() {
        super.initObserver()
        // A null systemInfoBean counts as a failed load only while a request is pending. In that
        // case it cancels the timeout and shows the dialog; otherwise the update is ignored.
        vm?.liveData?.observe(this) { uiModel ->
            val systemInfoBean = uiModel?.systemInfoBean ?: run {
                if (waitingForSystemInfo) {
                    waitingForSystemInfo = false
                    handler.removeCallbacks(networkTimeoutRunnable)
                    showNoNetworkDialog()
                }
                return@observe
            }
            // The flags are settled and the timeout cancelled before the alive check, so a result
            // that arrives after destruction still marks the load as done.
            waitingForSystemInfo = false
            hasLoadedSystemInfo = true
            handler.removeCallbacks(networkTimeoutRunnable)
            dismissNoNetworkDialog()
            if (!ActivityUtils.isActivityAlive(this)) return@observe

            // OAIDPEM becomes "" when absent. The OAID SDK below starts only when oaidpem is
            // present, it is not a first open and the channel is not "emulator".
            OAIDPEM = systemInfoBean.oaidpem ?: ""

            systemInfoBean.oaidpem?.also {
                if (!isFirstOpen && !TextUtils.equals(G_CHANNEL, "emulator")) {
                    try {
                        // The certificate is installed before the SDK starts; Throwable is caught,
                        // so an SDK failure is logged instead of ending the splash.
                        MdidSdkHelper.InitCert(applicationContext, OAIDPEM)
                        MdidSdkHelper.InitSdk(
                                applicationContext,
                                true,
                                true,
                                false,
                                false,
                                object : IIdentifierListener {
                                    override fun onSupport(idSupplier: IdSupplier?) {
                                        // A null supplier or OAID leaves the stored OAID as it is.
                                        idSupplier?.oaid?.let { OAID = it }
                                    }
                                }
                        )
                    } catch (t: Throwable) {
                        Log.e("OAID", "SplashActivity oaid init failed", t)
                    }
                }

            }

            // A missing AndroidCheckOpen counts as "1", so audit-system mode stays on unless the
            // server sends another value; for example, "0" sets G_ANDROID_IS_AUDIT_SYSTEM to
            // false.
            val androidOpen = systemInfoBean.AndroidCheckOpen ?: "1"
            G_ANDROID_IS_AUDIT_SYSTEM = androidOpen == "1"
            // Missing values become "" for the WeChat app ID and "0" for the chat history count,
            // while the two protocol links keep their earlier values when absent.
            KEYS.WECHAT_APPID = systemInfoBean.GaorenhuiWeChatPayAappid ?: ""
            MyConstants.RecordChatHistoryNumber = systemInfoBean.RecordChatHistoryNumber ?: "0"

            ANDROID_OPEN_VALUE = androidOpen.toString()
            systemInfoBean.UserAgreementURL?.also {
                MyConstants.LINK_USER_PROTOCOL = it
            }
            systemInfoBean.PrivacyPolicyURL?.also {
                MyConstants.LINK_PRIVATE_PROTOCOL = it
            }

            MyConstants.SYSTEM_BEAN = systemInfoBean
            applyAppUpdateConfig(systemInfoBean)
            // 标记今天已刷新配置
            SystemConfigDailyRefresh.markRefreshedToday()
            // The config is also stored as JSON in an HXUser row with uid "systeminfobean",
            // written on the IO dispatcher; write errors are ignored.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    save(HXUser().apply {
                        uid = "systeminfobean"
                        name = GsonUtils.toJson(systemInfoBean)
                        avatar = ""
                    })
                } catch (ignore: Exception) {
                }
            }
            // Posted sticky, so subscribers that register after this point still receive the
            // latest config.
            EventBus.getDefault().postSticky(systemInfoBean)
            val pic = systemInfoBean.SplashScreenAdvert ?: null
            val path = pic?.Path
            // With no advert path, tapping the skip label leaves at once through its listener.
            if (TextUtils.isEmpty(path)) {
                findViewById<MyTextView>(R.id.skip_tv)?.performClick()
            } else {
                findViewById<MyTextView>(R.id.skip_tv)?.visible()
                // On a first open or under audit the image is not loaded, and the countdown starts
                // at once.
                if (canGoMainPage() && !needAudit()) {
                    // A failed load skips at once, and a ready image starts the countdown one
                    // second later. Returning true on failure stops Glide's own failure handling
                    // on the view; returning false on success lets Glide set the drawable into
                    // startUpPageImage.
                    val requestListener: RequestListener<Drawable> =
                            object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    findViewById<MyTextView>(R.id.skip_tv)?.performClick()
                                    return true
                                }

                                override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    handler.postDelayed(this@SplashActivity, S1)
                                    return false
                                }
                            }

                    GlideApp.with(this@SplashActivity).asDrawable()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .load(path?.fullImageUrl())
                            .addListener(requestListener)
                            .into(findViewById<MyImageView>(R.id.startUpPageImage))

                } else {
                    // No image is loaded here, so the countdown starts straight away.
                    handler.postDelayed(this@SplashActivity, S1)
                }

                // Advert tap acts only when canGoMainPage holds and the advert has a Url. It
                // cancels the countdown, sets clickImage and opens MainActivity with that Url as
                // WEB_URL.
                findViewById<MyImageView>(R.id.startUpPageImage).singleClickListener {
                    try {
                        if (!canGoMainPage()) return@singleClickListener
                        val url = systemInfoBean.SplashScreenAdvert?.Url ?: return@singleClickListener
                        if (!ActivityUtils.isActivityAlive(this@SplashActivity)) return@singleClickListener
                        handler.removeCallbacks(this@SplashActivity)
                        clickImage = true
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        intent.putExtra("WEB_URL1", WEB_URL1)
                        intent.putExtra("WEB_URL", url)
                        ActivityUtils.startActivity(intent)
                        ActivityUtils.finishActivity(this@SplashActivity, true)
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
    }

    //是否能前往首页
    internal fun canGoMainPage(): Boolean {
        // A first open always leads to the guide page instead of MainActivity.
        return !(isFirstOpen)
    }

    var WEB_URL1: String = ""

    /**
     * An empty override that skips super, so Back does nothing on this screen.
     */
    override fun onBackPressed() {

    }


}
