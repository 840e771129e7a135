/*
 * Sets up a NormalDialog with the dialog_alipay_auth layout, a rounded white background and a
 * width of the screen width minus 100 dp. initView looks up the enter view, which callers read
 * through getEnterBtn to attach their own handling. getEnterBtn returns null until initView has
 * run.
 */
package com.lorraro.providence.dialog

import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth

class AlipayAuthDialog : NormalDialog<CommonDialog>() {

    private var block: ((Int) -> Unit)? = null

    override fun initView(dialog: AppCompatDialog, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.round_white_4)
        enter = contentView?.findViewById(R.id.enter)
    }

    private var enter: View? = null

    fun getEnterBtn():View? = enter

    override fun provideDialogWidth(): Int {
        return getScreenWidth() - 100.getDp()
    }

    override fun provideContentLayout() = R.layout.dialog_alipay_auth

}
