/*
 * Lets the user review one purchased order item with a star score, text and up to three photos,
 * then posts the review. The soid and sid extras key both the item-info request in fetchData and
 * the final post. On submit, each selected photo is uploaded on its own, and every upload result
 * adds its returned path to serviceImages. When that list is as long as images, publishEvaluate
 * sends the text, score and photo paths. A true review status closes the screen.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyImageView
import kotlinx.android.synthetic.main.activity_goods_order_evaluate.*
import java.io.File

class GoodsOrderEvaluateActivity : BaseVmActivity<GoodsViewModel>() {

    override fun createVm() = GoodsViewModel()

    val imageUploadViewModel: ImageUploadViewModel by lazy { ImageUploadViewModel() }

    lateinit var inf: LayoutInflater

    /**
     * Score sent with the review; stays 5 unless the rating bar changes it, and is sent as Float
     * text, e.g. "5.0".
     */
    var starPoint = 5f
    var soid: String = ""
    var sid: String = ""

    /**
     * Side length of each selected-photo cell, taken from getDp(80) once for the whole screen.
     */
    val dpWh = getDp(80)
    /**
     * Photos picked by the user; the picker result replaces it as a whole, and a tap removes one
     * entry. Its size is the number of upload results that submit waits for.
     */
    private val images = mutableListOf<LocalMedia>()

    /**
     * Paths returned by the uploads, in arrival order; publishEvaluate sends them as a JSON array.
     */
    private val serviceImages = arrayListOf<String>()

    override fun initViews() {

        // A missing extra becomes an empty string, so both request maps still carry soid and sid.
        soid = intent.getStringExtra("soid") ?: ""
        sid = intent.getStringExtra("sid") ?: ""

        showViewLoadSir(scroll_view)

        // Live length counter, e.g. 12 typed characters show "12/300".
        evaluate_edit?.textChange {
            evaluate_tv?.text = "${it.length}/300"
        }

        star.setOnRatingChangeListener { ratingBar, rating, altered ->
            starPoint  = rating
        }

        createImageFlex()
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("发表评价")

        commonRightTv?.visible()
        commonRightTv?.text="提交"
        commonRightTv?.singleClickListener {
            val evaluateStr: String? = evaluate_edit?.text?.toString()
            if (TextUtils.isEmpty(evaluateStr)) {
                this.showShortMsg("请填写评价内容")
                return@singleClickListener
            }

            showLoading2()

            // Emptied on every submit so paths from an earlier attempt don't count toward the size
            // check in the upload observer, which would trigger publishing before the new uploads
            // finish.
            if (serviceImages.size > 0) {
                serviceImages.clear()
            }

            // Uploads start together with no set order; publishing happens in the upload observer,
            // not here.
            if (images.size > 0) {
                images.forEach {
                    imageUploadViewModel.uploadImage(File(it.compressPath), "2")
                }
            } else {
                publishEvaluate()
            }
        }
    }

    private fun publishEvaluate() {

        val params = hashMapOf<String, String>()
        params["soid"] = soid.toString()
        params["sid"] = sid.toString()

        // Content is read again at publish time, after all uploads, not kept from the check made
        // on click.
        params["content"] = evaluate_edit?.text?.toString().toString()

        // Photos are sent only when uploads returned paths, e.g. ["a.jpg","b.jpg"].
        if (serviceImages.size > 0) {
            val imgs = GsonUtils.toJson(serviceImages)
            params["photos"] = imgs
        }

        params["score"] = starPoint.toString()
        vm?.postOrderGoodsReview(params)
    }


    override fun initObserver() {
        super.initObserver()
        // Each upload emission adds one entry, with "" for a null path, so the count still reaches
        // images.size.
        imageUploadViewModel.liveData?.observe(this) {
            it.apply {
                serviceImages.add(path ?: "")

                // publish once every selected image has been uploaded
                if (serviceImages.size == images.size) {
                    publishEvaluate()
                }
            }
        }
        vm?.liveData?.observe(this){
            it.apply {
                // Item-info response: removes the page placeholder and fills the thumbnail, name
                // and attribute text.
                goodsOrderEvaluateInfoBean?.apply {
                    hideViewLoadSir()
                    thumb_img?.loadRound(thumb?.fullImageUrl())
                    this@GoodsOrderEvaluateActivity.name?.text = this.name.toString()
                    this@GoodsOrderEvaluateActivity.desc?.text = this.attrStr.toString()
                }

                // Review-post response: the progress dialog hides on any status, but the screen
                // closes only on true.
                goodsEvaluateStatus?.apply {
                    hideLoading2()

                    if (this) {
                        this@GoodsOrderEvaluateActivity.showShortMsg("评价成功！")
                        ActivityUtils.finishActivity(this@GoodsOrderEvaluateActivity)
                    }
                }

            }
        }
    }

    override fun fetchData() {
        val params = hashMapOf<String, String>()
        params["soid"] = soid
        params["sid"] = sid
        vm?.getOrderGoodsReviewInfo(params)
    }

    private fun createImageFlex() {
        // The inflater is created on the first rebuild and reused on later ones.
        if (!this::inf.isInitialized) {
            inf = LayoutInflater.from(this)
        }
        // The row is rebuilt from images on every change instead of being edited in place.
        if (image_flex.childCount > 0) {
            image_flex.removeAllViews()
        }

        images.forEach { media ->
            val url = media.compressPath
            val iv: View = inf.inflate(R.layout.item_feedback_img, image_flex, false)
            val deleteView = iv.findViewById<View>(com.gaorenhui.vip.R.id.rootView)
            val img = iv.findViewById<MyImageView>(R.id.img)
            image_flex.addView(iv)
            // The whole cell is the tap target that removes its photo and rebuilds the row.
            deleteView.requestWh(dpWh, dpWh)

            img.loadRound(url)

            deleteView.setOnClickListener {
                images.remove(media)
                createImageFlex()
            }
        }
        // add button while fewer than 3 images are shown
        if (image_flex.childCount < 3) {
            // The add tile goes after the photos, so with three photos the count is 3 and no tile
            // appears.
            val img = MyImageView(this)
            image_flex.addView(img)
            img.requestWh(getDp(70), getDp(70))
            img.scaleType = ImageView.ScaleType.FIT_XY
            img.setImageResource(R.mipmap.dd_pj_tp)
            img.setOnClickListener {
                // The picker opens with the current photos preselected and a limit of three. It
                // compresses its output, which gives compressPath for both display and upload.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(2)
                    .isWeChatStyle(true)
                    .selectionData(images)
                    .maxSelectNum(3)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isEnableCrop(false)
                    .isCompress(true)
                    .minimumCompressSize(1)
                    .queryMaxFileSize(5f)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // The new selection replaces the old one, so photos deselected in the
                            // picker drop out.
                            images.clear()
                            images.addAll(result)
                            createImageFlex()
                        }

                        // Cancelling keeps the current selection and row.
                        override fun onCancel() {

                        }
                    })
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_order_evaluate
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }
}
