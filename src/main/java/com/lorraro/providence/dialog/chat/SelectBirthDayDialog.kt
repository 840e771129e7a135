/*
 * Shows a bottom dialog that lists birth-info items, lets the user tick several, and hands the
 * ticked ones to mCallBack. After onCreate wires the add, edit and cancel actions, setData picks
 * between an empty state and the list. The tick state is kept on the caller's own list items: a
 * tap flips isCheck and rebuilds the controller. Adding or editing opens the edit screen and
 * closes the dialog.
 */
package com.lorraro.providence.dialog.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavAlertDialog
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.epoxy.controller.BirthInfoController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startEditBirthInfoActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView

class SelectBirthDayDialog private constructor(context: Context, themeResId: Int): BottomWhiteNavAlertDialog(context, themeResId) {

    companion object {
        fun getInstance(context: Context): SelectBirthDayDialog {
            return SelectBirthDayDialog(context, R.style.custom_dialog3)
        }
    }
    /**
     * Public and read only when Send is tapped with at least one item ticked; if it is null, the
     * dialog still dismisses.
     */
    var mCallBack: ((List<BirthInfoListBean.BirthItemBean>) -> Unit)? = null

    /**
     * Created on first use, which is initView's call from onCreate.
     */
    private val mController: BirthInfoController by lazy { BirthInfoController() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_birthday_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        initView()
    }

    fun initView(){
        findViewById<MyEpoxyRecyclerView>(R.id.rvBirth).setControllerAndBuildModels(mController)
        // Each row's edit action passes its value on to the edit screen, then closes the dialog.
        mController.setMyBlock {
            startEditBirthInfoActivity(context, it)
            dismiss()
        }
        findViewById<MyFrameLayout>(R.id.flAdd).singleClickListener {
            startEditBirthInfoActivity(context)
            dismiss()
        }
        findViewById<MyImageView>(R.id.ivCancel).singleClickListener {
            dismiss()
        }
    }

    fun setData(list: ArrayList<BirthInfoListBean.BirthItemBean>?) {
        // With a null or empty list, the list is hidden and the empty layout's add button opens a
        // blank edit screen.
        if (list.isNullOrEmpty()) {
            findViewById<MyEpoxyRecyclerView>(R.id.rvBirth).gone()
            findViewById<LinearLayout>(R.id.llEmpty).visible()
            findViewById<TextView>(R.id.btnAdd).singleClickListener {
                startEditBirthInfoActivity(context)
                dismiss()
            }
        } else {
            findViewById<MyEpoxyRecyclerView>(R.id.rvBirth).visible()
            findViewById<LinearLayout>(R.id.llEmpty).gone()
            mController.setData(list, 2)
            // The block receives a row index into this same list, flips that item's isCheck in
            // place and re-sends the whole list so the row redraws. Because the flags live on the
            // caller's objects, they remain after the dialog closes.
            mController.setMySelectBlock {
                list[it].isCheck = !list[it].isCheck
                mController.setData(list, 2)
            }

            findViewById<Button>(R.id.btnSend).singleClickListener {
                // With nothing ticked, a short toast appears and the dialog stays open; otherwise
                // only the ticked items, in list order, go to mCallBack.
                if (list.filter { it.isCheck }.isEmpty()) {
                    Toast.makeText(context, "请选择生日", Toast.LENGTH_SHORT).show()
                } else {
                    mCallBack?.invoke(list.filter { it.isCheck })
                    dismiss()
                }
            }
        }
    }


}
