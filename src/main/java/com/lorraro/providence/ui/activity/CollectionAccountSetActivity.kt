/*
 * Shows a screen that loads a collection-account setup bean through MineViewModel, displays its
 * title, QR code image and guide image, and lets the user save the QR image to the system gallery.
 * fetchData starts the load, and the liveData observer registered in initViews fills the views and
 * wires the save button once a non-null bean arrives. The guide image is first downloaded off the
 * main thread so its shape can be measured before choosing how to display it.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.CollectionAccountSetBean
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionAccountSetActivity : BaseVmActivity<MineViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_collection_account_set
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun createVm(): MineViewModel =MineViewModel()

    override fun initViews() {
        sTitle("微信扫二维码进行实名绑卡")
        // Emissions without a bean are ignored. Each non-null bean refreshes the views and
        // registers the save click listener again.
        vm?.liveData?.observe(this) {
            val collectionAccountSetBean = it.collectionAccountSetBean
            collectionAccountSetBean?:return@observe

            findViewById<TextView>(R.id.topContent)?.text = collectionAccountSetBean.Title
            findViewById<ImageView>(R.id.qrCode).loadNormal(collectionAccountSetBean.QRImg)
            dealGuideImage(collectionAccountSetBean)
            saveBmpClick(collectionAccountSetBean)
        }
    }

    private fun dealGuideImage(bean: CollectionAccountSetBean) {
        lifecycleScope.launch {
            // Glide's submit().get() blocks, so the bitmap is fetched on the IO dispatcher. Any
            // exception yields null, which sends control to the fallback branch below.
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    Glide.with(this@CollectionAccountSetActivity).asBitmap().load(bean.GuideImg).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            bitmap?.let {
                // For a tall image, the view height becomes the screen width times height/width.
                // For example, a 1080 px wide screen and a 1000x3000 image give 3240 px, and
                // FIT_XY stretches the image to fill that box.
                if (it.height > it.width) {//长图
                    val ratio = it.height.toFloat() / it.width
                    findViewById<ImageView>(R.id.guideImage).scaleType = ImageView.ScaleType.FIT_XY
                    findViewById<ImageView>(R.id.guideImage).layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (ScreenUtils.getScreenWidth() * ratio).toInt()
                    )
                    Glide.with(this@CollectionAccountSetActivity)
                        .asBitmap()
                        .load(bean.GuideImg)
                        .into(findViewById<ImageView>(R.id.guideImage))
                } else {//正常图
                    findViewById<ImageView>(R.id.guideImage).loadNormal(bean.GuideImg)
                }
            }?:let {
                findViewById<ImageView>(R.id.guideImage).loadNormal(bean.GuideImg)
            }
        }
    }

    private fun saveBmpClick(bean: CollectionAccountSetBean) {
        findViewById<TextView>(R.id.saveBtn).singleClickListener{
            // Storage write permission is requested on every click, and nothing is saved unless
            // all requested permissions are granted.
            PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        this@CollectionAccountSetActivity.showLoading2()
                        // The loading indicator stays visible until the callback runs. A success
                        // toast appears only when the callback reports true.
                        BitmapUtils.getBmpAndSaveSystemGallery(
                            this,
                            bean.QRImg ?: ""
                        ) {
                            this@CollectionAccountSetActivity.hideLoading2()
                            if (it) {
                                ToastUtils.showLong("保存成功")
                            }
                        }
                    }
                }
        }
    }

    /**
     * The result of this call reaches the screen only through the liveData observed in initViews.
     */
    override fun fetchData() {
        vm?.qingfuAuthenticationGuide()
    }

}
