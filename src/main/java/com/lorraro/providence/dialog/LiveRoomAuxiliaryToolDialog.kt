/*
 * Shows the live room's tool layout as a sheet across the full screen width, pinned to the bottom
 * and animated with the itemAnim style.
 */
package com.lorraro.providence.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getScreenWidth

/** Bottom sheet of the live room's extra tools. */
class LiveRoomAuxiliaryToolDialog : NormalDialog<LiveRoomAuxiliaryToolDialog>() {
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        val window = dialog?.window
        // The transparent background and the zeroed decor padding let the layout's own background
        // reach the screen edges and the bottom.
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
    }

    /**
     * The screen width is used so that the sheet spans the whole screen.
     */
    override fun provideDialogWidth() = getScreenWidth()

    override fun provideContentLayout() = R.layout.dialog_live_room_auxiliary_tool
}
