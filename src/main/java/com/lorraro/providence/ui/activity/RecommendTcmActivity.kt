/*
 * Runs a form for recommending a practitioner: the user picks up to three specialty tags, adds up
 * to five photos, enters a doctor name, phone, reason and a location, then submits. Specialty tags
 * come from the server list plus user-created tags held locally in pendingSpecialties, and
 * selection is tracked by id in selectedSpecialtyIds. On submit, photos are uploaded one at a time
 * through ImageUploadViewModel, and the returned paths are counted until all have arrived. Then a
 * single create request goes through MineViewModel. The submitting flag and pendingUploadCount are
 * shared by submit and the upload observer, and they decide whether a late upload result is used
 * or ignored.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.RecommendTcmImageSourceDialog
import com.lorraro.providence.dialog.RecommendTcmRewardRulesDialog
import com.lorraro.providence.entity.StoreRecommendInfoBean
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.io.File

class RecommendTcmActivity : BaseVmActivity<MineViewModel>() {
    /**
     * Limits shared by tag selection, the photo grid and the reason counter; the user messages
     * hard-code the symptom limit as 3, so they must change together with MAX_SYMPTOM.
     */
    companion object {
        private const val MAX_SYMPTOM = 3
        private const val MAX_IMAGE = 5
        private const val MAX_REASON = 200
    }

    private lateinit var inflater: LayoutInflater
    /**
     * Built directly rather than through a provider, so it lives as long as this activity instance
     * and is observed in initObserver.
     */
    private val imageUploadViewModel by lazy { ImageUploadViewModel() }

    private var recommendInfo: StoreRecommendInfoBean? = null
    private val specialtyList = arrayListOf<StoreSpecialtyBean>()
    /**
     * User-created tags that the server accepted but has not yet returned in its specialty list;
     * they are dropped once the list contains their SID.
     */
    private val pendingSpecialties = arrayListOf<StoreSpecialtyBean>()
    /**
     * Insertion-ordered, so the "specialties" JSON array sent on submit follows the order in which
     * the user selected tags.
     */
    private val selectedSpecialtyIds = linkedSetOf<Int>()
    internal val images = arrayListOf<LocalMedia>()

    private var locationText = ""
    /**
     * Stay null until a location result arrives, and submit refuses to send while either is null.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var province = ""
    private var city = ""
    private var district = ""
    private var submitting = false
    /**
     * Number of upload results still expected for the current submit; zero means the upload
     * observer ignores emissions.
     */
    private var pendingUploadCount = 0
    private val uploadedPhotoUrls = arrayListOf<String>()

    private var manualInputExpanded = false
    private var tvManualTag: MyTextView? = null

    override fun createVm() = MineViewModel()

    override fun beforeLoadContentView() = Unit

    override fun initViews() {
        sTitle("推荐中医达人")
        findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<View>(R.id.vLineBar).setBackgroundColor(Color.TRANSPARENT)

        inflater = LayoutInflater.from(this)

        findViewById<MyTextView>(R.id.commonRightTv)?.apply {
            visible()
            text = "奖励规则"
            setTextColor(ContextCompat.getColor(this@RecommendTcmActivity, R.color.black333))
            singleClickListener {
                val rule = recommendInfo?.Rule
                RecommendTcmRewardRulesDialog(
                    this@RecommendTcmActivity,
                    ruleText = rule?.RuleText,
                    statementText = rule?.StatementText
                ).show()
            }
        }
        // These initial builds draw the manual-entry tag and the empty photo grid with its add
        // tile before any server data arrives; the observer rebuilds the tags later.
        rebuildSymptomTags()
        refreshImageFlex()
        syncManualInputPanel()

        findViewById<MyTextView>(R.id.btnAddManualSymptom).singleClickListener {
            addManualSymptom()
        }

        findViewById<MyEditText>(R.id.etReason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts raw characters, untrimmed, against MAX_REASON; the text length limit
                // itself is not enforced here.
                findViewById<MyTextView>(R.id.tvReasonCount).text = "${s?.length ?: 0}/$MAX_REASON"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit
        })

        findViewById<LinearLayout>(R.id.llLocation).singleClickListener {
            startRecommendTcmLocationActivity(this)
        }

        findViewById<Button>(R.id.btnSubmit).singleClickListener { submit() }
    }

    override fun fetchData() {
        // Both responses arrive on the same vm.liveData and are handled by separate branches in
        // initObserver.
        vm?.getStoreSpecialtyList(category = 1)
        vm?.getStoreRecommendInfo()
    }

    override fun initObserver() {
        super.initObserver()
        imageUploadViewModel.liveData.observe(this) { uploadData ->
            if (!submitting || pendingUploadCount <= 0) return@observe
            val path = uploadData?.resolvedPath()
            // One failed upload aborts the whole submit: the state is reset so the next submit
            // starts from zero, and later results from the same batch fall into the guard above.
            if (path.isNullOrBlank()) {
                hideLoading2()
                submitting = false
                pendingUploadCount = 0
                uploadedPhotoUrls.clear()
                showShortMsg("图片上传失败，请重试")
                return@observe
            }
            uploadedPhotoUrls.add(path)
            // Paths are collected in arrival order. With 3 images, pendingUploadCount is 3 and the
            // third successful result posts the recommendation; resetting the count to 0 first
            // makes any further emission a no-op.
            if (uploadedPhotoUrls.size >= pendingUploadCount) {
                pendingUploadCount = 0
                postCreateRecommend(uploadedPhotoUrls.toList())
            }
        }
        vm?.liveData?.observe(this) { data ->
            data?.storeRecommendInfo?.let {
                recommendInfo = it
                bindRewardBanner(it)
            }
            data?.storeSpecialtyList?.let { list ->
                specialtyList.clear()
                specialtyList.addAll(list)
                // A locally held tag is discarded as soon as the server list carries the same SID,
                // so it is not drawn twice.
                pendingSpecialties.removeAll { pending ->
                    list.any { it.SID == pending.SID }
                }
                // Prunes the selection to ids still present in either source, so a tag removed on
                // the server stops counting toward the limit and is not submitted.
                val validIds = (specialtyList.map { it.SID } + pendingSpecialties.map { it.SID }).toSet()
                selectedSpecialtyIds.retainAll(validIds)
                rebuildSymptomTags()
            }
            data?.storeSpecialtyCreateFailed?.let {
                hideLoading2()
                showShortMsg(data.errorBean?.errMsg ?: "标签提交失败")
            }

            data?.storeSpecialtyCreate?.let { resp ->
                hideLoading2()
                val createdName = data.storeSpecialtyCreateName.orEmpty()
                val newId = resp.sid
                // A non-positive sid is treated as a rejection of the new tag.
                if (newId <= 0) {
                    showShortMsg(resp.message ?: "标签提交失败")
                    return@let
                }
                // The server returned an id this screen already knows, so that tag is just marked
                // selected instead of adding a duplicate pending entry.
                if (selectedSpecialtyIds.contains(newId) ||
                    specialtyList.any { it.SID == newId } ||
                    pendingSpecialties.any { it.SID == newId }
                ) {
                    selectedSpecialtyIds.add(newId)
                    showShortMsg(resp.message ?: "该病症已选择")
                    collapseManualInput()
                    rebuildSymptomTags()
                    return@let
                }
                pendingSpecialties.add(StoreSpecialtyBean().apply {
                    SID = newId
                    Name = createdName
                })
                // The new tag is always shown, but it is auto-selected only while the limit
                // allows; at 3 selections it appears unselected.
                if (selectedSpecialtyIds.size < MAX_SYMPTOM) {
                    selectedSpecialtyIds.add(newId)
                }
                showShortMsg(resp.message ?: "标签已提交，等待审核")
                collapseManualInput()
                rebuildSymptomTags()
            }

            data?.storeRecommendCreateSuccess?.let { ok ->
                hideLoading2()
                submitting = false
                // On success the success screen opens and this form finishes; on failure the form
                // stays filled so the user can retry.
                if (ok) {
                    startRecommendTcmSuccessActivity(this)
                    ActivityUtils.finishActivity(this@RecommendTcmActivity, true)
                } else {
                    showShortMsg(data.errorBean?.errMsg ?: "提交失败，请重试")
                }
            }
        }
    }

    private fun bindRewardBanner(info: StoreRecommendInfoBean) {
        val reminder = info.Rule?.RewardReminderText
        // Each banner line keeps its layout text when the API value is missing or blank after
        // normalization.
        normalizeApiText(reminder?.t1)?.let {
            findViewById<MyTextView>(R.id.tvBanner).text = it
        }
        normalizeApiText(reminder?.t2)?.let {
            findViewById<MyTextView>(R.id.tvBannerLimit).text = it
        }
    }

    private fun normalizeApiText(raw: String?): String? {
        // Trims every line and joins them without separators, e.g. "  a\n b \n" becomes "ab"; an
        // all-whitespace value becomes null.
        return raw?.lines()?.joinToString("") { it.trim() }?.trim()?.takeIf { it.isNotEmpty() }
    }

    private fun selectedCount() = selectedSpecialtyIds.size
    /**
     * Server tags first, then pending ones; this order sets both the on-screen tag order and the
     * order of names in the submitted introduction.
     */
    private fun allSpecialtyTags(): List<StoreSpecialtyBean> = specialtyList + pendingSpecialties

    private fun rebuildSymptomTags() {
        // Full rebuild: every tag view is recreated, and the manual-entry tag always goes last, so
        // tvManualTag points at the new view.
        findViewById<FlexboxLayout>(R.id.flexSymptoms).removeAllViews()
        allSpecialtyTags().forEach { addSpecialtyTag(it) }
        addManualEntryTag()
        // Reapplies the panel visibility and the selected state to the freshly created manual tag.
        syncManualInputPanel()
    }

    private fun addSpecialtyTag(item: StoreSpecialtyBean) {
        val name = item.Name.orEmpty()
        // Tags with blank names are not drawn and so cannot be toggled from the screen.
        if (name.isBlank()) return
        MyTextView(this@RecommendTcmActivity).apply {
            layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                getDp(31)
            ).apply { setMargins(0, 0, getDp(8), getDp(8)) }
            text = name
            gravity = Gravity.CENTER
            setPadding(getDp(18), 0, getDp(18), 0)
            textSize = 13f
            setBackgroundResource(R.drawable.bg_recommend_tcm_tag)
            setTextColor(ContextCompat.getColorStateList(this@RecommendTcmActivity, R.color.recommend_tcm_tag_text))
            // Selected state drives both the background drawable and the text color state list.
            isSelected = selectedSpecialtyIds.contains(item.SID)
            singleClickListener {
                // Picking a listed tag closes an open manual-entry panel first, so the two ways of
                // adding cannot be mixed in one step.
                if (manualInputExpanded) collapseManualInput()
                toggleSpecialty(item, this)
            }
            this@RecommendTcmActivity.findViewById<FlexboxLayout>(R.id.flexSymptoms).addView(this)
        }
    }

    private fun addManualEntryTag() {
        MyTextView(this@RecommendTcmActivity).apply {
            layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                getDp(31)
            ).apply {
                // The bottom margin is removed while the panel is open, so the panel below sits
                // closer to the tag.
                setMargins(0, 0, getDp(8), if (manualInputExpanded) 0 else getDp(8))
            }
            text = "手动输入"
            gravity = Gravity.CENTER
            setPadding(getDp(18), 0, getDp(18), 0)
            textSize = 13f
            setBackgroundResource(R.drawable.bg_recommend_tcm_tag_manual)
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(
                        Color.parseColor("#333333"),
                        ContextCompat.getColor(this@RecommendTcmActivity, R.color.black000)
                    )
                )
            )
            isSelected = manualInputExpanded
            singleClickListener { toggleManualInput() }
            // Kept so the panel logic and alignManualArrow can reach the current manual tag view;
            // it is replaced on every rebuild.
            tvManualTag = this
            this@RecommendTcmActivity.findViewById<FlexboxLayout>(R.id.flexSymptoms).addView(this)
        }
    }

    private fun toggleManualInput() {
        if (manualInputExpanded) {
            collapseManualInput()
            return
        }
        // Opening the panel is refused at the limit, because any symptom entered there would have
        // to be selected.
        if (selectedCount() >= MAX_SYMPTOM) {
            showShortMsg("最多选择3个病症")
            return
        }
        manualInputExpanded = true
        tvManualTag?.isSelected = true
        syncManualInputPanel()
        // Clears the previous entry each time the panel opens.
        findViewById<MyEditText>(R.id.etManualSymptom).setText("")
        // Focus, keyboard and arrow alignment are posted so they run after the panel has become
        // visible and been laid out.
        findViewById<MyEditText>(R.id.etManualSymptom).post {
            findViewById<MyEditText>(R.id.etManualSymptom).requestFocus()
            KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.etManualSymptom))
            alignManualArrow()
        }
    }

    private fun collapseManualInput() {
        manualInputExpanded = false
        tvManualTag?.isSelected = false
        KeyboardUtils.hideSoftInput(findViewById<MyEditText>(R.id.etManualSymptom))
        syncManualInputPanel()
    }

    private fun syncManualInputPanel() {
        if (manualInputExpanded) {
            findViewById<LinearLayout>(R.id.llManualInput).visible()
            tvManualTag?.isSelected = true
            // Posted so the arrow is measured after the visibility change takes effect.
            findViewById<LinearLayout>(R.id.llManualInput).post {
                alignManualArrow()
            }
        } else {
            findViewById<LinearLayout>(R.id.llManualInput).gone()
            tvManualTag?.isSelected = false
        }
    }

    // Places the panel's arrow under the center of the manual-input tag; retries once laid out.
    private fun alignManualArrow() {
        val tag = tvManualTag ?: return
        val arrow = findViewById<MyImageView>(R.id.ivManualArrow) ?: return
        val inputPanel = findViewById<LinearLayout>(R.id.llManualInput) ?: return
        if (arrow.width <= 0 || tag.width <= 0) {
            inputPanel.post { alignManualArrow() }
            return
        }
        val tagLoc = IntArray(2)
        val panelLoc = IntArray(2)
        tag.getLocationInWindow(tagLoc)
        inputPanel.getLocationInWindow(panelLoc)
        // Horizontal center of the tag in panel coordinates. Example: tag at window x 300, panel
        // at x 40 and tag width 120 give 320; an arrow 24 wide then gets marginStart 308. A
        // negative result is clamped to 0.
        val tagCenter = tagLoc[0] - panelLoc[0] + tag.width / 2
        val marginStart = (tagCenter - arrow.width / 2).coerceAtLeast(0)
        (arrow.layoutParams as LinearLayout.LayoutParams).apply {
            this.marginStart = marginStart
            // Reassigning layoutParams triggers a new layout with the changed margin.
            arrow.layoutParams = this
        }
    }

    private fun addManualSymptom() {
        val name = findViewById<MyEditText>(R.id.etManualSymptom).text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) {
            showShortMsg("请输入病症名称")
            return
        }
        // Matches by exact name after trimming, across server and pending tags.
        val existed = allSpecialtyTags().firstOrNull { it.Name == name }
        if (existed != null && selectedSpecialtyIds.contains(existed.SID)) {
            showShortMsg("该病症已选择")
            return
        }
        // The limit is checked only after the duplicate check, so a duplicate entry gets the
        // duplicate message rather than the limit message.
        if (selectedCount() >= MAX_SYMPTOM) {
            showShortMsg("最多选择3个病症")
            return
        }
        // Reuses an existing unselected tag locally without a server call.
        if (existed != null) {
            selectedSpecialtyIds.add(existed.SID)
            collapseManualInput()
            rebuildSymptomTags()
            return
        }
        showLoading2()
        // A new name goes to the server; the reply is handled in the storeSpecialtyCreate or
        // storeSpecialtyCreateFailed branch of the observer, which also hides this loading dialog.
        vm?.postStoreSpecialtyCreate(name = name, category = 1)
    }

    /**
     * Updates the clicked view in place instead of rebuilding all tags; deselecting is always
     * allowed, while selecting is refused at the limit.
     */
    private fun toggleSpecialty(item: StoreSpecialtyBean, tv: MyTextView) {
        if (selectedSpecialtyIds.contains(item.SID)) {
            selectedSpecialtyIds.remove(item.SID)
            tv.isSelected = false
            return
        }
        if (selectedCount() >= MAX_SYMPTOM) {
            showShortMsg("最多选择3个病症")
            return
        }
        selectedSpecialtyIds.add(item.SID)
        tv.isSelected = true
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with these exact request and result codes carrying data updates the
        // location; anything else leaves the previous values.
        if (requestCode == 110 && resultCode == 111 && data != null) {
            locationText = data.getStringExtra("address").orEmpty()
            // A missing extra yields 0.0, so after any matching result both coordinates are
            // non-null and the submit check passes.
            latitude = data.getDoubleExtra("lat", 0.0)
            longitude = data.getDoubleExtra("lng", 0.0)
            province = data.getStringExtra("province").orEmpty()
            city = data.getStringExtra("city").orEmpty()
            district = data.getStringExtra("district").orEmpty()
            findViewById<MyTextView>(R.id.tvLocation).text = locationText
        }
    }

    internal fun refreshImageFlex() {
        findViewById<FlexboxLayout>(R.id.flexImages).removeAllViews()
        // The count shows the list size, including media that the loop below skips for having no
        // path.
        findViewById<MyTextView>(R.id.tvImageCount)?.text = "${images.size}/$MAX_IMAGE"
        val size = getDp(75)
        images.forEach { media ->
            val path = media.compressPath ?: media.realPath ?: media.path ?: return@forEach
            val view = inflater.inflate(R.layout.share_img, findViewById<FlexboxLayout>(R.id.flexImages), false)
            val iv = view.findViewById<MyImageView>(com.gaorenhui.vip.R.id.ivImage)
            val del = view.findViewById<MyImageView>(R.id.del)
            view.layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, getDp(4), getDp(4)) }
            findViewById<FlexboxLayout>(R.id.flexImages).addView(view)
            iv.setBackgroundResource(R.drawable.shape_white_stroke_r5)
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iv.setPadding(getDp1(), getDp1(), getDp1(), getDp1())
            iv.loadNormal(path)
            iv.singleClickListener {
                // The preview receives every image path in list order, and the tapped path selects
                // the starting image.
                val all = images.mapNotNull { img1 -> img1.compressPath ?: img1.realPath ?: img1.path }
                startImageLookActivity(this, ArrayList(all), path)
            }
            del.singleClickListener {
                // Removing by object and redrawing the whole grid brings the add tile back once
                // the count drops below the limit.
                images.remove(media)
                refreshImageFlex()
            }
        }
        // The add tile is shown only while fewer than MAX_IMAGE images are selected.
        if (images.size < MAX_IMAGE) {
            val add = FrameLayout(this).apply {
                layoutParams = FlexboxLayout.LayoutParams(size, size).apply {
                    setMargins(0, getDp(10), getDp(10), getDp(4))
                }
                setBackgroundResource(R.drawable.shape_white_stroke_r5)
                addView(
                    ImageView(this@RecommendTcmActivity).apply {
                        layoutParams = FrameLayout.LayoutParams(getDp(28), getDp(28), Gravity.CENTER)
                        setImageResource(R.drawable.ic_recommend_tcm_add_plus)
                    }
                )
            }
            add.singleClickListener { showImageSourceDialog() }
            findViewById<FlexboxLayout>(R.id.flexImages).addView(add)
        }
    }

    private fun showImageSourceDialog() {
        RecommendTcmImageSourceDialog(
            this,
            onAlbum = { openAlbum() },
            onCamera = { openCamera() }
        ).show()
    }

    private fun openAlbum() {
        requestImagePermission {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                // multiple selection
                .selectionMode(2)
                .isWeChatStyle(true)
                .selectionData(images)
                .maxSelectNum(MAX_IMAGE)
                .isPreviewImage(true)
                .isCamera(false)
                .isCompress(true)
                .minimumCompressSize(1)
                .queryMaxFileSize(5f)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        images.clear()
                        result.filterNotNull().forEach { images.add(it) }
                        refreshImageFlex()
                    }

                    override fun onCancel() = Unit
                })
        }
    }

    private fun openCamera() {
        requestImagePermission {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isCompress(true)
                .minimumCompressSize(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Camera results are appended, and any item beyond MAX_IMAGE is silently
                    // dropped.
                    override fun onResult(result: MutableList<LocalMedia>) {
                        result.filterNotNull().forEach {
                            if (images.size < MAX_IMAGE) images.add(it)
                        }
                        refreshImageFlex()
                    }

                    override fun onCancel() = Unit
                })
        }
    }

    private fun requestImagePermission(block: () -> Unit) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // An explanatory dialog is shown before the system prompt; the block runs only when all
        // three permissions are granted.
        showRequestPermissionTipDialog(
            title = "",
            fail = {},
            success = {
                PermissionX.init(this).permissions(*permissions).request { allGranted, _, _ ->
                    if (allGranted) block() else showShortMsg("需要相机和存储权限")
                }
            }
        )
    }

    private fun submit() {
        KeyboardUtils.hideSoftInput(this)
        // Ignores repeated taps while a submit is in progress; the flag is cleared by the upload
        // failure path, the create response and the invalid-path branch below.
        if (submitting) return
        // Checks run in form order and stop at the first failure, so the user sees one message at
        // a time.
        if (selectedCount() <= 0) {
            showShortMsg("请选择病症")
            return
        }
        val doctor = findViewById<MyEditText>(R.id.etDoctor).text?.toString()?.trim()
        if (doctor.isNullOrEmpty()) {
            showShortMsg("请输入推荐大夫")
            return
        }
        val contact = findViewById<MyEditText>(R.id.etContact).text?.toString()?.trim().orEmpty()
        if (contact.isEmpty()) {
            showShortMsg("请输入手机号")
            return
        }
        if (!contact.isPhone()) {
            showShortMsg("请输入正确的手机号")
            return
        }
        val reason = findViewById<MyEditText>(R.id.etReason).text?.toString()?.trim()
        if (reason.isNullOrEmpty()) {
            showShortMsg("请输入推荐理由")
            return
        }
        if (locationText.isBlank() || latitude == null || longitude == null) {
            showShortMsg("请录入位置信息")
            return
        }

        submitting = true
        showLoading2()
        // With no photos, the recommendation is posted at once with an empty photo list.
        if (images.isEmpty()) {
            pendingUploadCount = 0
            postCreateRecommend(emptyList())
            return
        }

        val imagePaths = images.mapNotNull { it.compressPath ?: it.realPath ?: it.path }
            .filter { it.isNotBlank() }
        // Reached when every selected image lacks a usable path; the submit is cancelled rather
        // than sent without those photos.
        if (imagePaths.isEmpty()) {
            submitting = false
            hideLoading2()
            showShortMsg("图片路径无效，请重新选择")
            return
        }
        uploadedPhotoUrls.clear()
        // Set before any upload starts, so the observer knows how many successful results must
        // arrive before posting.
        pendingUploadCount = imagePaths.size
        imagePaths.forEach {
            // All uploads are started together, and their results are matched only by count, not
            // by file.
            imageUploadViewModel.uploadImage(file = File(it), act = "2")
        }
    }

    private fun postCreateRecommend(photoUrls: List<String>) {
        // Names follow allSpecialtyTags order, not selection order, and selected tags with blank
        // names are left out.
        val specialtyNames = allSpecialtyTags()
            .filter { selectedSpecialtyIds.contains(it.SID) }
            .mapNotNull { it.Name?.takeIf { name -> name.isNotBlank() } }
        val params = hashMapOf(
            "name" to findViewById<MyEditText>(R.id.etDoctor).text.toString().trim(),
            "phone" to findViewById<MyEditText>(R.id.etContact).text.toString().trim(),
            "address" to locationText,
            "lat" to latitude.toString(),
            "lng" to longitude.toString(),
            "photos" to GsonUtils.toJson(photoUrls),
            "content" to findViewById<MyEditText>(R.id.etReason).text.toString().trim(),
            "category" to "1",
            "introduction" to "擅长病症：${specialtyNames.joinToString("、")}"
        ).apply {
            if (selectedSpecialtyIds.isNotEmpty()) {
                put("specialties", GsonUtils.toJson(selectedSpecialtyIds.toList()))
            }
            // The duplicate photo key is added only when photos were part of this submission.
            if (images.isNotEmpty() || photoUrls.isNotEmpty()) {
                put("recommend_photos", GsonUtils.toJson(photoUrls))
            }
            // Region fields are sent only when the location result supplied them.
            if (province.isNotBlank()) put("province", province)
            if (city.isNotBlank()) put("city", city)
            if (district.isNotBlank()) put("district", district)
        }
        vm?.postStoreRecommendCreate(params)
    }

    override fun onCreateV(savedInstanceState: Bundle?) = Unit

    override fun getLayoutId() = R.layout.activity_recommend_tcm

    override fun needUseSoftInput() = false
}
