/*
 * Shows a centered, full-width special-offer popup with a struck-through original price, an offer
 * price split across up to three labels, and a countdown. setData fills the views from a
 * MainBean.SpecialOfferLayerBean, starts a CountDownTimer, and installs the click and dismiss
 * handlers. Because the views are looked up in onCreate, its text updates only take effect once
 * the dialog has been shown. The cancel button, the confirm button and dismissal all cancel the
 * timer, and confirm passes the bean's Type as a string to the block set by setBlock.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.lorraro.providence.R
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class HomeTjflDialog private constructor(context: Context, theme: Int) : AlertDialog(context, theme) {

    private var ivImage: MyImageView? = null
    private var cancel: MyImageView? = null
    private var tvPrice:MyTextView? = null
    private var tvSure:MyTextView? = null
    private var tvPrice1:MyTextView? = null
    private var tvPrice2:MyTextView? = null
    private var tvTime: MyTextView? = null
    private var oldPrice: MyTextView? = null

    private val inf by lazy {
        LayoutInflater.from(
            context
        )
    }

    companion object {
        fun getInstance(context: Context): HomeTjflDialog {
            return HomeTjflDialog(context, R.style.custom_dialog3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tjfl)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        setCanceledOnTouchOutside(true)
        val attributes: ViewGroup.LayoutParams? = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes as WindowManager.LayoutParams?
        initView()

    }



    private fun initView() {
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById<MyImageView?>(com.gaorenhui.vip.R.id.cancel)
        tvTime = findViewById(com.gaorenhui.vip.R.id.tvTime)
        oldPrice = findViewById(R.id.oldPrice)
        tvPrice1 = findViewById(R.id.tvPrice1)
        tvPrice = findViewById(com.gaorenhui.vip.R.id.tvPrice)
        tvPrice2 = findViewById(R.id.tvPrice2)
        tvSure = findViewById<MyTextView>(com.gaorenhui.vip.R.id.tvSure)

    }
    var myBlock:((String)->Unit)? =null
    /**
     * Runs on dismiss and is then cleared, so each assignment fires at most once.
     */
    var onDismissExtra: (() -> Unit)? = null
    fun setBlock(block:((String)->Unit)?=null){
        myBlock = block
    }


    /**
     * Keeps only the seconds within the minute and the tenths of a second: 5300 ms gives seconds 5
     * and tenths 3, formatted as "05: 3" because the second field is space-padded.
     */
    fun convertMillisecondsToTime(milliseconds: Long): String {
        val milliseconds2 = milliseconds % 1000
        val seconds = (milliseconds / 1000) % 60
        return String.format("%02d:%2d",seconds,(milliseconds2/100).toInt())
    }

    var SpecialOfferLayer: MainBean.SpecialOfferLayerBean? = null
    fun setData(bean: MainBean.SpecialOfferLayerBean) {
        this.SpecialOfferLayer = bean
        oldPrice?.text = bean.OriginalPrice.toString()
        oldPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // SpecialOffer is comma-separated. With two parts they fill tvPrice1 and tvPrice, and a
        // third part fills tvPrice2, which is otherwise hidden. A single part leaves all three
        // labels untouched, and a null value throws at the !! below.
        val split = bean.SpecialOffer?.split(",")
        if (split!!.size>1){
            tvPrice1?.text = split[0]
            tvPrice?.text = split[1]
            if (split.size>2){
                tvPrice2?.text = split[2]
            }else{
                tvPrice2?.gone()
            }
        }
        // TimeLimited holds the seconds, then text appended while counting, then text appended to
        // "0" when finished; missing parts append nothing.
        val split1 = bean.TimeLimited?.split(",")

        val i: Double = split1!![0].toDouble()
        // The seconds value is truncated before scaling, so "12.7" gives 12000 ms.
        val millis = i.toLong()*1000
        tvTime?.text = convertMillisecondsToTime(millis)+split1.getOrNull(1).orEmpty()
        // Ticks every 100 ms so the tenths digit keeps updating.
        val countDownTimer = object : CountDownTimer(millis, 100) {
            override fun onTick(millisUntilFinished: Long) {
                tvTime?.text = convertMillisecondsToTime(millisUntilFinished)+split1.getOrNull(1).orEmpty()
            }

            override fun onFinish() {
                tvTime?.text = "0"+ split1.getOrNull(2).orEmpty()
            }
        }
        countDownTimer.start()
        cancel?.setOnClickListener {
            countDownTimer.cancel()
            dismiss()
        }
        // Replaces any dismiss listener set earlier, so dismissing by any route cancels the timer.
        setOnDismissListener {
            countDownTimer.cancel()
            onDismissExtra?.invoke()
            onDismissExtra = null
        }
        tvSure?.setOnClickListener {
            countDownTimer.cancel()
            // Reads the stored bean, so a null bean yields the string "null".
            myBlock?.invoke(SpecialOfferLayer?.Type.toString())
            dismiss()
        }
    }

    /**
     * Exceptions from showing, dismissing or hiding are caught and discarded, so callers get no
     * indication that the call failed.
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
