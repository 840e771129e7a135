/*
 * Shows a centered, full-width reward dialog whose list and text fields are filled from a
 * UserRewardLayerBean. Instances come only from getInstance. onCreate inflates the layout, styles
 * the window and calls initView to find the views and attach the list adapter. setData fills the
 * texts, feeds Extra to the adapter and wires the close and confirm buttons to myBlock. show,
 * dismiss and hide drop any exception from the base dialog.
 */
package com.lorraro.providence.dialog.jlcl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.adapter.DialogJl2Adapter
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

open class JLCLDialog2 private constructor(context: Context) : AlertDialog(context, R.style.custom_dialog2) {

    private val inf by lazy { LayoutInflater.from(context) }

    /**
     * Created on first use, so setData can fill it before onCreate runs; initView attaches it
     * later, and the list then shows that data.
     */
    private val masterAdapter by lazy { DialogJl2Adapter() }
    private var rvMasterList: RecyclerView? = null
    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null
    private var tvTitle1: TextView? = null
    private var tvTitle2: TextView? = null
    private var tvTitle3: TextView? = null
    private var tvDiscount: TextView? = null
    private var tvContent: TextView? = null
    private var tvContent2: TextView? = null

    /**
     * Close passes true and confirm passes false, each with the bean from setData; a tap outside
     * dismisses the dialog without calling this.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    companion object {
        fun getInstance(context: Context) = JLCLDialog2(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jl2_layout)
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window?.decorView?.setPadding(0,0,0,0)
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = this.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning the attributes back to the window is what applies the full-screen width.
        this.window?.attributes = lp

        initView()
    }

    private fun initView() {
        rvMasterList = findViewById(R.id.rvMasterList)
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
        tvTitle1 = findViewById(R.id.tvTitle1)
        tvTitle2 = findViewById(R.id.tvTitle2)
        tvTitle3 = findViewById(R.id.tvTitle3)
        tvDiscount = findViewById(R.id.tvDiscount)
        tvContent = findViewById(com.gaorenhui.vip.R.id.tvContent)
        tvContent2 = findViewById(R.id.tvContent2)
        rvMasterList?.adapter = masterAdapter
    }

    fun setData(dialogData: UserRewardLayerBean?) {
        // Null entries in Extra are dropped, and a null bean or a null Extra gives the adapter
        // null.
        masterAdapter.setNewInstance(dialogData?.Extra?.filterNotNull()?.toMutableList())
        // title and subtitle are each split into up to three comma-separated parts. A missing
        // part, a null bean or a null field leaves that text empty.
        val title = dialogData?.Title?.split(",")
        tvTitle1?.text = title?.getOrNull(0)
        tvTitle2?.text = title?.getOrNull(1)
        tvTitle3?.text = title?.getOrNull(2)
        val subTitle = dialogData?.Subtitle?.split(",")
        tvDiscount?.text = subTitle?.getOrNull(0)
        tvContent?.text = subTitle?.getOrNull(1)
        tvContent2?.text = subTitle?.getOrNull(2)
        tvSure?.text = dialogData?.Button
        // Each call replaces both listeners, so clicks report the bean from the latest call;
        // before onCreate the views are null, and only the adapter data is kept.
        cancel?.setOnClickListener {
            myBlock?.invoke(true, dialogData)
            dismiss()
        }
        tvSure?.setOnClickListener {
            myBlock?.invoke(false, dialogData)
            dismiss()
        }
    }

    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        myBlock = block
    }

    /**
     * An exception from the base show is caught and dropped, so the caller gets no sign that the
     * dialog did not appear.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (ignored: Exception) {
        }
    }
}
