/*
 * Shows a full-width special-offer popup with a struck-through original price, split offer prices
 * and a tenths-of-a-second countdown. The view fields are null until onCreate runs initView. If
 * setData is called before show, its safe calls update no views, but it still starts the timer.
 * setData stores the offer and parses its comma-separated strings. The same call starts the timer
 * and wires the buttons: the close icon only stops the timer and dismisses, while tvSure also
 * passes false and the stored offer to myBlock. show, dismiss and hide swallow any exception that
 * the base dialog throws.
 */
package com.lorraro.providence.dialog.jlcl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.lorraro.providence.R
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

open class Dialog6 private constructor(context: Context, themeResId: Int) :
    AlertDialog(context, themeResId) {
    private val inf: LayoutInflater by lazy { LayoutInflater.from(context) }
    private var ivImage: MyImageView? = null
    private var tvSure: MyTextView? = null
    private var cancel: MyImageView? = null

    /**
     * Internal rather than private, so it can be reached from elsewhere in the module.
     */
    internal var tvTime: MyTextView? = null
    private var oldPrice: MyTextView? = null
    private var tvPrice1: MyTextView? = null
    private var tvPrice: MyTextView? = null
    private var tvPrice2: MyTextView? = null

    /**
     * Backing field for specialOfferLayer; tvSure passes this value to myBlock.
     */
    private var SpecialOfferLayer: UserRewardLayerBean ?= null
    /**
     * Called only from tvSure's click, always with false as the first argument.
     */
    var myBlock: ((Boolean, UserRewardLayerBean?) -> Unit)? = null

    companion object {
        fun getInstance(
            context: Context,
        ): Dialog6 {
            return Dialog6(context, R.style.custom_dialog2)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tjfl)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.itemAnim)
        // Touching outside dismisses the dialog without cancelling the timer that setData started.
        setCanceledOnTouchOutside(true)
        val wlp = window?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
        initView()
    }

    private fun initView(){
        ivImage = findViewById(com.gaorenhui.vip.R.id.ivImage)
        cancel = findViewById(com.gaorenhui.vip.R.id.cancel)

        tvTime = findViewById(com.gaorenhui.vip.R.id.tvTime)
        oldPrice = findViewById(R.id.oldPrice)
        tvPrice1 = findViewById(R.id.tvPrice1)
        tvPrice = findViewById(com.gaorenhui.vip.R.id.tvPrice)
        tvPrice2 = findViewById(R.id.tvPrice2)
        tvSure = findViewById(com.gaorenhui.vip.R.id.tvSure)
    }

    fun setBlock(block: ((Boolean, UserRewardLayerBean?) -> Unit)? = null) {
        myBlock = block
    }

    fun convertMillisecondsToTime(milliseconds: Long): String {
        // 取十分之一秒位和秒数（秒数对 60 取余）
        val tenths = (milliseconds % 1000 / 100).toInt()
        val seconds = (milliseconds / 1000) % 60

        // 格式化为 "秒:十分之一秒"
        return String.format("%02d:%2d", seconds, tenths)
    }

    var specialOfferLayer: UserRewardLayerBean?
        get() = SpecialOfferLayer
        set(value) { SpecialOfferLayer = value }

    @SuppressLint("SetTextI18n")
    fun setData(it: UserRewardLayerBean) {
        specialOfferLayer = it
        oldPrice?.text = "${it.OriginalPrice}"
        oldPrice?.paint?.flags = STRIKE_THRU_TEXT_FLAG
        // Parts map in order to tvPrice1, tvPrice and tvPrice2. With only one part, none of the
        // three is set. With exactly two parts, tvPrice2 is hidden.
        val split = it.SpecialOffer?.split(",")
        if (split?.size!! > 1) {
            tvPrice1?.text = split[0]
            tvPrice?.text = split[1]

            if (split.size > 2) {
                tvPrice2?.text = split[2]
            } else {
                tvPrice2?.gone()
            }
        }

        val timeList = it.TimeLimited?.split(",")
        // The first part is in seconds and may be fractional; it is truncated before scaling, so
        // "12.7" gives 12000 ms.
        val time = timeList!![0].toDouble().toLong() * 1000

        // The second part is a suffix shown while the timer runs; after it finishes, the third
        // part follows "0". A missing part adds nothing.
        tvTime?.text = convertMillisecondsToTime(time) + timeList.getOrNull(1).orEmpty()

        // A 100 ms interval matches the tenths digit that convertMillisecondsToTime shows.
        val countDown = object : CountDownTimer(time, 100) {
            override fun onTick(millisUntilFinished: Long) {
                tvTime?.text = convertMillisecondsToTime(millisUntilFinished) + timeList.getOrNull(1).orEmpty()
            }

            override fun onFinish() {
                tvTime?.text = "0" + timeList.getOrNull(2).orEmpty()
            }
        }
        countDown.start()
        // The timer is cancelled before every dismiss, so onTick stops writing to tvTime once the
        // dialog closes.
        cancel?.setOnClickListener { countDown.cancel(); dismiss() }
        tvSure?.setOnClickListener {
            countDown.cancel()
            myBlock?.invoke(false, SpecialOfferLayer)
            dismiss()
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {}
    }
    override fun onStart() {
        super.onStart()
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {}
    }
    override fun hide() {
        try {
            super.hide()
        } catch (e: Exception) {}
    }
}
