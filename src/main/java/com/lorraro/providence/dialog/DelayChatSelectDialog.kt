/*
 * Shows a full-width bottom sheet listing rows built at runtime from ItemBean objects. onCreate
 * sets the layout, makes the window transparent and full width, anchors it to the bottom with an
 * animation, and then calls initView. initView wires the close actions and keeps the row
 * container. setItems rebuilds that container with one inflated row per bean and a thin divider
 * between rows. Tapping a row dismisses the dialog and reports the row's index and bean. show,
 * dismiss and hide swallow any exception thrown by the base dialog.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPStaticUtils
import com.lorraro.providence.R
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

/**
 * Because the constructor is private, instances come only from getInstance, which always applies
 * the custom_dialog3 theme.
 */
open class DelayChatSelectDialog private constructor(context: Context, @StyleRes themeResId: Int) : BottomWhiteNavAlertDialog(context, themeResId) {


    /**
     * Created lazily from the dialog's context the first time a row is inflated.
     */
    private val inf: LayoutInflater by lazy { LayoutInflater.from(context) }
    private var rootView: LinearLayout? = null
    private var itemsLinearLayout: MyLinearLayout? = null

    companion object {
        fun getInstance(context: Context) =
                DelayChatSelectDialog(
                        context,
                        R.style.custom_dialog3
                )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //去掉边框
        setContentView(R.layout.dialog_delay_chat_select)
        // The transparent window and zero decor padding let the layout's own background reach the
        // screen edges and bottom.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        //设置底部显示
        window?.setGravity(Gravity.BOTTOM)
        //设置弹出动画
        window?.setWindowAnimations(R.style.itemAnim) //设置窗口弹出动画
        //设置点击外部可取消
        setCanceledOnTouchOutside(true)

        val params = window?.attributes
        params?.width = MATCH_PARENT
        window?.attributes = params
        // initView must run after setContentView, because findViewById only resolves views of the
        // content set above.
        initView()
    }




    private fun initView() {

        rootView = findViewById(com.gaorenhui.vip.R.id.root_view)

        // Touches that no clickable child consumes fall through to the root layout, so they close
        // the dialog.
        rootView?.setOnClickListener {
            dismiss()
        }

        // 关闭窗口
        findViewById<View>(R.id.iv_close)?.run {
            setOnClickListener {
                dismiss()
            }
        }


        findViewById<View>(com.gaorenhui.vip.R.id.cancel)?.run {
            setOnClickListener {
                dismiss()
            }
        }

        // This stays null until onCreate has run, so setItems called before the dialog is first
        // shown adds no rows.
        itemsLinearLayout = findViewById(R.id.items_linearLayout)
    }

    fun setTvTips(tips:String){
        findViewById<TextView>(R.id.tv_tips).text = tips
    }

    /**
     * Read while rows are built, so it must be assigned before setItems to give those rows a
     * long-press handler.
     */
    var longClickBlock:((pos:Int,bean: ItemBean)->Unit)? = null

    /**
     * 设置item
     */
    fun setItems(items: List<ItemBean>? = null, block: ((pos:Int,bean: ItemBean)->Unit)? = null) {
        // A null list leaves the existing rows untouched. An empty list clears them and adds
        // nothing.
        if (items != null) {

            // Elvis binds tighter than the comparison, so a missing container counts as zero
            // children.
            if (itemsLinearLayout?.childCount?: 0 > 0){
                itemsLinearLayout?.removeAllViews()
            }
            items.forEachIndexed { i, bean ->
                createTv(itemsLinearLayout, bean,i, block)
                // Dividers go only between rows. For example, 3 items produce 3 rows and 2 lines,
                // which is 5 children.
                if(i != items.size-1){
                    createLine(itemsLinearLayout)
                }
            }
        }
    }

    fun getRootLayoutView(): MyLinearLayout? = itemsLinearLayout

    private fun createLine(layout: MyLinearLayout?) {
        val view = View(context)
        view.setBackgroundColor(0xFFF0F0F0.toInt())
        layout?.addView(view)
        // The divider spans the screen width and is 0.3 dp tall.
        view.requestWh(getScreenWidth(),0.3.getDp())
    }

    private fun createTv(layout: MyLinearLayout?, itenBean: ItemBean?, index:Int, block: ((pos:Int,bean: ItemBean)->Unit)? = null) {
        itenBean?.let { bean ->
            val view = inf.inflate(R.layout.item_select_dialog_tv, null)
            view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvContent).run {
                val chatBean = SPStaticUtils.getInt("OrderDelayedNumber")
                text = bean.text
            }
            view.findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvFree).run {
                val orderVoice = SPStaticUtils.getInt("OrderVoiceNumber")
                val orderVoiceContent = SPStaticUtils.getString("OrderVoiceContent")
            }
            layout?.addView(view)
            // Every row is fixed at 49 dp tall.
            view.requestHeight(49.getDp())

            view.setOnClickListener {
                // The dialog is dismissed before the callback runs. The index is the position in
                // the items list, so dividers are not counted.
                dismiss()
                block?.invoke(index , bean)
            }
            // A long-press handler is attached only if longClickBlock is already set. Returning
            // true consumes the long press, so no click follows it.
            longClickBlock?.let {
                view.setOnLongClickListener {
                    longClickBlock?.invoke(index , bean)
                    true
                }
            }
        }
    }

    /**
     * Builds the text plus four spaces, then colors only the appended colorText. For example,
     * "Pay" gives a span start of 7, so "5元" is colored over 7..9. it.color must be a color
     * resource id.
     */
    fun setColorText(tv:MyTextView , it: ItemBean){
        if (it.colorText.isNullOrEmpty()){
            tv.setText(it.text ?: "")
        }else{
            val builder = SpannableStringBuilder(it.text + "    ")
            val start = builder.length
            builder.append(it.colorText.toString())
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, it.color)), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = builder
        }
    }


    /**
     * Any exception from the base show is swallowed, so a failed show leaves the dialog hidden
     * without an error.
     */
    override fun show() {
        try {
            super.show()
        } catch (ex: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * Row and close clicks call this override, so failures while dismissing are silently ignored.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ex: Exception) {
        }
    }

    override fun hide() {
        try {
            super.hide()
        } catch (ex: Exception) {
        }
    }

}
