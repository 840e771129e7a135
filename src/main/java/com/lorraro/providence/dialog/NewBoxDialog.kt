/*
 * Plays a two-stage box-opening dialog. init runs the first animation on the closed box image, and
 * when that ends it reveals the open button, whose click runs the callback from setBlock. showQuan
 * then swaps to the opened image, fills in the coupon text and plays the second animation, showing
 * the coupon row when it ends. It also rebinds the button to open the master list and close the
 * dialog. Both stages load animations with the context saved in initView, so they must be called
 * after it.
 */
package com.lorraro.providence.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ActivityUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.lorraro.providence.R
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

class NewBoxDialog : NormalDialog<NewBoxDialog>() {
    override fun provideContentLayout(): Int = R.layout.dialog_box

    var context: Context? = null
    var image: MyImageView? = null
    var image_open: MyImageView? = null
    var btn_open: MyTextView? = null
    var textCoupon: MyTextView? = null

    var llCoupon: LinearLayout? = null
    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        // Used to load the animations in init and showQuan; it stays null until initView runs.
        context = contentView?.context
        windowBackground(R.drawable.transparency)
        image = contentView?.findViewById(R.id.image)
        image_open = contentView?.findViewById(R.id.image_open)
        btn_open = contentView?.findViewById(R.id.btn_open)
        textCoupon = contentView?.findViewById(R.id.text_coupon)
        llCoupon = contentView?.findViewById(R.id.ll_coupon)
        dialogDismissListener {

        }
    }

    /**
     * The open button gets its click handler from this class only in onAnimationEnd, so until the
     * first animation finishes the button carries no handler from here.
     */
    fun init() {
        val am = AnimationUtils.loadAnimation(context, R.anim.box_anim)
        val lin = LinearInterpolator()
        am?.interpolator = lin
        if (am != null) {
            image?.startAnimation(am)
            //动画的监听
            am.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    stopAnim()
                    //显示打开按钮
                    btn_open.visible()
                    btn_open?.singleClickListener {
                        myBlock?.invoke()
                    }

                }

                override fun onAnimationStart(p0: Animation?) {
                }

            })
        }
    }

    var myBlock: (() -> Unit)? = null
    /**
     * Clears and cancels the animations on both images; it does nothing when btn_open was never
     * bound, which is the case before initView has run.
     */
    private fun stopAnim() {
        if (btn_open != null) {
            image?.clearAnimation()
            image_open?.clearAnimation()
            image?.animation?.cancel()
            image_open?.animation?.cancel()
        }
    }

    fun setBlock(block: (() -> Unit)? = null) {
        this.myBlock = block
    }

    fun showQuan(string: String) {
        textCoupon?.text = string
        // Hides the closed box and shows the opened one before its animation starts, so the second
        // stage plays on the image_open view.
        image?.inVisible()
        image_open.visible()
        val am = AnimationUtils.loadAnimation(context, R.anim.box_anim2)
        val lin = LinearInterpolator()
        am?.interpolator = lin
        if (am != null) {
            image_open?.startAnimation(am)
            btn_open?.text = "立即使用"
            // Replaces the handler set in init, so after showQuan the button no longer calls
            // myBlock. Instead it opens the master list from the current top activity and then
            // dismisses the dialog.
            btn_open?.singleClickListener {
                startMasterListActivity(ActivityUtils.getTopActivity())
                dismiss()
                stopAnim()
            }
            //动画的监听
            am.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    stopAnim()
                    llCoupon.visible()
                }

                override fun onAnimationStart(p0: Animation?) {
                }

            })
        }
    }

    companion object {
        fun getInstance(): NewBoxDialog {
            return NewBoxDialog()
        }
    }
}
