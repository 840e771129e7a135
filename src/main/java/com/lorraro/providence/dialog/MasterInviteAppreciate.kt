/*
 * A bottom, screen-wide amount-entry dialog built on NormalDialog. It reports the result through
 * block: 0 when the field is left empty, or the entered whole number when it is at least 80.
 * Invalid or smaller amounts show a message and keep the dialog open. initView binds the views and
 * wires the listeners. initFunc focuses the field and opens the keyboard, so it is useful only
 * after the views exist.
 */
package com.lorraro.providence.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.enableWhiteNavBarWhileShowing
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class MasterInviteAppreciate : NormalDialog<MasterInviteAppreciate>() {
    var enter: MyTextView? = null
    var ivCancel: MyImageView? = null
    var editText:MyEditText?=null

    /**
     * Set by the caller before the user confirms; if it is null, confirming just dismisses or
     * shows messages.
     */
    var block: ((Int) -> Unit)? = null

    override fun provideContentLayout(): Int {
        return R.layout.dialog_master_invite_appreciate
    }

    override fun provideDialogWidth(): Int {
        return getScreenWidth()
    }

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // The extension is called on a nullable dialog and handles the null itself.
        dialog.enableWhiteNavBarWhileShowing()
        enter = contentView?.findViewById(com.gaorenhui.vip.R.id.enter)
        ivCancel = contentView?.findViewById(com.gaorenhui.vip.R.id.ivCancel)
        editText = contentView?.findViewById(com.gaorenhui.vip.R.id.edit_text)
        editText?.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // drop a leading zero from the entered amount
                override fun afterTextChanged(s: Editable?) {
                    // Changing s inside afterTextChanged fires this callback again, so "007" loses
                    // one zero per pass and ends up as "7". A lone "0" becomes empty.
                    s?.toString()?.run {
                        if (isNotEmpty()&&startsWith("0")){
                            s?.replace(0,1,"")
                        }
                    }
                }

            }
        )
        ivCancel?.singleClickListener {
            dismiss()
        }
        enter?.singleClickListener {
            val s = editText?.text?.toString()?.trim()?:""
            // An empty field counts as choosing no amount: block receives 0 and the dialog closes.
            if (s.isEmpty()){
                block?.invoke(0)
                dismiss()
                return@singleClickListener
            }
            // toIntOrNull gives null for non-digits or values beyond Int range, such as "12.5". In
            // that case the user sees a message and the dialog stays open.
            val num: Int = s.toIntOrNull()?:kotlin.run {
                showShortMsg("请输入正确的金额")
                return@singleClickListener
            }
            // The minimum is checked here: "79" is rejected and stays open, while "80" is passed
            // to block and closes the dialog.
            if (num<80){
                showShortMsg("输入金额最少80元")
                return@singleClickListener
            }else{
                block?.invoke(num)
                dismiss()
            }
        }
        // Back and outside touches are ignored, so the dialog closes only through ivCancel or a
        // successful enter.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    fun initFunc(){
        // The 100 ms delay lets the dialog window settle before focus and the keyboard are
        // requested. If initView has not run, editText is null and nothing happens.
        ThreadUtils.runOnUiThreadDelayed({
            editText?.rFocus(true)
            editText?.let { KeyboardUtils.showSoftInput(it) }
        }, 100)
    }
}
