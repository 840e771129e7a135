/*
 * Order-grabbing dialog where the user drags a slider close to its end to grab an order before a
 * countdown runs out. initView wires the SeekBar and the close button. A release at 90 or more
 * reports 1 through grabbingCallback, freezes the slider and stops the timer, while the close
 * button reports 2 and dismisses. limitTime sets both the shown seconds and the countdown length,
 * so it has to run before restartCountdown starts the timer, which dismisses the dialog when it
 * finishes.
 */
package com.lorraro.providence.dialog.grabbing

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.singleClickListener

class OrderGrabbingDialog : NormalDialog<OrderGrabbingDialog>() {
    private var seekBar: SeekBar? = null
    private var tvCloseGrabbing: TextView? = null
    private var grabbingCallback: ((Int) -> Unit)? = null
    private var countdownTimer: CountDownTimer? = null
    private var countdownTime: Long = 5000L
    /**
     * Resting slider position; the slider returns here whenever a drag ends short of the threshold
     * or reaches 0.
     */
    private val defaultProgress = 3
    private var tvTime: TextView? = null
    private var title: TextView? = null
    private var tvTip: TextView? = null


    /**
     * 获取抢单状态
     */
    fun setGrabbingCallback(block: ((Int) -> Unit)? = null) {
        this.grabbingCallback = block
    }

    override fun initView(dialog: AppCompatDialog, contentView: View?) {
        super.initView(dialog, contentView)
        try {
            windowBackground(R.drawable.transparency)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.seekBar = contentView?.findViewById(R.id.seekBar)
        this.tvCloseGrabbing = contentView?.findViewById(R.id.tvClose)
        this.tvTime = contentView?.findViewById(com.gaorenhui.vip.R.id.tvTime)
        this.title = contentView?.findViewById(cn.smssdk.R.id.title)
        this.tvTip = contentView?.findViewById(R.id.tvTip)
        seekBar?.progress = defaultProgress
        // 添加 SeekBar 监听器
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
                // 监听进度变化，拖动后恢复到默认位置
                if (progress <= 0) {
                    seekBar?.progress = defaultProgress // 重置为默认位置
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 停止拖动后检查进度，只有满时执行操作
                val progress = seekBar?.progress ?: defaultProgress
                // A release at 90 or above counts as a grab. The bar is pinned at 97 and disabled
                // so it cannot fire again until resetSeekBarProgress, and the timer is cancelled
                // so onFinish will not dismiss the dialog.
                if (progress >= 90) { // 允许接近 100 的值
                    seekBar?.progress = 97
                    seekBar?.isEnabled = false
                    grabbingCallback?.invoke(1)
                    countdownTimer?.cancel()
                } else {
                    seekBar?.progress = defaultProgress // 滑动没满，恢复默认位置
                }
            }
        })

        // 设置关闭按钮的点击事件
        tvCloseGrabbing?.singleClickListener {
            grabbingCallback?.invoke(2)
            dismiss()
        }


    }

    fun title(str: String): OrderGrabbingDialog {
        title?.text = str
        return this
    }

    fun tip(str: String): OrderGrabbingDialog {
        tvTip?.text = str
        return this
    }

    fun limitTime(str: String): OrderGrabbingDialog {
        tvTime?.text = str
        // Input is whole seconds, e.g. "5" becomes 5000 ms; a non-numeric string makes toLong
        // throw NumberFormatException.
        countdownTime = str.toLong() * 1000
        return this
    }


    /**
     * 重置 SeekBar 到默认位置
     */
    fun resetSeekBarProgress() {
        // Re-enables the slider that a successful grab disabled, then returns it to the resting
        // position.
        seekBar?.isEnabled = true
        seekBar?.progress = defaultProgress
    }


    /**
     * 开始倒计时
     */
    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        try {
            countdownTimer = object : CountDownTimer(countdownTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds up, e.g. 4200 ms left gives (4200 + 999) / 1000 = 5, so the last
                    // second reads 1 rather than 0.
                    val secondsLeft = ((millisUntilFinished + 999) / 1000).toInt() // 向上取整
                    tvTime?.text = "$secondsLeft"
                }

                override fun onFinish() {
                    dismiss() // 倒计时结束后关闭弹窗
                }
            }
            countdownTimer?.start()

        } catch (_: Exception) {

        }

    }

    fun stopCountdown() {
        countdownTimer?.cancel()
    }

    /**
     * 重新启动倒计时
     */
    fun restartCountdown() {
        countdownTimer?.cancel() // 取消当前定时器
        startCountdown() // 重新启动倒计时
    }

    /**
     * Exceptions thrown by the underlying dismiss are swallowed and reported as false.
     */
    override fun dismiss(): Boolean {
        countdownTimer?.cancel() // 释放定时器
        return try {
            super.dismiss()
        } catch (e: Exception) {
            false
        }
    }


    override fun provideContentLayout(): Int {
        return R.layout.dialog_order_grabbing
    }


}
