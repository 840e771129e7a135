/*
 * Lets the user pick one product from a list in a full-width dialog pinned to the bottom, and
 * reports the choice through longClickBlock. After show runs onCreate and stores the RecyclerView,
 * setData drops one product from the passed list and fills a CheckProductAdapter. A local index is
 * shared by the item-click handler and the confirm view. show, dismiss and hide swallow exceptions
 * from the base dialog.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.lorraro.providence.R
import com.lorraro.providence.adapter.CheckProductAdapter
import com.lorraro.providence.entity.MasterInfoBean

/**
 * 选择产品弹框
 */
open class ProductSelectDialog private constructor(context: Context,style:Int):
    BottomWhiteNavAlertDialog(context,style){

    companion object{
        fun getInstance(context: Context):ProductSelectDialog{
            return ProductSelectDialog(context,R.style.custom_dialog3)
        }
    }

    private val inf: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    /**
     * Receives the selected index and product; the index counts positions in the list after
     * setData's removal.
     */
    var longClickBlock:((Int,MasterInfoBean.ProductBean)->Unit)?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_product_select)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        initView()
    }
    private var recy:RecyclerView?=null
    private fun initView(){
        recy=findViewById(com.gaorenhui.vip.R.id.recy)
        findViewById<View>(com.gaorenhui.vip.R.id.cancel)?.setOnClickListener {
            dismiss()
        }

    }

    fun setData(products: ArrayList<MasterInfoBean.ProductBean>){
        // 记录最后一个 DPID 为 "44" 的产品位置，遍历结束后再移除
        var removeIndex=-1
        // Only one entry is removed: for DPIDs "1", "44", "44" the loop ends with removeIndex 2,
        // so the product at index 1 stays.
        products.forEachIndexed{index: Int, productBean: MasterInfoBean.ProductBean ->
            if(productBean.DPID.equals("44")){
                removeIndex=index
            }
        }
        if(removeIndex!=-1){
            // This changes the caller's list, which the adapter and both click handlers below go
            // on using.
            products.removeAt(removeIndex)
        }
        val adapter = CheckProductAdapter()
        recy?.adapter = adapter
        // Reset to -1 on each setData call, meaning nothing is selected yet.
        var checkp=-1
        adapter.setList(products)

        adapter.onClick {
            // Clears every flag before marking the clicked row, so at most one product is checked,
            // then resubmits the list so the adapter redraws the marks.
            products.forEach {
                it?.isCheck=false
            }
            products.get(it)?.isCheck=true
            checkp=it
            adapter.setList(products)
        }
        findViewById<View>(com.gaorenhui.vip.R.id.tvSure)?.setOnClickListener {
            // The dialog closes on confirm whether or not a product was picked; while checkp is
            // still -1 the callback is skipped.
            dismiss()
            if(checkp==-1){
                return@setOnClickListener
            }
            longClickBlock?.invoke(checkp,products.get(checkp))
        }
    }

    override fun show() {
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
