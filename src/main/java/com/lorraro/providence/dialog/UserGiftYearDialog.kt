/*
 * Shows a year gift image in the shared dialog_user_gift layout. Tapping the claim area or the
 * close button dismisses the dialog and then sends 0 or 1 to the setOnClick callback. setOnClick
 * returns this for chaining, and a null callback leaves both taps as plain dismisses.
 */
package com.lorraro.providence.dialog

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth

class UserGiftYearDialog:NormalDialog<UserGiftYearDialog>() {
    companion object {
        fun getInstance()= UserGiftYearDialog()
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
        // This drawable, user_gift_zn, is the only thing that sets it apart from the birthday
        // dialog.
        giftIv?.setImageResource(R.drawable.user_gift_zn)
        clickGiftBtn?.setOnClickListener {
            this@UserGiftYearDialog.dismiss();block?.invoke(0)
        }
        closeBtn?.setOnClickListener {
            this@UserGiftYearDialog.dismiss();block?.invoke(1)
        }
    }
    override fun provideContentLayout(): Int= R.layout.dialog_user_gift
    override fun provideDialogWidth(): Int= getScreenWidth()- getDp(40)
    /**
     * Stays null until setOnClick is called, so taps before that only dismiss.
     */
    private var block: ((Int) -> Unit)? = null
    /**
     * arg:0 领取,1 关闭
     */
    fun setOnClick(block: ((Int) -> Unit)?=null): UserGiftYearDialog {
        this.block=block
        return this
    }
}
