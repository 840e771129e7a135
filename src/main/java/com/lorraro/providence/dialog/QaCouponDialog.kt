/*
 * Fills a coupon dialog pinned to the bottom from either a comma-separated string or a
 * ReplyMasterListBean.BonusInfo, and runs mCallBack when the confirm button is clicked. Every
 * setter returns the dialog, so calls can be chained. Each setter looks up views of the layout set
 * in onCreate, so they belong after show. The confirm handler reads mCallBack only at click time,
 * so setCallBack may come before or after setData. The handler does not dismiss the dialog; that
 * is left to the callback or the cancel icon.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.entity.ReplyMasterListBean
import com.lorraro.providence.ext.singleClickListener

/**
 * 优惠券提示对话框
 */
class QaCouponDialog private constructor(context: Context,style:Int): BottomWhiteNavDialog(context,style){
    // 自定义回调
    var mCallBack: (() -> Unit)? = null

    companion object{
        fun getInstance(context: Context)= QaCouponDialog(context,R.style.custom_dialog3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_qa_coupon)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        val ivCancel: ImageView = findViewById(R.id.ivCancel)
        ivCancel.singleClickListener {
            dismiss()
        }

    }

    /**
     * Fields map by position to title, amount, content and date: "Gift,5,Note" fills the first
     * three and leaves the date view untouched, and a fifth field is ignored. A null string
     * changes no text.
     */
    fun setData(str: String?): QaCouponDialog {
        val split = str?.split(",")

        split?.forEachIndexed { index, s ->
            when(index){
                0-> findViewById<TextView>(R.id.tvTitle).text = s
                1-> findViewById<TextView>(R.id.tvYhqJE).text = s
                2-> findViewById<TextView>(R.id.tvYhqContent).text = s
                3-> findViewById<TextView>(R.id.tvYhqDate).text = s
            }

        }
        val btnConfirm: Button = findViewById(R.id.btnConfirm)
        btnConfirm.singleClickListener{
            mCallBack?.invoke()
        }
        return this
    }

    /**
     * Title and content come from their own fields, so the Bonus string starts at the amount. A
     * null bonusInfo sets the title, content and button text to empty.
     */
    fun setBonusInfo(bonusInfo: ReplyMasterListBean.BonusInfo?): QaCouponDialog {

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = bonusInfo?.Title
        val tvContent =findViewById<TextView>(R.id.tvContent)
        tvContent.text = bonusInfo?.Subtitle
        val split = bonusInfo?.Bonus?.split(",")

        split?.forEachIndexed { index, s ->
            when(index){
                0-> findViewById<TextView>(R.id.tvYhqJE).text = s
                1-> findViewById<TextView>(R.id.tvYhqContent).text = s
                2-> findViewById<TextView>(R.id.tvYhqDate).text = s
            }

        }
        val btnConfirm1 =findViewById<Button>(R.id.btnConfirm)
        btnConfirm1.text = bonusInfo?.Button
        val btnConfirm: Button = findViewById(R.id.btnConfirm)
        btnConfirm.singleClickListener{
            mCallBack?.invoke()
        }

        return this
    }

    fun showCancel(isShow: Boolean): QaCouponDialog {
        // GONE rather than INVISIBLE, so the layout closes up the space the icon took.
        findViewById<ImageView>(R.id.ivCancel).visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun showTvContent(isShow: Boolean): QaCouponDialog {
        findViewById<TextView>(R.id.tvContent).visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setBtnConfirm(text: String): QaCouponDialog {
        findViewById<Button>(R.id.btnConfirm).text = text
        return this
    }



    fun setCallBack(block: () -> Unit): QaCouponDialog {
        mCallBack = block
        return this
    }




}
