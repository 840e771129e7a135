/*
 * Screen where the user writes a share post, attaches up to three images and publishes it for the
 * order passed in the intent. The picker result is held in images, and createImageFlex rebuilds
 * the thumbnail row from that list after every change. On publish, each image is uploaded through
 * imageUploadViewModel, and its observer collects the returned URLs. Once the number of collected
 * URLs equals the image count, publishThis sends them with the text through the OrderViewModel.
 * The OrderViewModel observer then handles both the publish result and the earlier-review text
 * requested at start.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyImageView
import kotlinx.android.synthetic.main.activity_share_order_publish.*
import java.io.File

/**
 * 晒单发布
 */
class ShareOrderActivity : BaseVmActivity<OrderViewModel>() {

    /**
     * Separate view model for image uploads; its liveData delivers one response per uploadImage
     * call.
     */
    val imageUploadViewModel by lazy { ImageUploadViewModel() }

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_order_publish
    }

    override fun fetchData() {

    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    /**
     * Both lists are filled in upload-response order and grow together by one entry per successful
     * response.
     */
    private var uploadImagePathNormall = arrayListOf<String>()
    private var uploadImagePathBig = arrayListOf<String>()
    /**
     * Order id from the "DOID" intent extra; it is empty when the extra is absent.
     */
    private var doid: String = ""

    override fun initViews() {
        sTitle("晒单")
        doid = intent.getStringExtra("DOID") ?: ""
        edit_text.textChange {
            // Shows the current length against 300, for example "12/300" after twelve characters.
            tv.text = "${it.length}/300"
        }
        enter_publish.singleClickListener {
            val content = edit_text?.text?.toString() ?: ""

            // Content made only of whitespace counts as empty, so the keyboard is reopened instead
            // of publishing.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtils.showShort("请描述你分享的内容")
                KeyboardUtils.showSoftInput(edit_text)
            } else {
                if (images.size == 0) {
                    publishThis()
                } else {
                    // The lists are cleared first so that paths from an earlier attempt don't
                    // count toward the size check in the observer.
                    uploadImagePathNormall.clear()
                    uploadImagePathBig.clear()
                    showLoading2()
                    for (media in images) {
                        // A null compressPath becomes File(""), and that file is still uploaded.
                        imageUploadViewModel.uploadImage(File(media.compressPath ?: ""), "4")
                    }
                }
            }
        }
        imageUploadViewModel.liveData?.observe(this, Observer {
            if (images != null) {
                // A null image only hides the loading indicator, and no path is added for it.
                if (it.image == null) {
                    hideLoading2()
                } else {
                    val image = it.image
                    val big = image?.big
                    uploadImagePathBig.add(big ?: "")
                    uploadImagePathNormall.add(image?.ztm ?: "")
                }
                // Publishes when the last success arrives; for example, with three images the
                // third successful response triggers publishThis.
                if (uploadImagePathNormall.size == images.size) {
                    publishThis()
                }
            }
        })

        // The result arrives in the initObserver observer as lastReviews and pre-fills the text
        // box.
        vm?.getLastNewReviews()
    }

    private fun publishThis() {
        val content = edit_text?.text?.toString() ?: ""
        val svm = HashMap<String, String>()
        svm["doid"] = doid
        // Without images, the shareImg and bigImg keys are left out entirely; with two uploads,
        // each key holds a JSON array of two strings.
        if (!uploadImagePathNormall.isEmpty()) {
            val bigImgUrl = GsonUtils.toJson(uploadImagePathBig)
            val ztmImgUrl = GsonUtils.toJson(uploadImagePathNormall)
            // 直接上传ztm格式的url
            svm["shareImg"] = ztmImgUrl
            // 上传big 格式的url
            svm["bigImg"] = bigImgUrl
        }

        svm["shareContent"] = content
        // The value "0" is a fixed literal that is sent on every publish.
        svm["act"] = "0"
        vm?.shareOrderPublish(svm)
    }


    override fun onCreateV(savedInstanceState: Bundle?) {
        // images is still empty at this point, so only the add-image tile is drawn.
        createImageFlex()
    }

    override fun initObserver() {
        super.initObserver()
        val res = vm?.liveData
        // This observer handles both publish results and last-review data, and it hides the
        // loading indicator for either.
        res?.observe(this, Observer {
            hideLoading2()
            if (it?.shareOrderPublishSuccess == true) {
                showShortMsg("晒单成功")

                // IS_HP is changed only when it is 0, so any other existing value is kept.
                if (MyConstants.IS_HP == 0) {
                    MyConstants.IS_HP = 1
                }
                ActivityUtils.finishActivity(this@ShareOrderActivity, true)
            }

            it?.lastReviews?.let {
                // Overwrites whatever the user has typed with the fetched review content.
                edit_text.setText(it.content)
            }
        })
    }

    /**
     * Width and height of the add-image tile.
     */
    val dp75 = getDp(75)
    val images: MutableList<LocalMedia> = mutableListOf()
    /**
     * Rebuilds the whole row each time: all children are removed, one share_img view is inflated
     * per image, and the add tile goes last.
     */
    fun createImageFlex() {
        if (image_flex.childCount > 0)
            image_flex.removeAllViews()
        images.forEach { media ->
            val url = media.compressPath
            val childView = LayoutInflater.from(this).inflate(R.layout.share_img, null)
            val ivImage = childView.findViewById<MyImageView>(R.id.ivImage)
            val del = childView.findViewById<MyImageView>(R.id.del)
            image_flex.addView(childView)

            ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
            ivImage.loadRound(url)
            ivImage.singleClickListener {
                startImageLookActivity(this@ShareOrderActivity, arrayListOf(url), url)
            }

            del.setOnClickListener {
                // Removing the image from the list and redrawing keeps the views in step with
                // images.
                images.remove(media)
                createImageFlex()
            }
        }


        // The add tile appears only while fewer than three thumbnails exist; for example, two
        // images give three children, and three images give no tile.
        if (image_flex.childCount < 3) {
            MyImageView(this).apply {
                image_flex.addView(this)
                requestWh(dp75, dp75)
                val lp = layoutParams as FlexboxLayout.LayoutParams
                lp.setMargins(0, getDp(10), 0, 0)
                layoutParams = lp
                setBackgroundColor(Color.parseColor("#FFFFFF"))
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(R.mipmap.dd_pj_tp)
                setOnClickListener {
                    // Opens the gallery with the current images preselected, so the result is the
                    // full new selection, capped at three and compressed.
                    PictureSelector.create(this@ShareOrderActivity).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.MULTIPLE)
                        .isWeChatStyle(true).selectionData(images)
                        .maxSelectNum(3).isPreviewImage(true)
                        .isCamera(true).isEnableCrop(false)
                        .isCompress(true).minimumCompressSize(1).queryMaxFileSize(5f)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>) {
                                // The selection replaces the list instead of adding to it, which
                                // avoids duplicate entries for preselected images.
                                images.clear()
                                images.addAll(result)
                                createImageFlex()
                            }

                            override fun onCancel() {

                            }
                        })
                }
            }
        }
    }
}
