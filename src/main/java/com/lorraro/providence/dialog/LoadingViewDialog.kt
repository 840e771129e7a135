/*
 * Shows a full-screen loading dialog with a wave animation, and suppresses flicker for short
 * loads. showDialog posts the real show after a short delay. hideDialog cancels a pending show, or
 * keeps an already visible dialog up for a minimum time before dismissing it. Both entry points
 * share the handler, the start time and the posted flags.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getScreenHeight
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.WaveView

/**
 * Construction goes only through getInstance, which supplies the style.
 */
open class LoadingViewDialog private constructor(context: Context, s: Int) : AlertDialog(context, s) {
    private var loadingView: WaveView? = null
    private var rootView: MyFrameLayout? = null
    /**
     * Shortest time the dialog stays visible once shown, in milliseconds.
     */
    private val MIN_SHOW_TIME = 700L
    /**
     * Wait before the show actually happens; a hide within this window means it never appears.
     */
    private val MIN_DELAY = 100L
    /**
     * Time the delayed show fired; -1 means the dialog has not been shown through that path.
     */
    private var mStartTime = -1L
    private var mPostedHide = false
    private var mPostedShow = false
    private var mDismissed = false
    /**
     * Bound to the looper of the thread that constructs the dialog; both runnables run there.
     */
    private val mHandler = Handler()
    private val mDelayedHide = Runnable {
        mPostedHide = false
        mStartTime = -1
        dismiss()
    }

    private val mDelayedShow = Runnable {
        mPostedShow = false
        // Skips showing when hideDialog was called after this was posted.
        if (!mDismissed) {
            mStartTime = System.currentTimeMillis()
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loadingview)
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#f0f0f0")))
        window?.setWindowAnimations(R.style.dialogWindowAnimAlpha)
        setCanceledOnTouchOutside(false)
        val params = window?.attributes
        // Window height is the full screen height and the width matches the parent.
        params?.height = getScreenHeight()
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        initView()
    }

    private fun initView() {
        loadingView = findViewById<WaveView>(R.id.view_loading)
        rootView = findViewById<MyFrameLayout>(com.gaorenhui.vip.R.id.root_view)
    }

    override fun show() {
        try {
            super.show()
            // Wave starts with the window and stops in dismiss.
            loadingView?.start()
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
            loadingView?.stop()
        } catch (e: Exception) {
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {
        }
    }

    open fun showDialog() {
        // Resets state so a later hideDialog before the delayed show dismisses immediately.
        mStartTime = -1
        mDismissed = false
        mHandler.removeCallbacks(mDelayedHide)
        mPostedHide = false
        // Keeps at most one pending show.
        if (!mPostedShow) {
            mHandler.postDelayed(mDelayedShow, MIN_DELAY)
            mPostedShow = true
        }
    }

    open fun hideDialog() {
        // Cancel show request if necessary.
        mDismissed = true
        mHandler.removeCallbacks(mDelayedShow)
        mPostedShow = false

        // Keep the dialog visible for at least MIN_SHOW_TIME once it was shown.
        val diff = System.currentTimeMillis() - mStartTime
        // Example: shown at t=0, hideDialog at 250 ms gives diff 250, so dismiss is posted 450 ms
        // later. With mStartTime -1 it dismisses at once.
        if (diff < MIN_SHOW_TIME && mStartTime != -1L) {
            if (!mPostedHide) {
                mHandler.postDelayed(mDelayedHide, MIN_SHOW_TIME - diff)
                mPostedHide = true
            }
        } else {
            dismiss()
        }
    }

    /**
     * Drops pending runnables so none fires after the window is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(mDelayedHide)
        mHandler.removeCallbacks(mDelayedShow)
    }

    companion object {
        fun getInstance(context: Context): LoadingViewDialog {
            return LoadingViewDialog(context, R.style.custom_dialog3)
        }
    }
}
