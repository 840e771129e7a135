/*
 * Shows a bottom-anchored dialog with a list of product entries and a confirm button. Tapping a
 * row stores that entry and passes its position to the adapter. Confirming passes the stored entry
 * to mCallBack and closes the dialog. setData looks up views from the layout set in onCreate, so
 * it relies on onCreate having already run.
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
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ProductSelectAdapter
import com.lorraro.providence.entity.ChatMasterDPListEntity
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.view.MyTextView

/**
 * 选择服务项目
 */
open class SelectRecommendProductDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {

    companion object {

        /**
         * The constructor is private, so this factory is the only way to build the dialog, and it
         * always applies the custom_dialog3 style.
         */
        fun getInstance(context: Context) = SelectRecommendProductDialog(context, R.style.custom_dialog3)
    }

    private val inf: LayoutInflater  by lazy { LayoutInflater.from(context) }

    private val mAdapter: ProductSelectAdapter by lazy { ProductSelectAdapter() }
    private var mRecyclerView: RecyclerView? = null

    /**
     * Stays null until a row is tapped. setData does not clear it, so a selection made before a
     * later setData call is kept.
     */
    private var selectEntity: ChatMasterDPListEntity? = null

    var mCallBack: ((ChatMasterDPListEntity) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_product_recommend_select)
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0) //消除边距
        window?.setGravity(Gravity.BOTTOM)// 设置靠底部对齐
        window?.setWindowAnimations(R.style.itemAnim)//进出场动画
        setCanceledOnTouchOutside(true)

        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT

        // The height is fixed at getDp(500) rather than wrapping the content, so long lists scroll
        // inside the RecyclerView.
        attributes?.height = getDp(500)
        window?.attributes = attributes

        initView()


    }

    private fun initView() {
        findViewById<View>(com.gaorenhui.vip.R.id.cancel)?.setOnClickListener { dismiss() }
        mRecyclerView = findViewById(R.id.rv_product)
        mRecyclerView?.adapter = mAdapter


        // The stored entry is read from the adapter at tap time, so it matches whatever list
        // setData last supplied.
        mAdapter.setOnItemClickListener { _, _, position ->

            selectEntity = mAdapter.getItem(position)
            mAdapter.setSelectPosition(position)

        }
    }

    /**
     * btnStr only changes the label. The confirm button's behaviour is the same for any text.
     */
    fun setData(product: MutableList<ChatMasterDPListEntity>, btnStr: String = "立即下单") {
        mAdapter.setNewInstance(product)
        findViewById<MyTextView>(R.id.tvSure).text = btnStr

        findViewById<MyTextView>(R.id.tvSure)?.setOnClickListener {
            // With nothing selected, a toast is shown and the dialog stays open.
            if (selectEntity == null) {
                ToastUtils.showShort("请选择服务项目")
                return@setOnClickListener
            }
            if (selectEntity != null) {
                mCallBack?.invoke(selectEntity!!)
            }
            dismiss()
        }
    }

    fun setCallBack(block: (ChatMasterDPListEntity) -> Unit) {
        mCallBack = block
    }


    /**
     * show, dismiss and hide all swallow any Exception from the base class, so such failures pass
     * silently.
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
        } catch (e: Exception) {
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {
        }
    }
}
