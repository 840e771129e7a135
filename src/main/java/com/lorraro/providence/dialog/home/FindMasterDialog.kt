/*
 * Shows a bottom sheet of selectable product chips in a FlexboxLayout and hands the chosen entry
 * to a callback. Callers get the instance from create(), register the callback with onClick(), can
 * preset a choice with setBean(), and build the chips with setData(). The bean field is the shared
 * selection: setData reads it to highlight the chip with the matching DPID, a chip tap overwrites
 * it, and the enter button passes it to the callback before dismissing. setData looks up views
 * from the layout set in onCreate, so it has to run after the dialog has been created.
 */
package com.lorraro.providence.dialog.home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavDialog
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyTextView

/**
 * The constructor is private, so instances come only from create(). Because create() reuses one
 * instance per context, bean, block and the chips persist between showings on the same screen.
 */
class FindMasterDialog private constructor(context: Context, themeResId: Int) : BottomWhiteNavDialog(context, themeResId) {

    /**
     * Sized so three chips fit across one row. For example, with a screen width of 1080 and
     * getDp(50) returning 150, each chip is (1080 - 150) / 3 = 310 wide. The 15dp side padding set
     * on the flexbox in onCreate uses 30dp of that 50.
     */
    var itemWidth = (getScreenWidth() - getDp(50)) / 3
    var itemHeight = getDp(36)
    /**
     * This is the current selection. It is not cleared on dismiss or in setData, so a reused
     * instance starts with the last choice.
     */
    private var bean: FindMasterBean.ProductBean.DataBean? = null
    /**
     * Receives the selected entry when enter is tapped; it stays null until onClick is called.
     */
    private var block:((FindMasterBean.ProductBean.DataBean)->Unit)? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_find_master)
        //设置dialog的背景透明
        window?.setBackgroundDrawable(ColorDrawable(0))
        //设置dialog的上下左右贴右也边
        window?.decorView?.setPadding(0, 0, 0, 0)
        //设置dialog底部显示
        window?.setGravity(Gravity.BOTTOM)
        //添加动画
        window?.setWindowAnimations(R.style.itemAnim)
        //设置dialog宽满屏显示
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        //点击外部空白处 dialog消失
        setCanceledOnTouchOutside(true)


        findViewById<FlexboxLayout>(R.id.flex_box_layout).setPadding(getDp(15), 0, getDp(15), 0)



        findViewById<MyTextView>(R.id.enter).singleClickListener {
            // With no selection, for example after a null or empty list and no setBean, the
            // callback is skipped but the dialog still closes.
            bean?.let {
                block?.invoke(it)
            }
            dismiss()
        }

        findViewById<MyFrameLayout>(R.id.flCancel).singleClickListener {
            dismiss()
        }

    }


    fun setData(productList: ArrayList<FindMasterBean.ProductBean.DataBean>?) {
        // The old chips are cleared first, so calling setData again rebuilds the list instead of
        // appending to it.
        findViewById<FlexboxLayout>(R.id.flex_box_layout).removeAllViews()
        productList?.forEachIndexed { index, item ->
            val myTextView = MyTextView(context)
            // The view is added before its layoutParams are read, so the parent has already
            // assigned its default params, which the cast on the next line expects to be
            // FlexboxLayout.LayoutParams.
            findViewById<FlexboxLayout>(R.id.flex_box_layout).addView(myTextView)
            val layoutParams = myTextView.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            myTextView.gravity = Gravity.CENTER
            myTextView.textSize = 14f
            myTextView.text = item.DPName
            myTextView.setBackgroundResource(R.drawable.find_password_item_bg)

            // An existing selection is matched by DPID rather than by object, so a bean passed to
            // setBean highlights an equal chip. If no DPID matches, no chip looks selected while
            // bean keeps its entry.
            if(bean != null){
                //已有选中项，按DPID判断是否选中
                if (bean?.DPID != item.DPID){
                    myTextView.isSelected = false
                    myTextView.setTextColor(ContextCompat.getColor(context, R.color.black000))
                }else{
                    myTextView.isSelected = true
                    myTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FE5586))
                }
            }else{
                // With nothing selected, the first item becomes the selection. For the list [A, B,
                // C] with bean null, A is highlighted and stored, and B and C then take the DPID
                // branch above and compare against A.
                if (index==0){
                    bean = productList[0]
                    myTextView.isSelected = true
                    myTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FE5586))
                }else{
                    myTextView.isSelected = false
                    myTextView.setTextColor(ContextCompat.getColor(context, R.color.black000))
                }
            }


            // Reassigning the params applies the new width and height to the chip.
            myTextView.layoutParams = layoutParams
            // A tap first clears the highlight on every MyTextView child and then marks this one.
            // index is captured per chip, so productList[index] is the tapped entry.
            myTextView.setOnClickListener {
                val childCount = findViewById<FlexboxLayout>(R.id.flex_box_layout).childCount
                for (i in 0 until childCount) {
                    val childAt = findViewById<FlexboxLayout>(R.id.flex_box_layout).getChildAt(i) as? MyTextView
                    childAt?.apply {
                        isSelected = false
                        setTextColor(ContextCompat.getColor(this@FindMasterDialog.context, R.color.black000))
                    }
                }
                bean = productList[index]
                myTextView.isSelected = true
                myTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FE5586))
            }
        }

    }

    /**
     * Only the field changes here; the chips are not redrawn. It affects the highlight only when
     * called before setData.
     */
    fun setBean(bean: FindMasterBean.ProductBean.DataBean?) {
        this.bean = bean
    }


    /**
     * Holds a single shared instance. A create() call with a different context replaces it with a
     * new instance bound to that context.
     */
    companion object {
        // 使用 volatile 关键字修饰，确保多线程环境下的可见性
        @Volatile
        private var INSTANCE: FindMasterDialog? = null

        /**
         * The context is compared by identity in create, so a different Activity instance, even of
         * the same class, gets a fresh dialog.
         */
        @Volatile
        private var instanceContext: Context? = null

        // 公共的静态方法，用于获取单例实例
        fun create(context: Context): FindMasterDialog {
            // 第一次检查，如果实例为 null 则进入同步块
            if (INSTANCE == null || instanceContext !== context) {
                // 同步块，确保只有一个线程可以执行该代码块
                synchronized(this) {
                    // 第二次检查，确保在多线程情况下只有一个实例被创建
                    if (INSTANCE == null || instanceContext !== context) {
                        INSTANCE = FindMasterDialog(context, 0)
                        // The context is stored together with the instance so the identity check
                        // in create can match on the next call.
                        instanceContext = context
                    }
                }
            }
            // 返回实例
            return INSTANCE!!
        }
    }


    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    fun onClick(block:((FindMasterBean.ProductBean.DataBean)->Unit)){
        this.block = block
    }
}
