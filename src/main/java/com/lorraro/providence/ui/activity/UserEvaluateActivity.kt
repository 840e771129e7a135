/*
 * Lets the user rate a consultation order with three star scores, choose up to three tags, write a
 * comment and optionally share it with up to three photos. On submit with sharing and photos, each
 * photo's compressed file is uploaded through imageUploadViewModel; its observer appends the
 * returned paths and calls publishThis once the count matches the picked images. Otherwise
 * publishThis runs directly. It collects doid, content, tags, scores and photo paths into a map
 * for vm.postOrderReview. A successful review posts a BoxEventBean, updates MyConstants.IS_HP and
 * closes the screen.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.forEachIndexed
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.BoxEventBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_user_evaluate.*
import java.io.File
import org.greenrobot.eventbus.EventBus

class UserEvaluateActivity : BaseVmActivity<OrderViewModel>() {
    /**
     * Toggled by share_layout; decides whether the photo panel is shown and whether photos are
     * uploaded and attached as photosurl.
     */
    var needShareOrder: Boolean = false
    val imageUploadViewModel by lazy { ImageUploadViewModel() }

    // 上传后的图片地址，发布时按普通图和大图合成一组
    private var uploadImagePathNormall = arrayListOf<String>()
    private var uploadImagePathBig = arrayListOf<String>()
    /**
     * Order id read from the "DOID" extra, empty when missing; sent as "doid" and carried by the
     * BoxEventBean after success.
     */
    private var doid = ""
    /**
     * Scores start at 5 and are replaced by each rating bar callback; publishThis sends them
     * through toInt, so any fraction is cut off (4.5 is sent as "4").
     */
    var serviceAttitude = 5f
    var replySpeed = 5f
    var quality = 5f
    /**
     * Keys are tag positions in tab_layout and values are tag texts; createTag keeps it at no more
     * than three entries.
     */
    val tagHashMap = hashMapOf<Int, String>()
    /**
     * Currently picked photos; createImageFlex draws them, and their compressPath is what gets
     * uploaded.
     */
    val images = mutableListOf<LocalMedia>()
    val dp70 = 70.getDp()

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun getLayoutId(): Int = R.layout.activity_user_evaluate
    override fun initViews() {
        this.doid = intent.getStringExtra("DOID") ?: ""
        sTitle("咨询订单评价")
        // With images still empty, this first createImageFlex call draws only the add button.
        tagHashMap.clear()
        createImageFlex()
        // 处理分数改变
        service_attitude_star.setOnRatingChangeListener { ratingBar: BaseRatingBar, rating: Float, _: Boolean ->
            service_attitude_text.text = "${String.format("%.0f", rating)}分"
            serviceAttitude = rating
        }
        reply_speed_star.setOnRatingChangeListener { ratingBar: BaseRatingBar, rating: Float, _: Boolean ->
            reply_speed_text.text = "${String.format("%.0f", rating)}分"
            replySpeed = rating
        }
        quality_star.setOnRatingChangeListener { ratingBar: BaseRatingBar, rating: Float, _: Boolean ->
            quality_text.text = "${String.format("%.0f", rating)}分"
            quality = rating
        }
        // 处理标签
        val tags = intent.getSerializableExtra("TAGS")
        if (tags != null) {
            // The extra is treated as a list of strings.
            tags as ArrayList<String>
            if (tags.size > 0) {
                // Fits three tags per row. For example, if the screen is 1080 px and 60.getDp() is
                // 180 and 1.getDp() is 3, each tag is (1080 - 180) / 3 - 3 = 297 px wide.
                val tempW = (getScreenWidth() - 60.getDp()) / 3 - 1.getDp()
                val tempH = 35.getDp()
                tags.forEachIndexed { index, s -> createTag(tempW, tempH, s, index) }
            }
        }
        // 内容编辑
        content.textChange {
            content_num.text = "${it.length}/140"
        }
        // Keeps the enclosing scroll container from taking the drag, so the text box can scroll
        // its own text. Returning false still lets the box handle the touch normally.
        content.setOnTouchListener { _, _ ->
            content.parent.requestDisallowInterceptTouchEvent(true)
            return@setOnTouchListener false
        }
        // 软键盘状态
        KeyboardUtils.registerSoftInputChangedListener(this) { height: Int ->
            // 键盘打开
            if (height > 0) {
                temp_view.gone()
                tab_layout.gone()
                v1.gone()
                v2.gone()
                v3.gone()
            } else { // 键盘关闭
                temp_view.visible()
                tab_layout.visible()
                v1.visible()
                v2.visible()
                v3.visible()
            }
        }
        share_layout.setOnClickListener {
            needShareOrder = !needShareOrder
            if (needShareOrder) {
                share_icon.setImageResource(R.mipmap.dd_pj_sd1)
                share_text.setTextColor(Color.parseColor("#FE5586"))
            } else {
                share_icon.setImageResource(R.mipmap.pj_sd_wx)
                share_text.setTextColor(Color.parseColor("#333333"))
            }
            if (needShareOrder) {
                image_flex.visible()
                // Posting lets the newly visible photo panel be laid out before scrolling to the
                // bottom.
                scrollView.post {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            } else {
                image_flex.gone()
            }
        }
        enter.singleClickListener {
            val contentHint = content.text?.toString() ?: ""
            // Whitespace-only content blocks submission and opens the keyboard on the text box.
            if (TextUtils.isEmpty(contentHint.trim())) {
                showShortMsg("请输入评价内容")
                KeyboardUtils.showSoftInput(content)
                return@singleClickListener
            }
            // 是否分享至圈子
            if (needShareOrder) {
                if (images.size == 0) {
                    publishThis()
                } else {
                    uploadImagePathNormall.clear()
                    uploadImagePathBig.clear()
                    showLoading2()
                    images.forEach {
                        // A photo without a compressPath is uploaded as a File with an empty path.
                        val compressPath = it.compressPath ?: ""
                        imageUploadViewModel.uploadImage(File(compressPath), "4")
                    }
                }
            } else {
                showLoading2()
                publishThis()
            }
        }
        // Each upload result either hides the loading dialog (no image) or appends its big and ztm
        // paths. Publishing fires when the normal-path count equals images.size; with three
        // photos, that happens on the third successful result.
        imageUploadViewModel?.liveData?.observe(this, Observer {
            if (images == null) {
                return@Observer
            }
            if (it.image == null) {
                hideLoading2()
            } else {
                uploadImagePathBig.add(it.image?.big ?: "")
                uploadImagePathNormall.add(it.image?.ztm ?: "")
            }
            if (uploadImagePathNormall.size == images.size) {
                publishThis()
            }
        })
    }

    private fun publishThis() {
        val params = hashMapOf<String, String>()
        params["doid"] = doid
        val contentHint = content.text?.toString() ?: ""
        params["content"] = contentHint
        if (tagHashMap.size > 0) {
            var tempTag = ""
            // Joins the tag texts with commas and drops the trailing one, so {0:"A", 2:"B"} gives
            // "A,B". The order follows HashMap iteration, not the order of clicks.
            tagHashMap.values.forEach { tempTag += "$it," }
            params["tag"] = tempTag.take(tempTag.length - 1)
        }
        params["manner"] = "${serviceAttitude.toInt()}"
        params["respond"] = "${replySpeed.toInt()}"
        params["precision"] = "${quality.toInt()}"
        params["flag"] = "2"

        // photosurl is a two-element JSON array, normal paths then big paths, for example
        // [["n1","n2"],["b1","b2"]].
        if (needShareOrder && uploadImagePathNormall.size > 0) {
            val tempArrayList = arrayListOf<Any>()
            tempArrayList.add(uploadImagePathNormall)
            tempArrayList.add(uploadImagePathBig)
            params["photosurl"] = GsonUtils.toJson(tempArrayList)
        }
        vm?.postOrderReview(params)
    }

    override fun initObserver() {
        super.initObserver()
        // Only a true orderReviewStatus counts as success; any other value leaves the screen open.
        vm?.liveData?.observe(this, Observer {
            if (it != null) {
                val orderReviewStatus = it.orderReviewStatus
                if (orderReviewStatus != null && orderReviewStatus == true) {
                    EventBus.getDefault().post(BoxEventBean(this.doid))
                    // IS_HP is changed only from 0 to 1; other values are left alone.
                    if (MyConstants.IS_HP == 0) MyConstants.IS_HP = 1
                    // The activity is finished from the message callback, after the success toast.
                    showShortMsg("评价成功", this@UserEvaluateActivity) {
                        ActivityUtils.finishActivity(this@UserEvaluateActivity, true)
                    }
                }
            }
        })
    }

    override fun fetchData() {

    }

    override fun needUseSoftInput(): Boolean = true

    /**
     * 生成文本标签
     * */
    private fun createTag(width: Int, height: Int, text: String, index: Int) {
        val v = MyTextView(this)
        // The view is added before reading layoutParams, so the parent has given it a
        // FlexboxLayout.LayoutParams for the cast.
        tab_layout.addView(v)
        val layoutParams = v.layoutParams as FlexboxLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        v.layoutParams = layoutParams
        v.text = text
        v.gravity = Gravity.CENTER
        v.setBackgroundResource(R.drawable.user_evaluate_selector_bg)
        v.textSize = 13f
        v.setTextColor(ContextCompat.getColorStateList(this, R.color.user_evaluate_tag_color))
        v.setOnClickListener {
            // A click removes a chosen tag or adds a new one. Adding a fourth is refused with a
            // message, and the selection is left unchanged.
            if (tagHashMap.containsKey(index)) {
                tagHashMap.remove(index)
            } else {
                if (tagHashMap.values.size == 3) {
                    showShortMsg("最多可选择3个标签")
                    return@setOnClickListener
                }
                tagHashMap[index] = text
            }
            // Selection is redrawn by matching each child position against the map keys; this
            // depends on every tag's index equaling its position in tab_layout.
            tab_layout?.forEachIndexed { i, view ->
                view.isSelected = tagHashMap.containsKey(i)
            }
        }
    }

    /**
     * 生成图片
     * */
    fun createImageFlex() {
        // The panel is rebuilt entirely from images on every call; deleting a photo and picker
        // results both call it again.
        if (image_flex.childCount > 0) {
            image_flex.removeAllViews()
        }
        for (i in images) {
            val path = i.compressPath
            val itemView = LayoutInflater.from(this).inflate(R.layout.share_img, null)
            val img = itemView.findViewById<MyImageView>(com.gaorenhui.vip.R.id.ivImage)
            val del = itemView.findViewById<MyImageView>(R.id.del)
            image_flex.addView(itemView)
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            img.loadRound(path)
            // 删除图片
            del.singleClickListener {
                // Removing the media and redrawing also brings back the add button when there are
                // fewer than three photos.
                images.remove(i)
                createImageFlex()
            }
            img.setOnClickListener {
                // The preview opens with only this photo in the list.
                startImageLookActivity(this, arrayListOf(path), path)
            }
        }
        // 添加按钮
        if (image_flex.childCount < 3) {
            val layoutImages = MyImageView(this)
            image_flex.addView(layoutImages)
            //宽高一样
            layoutImages.requestWh(dp70, dp70)
            layoutImages.scaleType = ImageView.ScaleType.FIT_XY
            layoutImages.setImageResource(R.mipmap.dd_pj_tp)
            layoutImages.setOnClickListener {
                // The picker starts with the current images preselected and allows at most three
                // in total. It compresses its results, and those compressPath values are what get
                // uploaded.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .selectionData(images)// 是否传入已选图片
                    .maxSelectNum(3)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isEnableCrop(false)
                    .isCompress(true)
                    .minimumCompressSize(1)// 小于1kb的图片不压缩
                    .queryMaxFileSize(5f) // 只查5 MB以内的
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // The result replaces the whole selection rather than appending to it,
                            // so photos deselected in the picker are dropped.
                            images.clear()
                            images.addAll(result)
                            createImageFlex()
                        }

                        // Cancelling keeps the current selection unchanged.
                        override fun onCancel() {

                        }
                    })
            }
        }
    }

}
