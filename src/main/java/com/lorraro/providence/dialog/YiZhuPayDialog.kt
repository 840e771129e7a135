/*
 * Shows a bottom-anchored dialog where the user picks one credit amount from a list of
 * PublishQaBean.ReBean options and hands the choice to a callback. onCreate sets the layout and
 * makes the window full width at the bottom. initView then binds the balance label and a free-use
 * label taken from the stored "BbsNumber" count. setData looks up views in the content layout, so
 * it needs onCreate to have run first. It fills the option grid and wires the pay button. The
 * current choice lives in creditItemBean, which the item clicks, the pay button and later setData
 * calls all share.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.core.view.forEach
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.PublishQaBean
import com.lorraro.providence.ext.G_MY_CREDIT
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

/**
 * Use getInstance so the custom_dialog3 style is applied.
 */
class YiZhuPayDialog(context: Context, themeResId: Int) : BottomWhiteNavDialog(context, themeResId) {

    private var yeTv: MyTextView? = null
    private var tvFree: MyTextView? = null
    /**
     * This field outlives setData calls, so a later call can re-highlight the same amount. The pay
     * button reads it.
     */
    private var creditItemBean: PublishQaBean.ReBean? = null
    private var payCallback: ((bean: PublishQaBean.ReBean) -> Unit)? = null
    //是否是指定圣手
    var masterUid = false


    companion object {
        fun getInstance(context: Context): YiZhuPayDialog {
            return YiZhuPayDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_yizhu_pay)
        // A transparent background and zero decor padding let the layout's own background reach
        // the window edges.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning the attributes back applies the MATCH_PARENT width.
        window?.attributes = lp
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.cancel)?.setOnClickListener {
            dismiss()
        }
        yeTv = findViewById(R.id.ye_text)
        tvFree=findViewById(R.id.tvFree)
        // The label is shown only when the stored count is positive; zero or less hides it.
        val top = SPStaticUtils.getInt("BbsNumber")
        if (top > 0) {
            tvFree?.text = "专享免费${top}次"
            tvFree.visible()
        } else {
            tvFree.gone()
        }
    }


    /**
     * When isCheckMaster is true, a synthetic 300 option is preselected. Clicks on any item whose
     * Credit is not "300" are refused with a toast.
     */
    fun setData(datas: List<PublishQaBean.ReBean>?,isCheckMaster:Boolean) {
        if(isCheckMaster){
            val bean = PublishQaBean.ReBean()
            bean.Credit = "300"
            bean.Explain="最多15次互动"
            creditItemBean = bean
        }
        yeTv?.text = "${G_MY_CREDIT}太极钢"
        // Removing earlier items keeps repeated calls from stacking duplicates in the grid.
        if(findViewById<FlexboxLayout>(R.id.credit_flex).childCount>0){
            findViewById<FlexboxLayout>(R.id.credit_flex).removeAllViews()
        }
        val button = findViewById<Button>(R.id.pay)
        // The dialog closes on every tap. The callback runs only when an option is selected;
        // otherwise a toast asks for an amount.
        button.singleClickListener {
            dismiss()
            if (creditItemBean == null) {
                ToastUtils.showLong("请选择太极钢金额")
                return@singleClickListener
            }
            payCallback?.invoke(creditItemBean!!)
        }
        datas?.forEach { e ->
            val flexboxLayout = findViewById<FlexboxLayout>(R.id.credit_flex)
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.publish_credit_item, null)
            flexboxLayout.addView(itemView)
            val rl = itemView.layoutParams as FlexboxLayout.LayoutParams
            // Each item takes half of the screen width minus getDp(41), so two fit per row. For
            // example, a 1080 width and a 120 gap give 480 each.
            rl.width = (getScreenWidth() - getDp(41)) / 2
            rl.height = getDp(50.5)
            itemView.layoutParams = rl

            val root = itemView.findViewById<MyFrameLayout>(R.id.root)
            val leftTv = itemView.findViewById<MyTextView>(R.id.left)
            val rightTv = itemView.findViewById<MyTextView>(R.id.right)
            leftTv.text = "${e.Credit}太极钢"
            rightTv.text = e.Explain
            root.setOnClickListener { view ->
                if (root.isSelected) {
                    return@setOnClickListener
                }
                if(isCheckMaster){
                    if(!e.Credit.equals("300")){
                        ToastUtils.showShort("指定老师回答不可更改太极钢数量")
                        return@setOnClickListener
                    }
                }
                // Every item is reset to the unselected colours before the tapped one is
                // highlighted, so at most one item stays selected.
                val flex = findViewById<FlexboxLayout>(R.id.credit_flex)
                flex?.forEach {
                    val root1 = it.findViewById<MyFrameLayout>(R.id.root)
                    root1.isSelected = false
                    val leftTv1 = it.findViewById<MyTextView>(R.id.left)
                    val rightTv1 = it.findViewById<MyTextView>(R.id.right)
                    leftTv1.setTextColor(0xFFAEAEAE.toInt())
                    rightTv1.setTextColor(0xFF333333.toInt())
                }
                creditItemBean = e
                view.isSelected = true
                val clickedLeftTv = view.findViewById<MyTextView>(R.id.left)
                val clickedRightTv = view.findViewById<MyTextView>(R.id.right)
                clickedLeftTv.setTextColor(Color.parseColor("#6D87FF"))
                clickedRightTv.setTextColor(Color.parseColor("#6D87FF"))
            }
            //自动选中上次选中的item
            if (creditItemBean != null && creditItemBean!!.Credit.equals(e.Credit)) {
                val flex = findViewById<FlexboxLayout>(R.id.credit_flex)
                flex?.forEach {
                    val root1 = it.findViewById<MyFrameLayout>(R.id.root)
                    root1.isSelected = false
                    val leftTv1 = it.findViewById<MyTextView>(R.id.left)
                    val rightTv1 = it.findViewById<MyTextView>(R.id.right)
                    leftTv1.setTextColor(0xFFAEAEAE.toInt())
                    rightTv1.setTextColor(0xFF333333.toInt())
                }
                root.isSelected = true
                leftTv.setTextColor(Color.parseColor("#6D87FF"))
                rightTv.setTextColor(Color.parseColor("#6D87FF"))
            }
        }

    }

    /**
     * Calling this with no argument clears any earlier callback.
     */
    fun setPayCallback(block: ((bean: PublishQaBean.ReBean) -> Unit)? = null) {
        payCallback = block
    }


}
