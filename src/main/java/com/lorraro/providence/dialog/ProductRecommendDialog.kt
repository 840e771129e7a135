/*
 * Shows one product's name, price and summary in a full-width dialog pinned to the bottom of the
 * screen. The caller calls show, which runs onCreate to inflate the layout and wire the cancel
 * view, and then calls setData. The confirm view dismisses the dialog and then runs
 * longClickBlock. show, dismiss and hide catch and drop any exception from the base dialog.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.lorraro.providence.R
import com.lorraro.providence.entity.MasterInfoBean
import com.lorraro.providence.view.MyTextView

/**
 * 产品推荐弹框
 */
open class ProductRecommendDialog private constructor(context: Context,style:Int):
    BottomWhiteNavAlertDialog(context,style){

    companion object{
        fun getInstance(context: Context):ProductRecommendDialog{
            return ProductRecommendDialog(context,R.style.custom_dialog3)
        }
    }

    private val inf: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    /**
     * Runs after the confirm view has dismissed the dialog; if this is left null, confirming only
     * dismisses.
     */
    var longClickBlock:(()->Unit)?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_product_recommend)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        // The attributes are read out, widened to MATCH_PARENT and assigned back, because the
        // width changes only when the window receives the assignment.
        val lp = window?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        initView()
    }

    private fun initView(){
        findViewById<View>(com.gaorenhui.vip.R.id.cancel)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each lookup returns null until onCreate has set the content view, and the ?. calls then skip
     * without error, so call this after show.
     */
    fun setData(product: MasterInfoBean.ProductBean){
        findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvName)?.setText(product.DPName)
        findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvPrice)?.setText(product.Price)
        findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvContent)?.setText(product.Resume)
        findViewById<View>(com.gaorenhui.vip.R.id.tvSure)?.setOnClickListener {
            dismiss()
            longClickBlock?.invoke()
        }
    }

    override fun show() {
        // A failure in the base show is swallowed: the dialog stays unshown and no exception
        // reaches the caller.
        try {
            super.show()
        }catch (e:Exception){

        }

    }

    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        }catch (e:Exception){

        }

    }

    override fun hide() {
        try {
            super.hide()
        }catch (e:Exception){

        }

    }



}
