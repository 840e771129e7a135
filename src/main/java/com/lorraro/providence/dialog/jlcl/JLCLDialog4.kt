/*
 * Shows a centered, full-width reward popup whose five text lines come from one comma-separated
 * subtitle string and whose button label comes from the bean. Callers create it with getInstance,
 * register a callback with setBlock, and call show so that onCreate inflates the layout and looks
 * up the views. Only after that should they call setData, because until then every view field is
 * null and setData changes nothing. Both the close icon and the confirm button report back through
 * myBlock and then dismiss the dialog.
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
import com.lorraro.providence.R
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

open class JLCLDialog4 private constructor(context: Context) :
    AlertDialog(context, R.style.custom_dialog3) {

    companion object {
        fun getInstance(context: Context): JLCLDialog4 {
            return JLCLDialog4(context)
        }
    }

    private var ivImage: MyImageView? = null
    private var tvTitle: TextView? = null
    private var tvFree: TextView? = null
    private var tvTo: TextView? = null
    private var tvNum: TextView? = null
    private var tvQuestion: TextView? = null

    private var cancel: MyImageView? = null
    private var tvSure: MyTextView? = null

    private val inf: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Receives true when the close icon is tapped and false when the confirm button is tapped,
     * together with the bean passed to setData.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        this.myBlock = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jl4_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        // 设置对齐方向
        window?.setGravity(Gravity.CENTER)
        // 动画
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)

        // Assigning the attributes back to the window is what makes it apply the MATCH_PARENT
        // width.
        val attrs: WindowManager.LayoutParams? = window?.attributes
        attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attrs
        initView()
    }

    /**
     * Called from onCreate after setContentView, so the lookups find views of the inflated layout.
     */
    private fun initView() {
        tvTitle = findViewById(com.gaorenhui.vip.R.id.tvTitle)
        tvFree = findViewById(com.gaorenhui.vip.R.id.tvFree)
        tvTo = findViewById(R.id.tvTo)
        tvNum = findViewById(R.id.tvNum)
        tvQuestion = findViewById(R.id.tvQuestion)
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)

        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
    }

    /**
     * subtitle holds up to five comma-separated parts, shown in order as title, free, to, num and
     * question. A missing part leaves its text empty.
     */
    fun setData(dialogData: UserRewardLayerBean?) {
        val subtitle = dialogData?.Subtitle?.split(",")
        // split always returns at least one element, so get(0) cannot throw, and a null bean or
        // Subtitle leaves the title null. For "A,B" the title is A, free is B and the other three
        // lines are null.
        tvTitle?.text = subtitle?.get(0)
        tvFree?.text = subtitle?.getOrNull(1)
        tvTo?.text = subtitle?.getOrNull(2)
        tvNum?.text = subtitle?.getOrNull(3)
        tvQuestion?.text = subtitle?.getOrNull(4)
        tvSure?.text = dialogData?.Button

        // Listeners are attached here rather than in initView so they capture this call's bean,
        // and a later setData call replaces them.
        cancel?.setOnClickListener {
            this.myBlock?.invoke(true, dialogData)
            this.dismiss()
        }

        tvSure?.setOnClickListener {
            this.myBlock?.invoke(false, dialogData)
            this.dismiss()
        }
    }

    override fun show() {
        // Any exception thrown by the base show is caught and dropped, so the caller gets no
        // signal if the dialog did not appear.
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        // Exceptions from dismissing are swallowed as in show, which lets the click handlers
        // dismiss without guards of their own.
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
