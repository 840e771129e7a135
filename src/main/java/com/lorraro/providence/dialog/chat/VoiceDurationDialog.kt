/*
 * Bottom-anchored, full-width dialog opened from the voice chat screen that shows a voice duration
 * and reports which button the user tapped. onCreate sets the layout and window attributes, then
 * wires the buttons through initView; setData fills in the duration and setCallBack stores the
 * listener the buttons call.
 */
package com.lorraro.providence.dialog.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.dialog.BottomWhiteNavAlertDialog
import com.lorraro.providence.ext.formatSecondsToHMS
import com.lorraro.providence.ext.singleClickListener

/**
 * 语音消息聊天界面直接弹出的对话框
 */
@SuppressLint("SetTextI18n")
class VoiceDurationDialog private constructor(context: Context, themeResId: Int): BottomWhiteNavAlertDialog(context, themeResId) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_voice_duration)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.itemAnim)
        val p = window?.attributes
        p?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = p
        initView()
    }

    /**
     * The buy button passes 1 and the start button passes 2 to mCallBack, each before dismissing;
     * cancel only dismisses and reports nothing.
     */
    private fun initView() {
        findViewById<ViewGroup>(com.gaorenhui.vip.R.id.cancel)?.setOnClickListener {
           dismiss()
        }
        findViewById<TextView>(R.id.tvBuyVoice).singleClickListener {
            mCallBack?.invoke(1)
            dismiss()
        }
        //开始语音
        findViewById<TextView>(R.id.tvStartVoice).singleClickListener {
            mCallBack?.invoke(2)
            dismiss()
        }

    }

    /**
     * 初始化数据
     */
    fun setData(voiceDuration:String?) {
        //时长：单位：秒
        val time: Long = voiceDuration?.toLongOrNull() ?: 0L
        // Null or non-numeric input falls back to 0 seconds, and the view lookup relies on the
        // layout that onCreate sets.
        findViewById<TextView>(R.id.tv_voice_duration).text = formatSecondsToHMS(time)
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here and always use the
         * custom_dialog3 theme.
         */
        fun getInstance(context: Context) : VoiceDurationDialog {
             return VoiceDurationDialog(context,R.style.custom_dialog3)
        }
    }

    var mCallBack: ((Int) -> Unit)? = null


    fun setCallBack(block : ((Int) -> Unit)){
        this.mCallBack = block
    }

}
