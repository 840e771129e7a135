/*
 * Extends the library VideoPlayerView to report lock-state visibility changes to one registered
 * callback, and to replace or remove the back button's click handling.
 */
package com.lorraro.providence.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView

class MyVideoPlayerView : VideoPlayerView {
    private var block: ((Boolean) -> Unit)? = null

    /**
     * Generates the one-, two- and three-argument constructors used by view inflation and by code.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun showLockState(visibility: Int) {
        super.showLockState(visibility)
        // Passes true when the lock state becomes VISIBLE, and false for INVISIBLE or GONE.
        block?.invoke(visibility == View.VISIBLE)
    }

    /**
     * 控制条显隐监听
     */
    fun onControllerChange(block: ((Boolean) -> Unit)? = null) {
        // Keeps only the latest callback; passing null stops the notifications.
        this.block = block
    }

    /**
     * 重设返回按钮点击事件
     */
    fun resetBackClick(block: (() -> Unit)? = null) {
        exoControlsBack?.setOnClickListener(null)
        exoControlsBack?.setOnClickListener { block?.invoke() }
    }

    /**
     * 隐藏返回按钮
     */
    fun hideControlsBack() {
        setShowBack(false)
        // Besides hiding the view, this detaches it from its parent, so it takes no layout space
        // and receives no touches.
        exoControlsBack?.let {
            it.visibility = View.GONE
            it.isClickable = false
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }
}
