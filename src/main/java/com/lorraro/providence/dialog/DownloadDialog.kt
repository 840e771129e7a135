/*
 * Shows a download dialog that fetches an APK with OkHttpUtils, draws progress as a bar whose
 * width follows the fraction downloaded, and hands the finished file to the system installer.
 * initView must run first to bind the bar, its track, the pulsing placeholder text and the
 * percentage label. download then builds the request, starts the pulse animator and executes the
 * request with a file callback. The callbacks write back into those same view fields and the
 * animator field, and the error, finished and full-progress paths all close the dialog.
 */
package com.lorraro.providence.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.coder.zzq.smartshow.dialog.NormalDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import com.zhy.http.okhttp.request.RequestCall
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.view.MyTextView
import java.io.File
import okhttp3.Call

class DownloadDialog : NormalDialog<DownloadDialog>() {

    /**
     * Pulses tvTemp's alpha while progress is low; it is set to null once cancelled, so a later
     * download call builds a new one.
     */
    private var valueTvAnim: ValueAnimator? = null
    /**
     * The filled part of the bar; its width is set to the progress times bottomView's width.
     */
    private var downView: View? = null
    private var bottomView: View? = null
    private var tvTemp: MyTextView? = null
    private var tv: MyTextView? = null
    /**
     * Built on the first download call and kept, so later calls execute this same request and URL.
     */
    private var requestCall: RequestCall? = null

    override fun initView(dialog: AppCompatDialog?, contentView: View?) {
        super.initView(dialog, contentView)
        windowBackground(R.drawable.transparency)
        dialog?.window?.setWindowAnimations(R.style.dialogWindowAnimAlpha)
        downView = contentView?.findViewById(R.id.down_width)
        bottomView = contentView?.findViewById(R.id.bottom_view)
        tvTemp = contentView?.findViewById(R.id.tvTemp)
        tv = contentView?.findViewById(R.id.tv)
    }

    /**
     * Any exception thrown while building or starting the request is caught and dropped, and
     * nothing is executed when the nested dialog's owner activity is not alive.
     */
    fun download(sys: SystemInfoBean? = null) {
        try {
            if (requestCall == null) {
                requestCall = OkHttpUtils.get().url(sys?.AndroidPackageURL ?: "").build()
            }
            val mActivity = mNestedDialog?.ownerActivity
            if (!ActivityUtils.isActivityAlive(mActivity)) return
            if (valueTvAnim == null) {
                // Runs 0 to 1 to 0 over 1000 ms and repeats forever, so the placeholder fades in
                // and out once a second until progress passes 3%.
                valueTvAnim = ValueAnimator.ofFloat(0f, 1f,0f).apply {
                    addUpdateListener { animation ->
                        val animatedValue = animation.animatedValue as Float?
                        if (animatedValue != null) {
                            tvTemp?.alpha = animatedValue
                        }
                    }
                    duration = 1000
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }
            }
            requestCall?.execute(object : FileCallBack(
                mActivity?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
                    ?: Environment.getExternalStorageDirectory().absolutePath,
                "grh_${sys?.AndroidVersion}.apk"
            ) {
                override fun onError(call: Call, e: Exception, i: Int) {
                    this@DownloadDialog.dismiss()
                }

                override fun onResponse(file: File, i: Int) {
                    // The activity is checked again because the download may finish after it has
                    // gone; only then does the dialog close and the file go to the installer.
                    if (!ActivityUtils.isActivityAlive(mNestedDialog?.ownerActivity)) return
                    this@DownloadDialog.dismiss()
                    AppUtils.installApp(file)
                }

                override fun inProgress(progress: Float, total: Long, id: Int) {
                    super.inProgress(progress, total, id)
                    val context = mNestedDialog?.ownerActivity
                    if (!ActivityUtils.isActivityAlive(context)) return
                    if (context is BaseActivity) {
                        // View changes are posted with runOnUiThread, which happens only when the
                        // owner is a BaseActivity.
                        context.runOnUiThread {
                            val int = (progress * 100).toInt()
                            val width = bottomView?.width ?: 0
                            // A width of 0 means the track has not been laid out yet, so the bar
                            // would come out as 0 and the update is skipped.
                            if(width==0) return@runOnUiThread
                            // For example, progress 0.5 on a 600 px track gives a 300 px bar and
                            // int 50.
                            val toFloat = progress * width
                            val layoutParams = downView?.layoutParams as ConstraintLayout.LayoutParams?
                            layoutParams?.width = toFloat.toInt()
                            downView?.layoutParams = layoutParams
                            // Above 3% the placeholder is hidden, the animator is stopped and
                            // dropped, and the bar is shown; below 3%, for example progress 0.02
                            // giving int 2, the placeholder shows and the bar is hidden.
                            when{
                                int>3->{
                                    tvTemp?.gone()
                                    if(valueTvAnim?.isStarted==true||valueTvAnim?.isRunning==true){
                                        valueTvAnim?.cancel()
                                        valueTvAnim = null
                                    }
                                    downView?.visible()
                                }
                                int<3->{
                                    tvTemp?.visible()
                                    downView?.gone()
                                }
                            }
                            when{
                                int>10->{
                                    tv?.text = int.toString() + "%"
                                }
                                int<10->{
                                    tv?.text = ""
                                }
                            }
                            // At full progress the label is set to the download-complete text and
                            // the dialog closes.
                            if (progress >= 1) {
                                tv?.text = "下载完成"
                                this@DownloadDialog.dismiss()
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
        }
    }


    /**
     * On Android 8.0 and above, returns null when the context or its package manager is missing
     * and otherwise the package manager's install permission; on older versions it returns true.
     */
    fun canRequestInstall(context: Context?): Boolean? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) return null
            try {
                val packageManager = context.packageManager
                packageManager?.let {
                    return packageManager.canRequestPackageInstalls()
                }
                return null
            } catch (e: Exception) {
            }
        }
        return true
    }

    override fun provideContentLayout() = R.layout.dialog_download
    override fun provideDialogStyle() = R.style.custom_dialog3

}
