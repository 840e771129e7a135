/*
 * Shows a centered, full-width reward popup made of a title, up to five subtitle lines taken from
 * a comma-separated string, a wrapping row of tag views built from a comma-separated bonus string,
 * and a confirm button. Callers use getInstance, register a callback with setBlock, and call show
 * so onCreate inflates the layout and binds the views, then call setData. If setData runs before
 * show, it finds null views and a null FlexboxLayout, so nothing is displayed. Tapping close or
 * confirm passes true or false and the bean to myBlock, then dismisses.
 */
package com.lorraro.providence.dialog.jlcl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.R
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import android.graphics.drawable.ColorDrawable

open class JLCLDialog5 private constructor(context: Context) :
    AlertDialog(context, R.style.custom_dialog2) {

    companion object {
        fun getInstance(context: Context): JLCLDialog5 {
            return JLCLDialog5(context)
        }
    }

    private var ivImage: MyImageView? = null
    private var tvTitle: TextView? = null
    private var tvYhq: TextView? = null
    private var tvYhqJE: TextView? = null
    private var tvYhqContent: TextView? = null
    private var tvYhq111: TextView? = null
    private var tvYhqDate: TextView? = null
    private var mFlexboxLayout: FlexboxLayout? = null

    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null

    private val inf: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Called with true for the close icon and false for the confirm button, plus the bean given to
     * setData.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        this.myBlock = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jl5_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        // 设置对齐方向
        window?.setGravity(Gravity.CENTER)
        // 动画
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)

        val attrs: WindowManager.LayoutParams? = window?.attributes
        attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attrs
        initView()
    }

    /**
     * Runs from onCreate after setContentView, and mFlexboxLayout must be found here because
     * addFlexboxChildView adds every tag into it.
     */
    private fun initView() {
        tvTitle = findViewById(com.gaorenhui.vip.R.id.tvTitle)

        tvYhq = findViewById(R.id.tvYhq)
        tvYhqJE = findViewById(com.gaorenhui.vip.R.id.tvYhqJE)
        tvYhqContent = findViewById(com.gaorenhui.vip.R.id.tvYhqContent)
        tvYhq111 = findViewById(R.id.tvYhq111)
        tvYhqDate = findViewById(com.gaorenhui.vip.R.id.tvYhqDate)
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)

        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
        mFlexboxLayout = findViewById(R.id.mFlexboxLayout)
    }

    fun setData(dialogData: UserRewardLayerBean?) {
        tvTitle?.text = dialogData?.Title

        val subtitle = dialogData?.Subtitle?.split(",")
        // Only indices 0 to 4 are used, so a sixth part onward is ignored, and with fewer parts
        // the remaining views keep whatever text they already had. For "A,B,C" tvYhq gets A,
        // tvYhqJE gets B and tvYhqContent gets C.
        subtitle?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    tvYhq?.text = s
                }
                1 -> {
                    tvYhqJE?.text = s
                }
                2 -> {
                    tvYhqContent?.text = s
                }
                3 -> {
                    tvYhq111?.text = s
                }
                4 -> {
                    tvYhqDate?.text = s
                }
            }
        }

        // Each piece becomes one tag and nothing removes earlier ones, so a second setData call
        // appends to the existing tags. An empty Bonus string still yields one empty tag because
        // split returns [""], while a null Bonus adds none.
        val bonus = dialogData?.Bonus?.split(",")
        bonus?.forEach {
            addFlexboxChildView(it)
        }


        tvSure?.text = dialogData?.Button

        // The callback runs before dismiss, and both listeners capture the bean from this call.
        cancel?.setOnClickListener {
            this.myBlock?.invoke(true, dialogData)
            this.dismiss()
        }

        tvSure?.setOnClickListener {
            this.myBlock?.invoke(false, dialogData)
            this.dismiss()
        }
    }

    @SuppressLint("InflateParams")
    private fun addFlexboxChildView(strTag: String) {
        // Inflated without a parent, so the layout_ attributes on the item's root are not applied
        // and FlexboxLayout gives the view default layout params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_jl5_tag_item, null)
        // With a screen width of 1080 and 80.getDp() returning 240, the minimum is (1080 - 240) /
        // 3 = 280, since the result is assigned to an Int width and divides as integers.
        val minimumWidth = (ScreenUtils.getScreenWidth() - 80.getDp()) / 3
        inflate.findViewById<TextView>(R.id.tv_tag).text = strTag
        inflate.minimumWidth = minimumWidth
        mFlexboxLayout?.addView(inflate)
    }

    override fun show() {
        // Exceptions from the base show are caught and dropped, so a failed show leaves no signal
        // for the caller.
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        // Swallowing here lets the click handlers call dismiss without guards of their own.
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
