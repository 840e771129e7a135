/*
 * Collects a feedback message, an optional contact and up to three picked images, then posts them
 * through the view model. An intent flag "fromAnim" switches the screen to rating an agent,
 * showing four single-choice tags whose id becomes the request's type. On submit, each picked
 * image is uploaded through imageUploadViewModel, and every upload result is appended to
 * serviceImages. Once that list's size matches images, publishFeedback builds the request map. The
 * reply arrives on vm.liveData and closes the screen on success.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.FeedBackServiceBean
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.G_USER_PHONE
import com.lorraro.providence.ext.showRequestPermissionTipDialog
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_feedback.*
import java.io.File

class FeedbackActivity : BaseVmActivity<MineViewModel>(){
    val imageUploadViewModel: ImageUploadViewModel by lazy { ImageUploadViewModel() }
     /**
      * Entries can be null and are skipped when drawing thumbnails and when uploading. The picker
      * result replaces the whole list.
      */
     val images: MutableList<LocalMedia?> = mutableListOf()//添加的本地图片集合
    /**
     * Filled in the order upload replies arrive. It is cleared at the start of each submit so a
     * retry does not keep paths from an earlier attempt.
     */
    private val serviceImages = arrayListOf<String>()//用于上传的网络图片集合
    /**
     * The tag currently selected. In rating mode its strId overrides the request type.
     */
    var serviceOnlyFeedBack : FeedBackServiceBean? = null
    /**
     * Side length of each thumbnail's root view; the add button uses 70.dp instead.
     */
    val dpWh = 80.dp
    /**
     * Created on the first createImageFlex call and reused on every rebuild.
     */
    lateinit var inf: LayoutInflater
    var fromAnim = false
    /**
     * Falls back to "" when the extra is missing. It is sent as "aid" only when non-empty.
     */
    var currentServiceId : String? = null
    override fun getLayoutId(): Int =R.layout.activity_feedback

    override fun createVm(): MineViewModel = MineViewModel()

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun initViews() {
        sTitle("投诉与建议")
        fromAnim = intent.getBooleanExtra("fromAnim",false)
        if (fromAnim) {
            sTitle("评价客服")
            my_content.setHint("对客服的服务你还有什么建议吗？请告诉我们。")
            service_layout?.visible()
            currentServiceId = intent.getStringExtra("currentService")?:""
            // Clears old tags so a repeated initViews does not add the four tags twice.
            if (service_layout.childCount > 0)service_layout.removeAllViews()
            arrayListOf(
                FeedBackServiceBean("1","服务满意"),
                FeedBackServiceBean("2","回复太慢"),
                FeedBackServiceBean("3","态度不好"),
                FeedBackServiceBean("4","违规操作")
            ).forEachIndexed { index, feedBackServiceBean->createTag(feedBackServiceBean,index) }
            // Clicking the first tag preselects it, so serviceOnlyFeedBack is set before the user
            // chooses anything.
            if (service_layout.childCount > 0)service_layout.getChildAt(0).performClick()
        }

        submit_btn?.singleClickListener {
            // Null, empty and whitespace-only text all get the same message. For example, "   "
            // trims to empty and is rejected.
            val content = my_content.text
                if (content.isNullOrEmpty().not()) {
                    if (TextUtils.isEmpty(content?.trim())) {
                        showShortMsg("请填写反馈内容")
                        return@singleClickListener
                    }
                } else {
                    showShortMsg("请填写反馈内容")
                    return@singleClickListener
                }
                showLoading2()
                if (serviceImages.size > 0) serviceImages.clear()
                // Each non-null image is uploaded from its compressPath with "2" as the second
                // argument. Publishing then waits for the observer below. With no images, the
                // feedback is posted at once.
                if (images.size > 0) {
                    images.forEach {
                        if (it != null) imageUploadViewModel.uploadImage(File(it.compressPath), "2")
                    }
                } else {
                    publishFeedback()
                }
        }
        createImageFlex()
        my_title.rFocus(true)
        // Each upload reply adds its path, or "" when the path is null. With three images, the
        // third reply makes the sizes equal and triggers publishFeedback.
        imageUploadViewModel.liveData?.observe(this) {
            serviceImages.add(it.path ?: "")
            if (serviceImages.size == images.size) {
                publishFeedback()
            }
        }
        // A stored phone is prefilled as the contact with the cursor at its end, and focus moves
        // to the message box.
        val phone = G_USER_PHONE
        if (phone.isNullOrEmpty().not()){
            my_title.setText(phone.toString())
            my_title.setSelection(phone.toString().length)
            my_content.rFocus(true)
        }
    }

    /**
     * Adds one tag view to service_layout and makes it behave as a single-choice option.
     */
    private fun createTag(item: FeedBackServiceBean? = null, index : Int) {
        val mBinding = MyTextView(this@FeedbackActivity)
        service_layout.addView(mBinding)
        // The cast relies on the view having been added to service_layout first, which gives it
        // that layout's params.
        mBinding.layoutParams = (mBinding.layoutParams as FlexboxLayout.LayoutParams).apply {
            height = 24.dp
            // Splits the screen width, minus 30dp of margin and three 20dp gaps, into four. If
            // getScreenWidth() is 1080 and dp scales by 3, the width is (1080-90-180)/4 = 202.
            width = (getScreenWidth()-30.dp-20.dp*3)/4
        }
        mBinding.text = item?.strText.toString()
        mBinding.gravity = Gravity.CENTER
        mBinding.setBackgroundResource(R.drawable.feed_back_item)
        mBinding.textSize = 12f
        mBinding.setTextColor(ContextCompat.getColorStateList(this@FeedbackActivity, R.color.feed_back_item))
        // Deselects every tag, selects the clicked one and stores its bean.
        mBinding.setOnClickListener {
            service_layout?.apply {
                if (this.childCount > 0){
                    for (index in 0 until this.childCount) {
                        this.getChildAt(index).isSelected = false
                    }
                }
            }
            it.isSelected = true
            serviceOnlyFeedBack = item
        }
    }

    /**
     * Contact and content are added only when non-empty after trimming. Image paths are sent as
     * one JSON array under "imagesurl".
     */
    private fun publishFeedback() {
        val map = hashMapOf<String, String>()
        val title = my_title?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(title).not())  map["contact"] = title
        val content = my_content?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(content).not())  map["content"] = content
        if (serviceImages.size > 0)  map["imagesurl"] = GsonUtils.toJson(serviceImages)
         // Request type: in rating mode it is the selected tag's strId, or "" when that id is
         // null, and it stays "1" only if no tag is set. Outside rating mode it is "0".
         map["type"] = "1"
        if (fromAnim){
            if (TextUtils.isEmpty(currentServiceId).not())  map["aid"] = currentServiceId ?: ""
            serviceOnlyFeedBack?.apply {
                map["type"] = this.strId?: ""
            }
        }else{
            map["type"] = "0"
        }

        // The reply is handled in initObserver through vm.liveData.
        vm?.postFeedback(map)
    }

    override fun initObserver() {
        super.initObserver()
        // Loading is hidden only when feedBackSuccess is non-null. A true value shows a toast and
        // finishes the activity; false keeps the screen open.
        vm?.liveData?.observe(this){
            it?.feedBackSuccess?.let {s->
                hideLoading2()
                if (s){
                    showShortMsg("提交成功！")
                    ActivityUtils.finishActivity(this@FeedbackActivity,true)

                }
            }
        }
    }

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * 创建已选图片列表，不足3个时追加添加按钮
     */
    private fun createImageFlex() {
        // Rebuilds the whole thumbnail row; it is called at start-up, after each pick and after
        // each delete.
        if (!this::inf.isInitialized) inf = LayoutInflater.from(this@FeedbackActivity)
        if (image_flex.childCount > 0) image_flex.removeAllViews()
        images.forEach { media ->
            if (media == null) return@forEach
            val networkImg = media.compressPath
            val addView = inf.inflate(R.layout.item_feedback_img, image_flex, false)
            val mRootView = addView.findViewById<View>(com.gaorenhui.vip.R.id.rootView)
            val mImg = addView.findViewById<MyImageView>(R.id.img)
            val mDel = addView.findViewById<FrameLayout>(R.id.del)
            // The view is added before requestWh so it already has layout params to resize.
            image_flex.addView(addView)
            mRootView.requestWh(dpWh, dpWh)
            mDel.setOnClickListener {
                // Deleting only changes images. serviceImages is rebuilt on the next submit.
                images.remove(media)
                createImageFlex()
            }
            mImg.loadRound(networkImg)
            mRootView.setOnClickListener {
                // Opens the viewer with every picked path and the tapped one as the current image.
                startImageLookActivity(this@FeedbackActivity, images.map { it!!.compressPath } as ArrayList<String>, networkImg)
            }
        }
        // The add button appears only while fewer than three thumbnails exist, matching
        // maxSelectNum(3). With two images it shows; with three it does not.
        if (image_flex.childCount < 3) {
            val addPhoto = MyImageView(this@FeedbackActivity)
            image_flex.addView(addPhoto)
            addPhoto.requestWh(70.dp, 70.dp)
            addPhoto.scaleType = ImageView.ScaleType.FIT_XY
            addPhoto.setImageResource(R.mipmap.dd_pj_tp)
            addPhoto.setOnClickListener {
                val permissions = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // A tip dialog is shown first, and the PermissionX request for camera and storage
                // runs from its confirm callback.
                showRequestPermissionTipDialog("", {}, {
                    PermissionX.init(this@FeedbackActivity).permissions(*permissions)
                            .onExplainRequestReason { _, _ -> }
                            .request { allGranted, _, _ ->
                                when (allGranted) {
                                    true -> PictureSelector.create(this@FeedbackActivity)
                                            .openGallery(PictureMimeType.ofImage())
                                            .selectionMode(PictureConfig.MULTIPLE)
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
                                            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                                                override fun onResult(result: List<LocalMedia?>) {
                                                    // Replaces the list with the picker's result and
                                                    // redraws the row.
                                                    images.clear()
                                                    images.addAll(result)
                                                    createImageFlex()
                                                }

                                                override fun onCancel() {
                                                }
                                            })
                                    // If any permission is refused, a dialog tells the user and
                                    // offers a settings button; its click handler is empty.
                                    false -> {
                                        CommonDialog.instance.apply {
                                            this.showInActivity(this@FeedbackActivity)
                                            title("您拒绝了相关权限，如需完整体验请重新赋予权限")
                                            enterText("去设置")
                                            cancelText("取消")
                                            setOnClick { }
                                        }
                                    }
                                }
                            }
                }, *permissions)
            }
        }
    }
}
