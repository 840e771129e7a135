/*
 * Holds one process-wide floating view that moves between activities. attach records the
 * activity's content frame and moves the view into it, detach takes it out, and add builds the
 * view from the chosen layout into the recorded frame. The frame is held through a WeakReference.
 * customView must set a non-zero layout before add does anything. remove takes the view off
 * screen, tells the listener and drops it, so a later add builds a new one.
 */
package com.lorraro.providence.view.floatingview

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference

/**
 * 全局唯一的悬浮窗：add()后跟随可见的Activity（attach/detach）显示，remove()后消失
 *
 * */
class FloatingView private constructor() {

    companion object {
        private val INSTANCE = FloatingView()

        @JvmStatic
        fun get(): FloatingView = INSTANCE
    }

    var view: FloatingMagnetView? = null
        private set
    private var container: WeakReference<FrameLayout>? = null
    @LayoutRes
    private var layoutId = 0
    private var listener: MagnetViewListener? = null

    fun customView(@LayoutRes resource: Int): FloatingView {
        layoutId = resource
        return this
    }

    fun listener(magnetViewListener: MagnetViewListener?): FloatingView {
        listener = magnetViewListener
        view?.magnetViewListener = magnetViewListener
        return this
    }

    fun add(): FloatingView {
        // Does nothing if a view already exists or no layout is set, so remove must come first to
        // build a new one.
        if (view != null || layoutId == 0) return this
        val app = Utils.getApp()
        // Built with the application context, so it is not tied to any one activity.
        val floating = FloatingMagnetView(app)
        LayoutInflater.from(app).inflate(layoutId, floating, true)
        val density = app.resources.displayMetrics.density
        floating.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            // Starts bottom-left, 13dp from the left and 160dp from the bottom.
            setMargins((13 * density).toInt(), 0, 0, (160 * density).toInt())
        }
        floating.magnetViewListener = listener
        view = floating
        // If no frame is recorded yet, the view is only kept, and the next attach adds it.
        container?.get()?.addView(floating)
        return this
    }

    fun remove(): FloatingView {
        val floating = view ?: return this
        (floating.parent as? ViewGroup)?.removeView(floating)
        floating.onRemove()
        view = null
        return this
    }

    fun attach(activity: Activity): FloatingView {
        val content = activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content) ?: return this
        container = WeakReference(content)
        val floating = view ?: return this
        if (floating.parent === content) return this
        (floating.parent as? ViewGroup)?.removeView(floating)
        content.addView(floating)
        return this
    }

    fun detach(activity: Activity): FloatingView {
        val content = activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)
        view?.let { if (it.parent === content) content?.removeView(it) }
        // Forgets the frame only if it belongs to this activity, so a frame another activity
        // attached before this detach is kept.
        if (container?.get() === content) container = null
        return this
    }
}
