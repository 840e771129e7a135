/*
 * Applies the same navigation bar handling to a plain Dialog base. show checks that the host
 * activity is alive, stores the host window's bar colour, shows the dialog and applies the white
 * bar. onStart reapplies the white bar. dismiss or a failed show restores the stored colour from
 * navBarSnapshot and clears it.
 */
package com.lorraro.providence.dialog

import android.app.Dialog
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.NavBarColorSnapshot
import com.lorraro.providence.ext.applyBottomDialogWhiteNav
import com.lorraro.providence.ext.findActivityOrNull
import com.lorraro.providence.ext.hostActivityWindow
import com.lorraro.providence.ext.restoreNavBarColor
import com.lorraro.providence.ext.snapshotNavBarColor

/**
 * 与 [BottomWhiteNavAlertDialog] 相同策略，用于非 AlertDialog 的底部 Dialog。
 * 宿主销毁后跳过 show/dismiss。
 */
open class BottomWhiteNavDialog : Dialog {

    /**
     * Set in show and cleared by dismiss or by the exception path of show.
     */
    private var navBarSnapshot: NavBarColorSnapshot? = null

    constructor(context: Context) : super(context, R.style.BottomImmersiveDialog)

    constructor(context: Context, themeResId: Int) : super(context, R.style.BottomImmersiveDialog)

    private fun hostAlive(): Boolean {
        // findActivityOrNull is tried first; ActivityUtils.getActivityByContext is used only when
        // it yields null.
        val activity = findActivityOrNull(context) ?: ActivityUtils.getActivityByContext(context)
        return ActivityUtils.isActivityAlive(activity)
    }

    override fun onStart() {
        super.onStart()
        applyBottomDialogWhiteNav(this)
    }

    override fun show() {
        try {
            // A dead host skips both the snapshot and super.show.
            if (!hostAlive()) return
            val w = hostActivityWindow(this)
            navBarSnapshot = w?.let { snapshotNavBarColor(it) }
            super.show()
            applyBottomDialogWhiteNav(this)
        } catch (e: Exception) {
            // Any exception from show restores whatever colour was recorded and drops the
            // snapshot.
            val w = hostActivityWindow(this)
            w?.let { restoreNavBarColor(it, navBarSnapshot) }
            navBarSnapshot = null
        }
    }

    override fun dismiss() {
        try {
            // Restoring happens before the liveness check, so the bar colour comes back even when
            // super.dismiss is skipped; exceptions are swallowed.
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
