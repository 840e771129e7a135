/*
 * A full-width dialog anchored to the bottom of the screen that offers two ways to open a
 * membership: paying for a chosen plan, or redeeming a code. Callers get it from getInstance,
 * register callbacks through codePayListener and setChangeListener, show it, and then call
 * setInfo. Showing comes first because onCreate looks up the views, and before that the lists have
 * nothing to attach to. Registering comes before setInfo because setInfo already reports the
 * default plan. Both confirm buttons check their inputs and the matching agreement checkbox, pass
 * the result to the code callback, and dismiss.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.VipCouponAdapter
import com.lorraro.providence.adapter.VipTypeAdapter
import com.lorraro.providence.entity.EquityCenterBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyTextView

/**
 * The constructor is private, so instances come only from getInstance, which fixes the theme.
 */
open class VipPayDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavDialog(context, themeResId) {
    private var radioGroup: RadioGroup? = null

    private var buyNow: LinearLayout? = null
    private var xieyi: MyTextView? = null
    private var xieyi2: MyTextView? = null
    private var llCon: LinearLayout? = null
    private var llCode: LinearLayout? = null
    private var tvCheck: CheckBox? = null
    private var tvCheck2: CheckBox? = null
    private var codePay: LinearLayout? = null
    private var llPay: NestedScrollView? = null
    private var recy: RecyclerView? = null
    private var recyCoupon: RecyclerView? = null
    private var editCode: MyEditText? = null
    private var payMoney: RadioButton? = null
    private var payCode: RadioButton? = null
    /**
     * Receives 1 with the checked plan's id as a string, or 2 with the typed redemption code.
     */
    private var codeListener: ((Int, String) -> Unit)? = null
    /**
     * Receives the plan id each time the selection changes, including the default picked in
     * setInfo.
     */
    private var changeListener: ((Int) -> Unit)? = null
    private var memberContent:MyTextView? =null

    companion object {
        fun getInstance(context: Context): VipPayDialog {
            return VipPayDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_pay)
        // A transparent background, no decor padding, bottom gravity and MATCH_PARENT width
        // together make the window a full-width bottom sheet.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(false)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        // This must run after setContentView, because findViewById can only find views once the
        // layout is inflated.
        initView()
    }

    /**
     * The click handlers read this when clicked, so they see whatever setInfo stored last.
     */
    var dataBean: EquityCenterBean? = null

    private fun initView() {
        payMoney = findViewById(R.id.payMoney)
        payCode = findViewById(R.id.payCode)
        llCon = findViewById(com.gaorenhui.vip.R.id.llCon)
        memberContent=findViewById(com.gaorenhui.vip.R.id.memberContent)
        radioGroup = findViewById(com.gaorenhui.vip.R.id.radioGroup)
        buyNow = findViewById(com.gaorenhui.vip.R.id.buyNow)
        xieyi = findViewById(R.id.xieyi)
        xieyi2 = findViewById(R.id.xieyi2)
        tvCheck = findViewById(R.id.tvCheck)
        tvCheck2 = findViewById(R.id.tvCheck2)
        llCode = findViewById(R.id.llCode)
        llPay = findViewById(R.id.llPay)
        recy = findViewById(com.gaorenhui.vip.R.id.recy)
        recyCoupon = findViewById(com.gaorenhui.vip.R.id.recyCoupon)
        editCode = findViewById(R.id.editCode)
        codePay = findViewById(R.id.codePay)
        // This is checked before the listener is attached, so the listener does not fire for it,
        // and the starting visibility of both panels comes from the layout.
        payMoney?.isChecked = true
        radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.payCode -> {
                    // 显示兑换码布局,隐藏支付布局
                    llCode?.visible()
                    llPay?.inVisible()
                }
                R.id.payMoney -> {
                    // 隐藏兑换码布局,显示支付布局
                    llCode?.gone()
                    llPay?.visible()
                }
            }
        }
        xieyi?.singleClickListener {
            startWebViewActivity(ActivityUtils.getTopActivity(), dataBean?.OpenAgreement)
        }
        xieyi2?.singleClickListener {
            startWebViewActivity(ActivityUtils.getTopActivity(), dataBean?.OpenAgreement)
        }
        buyNow?.singleClickListener {
            //           开通会员
            var price = ""
            // If several entries were flagged, the last checked one wins; the result stays empty
            // when nothing is checked or the list is null.
            dataBean?.EnjoyPay?.forEach { enjoyPay ->
                if (enjoyPay.isCheck) {
                    price = enjoyPay.id.toString()
                }
            }
            if (price.isEmpty()) {
                ToastUtils.showShort("请选择开通会员类型")
                return@singleClickListener
            } else if (tvCheck?.isChecked!!.not()) {
                ToastUtils.showShort("请勾选会员开通协议")
                return@singleClickListener
            }
            codeListener?.invoke(1, price)
            this@VipPayDialog.dismiss()
        }
        codePay?.singleClickListener {
            // The code is passed on exactly as typed, with no trimming.
            val editCodeStr = editCode?.text.toString()
            if (editCodeStr.isEmpty()) {
                ToastUtils.showShort("请输入兑换码")
                return@singleClickListener
            } else if (tvCheck2?.isChecked!!.not()) {
                ToastUtils.showShort("请勾选会员开通协议")
                return@singleClickListener
            }
            codeListener?.invoke(2, editCodeStr)
            this@VipPayDialog.dismiss()
        }
    }

    /**
     * Clears every isCheck flag, then preselects index 1 if its isFirst is set, and index 0
     * otherwise. Needs EnjoyPay non-null with at least two entries. For example, [id 3, id 5 with
     * isFirst] checks id 5 and calls changeListener(5).
     */
    fun setInfo(bean: EquityCenterBean?) {
        dataBean = bean
        // 是金额部分
        val adapter = VipTypeAdapter()
        recy?.adapter = adapter
        // map is used only for its side effect here; its result is discarded.
        dataBean?.EnjoyPay?.map {
            it.isCheck = false
        }
        if (dataBean?.EnjoyPay!![1].isFirst) {
            dataBean?.EnjoyPay!![1].isCheck = true
            changeListener?.invoke(dataBean?.EnjoyPay!![1].id)
        } else {
            dataBean?.EnjoyPay!![0].isCheck = true
            changeListener?.invoke(dataBean?.EnjoyPay!![0].id)
        }
        // The adapter receives the same entry objects, so isCheck flags changed later show up when
        // setList refreshes it.
        adapter.addData(dataBean?.EnjoyPay!!)
        adapter.notifyDataSetChanged()
        // Keeps the selection single: every entry is unchecked, then only the tapped one is
        // checked.
        adapter.setOnItemClickListener { _, _, pos ->
            dataBean?.EnjoyPay?.forEach {
                it.isCheck = false
            }
            dataBean?.EnjoyPay!![pos].isCheck = true
            changeListener?.invoke(dataBean?.EnjoyPay!![pos].id)
            adapter.setList(dataBean?.EnjoyPay)
        }
        val adapterCoupon = VipCouponAdapter()
        recyCoupon?.adapter = adapterCoupon
        // BonusData must be non-null.
        adapterCoupon.addData(dataBean?.BonusData!!)
        adapterCoupon.notifyDataSetChanged()
    }

    fun codePayListener(block: ((Int, String) -> Unit)? = null) {
        codeListener = block
    }

    fun setChangeListener(block: ((Int) -> Unit)? = null) {
        changeListener = block
    }


    /**
     * Reveals the content block only once the views exist, that is after onCreate.
     */
    fun setContent(content: String) {
        llCon?.visible()
        memberContent?.text=content
    }
}
