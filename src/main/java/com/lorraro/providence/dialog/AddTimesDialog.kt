/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists four fixed AddTimesBean
 * entries, lets the user pick one and reports the picked money value to the caller. The caller
 * gets an instance from getInstance, passes the balance text to setCredit and registers a listener
 * with onClick. When the dialog is created, onCreate inflates the layout and initView wires the
 * list and buttons. A row tap either sends the user to top-up or marks that row as the only
 * checked one and stores its money in credit. The add button then hands credit to the listener.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.AddTimesAdapter
import com.lorraro.providence.entity.AddTimesBean
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

open class AddTimesDialog private constructor(context: Context, themeResId: Int) :
    BottomWhiteNavAlertDialog(context, themeResId) {
    private var ivCancle: MyImageView? = null
    private var recy: RecyclerView? = null
    /**
     * The adapter shows this same list, and selection changes its check flags in place, so the
     * adapter must redraw after each change.
     */
    var timesList: List<AddTimesBean> = listOf(
        AddTimesBean(100, 5),
        AddTimesBean(300, 15),
        AddTimesBean(500, 25),
        AddTimesBean(900, 45)
    )
    private var btn_add: MyTextView? = null

    /**
     * Money of the accepted entry. It stays 0 until a row is accepted, so pressing add with no
     * choice passes 0.
     */
    var credit: Int = 0

    private var tvMoney: MyTextView? = null
    /**
     * Balance text from setCredit. It is parsed with toInt on every row tap.
     */
    private var userCredit = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_times)
        // A transparent background, zero decor padding and bottom gravity let the layout's own
        // shape fill the screen edge to edge at the bottom.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val attributes = window?.attributes

        // The copied attributes must be assigned back to the window for the width to take effect.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        initView()
    }

    private fun initView() {
        tvMoney = findViewById(R.id.tvMoney)
        ivCancle = findViewById(R.id.ivCancle)
        ivCancle?.singleClickListener { dismiss() }
        recy = findViewById(R.id.recy)
        btn_add = findViewById(R.id.btn_add)
        val adapterList = AddTimesAdapter()
        recy?.adapter = adapterList
        adapterList.setList(timesList)
        adapterList.onClick {
            // Not enough credit for the chosen package: send the user to top up
            if (userCredit.toInt() < timesList[it].money) {
                ToastUtils.showShort("太极钢不足，请先充值")
                startTopUpActivity(ActivityUtils.getTopActivity(), 1, true)
                return@onClick
            }
            // Clear every flag first so that only one entry is checked at a time.
            timesList.forEach { item->
                item.check = false
            }
            timesList[it].check = true
            credit = timesList[it].money
            adapterList.notifyDataSetChanged()
        }
        btn_add?.singleClickListener{
            // Nothing happens if onClick was never called.
            block?.invoke(credit)
        }
    }

    fun setCredit(credit: String){
        userCredit = credit
        // tvMoney is bound only in initView, so a call before the dialog is created stores the
        // value but leaves the label unwritten.
        tvMoney?.text = "剩余太极钢：$userCredit"
    }


    private var block: ((position: Int) -> Unit)? = null

    fun onClick(block: (position: Int) -> Unit) {
        this.block = block
    }


    companion object {

        fun getInstance(context: Context): AddTimesDialog {
            return AddTimesDialog(context, R.style.custom_dialog3)
        }
    }


    /**
     * Any exception from showing is swallowed, so a failed show leaves the dialog unseen.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Exceptions while hiding are likewise ignored.
     */
    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {
        }
    }


    override fun onStart() {
        super.onStart()
    }

}
