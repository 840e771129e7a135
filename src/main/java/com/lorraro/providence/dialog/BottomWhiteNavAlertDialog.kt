/*
 * An AlertDialog base for bottom dialogs that keeps the host activity's navigation bar colour in
 * step with the dialog. show records the host window's colour before showing and then applies the
 * white bar, and onStart applies it again on each start. dismiss puts the recorded colour back.
 * navBarSnapshot carries the colour from show to the matching dismiss or failed show.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.NavBarColorSnapshot
import com.lorraro.providence.ext.applyBottomDialogWhiteNav
import com.lorraro.providence.ext.findActivityOrNull
import com.lorraro.providence.ext.hostActivityWindow
import com.lorraro.providence.ext.restoreNavBarColor
import com.lorraro.providence.ext.snapshotNavBarColor

/**
 * 底部弹窗：在 show/onStart 时将底部导航栏设为白色，关闭时恢复进入前状态。
 *
 * 宿主 Activity 已销毁后，跳过 [show] 与 [dismiss]。
 */
open class BottomWhiteNavAlertDialog : AlertDialog {

    /**
     * Null before show, after dismiss, and after a show that threw.
     */
    private var navBarSnapshot: NavBarColorSnapshot? = null

    protected constructor(ctx: Context) : super(ctx, R.style.BottomImmersiveDialog)

    protected constructor(ctx: Context, themeResId: Int) : super(ctx, R.style.BottomImmersiveDialog)

    private fun hostAlive(): Boolean {
        // Tries findActivityOrNull first and falls back to ActivityUtils only when that returns
        // null.
        val activity = findActivityOrNull(context) ?: ActivityUtils.getActivityByContext(context)
        return ActivityUtils.isActivityAlive(activity)
    }

    override fun onStart() {
        super.onStart()
        applyBottomDialogWhiteNav(this)
    }

    override fun show() {
        try {
            // When the host is not alive, nothing is recorded and the dialog is not shown.
            if (!hostAlive()) return
            val w = hostActivityWindow(this)
            navBarSnapshot = w?.let { snapshotNavBarColor(it) }
            super.show()
            applyBottomDialogWhiteNav(this)
        } catch (e: Exception) {
            // On any exception during show, the colour recorded before the failure is restored and
            // the snapshot is cleared.
            val w = hostActivityWindow(this)
            w?.let { restoreNavBarColor(it, navBarSnapshot) }
            navBarSnapshot = null
        }
    }

    override fun dismiss() {
        try {
            // The colour is restored and the snapshot cleared before the liveness check, so this
            // happens even when super.dismiss is skipped; any exception is swallowed.
            hostActivityWindow(this)?.let { w ->
                restoreNavBarColor(w, navBarSnapshot)
            }
            navBarSnapshot = null
            if (!hostAlive()) return
            super.dismiss()
        } catch (e: Exception) {
        }
    }
}
