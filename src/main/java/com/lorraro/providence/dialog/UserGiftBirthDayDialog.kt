/*
 * Shows a birthday gift image with a claim area and a close button. Both dismiss the dialog and
 * then pass 0 or 1 to the setOnClick callback. The layout and logic match the year gift dialog,
 * and only the image drawable differs.
 */
package com.lorraro.providence.dialog

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth

class UserGiftBirthDayDialog:NormalDialog<UserGiftBirthDayDialog>() {
    companion object {
        fun getInstance()= UserGiftBirthDayDialog()
    }
    private var giftIv:ImageView?=null
    private var closeBtn:ImageView?=null
    private var clickGiftBtn:View?=null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_transparent)
        giftIv=contentView?.findViewById(R.id.gift_iv)
        closeBtn=contentView?.findViewById(R.id.close_btn)
        clickGiftBtn=contentView?.findViewById(R.id.click_gift_btn)
        // The image is set to user_gift_sr here, which overrides whatever the shared
        // dialog_user_gift layout sets.
        giftIv?.setImageResource(R.drawable.user_gift_sr)
        clickGiftBtn?.setOnClickListener {
            this@UserGiftBirthDayDialog.dismiss();block?.invoke(0)
        }
        closeBtn?.setOnClickListener {
            this@UserGiftBirthDayDialog.dismiss();block?.invoke(1)
        }
    }
    override fun provideContentLayout(): Int= R.layout.dialog_user_gift
    /**
     * Width is the screen width minus getDp(40), which gives narrower side margins than the update
     * dialog.
     */
    override fun provideDialogWidth(): Int= getScreenWidth()- getDp(40)
    private var block: ((Int) -> Unit)? = null
    /**
     * arg:0 领取,1 关闭
     */
    fun setOnClick(block: ((Int) -> Unit)?=null): UserGiftBirthDayDialog {
        this.block=block
        return this
    }
}
