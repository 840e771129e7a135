/*
 * Runs the screen for composing and publishing a "master say" post, which has a title, content, a
 * required topic, up to three images, an optional price and an optional goods link. initViews
 * wires every control and asks MasterViewModel for the topic list, which initObserver stores for
 * the topic popup. On publish, the text and topic are checked first. Any images are then uploaded
 * one at a time through ImageUploadViewModel, each result starting the next upload until every
 * path is collected, and then publishThis sends a single map to MasterViewModel. The draft title
 * and content live in shared top-level variables so they outlast the screen, and a successful
 * publish clears them and closes it.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lorraro.providence.GlideApp
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.EaseGoodsBean
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.startOpenLuckGoodsListActivity
import com.lorraro.providence.ext.MASTERSAY_CONTENT
import com.lorraro.providence.ext.MASTERSAY_TITLE
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import java.io.File

class PublishMasterSayActivity : BaseVmActivity<MasterViewModel>() {
    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * Applies the close animation pair after every finish, including the one from the close button
     * and the one after a successful publish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim)
    }

    /**
     * Topic chosen in the popup. Publishing is refused while it is null, and its ID becomes the
     * ntid field.
     */
    private var selectProjectBean: QaDetailBean.CategoryBean? = null
    /**
     * Column inside the popup that holds one MyTextView per topic, with divider Views between
     * them. Non-null means the popup content has already been built.
     */
    private var selectProjectLinearLayout: LinearLayout? = null

    override fun fetchData() {
    }

    /**
     * Topics from the last talkInfo response. Until that response arrives the list is empty, and
     * tapping the topic selector only hides the keyboard.
     */
    private var arrayListSelectProjects: List<QaDetailBean.CategoryBean> = emptyList()

    /**
     * Index in images of the upload in flight. It is reset to 0 on each publish and advanced by
     * the upload observer.
     */
    var upPosition = 0
    val imageUploadViewModel by lazy { ImageUploadViewModel() }

    /**
     * Uploaded image paths, appended in the order uploads finish and sent as JSON lists by
     * publishThis. Both lists are cleared at the start of every publish so a retry doesn't carry
     * old paths.
     */
    private val uploadImagePathNormall = arrayListOf<String>()
    private val uploadImagePathBig = arrayListOf<String>()

    lateinit var inf: LayoutInflater
    override fun initViews() {
        inf = LayoutInflater.from(this)
        // Restores the draft kept in the shared top-level variables, so text typed before leaving
        // the screen reappears.
        findViewById<MyEditText>(R.id.m_title).setText(MASTERSAY_TITLE)
        findViewById<MyEditText>(R.id.content).setText(MASTERSAY_CONTENT)
        findViewById<MyFrameLayout>(R.id.close).singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }
        findViewById<MyLinearLayout>(R.id.jian_goods).singleClickListener {
            startOpenLuckGoodsListActivity(this, true)
        }
        findViewById<MyFrameLayout>(R.id.select_project).singleClickListener {

            if (KeyboardUtils.isSoftInputVisible(this@PublishMasterSayActivity))
                KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.content))
            if (arrayListSelectProjects.isEmpty()) return@singleClickListener
            // The popup is built only on the first tap after topics are known, and later taps
            // reuse the same views.
            if (selectProjectLinearLayout == null) {
                val root = inf.inflate(R.layout.publish_popupwindow_root, null)
                selectProjectLinearLayout = root.findViewById(R.id.l)
                val width = getDp(117)
                val height = getDp(32)
                val split = getDp(0.5)
                // Column height counts one divider per topic, so with three topics it is 3 × (32dp
                // + 0.5dp). The popup itself is 5dp wider and 10dp taller than the column.
                val h = (height + split) * arrayListSelectProjects.size
                arrayListSelectProjects.forEachIndexed { index, categoryBean ->
                    val textview = MyTextView(this@PublishMasterSayActivity)
                    textview.text = categoryBean.Name
                    textview.setBackgroundColor(Color.WHITE)
                    selectProjectLinearLayout?.addView(textview)
                    textview.requestWh(width, height)
                    textview.gravity = Gravity.CENTER
                    textview.textSize = 14f
                    textview.setTextColor(ContextCompat.getColor(this@PublishMasterSayActivity, R.color.black333))
                    // The tag carries the topic so both the click handler and the highlight pass
                    // below can recover it from the view.
                    textview.tag = categoryBean
                    textview.setOnClickListener {
                        val tag = it?.tag
                        if (tag is QaDetailBean.CategoryBean) {
                            selectProjectBean = tag
                            setProjectText()
                            popupWindow?.dismiss()
                        }
                    }
                    // No divider is added after the last topic.
                    if (index != arrayListSelectProjects.size - 1) {
                        val lineView = View(this@PublishMasterSayActivity)
                        selectProjectLinearLayout?.addView(lineView)
                        lineView.requestWh(width, split)
                        lineView.setBackgroundColor(0xfff0f0f0.toInt())
                    }
                }
                if (popupWindow == null) {
                    selectProjectLinearLayout?.requestWh(width, h)
                    popupWindow = PopupWindow(root, width + getDp(5), h + getDp(10))
                    popupWindow?.isOutsideTouchable = true
                    // Being focusable and outside-touchable lets a tap outside dismiss the popup,
                    // which in turn resets the arrow icon in the dismiss listener.
                    popupWindow?.isFocusable = true
                    //设置PopupWindow可获得焦点
                    popupWindow?.setOnDismissListener {
                        findViewById<MyImageView>(R.id.select_j).setImageResource(R.mipmap.hd_gd1)
                    }
                }
            }

            // Shows the popup below the selector, shifted right by the screen width minus 132dp (a
            // 15dp margin plus the 117dp item width) and lifted 5dp.
            PopupWindowCompat.showAsDropDown(
                    popupWindow!!,
                    findViewById<MyFrameLayout>(R.id.select_project),
                    getScreenWidth() - (getDp(15) + getDp(117)),
                    getDp(-5),
                    Gravity.CENTER
            )
            if (selectProjectLinearLayout != null && popupWindow != null) {
                // Switches the arrow icon to its open state, then recolours the list. The item
                // whose topic ID equals the selected one gets colorPrimary and every other topic
                // gets black333. Divider Views aren't MyTextViews, so they are skipped.
                findViewById<MyImageView>(R.id.select_j).setImageResource(R.mipmap.hd_gd_2)
                if (selectProjectBean != null) {
                    val count = selectProjectLinearLayout?.childCount ?: 0
                    (0 until count).forEach {
                        val v = selectProjectLinearLayout?.getChildAt(it)
                        if (v != null && v is MyTextView) {
                            val tag = v?.tag
                            if (tag != null && tag is QaDetailBean.CategoryBean) {
                                if (tag.ID == selectProjectBean?.ID) {
                                    v.setTextColor(ContextCompat.getColor(this@PublishMasterSayActivity, R.color.colorPrimary))
                                } else
                                    v.setTextColor(ContextCompat.getColor(this@PublishMasterSayActivity, R.color.black333))
                            }
                        }
                    }
                }
            }
        }
        // Builds the image strip from the images list, which is empty on a fresh screen, so only
        // the add tile appears.
        createTopImagesLayout()
        findViewById<MyEditText>(R.id.m_title).rFocus(true)
        KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.m_title))//显示软键盘
        // Drives the sequential upload. Each successful result appends both path variants, then
        // either publishes once the normal-size list matches images.size or uploads the next
        // index. For three images, the index 0 result gives size 1 and upPosition+1 = 1 < 3, so
        // index 1 is uploaded; the index 2 result gives size 3 and publishThis runs. A null image
        // hides the loading, shows an upload-failed message and ends the chain, and the next
        // publish tap restarts from index 0.
        imageUploadViewModel.liveData?.observe(this, Observer<ImageUploadViewModel.ImageModel> {
            if (images == null) return@Observer
            if (it.image == null) {
                hideLoading2()
                showShortMsg("图片上传失败")
                return@Observer
            } else {
                uploadImagePathBig.add(it.image?.big ?: "")
                uploadImagePathNormall.add(it.image?.ztm ?: "")
            }

            if ((uploadImagePathNormall.size == images.size)) {
                publishThis()
            } else if (upPosition + 1 < images.size) {
                if (images[++upPosition] != null) {
                    imageUploadViewModel.uploadImage(File(images[upPosition] ?.compressPath?:""), "4")
                }
            }
        })

        // Checks title, content and topic in that order and reports the first one missing. Text
        // that is blank after trimming counts as missing.
        findViewById<MyTextView>(R.id.publish).singleClickListener {
            val myTitle = findViewById<MyEditText>(R.id.m_title)?.text?.toString() ?: ""
            val content = findViewById<MyEditText>(R.id.content)?.text?.toString() ?: ""
            if (myTitle.trim() == "") {
                showShortMsg("请填写标题")
                return@singleClickListener
            }
            if (content.trim() == "") {
                showShortMsg("请填写内容")
                return@singleClickListener
            }
            if (selectProjectBean == null) {
                showShortMsg("请选择话题")
                return@singleClickListener
            }
            // Without images the post goes out at once. Otherwise the loading indicator stays up
            // until the upload chain in the observer reaches publishThis or fails.
            if (images.size == 0) {
                publishThis()
            } else {
                showLoading2()
                uploadImagePathBig.clear()
                uploadImagePathNormall.clear()
                upPosition = 0
                if (images[upPosition] != null) {
                    imageUploadViewModel.uploadImage(File(images[upPosition] ?.compressPath?:""), "4")
                }
            }
        }
        // Every edit is copied into the shared draft variables. The content watcher also updates
        // the character counter, shown as length/2000.
        findViewById<MyEditText>(R.id.m_title).textChange {
            MASTERSAY_TITLE = it
        }
        findViewById<MyEditText>(R.id.content).textChange {
            findViewById<MyTextView>(R.id.can_input_num).text = "${it.length}/2000"
            MASTERSAY_CONTENT = it
        }

        // Opening the price panel clears its field, which through the watcher below sets
        // tempAmount to null, so a new entry is needed before confirming can change amount.
        findViewById<MyFrameLayout>(R.id.set_pay_layout)?.singleClickListener {
            findViewById<MyFrameLayout>(R.id.price_layout)?.visible()
            findViewById<MyEditText>(R.id.price_et)?.setText("")
        }
        // Cancelling drops both the pending and the confirmed price, so publishThis sends no
        // amount.
        findViewById<MyTextView>(R.id.cancel_price)?.singleClickListener {
            showShortMsg("已取消付费设置")
            findViewById<MyFrameLayout>(R.id.price_layout)?.gone()
            tempAmount=null
            amount=null
            findViewById<TextView>(R.id.set_pay_price)?.setText("")
        }
        // Confirming copies tempAmount into amount only when it is non-empty. Otherwise the
        // earlier confirmed price, if any, stays.
        findViewById<MyTextView>(R.id.enter_price)?.singleClickListener {
            findViewById<MyFrameLayout>(R.id.price_layout)?.gone()
            if (!tempAmount.isNullOrEmpty()){
                amount = tempAmount
                findViewById<TextView>(R.id.set_pay_price)?.setText("¥"+amount)
            }
            Log.e("amount",amount.toString())
        }

        findViewById<MyEditText>(R.id.price_et)?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Keeps the typed text as the pending price with a single leading zero removed. "05"
            // becomes "5", "0" becomes an empty string, and empty input gives null. Only the first
            // zero goes, so "005" gives "05".
            override fun afterTextChanged(s: Editable?) {
                if (s!=null&&s.isNotEmpty()){
                    if (s.startsWith("0")){
                        tempAmount=s.replace(0,1,"").toString()
                    }else{
                        tempAmount=s.toString()
                    }
                }else{
                    tempAmount=null
                }
            }

        })

        // Requests the topic list. The answer reaches initObserver, which fills
        // arrayListSelectProjects.
        vm?.talkInfo()
    }

    /**
     * Builds the request map from the current fields and hands it to MasterViewModel. It is called
     * directly when there are no images, or by the upload observer once every image has a path.
     */
    private fun publishThis() {
        val myTitle = findViewById<MyEditText>(R.id.m_title)?.text?.toString() ?: ""
        val content = findViewById<MyEditText>(R.id.content)?.text?.toString() ?: ""
        val ddd = GsonUtils.toJson(uploadImagePathBig)
        val ddd1 = GsonUtils.toJson(uploadImagePathNormall)
        val map = HashMap<String, String>()
        map["title"] = myTitle
        map["content"] = content
        // Image lists are sent only when both have entries. thumbnail gets the ztm paths and
        // imagesurl the big ones, each as a JSON array in upload order.
        if (uploadImagePathBig.size > 0 && uploadImagePathNormall.size > 0) {
            map["thumbnail"] = ddd1
            map["imagesurl"] = ddd
        }
        val ntid = selectProjectBean?.ID ?: ""//话题
        map["ntid"] = ntid
        // Price and goods are optional. amount is added only when confirmed and non-empty, and
        // gids only when a goods item was picked.
        amount?.let {
            if (it !="")
                map["amount"] = it
        }
        goodsBean?.let {
            map["gids"] = it.sid ?: ""
        }
        vm?.publishMasterSay(map)
    }

    override fun initObserver() {
        super.initObserver()
        // One observer handles both responses. A talkInfo result replaces the topic list, and a
        // true publish status clears the shared draft and closes the screen. A false status does
        // nothing here.
        vm?.liveData?.observe(this, Observer<MasterViewModel.MasterModel> {
            it.talkInfo?.let {
                arrayListSelectProjects = it.Category!!
            }
            it.publishMasterSayStatus?.let {
                if (it) {
                    showShortMsg("发布成功，审核通过后展示")
                    MASTERSAY_CONTENT = ""
                    MASTERSAY_TITLE = ""
                    ActivityUtils.finishActivity(this, true)
                }
            }
        })
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    /**
     * Created together with the topic column on the first selector tap and reused after that.
     */
    private var popupWindow: PopupWindow? = null
    private fun setProjectText() {
        findViewById<TextView>(R.id.select_project_tv).text = selectProjectBean?.Name
        findViewById<MyTextView>(R.id.select_project_alert)?.gone()
    }

    private var goodsBean: EaseGoodsBean? = null
    /**
     * Handles the goods picker result for request code 110. On success the picked item is shown,
     * and the hint turns into a cancel button that clears the choice and restores the optional
     * hint. If the extra can't be cast to EaseGoodsBean, the exception is swallowed and the screen
     * is left as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    goodsBean = data?.getSerializableExtra("KEY") as EaseGoodsBean
                    findViewById<MyTextView>(R.id.goods_name).text = goodsBean?.name
                    findViewById<MyTextView>(R.id.goods_hint).text = "取消"
                    findViewById<MyTextView>(R.id.goods_hint).setBackgroundResource(R.drawable.about_us_tv_bg)
                    findViewById<MyTextView>(R.id.goods_hint).singleClickListener {
                        goodsBean = null
                        findViewById<MyTextView>(R.id.goods_name).text = ""
                        findViewById<MyTextView>(R.id.goods_hint).text = "(非必填)"
                        findViewById<MyTextView>(R.id.goods_hint).setBackgroundResource(R.drawable.round_white_12)
                    }
                } catch (ignore: Exception) {
                }

            }
        }
    }

    /**
     * Selected images, shared by the strip, the previewer and the upload chain. The upload
     * observer indexes into this list with upPosition.
     */
    val images = mutableListOf<LocalMedia>()
    private var amount:String?=null
    private var tempAmount:String?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_mastersay_publish
    }

    /**
     * Rebuilds the image strip from scratch on every change, so each thumbnail's captured index
     * matches its position in images.
     */
    fun createTopImagesLayout() {
        findViewById<FlexboxLayout>(R.id.publish_image_flex).removeAllViews()
        images.forEachIndexed { index, localMedia ->
            val layoutV = inf.inflate(R.layout.publish_top_image_layout, null)
            findViewById<FlexboxLayout>(R.id.publish_image_flex).addView(layoutV)
            layoutV.requestWh(getDp(77), getDp(77))//size
            val image = layoutV.findViewById<MyImageView>(R.id.image)
            val close = layoutV.findViewById<View>(com.gaorenhui.vip.R.id.close)
            close.expandClickArea(getDp(20))
            // Removing by index and then rebuilding re-derives the remaining tiles' indices.
            close.setOnClickListener {
                images.removeAt(index)
                createTopImagesLayout()
            }
            image.singleClickListener {
                try {
                    PictureSelector.create(this@PublishMasterSayActivity)
                            .themeStyle(R.style.picture_default_style)// 主题样式设置
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .isAndroidQTransform(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(index, images)
                } catch (e: java.lang.Exception) {
                }
            }
            GlideApp.with(this@PublishMasterSayActivity).asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL).load(localMedia?.compressPath).centerCrop().into(image)
        }
        // The add tile is left out only when exactly three images are selected.
        if (images.size != 3) {
            val imageV = MyImageView(this)
            findViewById<FlexboxLayout>(R.id.publish_image_flex).addView(imageV)
            imageV.setImageResource(R.mipmap.hd_ft_zp)
            imageV.scaleType = ImageView.ScaleType.FIT_XY
            imageV.requestWh(getDp(77), getDp(77))//size
            imageV.setOnClickListener {
                // The picker opens with the current images preselected, allows three at most and
                // compresses them. Its result replaces the whole list before the strip is redrawn.
                PictureSelector.create(this)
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
                            override fun onResult(result: MutableList<LocalMedia?>) {
                                images.clear()
                                images.addAll(result as MutableList<LocalMedia>)
                                createTopImagesLayout()
                            }

                            override fun onCancel() {}
                        })
            }
        }
    }
}
