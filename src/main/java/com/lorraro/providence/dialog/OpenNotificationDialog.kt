/*
 * Presents a full-screen notification prompt that the Back key and outside touches cannot close,
 * so the close view is its only exit in this code. Closing writes a marker and the current time
 * into the shared G_NOTIFICATION_DIALOG_TIME value before dismissing. show and dismiss are skipped
 * when the host activity is no longer alive, and exceptions from them are swallowed.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.G_NOTIFICATION_DIALOG_TIME
import com.lorraro.providence.ext.singleClickListener

class OpenNotificationDialog private constructor(context: Context, themeResId: Int) :
    AlertDialog(context) {
    /**
     * These views are public and assigned in onCreate, so both stay null until the dialog has been
     * shown.
     */
    var openNotificationEnter: View? = null
    var openNotificationClose: View? = null

    companion object {
        fun getInstance(context: Context): OpenNotificationDialog {
            return OpenNotificationDialog(context, R.style.custom_dialog3)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_notification)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val window1 = window
        window1?.setWindowAnimations(R.style.dialogWindowAnimAlpha)
        val attributes = window1?.attributes
        // Setting both height and width to MATCH_PARENT, together with the zero decor padding,
        // makes the dialog cover the whole window.
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.width = LinearLayout.LayoutParams.MATCH_PARENT

        window1?.attributes = attributes
        window1?.decorView?.setPadding(0, 0, 0, 0)
        openNotificationEnter = findViewById(R.id.open_notification_enter)
        openNotificationClose = findViewById(R.id.open_notification_close)
        openNotificationEnter?.singleClickListener { }
        openNotificationClose?.singleClickListener {
            try {
                // An empty stored value is replaced by "1|" plus the current time in milliseconds,
                // and any other value by "2|" plus the time, so the prefix records whether a value
                // was already stored.
                if (G_NOTIFICATION_DIALOG_TIME == "") {
                    G_NOTIFICATION_DIALOG_TIME =
                        "1" + "|" + System.currentTimeMillis()
                } else {
                    G_NOTIFICATION_DIALOG_TIME =
                        "2" + "|" + System.currentTimeMillis()
                }
                dismiss()
            } catch (e: Exception) {
            }
        }
    }

    override fun show() {
        try {
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            super.show()
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // When the activity is gone the dialog is left as it is, with no call to
            // super.dismiss.
            if (!ActivityUtils.isActivityAlive(context)) {
                return
            }
            super.dismiss()
        } catch (e: Exception) {
        }
    }


}
