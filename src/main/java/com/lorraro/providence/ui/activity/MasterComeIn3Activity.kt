/*
 * Collects the third application step: a payment name and account, front and back ID card photos,
 * and up to four optional extra photos, then uploads the photos and submits everything. Pressing
 * enter validates the fields, writes them into map and uploads only the front photo. The upload
 * observer then chains front, back and extra uploads, telling them apart by the PHOTO_ tag each
 * result carries. publishThis joins the remote paths into map["card"] and calls applyMasterComeIn.
 * The MineViewModel result hides the loading dialog and, on success, opens step 4.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.PictureFileUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterComeInActivity4
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.RegularUtils
import com.lorraro.providence.view.MyImageView
import kotlinx.android.synthetic.main.activity_master_come_in_3.*
import java.io.File

/**
 * Screen for the third step; the parameter map from the previous step is carried forward and
 * extended here.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class MasterComeIn3Activity : BaseVmActivity<MineViewModel>() {
    /**
     * Read from the "BEAN" extra and handed to step 4 unchanged; stays null if the extra is
     * absent.
     */
    var masterComeInBean: MasterComeInBean? = null
    /**
     * Tags passed to uploadImage and echoed back in ImageModel.type, so one observer can route
     * each finished upload.
     */
    private val PHOTO_Z = 0
    private val PHOTO_F = 1
    private val PHOTO_NORMAL = 2

    /**
     * Built directly rather than through createVm, so its liveData is observed separately in
     * initViews.
     */
    private val imageUploadViewModel: ImageUploadViewModel by lazy { ImageUploadViewModel() }
    /**
     * Request parameters: replaced by the "PARAMS" extra, then given payname and payaccount on
     * submit and card in publishThis.
     */
    var map = HashMap<String, String>()
    private var uploadIdPhotoZ = "" //已上传的身份证正面照
    private var uploadIdPhotoF = "" //已上传的身份证背面照
    /**
     * Remote paths of the extra photos, in the order their uploads finish rather than the order
     * they were picked.
     */
    private val uploadImagePath = arrayListOf<String>() //上传的图片路径集合
    var localIdPhotoZ = "" //未上传的图片
    var localIdPhotoF = "" //未上传的图片


    override fun getLayoutId() = R.layout.activity_master_come_in_3
    override fun createVm() = MineViewModel()

    override fun initViews() {
        sTitle("老师招募")
        //审核模式下隐藏标签
        if (MyConstants.NEED_AUDIT) {
            tag_v?.gone()
        }
        // Only an empty HashMap closes the screen; a missing or non-map extra keeps the empty
        // default map and the screen continues. The cast assumes String keys and values.
        val p = intent.getSerializableExtra("PARAMS")
        if (p is HashMap<*, *>) {
            map = p as HashMap<String, String>
            if (map.size == 0) {
                ActivityUtils.finishActivity(this, true)
                return
            }
        }
        (intent.getParcelableExtra("BEAN") as MasterComeInBean?)?.let {
            masterComeInBean = it
        }

        KeyboardUtils.showSoftInput(ali_name)

        createPhoto()

        // Single image with a 158:100 crop for the ID front; the picked path is only stored
        // locally until submit.
        id_z_photo.singleClickListener {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .isWeChatStyle(true)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isEnableCrop(true)
                    .isCompress(true)
                    .withAspectRatio(158, 100)
                    .minimumCompressSize(1)
                    .queryMaxFileSize(5f)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: List<LocalMedia?>) {
                            // Anything other than exactly one result is ignored, so the previous
                            // choice stays.
                            if (result.size != 1) return
                            result[0]?.let {
                                //获取裁剪后的图片
                                val p = if (!TextUtils.isEmpty(it.cutPath)) it.cutPath else it.compressPath
                                id_z_photo.loadNormal(p ?: "")
                                localIdPhotoZ = p
                            }
                        }

                        override fun onCancel() {}
                    })
        }
        // Same picker and handling as the front photo, but it fills localIdPhotoF.
        id_f_photo.singleClickListener {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .isWeChatStyle(true)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isEnableCrop(true)
                    .isCompress(true)
                    .withAspectRatio(158, 100)
                    .minimumCompressSize(1)
                    .queryMaxFileSize(5f)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: List<LocalMedia?>) {
                            if (result.size != 1) return
                            result[0]?.let {
                                //获取裁剪后的图片
                                val p = if (!TextUtils.isEmpty(it.cutPath)) it.cutPath else it.compressPath
                                id_f_photo.loadNormal(p ?: "")
                                localIdPhotoF = p
                            }
                        }

                        override fun onCancel() {}
                    })
        }

        // Checks run in order: name present, name all Chinese, account present, account not
        // Chinese, then both ID photos chosen; the first failure shows a message and stops.
        enter.singleClickListener {
            val name = ali_name?.text?.toString() ?: ""
            val account = ali_id?.text?.toString() ?: ""
            if (name.isEmpty()) {
                showShortMsg("请填写支付宝姓名")
                KeyboardUtils.showSoftInput(ali_name)
                return@singleClickListener
            }
            if (!RegularUtils.isAllChinese(name)) {
                showShortMsg("支付宝姓名仅支持中文")
                KeyboardUtils.showSoftInput(ali_name)
                return@singleClickListener
            }
            if (account.isEmpty()) {
                showShortMsg("请填写支付宝账号")
                KeyboardUtils.showSoftInput(ali_id)
                return@singleClickListener
            }
            if (RegularUtils.isChinese(account)) {
                showShortMsg("支付宝账号不支持中文")
                KeyboardUtils.showSoftInput(ali_id)
                return@singleClickListener
            }
            // Stored before the photo checks, so map keeps these values even when submission stops
            // for a missing photo.
            map["payname"] = name
            map["payaccount"] = account
            if (TextUtils.isEmpty(localIdPhotoZ)) {
                showShortMsg("请选择身份证正面照")
                return@singleClickListener
            }
            if (TextUtils.isEmpty(localIdPhotoF)) {
                showShortMsg("请选择身份证背面照")
                return@singleClickListener
            }
            showLoading2()

            // Results from an earlier attempt are cleared so a retry starts fresh; only the front
            // upload starts here and the observer starts the rest.
            uploadIdPhotoZ = ""
            uploadIdPhotoF = ""
            uploadImagePath.clear()
            imageUploadViewModel.uploadImage(File(localIdPhotoZ), "2", PHOTO_Z)
        }

        // An empty path marks a failed upload: the loading dialog is hidden and the chain stops,
        // so publishThis is never reached.
        imageUploadViewModel?.liveData?.observe(this, Observer<ImageUploadViewModel.ImageModel> { model ->
            if (TextUtils.isEmpty(model.path)) {
                hideLoading2()
                return@Observer
            }
            when {
                model.type == PHOTO_Z -> {
                    uploadIdPhotoZ = model.path ?: ""
                    // The back photo is uploaded only after the front one finishes, so
                    // uploadIdPhotoZ is already set when the chain ends.
                    imageUploadViewModel.uploadImage(File(localIdPhotoF), "2", PHOTO_F)
                }
                model.type == PHOTO_F -> {
                    uploadIdPhotoF = model.path ?: ""
                    // With no extra photos the application is sent at once; otherwise every extra
                    // is uploaded at the same time under the same PHOTO_NORMAL tag.
                    if (images.size == 0) {
                        publishThis()
                    } else {
                        images?.forEach { l ->
                            l?.let {
                                // A null compressPath becomes File(""), which is uploaded as is.
                                imageUploadViewModel.uploadImage(File(it.compressPath ?: ""), "2", PHOTO_NORMAL)
                            }
                        }
                    }
                }
                // Each extra result is counted. With three extras, the third success makes the
                // sizes equal and triggers publishThis. A failed one returns early above, so the
                // count never matches.
                model.type == PHOTO_NORMAL -> {
                    uploadImagePath.add(model.path ?: "")
                    if (images.size == uploadImagePath.size) {
                        publishThis()
                    }
                }
            }
        })
    }

    /**
     * Both ID paths must be present; then the paths are joined with "|". For example "a", "b" and
     * "c" build "a|b|c|", which is cut to "a|b|c".
     */
    private fun publishThis() {
        if (TextUtils.isEmpty(uploadIdPhotoZ)) {
            showShortMsg("身份证照片正面上传异常")
            return
        }
        if (TextUtils.isEmpty(uploadIdPhotoF)) {
            showShortMsg("身份证照片背面上传异常")
            return
        }
        val img = arrayListOf<String>()
        img.add(uploadIdPhotoZ)
        img.add(uploadIdPhotoF)
        if (uploadImagePath.size > 0) {
            img.addAll(uploadImagePath)
        }
        var tmpImg = ""
        img.forEach {
            tmpImg += "$it|"
        }
        // img always holds at least the two ID paths, so tmpImg is non-empty here and only the
        // trailing "|" is dropped.
        if (!TextUtils.isEmpty(tmpImg)) {
            tmpImg = tmpImg.take(tmpImg.length - 1)
        }

        map["card"] = tmpImg

        LogUtils.e("最终参数集合", GsonUtils.toJson(map))
        // The loading dialog stays up until MineViewModel posts a result to the observer in
        // initObserver.
        vm?.applyMasterComeIn(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer<MineViewModel.MineUiModel> { model -> model?.let {
            // Every result hides the loading dialog; only a successful application moves on to
            // step 4.
            hideLoading2()
            if (it.applyMasterStatus == true) {
                startMasterComeInActivity4(this, masterComeInBean)
            }
        } })
    }

    /**
     * Clears the picker's cache directory on creation; any exception is swallowed so the screen
     * still opens.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        //删除缓存
        try {
            PictureFileUtils.deleteAllCacheDirFile(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds the extra-photo grid from images on every call, so it can run again after each
     * change to the list.
     */
    fun createPhoto() {//加载图片列表
        if (image_photo.childCount > 0) {
            image_photo.removeAllViews()
        }
        // Two tiles per row after 33 dp margins on each side. If getDp(66) returns 198 on a 1080
        // px screen, imgW = 441 and imgH = (441 / 1.58).toInt() = 279.
        val imgW = (getScreenWidth() - getDp(33 * 2)) / 2
        val imgH = (imgW / (316 / 200f)).toInt()
        // Null entries in images get no tile.
        images.forEach {
            it?.let { img ->
                val imageView = MyImageView(this)
                image_photo.addView(imageView)
                imageView.requestWh(imgW, imgH)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.loadNormal(img.compressPath)
                // Tapping a thumbnail removes that photo and redraws the grid.
                imageView.setOnClickListener {
                    images.remove(img)
                    createPhoto()
                }
            }
        }
        //控制显示个数
        if (image_photo.childCount < 4) {
            val imageView = MyImageView(this)
            image_photo.addView(imageView)
            imageView.requestWh(imgW, imgH)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(R.mipmap.wd_zm_zp)
            imageView.singleClickListener {
                // Multi-select is preloaded with the current images and capped at four, with no
                // cropping; compressPath is used for display and upload.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isWeChatStyle(true)
                        .selectionData(images)
                        .maxSelectNum(4)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .isEnableCrop(false)
                        .isCompress(true)
                        .minimumCompressSize(1)
                        .queryMaxFileSize(5f)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(object : OnResultCallbackListener<LocalMedia?> {
                            // The returned selection replaces the whole list, so photos left
                            // unticked in the picker are dropped.
                            override fun onResult(result: MutableList<LocalMedia?>) {
                                images.clear()
                                images.addAll(result)
                                createPhoto()
                            }

                            override fun onCancel() {}
                        })
            }
        }
    }

    /**
     * Extra photos picked by the user; declared after use, but set during construction, so it is
     * ready before initViews runs.
     */
    val images = mutableListOf<LocalMedia?>()// 上传的图片集合


    override fun fetchData() {
    }
}
