/*
 * Shows one top-of-screen toast at a time as a PopupWindow, with a full-screen overlay behind it.
 * Both are removed when the toast is tapped, its close button, the overlay or its timer fires, or
 * it is swiped upward. Every show call first cancels the pending timer and removes the current
 * toast and overlay. It then inflates a layout and hands it to initPopupWindow, which wires the
 * listeners, adds the overlay, shows the popup below the status bar and starts the timer. All
 * state lives in this object's fields, so only one toast and one overlay exist at any moment.
 */
package com.lorraro.providence.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import de.hdodenhof.circleimageview.CircleImageView

object MyToastUtils {

    /**
     * Bound to the main looper, so the auto-dismiss runnable runs on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    private var currentPopup: PopupWindow? = null
    private var dismissRunnable: Runnable? = null

    // 手势跟踪相关变量
    private var touchY = 0f
    /**
     * Created on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so it is null outside a
     * gesture.
     */
    private var velocityTracker: VelocityTracker? = null

    // 透明蒙层 PopupWindow
    private var overlayPopup: PopupWindow? = null

    /**
     * autoDismiss is in milliseconds, and 0 keeps the toast until it is tapped, swiped or closed.
     * The custom_toast layout must contain close_btn, because initPopupWindow looks it up with the
     * default type 0.
     */
    fun showCustomToast(context: Context, message: String, autoDismiss: Long = 0, onToastClick: (() -> Unit)? = null) {
        removePendingDismiss()  // 清除之前的定时器
        removeCurrentToast()    // 移除已存在的弹窗

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.custom_toast, null)
        customView.findViewById<TextView>(R.id.tv_alert).text = message

        initPopupWindow(context, customView, autoDismiss, onToastClick)
    }

    //老师提示弹窗
    fun showCustomToastType2(context: Context, message: String, autoDismiss: Long = 0, name:String ,buttonName:String = "",pic:String = "", onToastClick: (() -> Unit)? = null){
        removePendingDismiss()  // 清除之前的定时器
        removeCurrentToast()    // 移除已存在的弹窗
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.custom_toast_teacher, null)
        val tv_alert1 = customView.findViewById<TextView>(R.id.tv_alert1)
        tv_alert1.text = name
        customView.findViewById<TextView>(R.id.tv_alert2).text = message
        val tvButton1 = customView.findViewById<TextView>(R.id.tvButton1)
        val llButton1 = customView.findViewById<LinearLayout>(R.id.ll_Button1)
        val ivIcon = customView.findViewById<CircleImageView>(R.id.iv_icon)
        // An empty buttonName removes the button background and leaves the button text as
        // inflated.
        if (buttonName.isEmpty()){
            llButton1.setBackgroundResource(0)
        }else{
            llButton1.setBackgroundResource(R.drawable.shape_mytoast_teacher_bg)
            tvButton1.text = buttonName
        }

        // Type 1 skips the close_btn lookup. The icon below is set after this call, on the view
        // the popup is already showing.
        initPopupWindow(context, customView, autoDismiss, onToastClick,1,name)

        // The name 平台通知 always gets the bundled tongzhi image. Any other name shows pic when given
        // and hides the icon when pic is empty.
        if (TextUtils.equals(name,"平台通知")) {
            ivIcon.visible()
            ivIcon.setImageResource(R.mipmap.tongzhi)
        } else {
            if (pic.isEmpty()) {
                ivIcon.gone()
            } else {
                ivIcon.visible()
                ivIcon.loadNormal(pic)
            }
        }
    }



    /**
     * The popup is not focusable, so the activity keeps its input focus. Clipping is off, so the
     * popup is not held inside the screen bounds.
     */
    private fun initPopupWindow(context: Context, customView: View, autoDismiss: Long,onToastClick: (() -> Unit)? = null,type:Int = 0,name:String = "") {
        currentPopup = PopupWindow(
            customView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            isOutsideTouchable = false
            setBackgroundDrawable(null)
            isClippingEnabled = false
        }

        if (type == 0) {
            customView.findViewById<ImageView>(R.id.close_btn).setOnClickListener { dismissToast() }
        }

        // Returning false leaves the event unconsumed, so the click listener below still fires
        // after a tap. handleTouch only watches for an upward fling.
        customView.setOnTouchListener { v, event ->
            handleTouch(event)
            false
        }

        customView.setOnClickListener {
            onToastClick?.invoke()
            dismissToast()
        }

        // The overlay is added first so the toast ends up above it. The timer starts last, once
        // the popup is on screen.
        showOverlay(context)
        showAtTop(context, customView)
        setupAutoDismiss(autoDismiss)
    }

    /**
     * 显示透明蒙层
     */
    private fun showOverlay(context: Context) {
        // With an Activity, the overlay is a plain view added straight to the decor view. A
        // never-shown PopupWindow whose dismiss removes that view is stored, so hideOverlay clears
        // either kind of overlay the same way. Any other context returns with no overlay.
        try {
            val activity = context as? Activity ?: return
            val decorView = activity.window.decorView as android.view.ViewGroup

            // 直接添加一个 View 到界面作为蒙层
            val overlayView = View(context).apply {
                setBackgroundColor(Color.parseColor("#80000000"))
                id = View.generateViewId()
            }

            // 添加到界面
            decorView.addView(overlayView, android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            ))

            // 蒙层点击关闭弹窗
            overlayView.singleClickListener { dismissToast() }

            // 保存引用以便清理
            overlayPopup = object : PopupWindow() {
                override fun dismiss() {
                    try {
                        decorView.removeView(overlayView)
                    } catch (e: Exception) {
                        // ignore
                    }
                    super.dismiss()
                }
            }
            overlayPopup?.contentView = View(context)

        } catch (e: Exception) {
            // 降级方案：使用 PopupWindow
            val maskView = View(context).apply {
                setBackgroundColor(Color.parseColor("#80000000"))
            }
            // If adding the view throws, a full-screen PopupWindow holding the mask is shown at
            // the decor view's origin instead.
            overlayPopup = PopupWindow(maskView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                false
            ).apply {
                isOutsideTouchable = false
                setBackgroundDrawable(null)
            }
            val rootView = when (context) {
                is Activity -> context.window?.decorView
                else -> null
            }
            if (rootView != null) {
                overlayPopup?.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    /**
     * 隐藏透明蒙层
     */
    private fun hideOverlay() {
        // Works for both overlay kinds: the wrapper's dismiss removes the added view, and the
        // fallback's dismiss closes its window.
        overlayPopup?.dismiss()
        overlayPopup = null
    }

    /**
     * An upward fling closes the toast. The finger must be more than 100 px above where it went
     * down, with vertical speed below -1000 px/s, since computeCurrentVelocity(1000) gives pixels
     * per second. Example: down at y=400, move at y=250 gives deltaY 150. With yVelocity -1400 the
     * toast is dismissed; with -600 it stays.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchY = event.y
                velocityTracker?.clear()
                // Reuses a tracker left from an unfinished gesture after clearing it, otherwise
                // obtains a new one.
                velocityTracker = (velocityTracker ?: VelocityTracker.obtain()).apply { addMovement(event) }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.apply {
                    addMovement(event)
                    computeCurrentVelocity(1000)

                    val deltaY = touchY - event.y
                    val velocityY = yVelocity

                    // 向上滑动且速度足够快时关闭
                    if (deltaY > 100 && velocityY < -1000) {
                        dismissToast()
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return false
    }

    /**
     * Nothing is shown for a non-Activity context or a finishing or destroyed activity. The y
     * offset places the popup just below the status bar.
     */
    private fun showAtTop(context: Context, anchorView: View) {
        try {
            // 仅在有效的 Activity 上显示
            val activity = context as? Activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val decorView = activity.window?.decorView ?: return

                val statusBarHeight = getStatusBarHeight(context)
                currentPopup?.showAtLocation(
                    decorView,
                    Gravity.TOP,
                    0,
                    statusBarHeight
                )
            }
        } catch (e: WindowManager.BadTokenException) {
            // 捕获异常避免崩溃
            currentPopup = null
        } catch (e: IllegalArgumentException) {
            // 处理无效的 Token
            currentPopup = null
        }
    }

    /**
     * Uses the platform status_bar_height dimension when it resolves, else 24 dp converted to
     * pixels, e.g. 72 px at density 3.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                context.resources.displayMetrics
            ).toInt()
        }
    }

    /**
     * A delay of 0 or below schedules nothing. For example, 3000 dismisses the toast after three
     * seconds unless a newer show call cancels the runnable first.
     */
    private fun setupAutoDismiss(delay: Long) {
        removePendingDismiss()
        if (delay > 0) {
            dismissRunnable = Runnable { dismissToast() }
            mHandler.postDelayed(dismissRunnable!!, delay)
        }
    }

    /**
     * Leaves any scheduled runnable in place. If it fires later, both fields are already null and
     * it does nothing, and the next show call cancels it anyway.
     */
    fun dismissToast() {
        currentPopup?.dismiss()
        currentPopup = null
        hideOverlay()  // 同时隐藏蒙层
    }

    private fun removePendingDismiss() {
        dismissRunnable?.let {
            mHandler.removeCallbacks(it)
            dismissRunnable = null
        }
    }

    private fun removeCurrentToast() {
        // Unlike dismissToast, this only dismisses a popup that is still showing.
        currentPopup?.takeIf { it.isShowing }?.dismiss()
        currentPopup = null
        hideOverlay()  // 同时隐藏蒙层
    }
}
