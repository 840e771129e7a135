/*
 * Serves as the shared base for the app's screens. onCreate runs a fixed pipeline: window setup,
 * layout inflation and edge-to-edge inset handling, then optional LoadSir and EventBus
 * registration, then the subclass hooks createVmFunc, initViews, initObserver, fetchData and
 * onCreateV in that order. Edge-to-edge mode is gated by enableEdgeToEdgeImmersion; it makes the
 * system bars transparent and turns window insets into toolbar top padding and root bottom
 * padding, which are re-applied on every resume. While the application holds both a current video
 * and a player manager, onResume adds a floating mini player bar (globalView) to the content
 * frame, and that bar's buttons and swipe gestures drive the shared player. Lifecycle pairs keep
 * analytics, network listeners, FloatingView attachment and EventBus registration balanced across
 * resume/pause, start/stop and create/destroy.
 */
package com.lorraro.providence.base

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.exoplayer2.Player
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.umeng.analytics.MobclickAgent
import com.lorraro.providence.MyApplication
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.dialog.LoadingViewDialog
import com.lorraro.providence.entity.CollegeStudyBean
import com.lorraro.providence.ext.IS_FIRST_OPEN
import com.lorraro.providence.ext.addNetworkChangeListener
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.pauseOtherMp3
import com.lorraro.providence.ext.removeNetworkChangeListener
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startVideoPlayerActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.util.DateUtilsNew
import com.lorraro.providence.util.Mp3Util
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.floatingview.FloatingView

import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.math.abs
import kotlin.math.max

import org.greenrobot.eventbus.EventBus

/**
 * Subclasses must supply getLayoutId, initViews, fetchData and onCreateV; every other hook has a
 * default that does nothing or returns false, except statusTextColorIsBlack,
 * enableEdgeToEdgeImmersion and edgeToEdgePadRootBottom, which default to true.
 */
abstract class BaseActivity : FragmentActivity() {

    protected val validActivityCount = 15
    /**
     * Pages queued by setFinshActivity so finishActivity can close them together; the concurrent
     * queue lets finishActivity remove entries while it iterates.
     */
    protected var finshActivity = ConcurrentLinkedQueue<Activity>()
    /**
     * Raw screen Y of the last ACTION_DOWN, recorded only while the mini player bar exists, and
     * compared against ACTION_UP in dispatchTouchEvent.
     */
    var g_downY = 0f

    /** 非 null 表示已调用 setStatusTextColorIsBlack，用于状态栏图标明暗 */
    private var statusBarIconsDarkOverride: Boolean? = null

    /**
     * Assigned in onCreate only when openLoadSir returns true; its reload callback reruns
     * fetchData.
     */
    open var loadService: LoadService<Any>? = null
    /**
     * Built on first access, so pages that never show the loading dialog never create it.
     */
    open val mLoadingView2: LoadingViewDialog by lazy {
        LoadingViewDialog.getInstance(this@BaseActivity)
    }

    protected fun setFinshActivity(context: Activity) {
        finshActivity?.add(context)
        Log.e("打印错误", "" + finshActivity.size)
    }

    /**
     * 结束并清空 finshActivity 中的所有页面
     */
    open fun finishActivity() {
        // Each page is removed from the queue before finish is called, so a full pass leaves the
        // queue empty; an exception stops the loop and is only logged, leaving later entries
        // queued.
        try {
            finshActivity?.forEach {
                finshActivity?.remove(it)
                it.finish()
                printAllActivityName()
            }
        } catch (e: Exception) {
            Log.e("打印错误", e.message, e)
        }
    }

    fun printAllActivityName() {
        finshActivity.forEach {
            Log.e("打印错误", it.javaClass.name)
        }
    }

    //页面创建的时间
    private var onCreateTime = 0L

    //当前页面停留的时间
    fun getLookPageTime(): Long {
        // Milliseconds since onCreate stored onCreateTime; for example, created at 1000 and called
        // at 4500 gives 3500.
        return Date().time - onCreateTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // inTag runs before super.onCreate, so subclasses can act before the framework restores
        // state.
        inTag()
        super.onCreate(savedInstanceState)

        onCreateTime = Date().time

        // The gray filter goes on the decor view before any content is inflated, so the whole
        // window draws desaturated.
        setMournTheme()

        // requestWindowFeature is only accepted before setContentView; any exception is swallowed
        // inside.
        setActivityCommonConfig()

        beforeLoadContentView()
        // Applied once here and again after setContentView, once the view tree exists.
        applyEdgeToEdgeWindow()
        setContentView(getLayoutId())
        initStatusBar()
        // 视图树就绪后再次应用
        applyEdgeToEdgeWindow()
        // Must follow setContentView, because it attaches the listener to the first child of the
        // content frame.
        setupEdgeToEdgeInsets()
        if (openLoadSir())
            loadService = LoadSir.getDefault().register(this, Callback.OnReloadListener { fetchData() })
        // createVmFunc runs before initViews, initObserver and fetchData, so those hooks can rely
        // on whatever it creates.
        createVmFunc()

        initViews()
        initObserver()
        fetchData()
        initToolbar()
        toolbarAnim()
        onCreateV(savedInstanceState)
        // Requested again after onCreateV, so toolbars and views built by subclasses also receive
        // the insets.
        requestEdgeToEdgeInsets()

        if (openEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

        if (MyConstants.LOG_SHOW) {
            LogUtils.e("currentActivity", javaClass.name)
        }

        // fixAndroidBug5497 is only applied when edge-to-edge is off, since in edge-to-edge mode
        // the inset listener can pad the root by the keyboard height instead.
        if (needUseSoftInput()) {
            try {
                if (!enableEdgeToEdgeImmersion()) {
                    KeyboardUtils.fixAndroidBug5497(this)
                }
                KeyboardUtils.fixSoftInputLeaks(this)
            } catch (_: Exception) {
            }
        }
    }

    /** 是否启用边到边沉浸 */
    protected open fun enableEdgeToEdgeImmersion(): Boolean = true

    /**
     * 全面屏：透明状态栏/导航栏，decor 不适配系统窗口
     */
    protected fun applyEdgeToEdgeWindow() {
        if (!enableEdgeToEdgeImmersion()) return
        try {
            // Lets content draw behind both bars; the translucent flags are cleared so the
            // transparent colors set below take effect.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // setNavigationBarContrastEnforced is reached by reflection and any failure is
                    // ignored, so a missing method does not abort the remaining setup.
                    window.javaClass.getMethod("setNavigationBarContrastEnforced", Boolean::class.javaPrimitiveType)
                        .invoke(window, false)
                } catch (_: Throwable) {
                    // 反射失败时忽略
                }
            }
            // Icon appearance is reapplied here because the flags and colors above were just
            // reset.
            applySystemBarAppearanceFlags()
        } catch (e: Exception) {
            Log.e("EdgeToEdge", "applyEdgeToEdgeWindow", e)
        }
    }

    /** 曾调用 setStatusTextColorIsBlack 则用其值，否则用 statusTextColorIsBlack() */
    protected fun currentStatusBarIconsDark(): Boolean =
        statusBarIconsDarkOverride ?: statusTextColorIsBlack()

    /**
     * 同时通过 decorView.systemUiVisibility 与 [WindowInsetsControllerCompat] 设置状态栏/导航栏图标明暗
     */
    protected fun applySystemBarAppearanceFlags() {
        if (!enableEdgeToEdgeImmersion()) return
        try {
            // dark true means dark icons, which is the "light" status bar appearance.
            val dark = currentStatusBarIconsDark()
            // The LAYOUT flags keep content laid out under the bars, and the light-status flag is
            // only added from API M. For example, dark=true on API 30 gives the base flags plus
            // LIGHT_STATUS_BAR and LIGHT_NAVIGATION_BAR.
            val baseVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            var vis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                baseVis or if (dark) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
            } else {
                baseVis
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API O the navigation bar icons are always dark, regardless of dark.
                vis = vis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            // Replaces the whole systemUiVisibility value, dropping any flags set elsewhere.
            window.decorView.systemUiVisibility = vis
            // 再经由 Compat 设置一遍
            WindowInsetsControllerCompat(window, window.decorView).apply {
                isAppearanceLightStatusBars = dark
                isAppearanceLightNavigationBars = true
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The same light mode is also set through BarUtils, so all three paths agree.
                BarUtils.setStatusBarLightMode(this, dark)
            }
        } catch (e: Exception) {
            Log.e("EdgeToEdge", "applySystemBarAppearanceFlags", e)
        }
    }

    private fun setupEdgeToEdgeInsets() {
        if (!enableEdgeToEdgeImmersion()) return
        // Returns without installing a listener when the content frame has no child yet, for
        // example before setContentView.
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.childCount == 0) return
        val root = content.getChildAt(0) ?: return
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            applyStatusBarPaddingToToolbar(statusTop)
            if (edgeToEdgePadRootBottom()) {
                // Bottom padding is the larger of the navigation bar and keyboard heights: 48 px
                // of navigation bar with the keyboard closed gives 48, and an 800 px keyboard
                // gives 800. setPadding is skipped when the value is unchanged.
                val pad = max(navBottom, imeBottom)
                if (v.paddingBottom != pad) {
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, pad)
                }
            }
            onApplyEdgeToEdgeInsets(statusTop, navBottom)
            insets
        }
        // Triggers the first dispatch, so the listener runs without waiting for a system change.
        requestEdgeToEdgeInsets()
    }

    /** 是否给根布局补导航栏/键盘高度的 paddingBottom */
    protected open fun edgeToEdgePadRootBottom(): Boolean = true

    /**
     * Hook called after the toolbar and root padding are applied, with the raw status bar top and
     * navigation bar bottom in pixels.
     */
    protected open fun onApplyEdgeToEdgeInsets(statusTop: Int, navBottom: Int) {}

    /** 把系统状态栏高度应用到 toolbar 顶部 padding，避免标题被状态栏遮挡 */
    protected fun applyStatusBarPaddingToToolbar(statusTop: Int, toolbarView: View? = findViewById(R.id.toolbar)) {
        if (toolbarView == null) return
        // fitsSystemWindows is cleared so the system adds no padding of its own on top of the
        // manual value.
        toolbarView.fitsSystemWindows = false
        val targetTop = statusTop
        // Top padding is set to exactly the status bar height and bottom padding to 0, replacing
        // whatever padding the layout declared.
        if (toolbarView.paddingTop != targetTop || toolbarView.paddingBottom != 0) {
            toolbarView.setPadding(toolbarView.paddingLeft, targetTop, toolbarView.paddingRight, 0)
        }
    }

    fun requestEdgeToEdgeInsets() {
        if (!enableEdgeToEdgeImmersion()) return
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.childCount == 0) return
        val root = content.getChildAt(0) ?: return
        ViewCompat.requestApplyInsets(root)
        // Requested once now and once more from the view's message queue, covering a first request
        // made before the root is attached.
        root.post { ViewCompat.requestApplyInsets(root) }
    }

    /**
     * 页面创建回调
     */
    protected abstract fun onCreateV(savedInstanceState: Bundle?)

    /**
     * 加载layout 文件
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 在 onCreate 最先调用
     */
    open fun inTag() {

    }

    /**
     * 创建VM
     */
    open fun createVmFunc() {

    }

    /**
     * 设置状态栏图标是否为深色
     */
    open fun setStatusTextColorIsBlack(blackTvColor: Boolean = true) {
        // The stored override beats statusTextColorIsBlack in every later re-application,
        // including the one in onResume.
        statusBarIconsDarkOverride = blackTvColor
        if (enableEdgeToEdgeImmersion()) {
            applySystemBarAppearanceFlags()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarLightMode(this, blackTvColor)
            } else {
                // Below API M, icon color cannot be switched, so the fixed #80000000 bar color is
                // used, and only on pages with a toolbar or on MainActivity.
                if (findViewById<ConstraintLayout>(R.id.toolbar) != null) {
                    BarUtils.setStatusBarColor(this, Color.parseColor("#80000000"))
                } else if (this is MainActivity) {
                    BarUtils.setStatusBarColor(this, Color.parseColor("#80000000"))
                }
            }
        }
    }

    /**
     * 沉浸式时图标明暗由 [statusTextColorIsBlack] 决定
     */
    private fun initStatusBar() {
        try {
            //先给状态栏透明
            BarUtils.setStatusBarColor(this, 0)
            // The icon mode is only set when the navigation bar is not already in light mode.
            if (!BarUtils.isNavBarLightMode(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BarUtils.setStatusBarLightMode(this, currentStatusBarIconsDark())
                } else {
                    if (findViewById<ConstraintLayout>(R.id.toolbar) != null) {
                        BarUtils.setStatusBarColor(this, Color.parseColor("#80000000"))
                    } else if (this is MainActivity) {
                        BarUtils.setStatusBarColor(this, Color.parseColor("#80000000"))
                    }
                }
            }


        } catch (_: Exception) {

        }

    }

    /**
     * 状态栏图标是否为深色
     */
    open fun statusTextColorIsBlack(): Boolean {
        return true
    }

    /**
     * Enables the keyboard fixes in onCreate and the tap-outside hiding in isShouldHideKeyboard.
     */
    open fun needUseSoftInput(): Boolean {
        return false
    }

    /** 是否监听网络状态变化 */
    open fun needMonitorNetworkChange(): Boolean {
        // Gates listener registration in onResume and onPause, and the subclass callbacks inside
        // the listener.
        return false
    }

    /** 网络链接 回调 */
    open fun onNetworkConnect() {

    }

    /** 网络链接断开 回调 */
    open fun onNetworkDisConnect() {

    }

    /**
     * 是否注册 LoadSir
     */
    protected open fun openLoadSir(): Boolean {
        return false
    }

    /**
     * 加载数据
     */
    abstract fun fetchData()

    /**
     * 加载title等基本信息 功能区
     */
    protected abstract fun initViews()

    /**
     * 注册观察者
     */
    open fun initObserver() {

    }

    /**
     * 加载toolbar
     */
    open fun initToolbar() {
        // The commonBack view finishes this page through ActivityUtils with its animation flag
        // set.
        if (findViewById<FrameLayout>(R.id.commonBack) != null) {
            findViewById<FrameLayout>(R.id.commonBack)?.setOnClickListener {
                ActivityUtils.finishActivity(this, true)
            }
        }
    }

    open fun sTitle(title: String) {
        findViewById<MyTextView>(R.id.commonTitle)?.text = title
    }

    /**
     * 加载title动画
     */
    private fun toolbarAnim() {
    }

    /**
     * loadContentView前
     */
    protected open fun beforeLoadContentView() {
    }

    private fun setActivityCommonConfig() {
        try {
            // Locks every page to portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (_: Exception) {

        }
    }

    /**
     * 灰色主题：整窗去饱和
     */
    private fun setMournTheme() {
        if (MyConstants.IS_GRAY) {
            try {
                val paint = Paint()
                val cm = ColorMatrix()
                // Saturation 0 maps each color to its gray level, and the paint's filter applies
                // to the decor view's hardware layer.
                cm.setSaturation(0f)
                paint.colorFilter = ColorMatrixColorFilter(cm)
                window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Slides the mini player bar. To show it, the bar moves from its current offset to 0 while
     * fading from 0 to 1; to hide it, the bar moves from 0 down by half of 57 dp while fading from
     * 1 to 0. At density 3 that is 171/2 = 85.5 px.
     */
    private fun animShowG(show: Boolean) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (globalView != null) {
            // A bar that is already fully opaque is not animated again when shown.
            if (show && globalView!!.alpha == 1f) {
                return
            }
            var f1 = 0f
            var f2 = 0f
            if (show) {
                f1 = globalView!!.translationY
                f2 = 0f
            } else {
                f1 = 0f
                f2 = 57.dp.toFloat() / 2
            }
            val animatorSet = AnimatorSet()
            // y方向的
            val animator = ObjectAnimator.ofFloat(
                globalView, "translationY", globalView!!.translationY, f1, f2
            )
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    if (!ActivityUtils.isActivityAlive(this@BaseActivity)) {
                        return
                    }
                    if (!show) {
                        // The bar is gone only at the end of the hide animation, so the fade stays
                        // visible.
                        globalView?.let { it.gone() }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                    if (!ActivityUtils.isActivityAlive(this@BaseActivity)) {
                        return
                    }
                    if (show) {
                        // The bar is made visible at the start of the show animation, so the
                        // slide-in can be seen.
                        globalView?.let { it.visible() }
                    }
                }
            })
            // 透明变化
            val animator1 = ObjectAnimator.ofFloat(
                globalView, "alpha", if (show) 0f else 1f, if (!show) 0f else 1f
            )
            animatorSet.playTogether(animator, animator1)
            // 设置动画执行的时长
            animatorSet.setDuration(300).start()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // A tap outside the focused EditText closes the keyboard on ACTION_DOWN.
            if (isShouldHideKeyboard(currentFocus, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
            if (globalView != null) {
                g_downY = ev.rawY
            }
        }
        if (globalView != null && ev.action == MotionEvent.ACTION_UP) {
            val et = ev.rawY
            // Moves under 10 dp count as taps and do not animate the bar. An upward swipe of more
            // than 50 dp hides it, and any other move shows it. At density 2, down at 900 and up
            // at 700 gives 200 > 100 px, so the bar hides.
            if (abs(g_downY - et) < 10.dp) return super.dispatchTouchEvent(ev)
            if (g_downY - et > 50.dp) {
                animShowG(false)
            } else {
                animShowG(true)
            }
        }

        // The event is always passed on, so swipes still reach the views underneath.
        return super.dispatchTouchEvent(ev)
    }

    open fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText && needUseSoftInput()) {
            val sideView = intArrayOf(0, 0)
            v.getLocationOnScreen(sideView)
            val left = sideView[0]
            val top = sideView[1]
            val bottom = top + v.height
            val right = left + v.width
            // The comparisons are strict, so a tap exactly on the EditText's edge counts as
            // outside it.
            return !(event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom) // 保留点击EditText的事件
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume, so bar appearance and insets are restored after returning
        // from another page.
        applySystemBarAppearanceFlags()
        requestEdgeToEdgeInsets()
        // Analytics sessions are skipped while IS_FIRST_OPEN is true; onPause makes the same
        // check, so the calls stay paired.
        if (!IS_FIRST_OPEN) {
            MobclickAgent.onResume(this@BaseActivity)
        }
        if (needMonitorNetworkChange()) {//监听网络状态
            onNetworkStatusChangedListener?.let { addNetworkChangeListener(it) }
        }
        // Pages for which Mp3Util.noShow returns true get no mini player bar.
        if (Mp3Util.noShow(this)) return
        try {
            val isShow = appInstance()?.currentVideo != null && appInstance()?.exoPlayerManager != null
            val rootView = this@BaseActivity.window.decorView as FrameLayout
            val desView = rootView.findViewById<FrameLayout>(android.R.id.content)

            // The bar is created one second after resume, on the content frame's queue, using the
            // isShow value computed now.
            desView?.postDelayed({
                createGlobalPlayView(isShow, desView)
            }, 1000)
            // A bar kept from an earlier resume is refreshed immediately rather than waiting for
            // the delayed call.
            if (desView != null && globalView != null) {
                if (!ActivityUtils.isActivityAlive(this)) {
                    return
                }
                if (isShow) setViewStatus(desView)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * With isShow true and no bar present, this inflates global_play_view into the content frame,
     * binds it and fades it in over 500 ms. With isShow false, it releases the player and removes
     * any bar.
     */
    private fun createGlobalPlayView(isShow: Boolean, rootView: FrameLayout) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (isShow) {
            if (globalView == null && globalView?.parent != rootView) {
                // The video and the player manager are checked again, since either may have been
                // cleared during the one-second delay.
                if (appInstance()?.currentVideo == null) return
                if (appInstance()?.exoPlayerManager == null) return
                // Inflated without attaching and then added, so the bar gets FrameLayout params
                // whose gravity and margin can be set.
                globalView = LayoutInflater.from(this).inflate(R.layout.global_play_view, rootView, false)
                rootView.addView(globalView)
                val layoutParams: FrameLayout.LayoutParams = globalView?.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.BOTTOM
                // The bar sits bottomSpace plus 10 dp above the bottom; a bottomSpace of 56 px at
                // density 3 gives 86 px.
                layoutParams.bottomMargin = bottomSpace() + 10.dp
                globalView?.layoutParams = layoutParams

                // A tap on the bar opens the video player with the application's current state. If
                // the video is gone and the manager is also null, the tap removes the bar instead.
                globalView?.singleClickListener {
                    if (appInstance()?.currentVideo == null) {
                        if (appInstance()?.exoPlayerManager == null) closeSuspendLayout(rootView)
                        return@singleClickListener
                    }
                    val allBean = appInstance()?.allBean
                    val currentBean = appInstance()?.currentVideo
                    startVideoPlayerActivity(this, allBean, currentBean, false)
                }
                setViewStatus(rootView)

                val ethAnimator = ObjectAnimator.ofFloat(globalView, "alpha", 0f, 1f)
                //设置动画的时长
                ethAnimator.duration = 500
                ethAnimator.start()
            }
        } else {
            // Releases the application's player even when no bar is shown.
            val application = appInstance()
            application?.releaseMp3Player()
            closeSuspendLayout(rootView)
        }
    }

    /**
     * Non-null only while the bar is attached to the content frame; closeSuspendLayout sets it
     * back to null.
     */
    var globalView: View? = null

    /**
     * Pauses by clicking the bar's own play button, so the icon and the player stay in step; does
     * nothing when nothing is playing.
     */
    public fun pauseMyMp3() {
        if (globalView == null) return
        try {
            val imb = globalView?.findViewById<MyImageView>(R.id.play)
            val exoPlayerManager = appInstance()?.exoPlayerManager
            if (exoPlayerManager?.isPlaying() == true && imb != null) {
                imb.performClick()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Binds the bar to the application's state as captured at call time. The listeners keep these
     * captured references, so a new player manager is only seen after setViewStatus runs again.
     */
    fun setViewStatus(rootView: FrameLayout) {
        if (globalView == null) return
        val allBean = appInstance()?.allBean
        val exoPlayerManager = appInstance()?.exoPlayerManager
        val currentBean = appInstance()?.currentVideo
        globalView?.findViewById<MyImageView>(R.id.img)?.let {
            it.loadNormal(allBean?.thumbnail?.fullImageUrl())
        }
        globalView?.findViewById<View>(R.id.close)?.let {
            it.setOnClickListener {
                // Closing posts a CollegeStudyBean with the position formatted by
                // DateUtilsNew.toTime and status "0", then removes the bar and releases the
                // player.
                val currentPosition = exoPlayerManager?.currentPosition
                EventBus.getDefault().post(
                    CollegeStudyBean(allBean?.oid!!, allBean?.CID!!, currentBean?.KID!!, DateUtilsNew.toTime(currentPosition!!.toInt()).toString(), "0")
                )
                closeSuspendLayout(rootView)
                val application = appInstance()
                application?.releaseMp3Player()
            }
        }
        val imb = globalView?.findViewById<MyImageView>(R.id.play)
        // The icon shows yxt_zt while playing and yxt_bf otherwise, and a click swaps the icon and
        // the play state together.
        if (exoPlayerManager?.isPlaying() == true) {
            imb?.setImageResource(R.mipmap.yxt_zt)
        } else {
            imb?.setImageResource(R.mipmap.yxt_bf)
        }
        imb?.setOnClickListener {
            val bool = exoPlayerManager?.isPlaying() == true
            if (bool) {
                imb.setImageResource(R.mipmap.yxt_bf)
                exoPlayerManager?.player?.setPlayWhenReady(false)
            } else {
                imb.setImageResource(R.mipmap.yxt_zt)
                // If playback had ended, a CollegeStudyBean with status "1" is posted and
                // startPlayer restarts playback, instead of simply resuming.
                if (exoPlayerManager?.player?.playbackState == Player.STATE_ENDED) {
                    val currentPosition = exoPlayerManager?.currentPosition!!
                    EventBus.getDefault().post(
                        CollegeStudyBean(allBean?.oid!!, allBean?.CID!!, currentBean?.KID!!, DateUtilsNew.toTime(currentPosition.toInt()).toString(), "1")
                    )
                    exoPlayerManager?.startPlayer()
                } else {
                    exoPlayerManager?.player?.setPlayWhenReady(true)
                }
                // Other audio is paused before the onPlayBtnClick hook runs.
                this@BaseActivity.pauseOtherMp3()
                onPlayBtnClick()
            }
        }
        globalView?.findViewById<MyTextView>(R.id.title)?.let {
            // Falls back to "示例课堂" when no current video title exists.
            it.text = currentBean?.title ?: "示例课堂"
        }
        globalView?.findViewById<MyTextView>(R.id.name)?.let {
            it.text = allBean?.byName ?: ""
        }
    }

    open fun onPlayBtnClick() {

    }

    private fun closeSuspendLayout(rootView: FrameLayout) {
        // Removes the bar only when it is a child of the given frame; otherwise globalView is left
        // unchanged.
        if (globalView != null && globalView?.parent == rootView) {
            rootView.removeView(globalView)
            globalView = null
        }
    }

    override fun onPause() {
        super.onPause()
        if (!IS_FIRST_OPEN) {
            MobclickAgent.onPause(this@BaseActivity)
        }
        if (needMonitorNetworkChange()) {
            onNetworkStatusChangedListener?.let { removeNetworkChangeListener(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Attached on every start and detached in onStop, so the floating view follows the visible
        // page.
        FloatingView.get().attach(this)
    }

    override fun onStop() {
        super.onStop()
        FloatingView.get().detach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (MyConstants.LOG_SHOW) {
            LogUtils.e("currentActivityFinish", javaClass.name)
        }
        // The network listener is dropped, and EventBus is unregistered under the same
        // openEventBus check used at registration.
        onNetworkStatusChangedListener = null
        if (openEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        window?.setBackgroundDrawable(null)
    }

    /**
     * 是否注册 EventBus，默认不注册
     */
    protected open fun openEventBus(): Boolean {
        return false
    }

    //网络监听
    private var onNetworkStatusChangedListener: NetworkUtils.OnNetworkStatusChangedListener? = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            //disconnected
            showShortMsg("网络链接已断开")
            if (!ActivityUtils.isActivityAlive(this@BaseActivity)) {
                return
            }
            if (needMonitorNetworkChange()) {//监听网络状态
                onNetworkDisConnect()
            }
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            if (!ActivityUtils.isActivityAlive(this@BaseActivity)) {
                return
            }
            if (needMonitorNetworkChange()) {//监听网络状态
                onNetworkConnect()
            }
        }
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
    }

    var viewLoadSir: LoadService<Any>? = null

    open fun showViewLoadSir(v: View) {
        try {
            // Wraps a single view in LoadSir; on failure, any previous viewLoadSir is kept.
            viewLoadSir = LoadSir.getDefault().register(v)
        } catch (_: Exception) {
        }
    }

    open fun hideViewLoadSir(block: (() -> Unit)? = null) {
        if (viewLoadSir != null) {
            // After 300 ms on the calling thread's looper, runs block, shows the success content
            // and clears the service; this is skipped if the page has died in the meantime.
            Handler().postDelayed(
                Runnable {
                    if (!ActivityUtils.isActivityAlive(this)) {
                        return@Runnable
                    }
                    block?.invoke()
                    viewLoadSir?.showSuccess()
                    viewLoadSir = null
                }, 300
            )
        }
    }

    open fun hideViewLoadSirNOW() {
        if (viewLoadSir != null) {
            // Immediate counterpart of hideViewLoadSir, without the delay and without a block.
            viewLoadSir?.showSuccess()
            viewLoadSir = null
        }
    }

    /**
     * Extra bottom margin in pixels under the mini player bar, for pages with bottom navigation or
     * similar.
     */
    open fun bottomSpace(): Int {
        return 0
    }

    fun appInstance(): MyApplication? {
        // Casts to MyApplication, where the mini player's shared video and player state are kept.
        return this.application as MyApplication?
    }

    /**
     * 保持屏幕常亮
     */
    fun keepScreenLight(yes:Boolean = true){
        if (yes) {
            // The screen stays on only while this window is visible, until the flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
