/*
 * A full-width dialog that slides in from the top of the screen with three image buttons. Each
 * button first dismisses the dialog and then passes its action name to myBlock, while a tap on the
 * content view itself only dismisses.
 */
package com.lorraro.providence.dialog

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyImageView

class LiveRoomExitDialog : NormalDialog<LiveRoomExitDialog>() {
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        val window = dialog?.window
        window?.setGravity(Gravity.TOP)
        windowBackground(R.drawable.live_room_exit)
        window?.setWindowAnimations(R.style.itemAnimFromTop)
        val btnReport = contentView?.findViewById<MyImageView?>(R.id.btnReport)
        val btnMinimize = contentView?.findViewById<MyImageView?>(R.id.btnMinimize)
        val btnExit = contentView?.findViewById<MyImageView?>(R.id.btnExit)
        btnReport?.singleClickListener {
            dismiss()
            myBlock?.invoke("report")
        }
        btnMinimize?.singleClickListener {
            dismiss()
            myBlock?.invoke("minimize")
        }
        btnExit?.singleClickListener {
            dismiss()
            myBlock?.invoke("exit")
        }
        contentView?.singleClickListener { dismiss() }

    }

    override fun provideDialogWidth() = getScreenWidth()

    override fun provideContentLayout(): Int {
        return R.layout.dialog_live_room_exit
    }

    /**
     * Receives one of "report", "minimize" or "exit"; while it is null, the button taps only
     * dismiss the dialog.
     */
    var myBlock: ((String) -> Unit)? = null

    fun setBlock(block: ((String) -> Unit)? = null) {
        myBlock = block
    }

}
