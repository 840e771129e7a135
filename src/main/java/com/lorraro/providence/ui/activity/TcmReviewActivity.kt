/*
 * Collects and posts a review of one merchant, identified by the EXTRA_MID intent extra, made of
 * text content, up to three selected specialty tags, up to five photos and a one-shot device
 * location. fetchData starts the merchant-detail, specialty-list and reward-info requests plus
 * location. Every result comes back through MineViewModel's liveData into handleMineModel, which
 * may close the page for an unpaid, already reviewed or unloadable merchant. Submitting runs in
 * order: submit validates and asks for confirmation, doSubmitAfterConfirm uploads each photo
 * through a separate ImageUploadViewModel, handleImageModel gathers the URLs until
 * pendingUploadCount is reached, and doSubmit posts the review. The submitting flag blocks a
 * second submission and is cleared on every failure or success path. The tag chips and the image
 * grid are rebuilt from the backing lists after each change.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.dialog.RecommendTcmImageSourceDialog
import com.lorraro.providence.entity.StoreSpecialtyBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.dp1
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showRequestPermissionTipDialog
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.ext.startTcmReviewSuccessActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel.ImageModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel.MineUiModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_tcm_review.*
import java.io.File
import java.util.ArrayList

/**
 * 中医馆-评价
 */
class TcmReviewActivity : BaseVmActivity<MineViewModel>() {

    /**
     * MAX_CONTENT appears in this class only as the denominator of the content counter text. The
     * other limits are enforced in code.
     */
    companion object {
        const val EXTRA_MID = "mid"

        private const val MAX_CONTENT = 200
        private const val MAX_IMAGE = 5
        /**
         * Caps selectedSpecialtyIds. It is checked on chip clicks, when opening manual input, in
         * addManualSymptom and when a created tag is auto-selected.
         */
        private const val MAX_SYMPTOM = 3
        /**
         * Only enforced when the reward info says the reward can be earned.
         */
        private const val MIN_IMAGE_REWARD = 3
        /**
         * Passed to queryMaxFileSize for the gallery picker only; the camera picker does not
         * receive it.
         */
        private const val IMAGE_MAX_SIZE = 10
    }

    /**
     * Created directly instead of through createVm. Its liveData is observed separately in
     * initObserver.
     */
    private val imageUploadViewModel by lazy { ImageUploadViewModel() }

    /**
     * Filled from EXTRA_MID in initViews; a blank value closes the page.
     */
    private var mid: String = ""

    /**
     * Tags returned by the server, replaced as a whole on each specialty-list result.
     */
    private val specialtyList = mutableListOf<StoreSpecialtyBean>()
    /**
     * A linked set ignores duplicate ids and keeps insertion order. That order is the order of the
     * ids serialized into the "tags" field.
     */
    private val selectedSpecialtyIds = linkedSetOf<Int>()

    /**
     * A gallery result replaces this list, while camera results are appended up to MAX_IMAGE.
     */
    private val images = mutableListOf<LocalMedia>()

    /**
     * Set from the reward info. It switches the photo title and the minimum photo count in submit.
     */
    private var canGetReviewReward = false

    /**
     * All three location fields must be set for submit to proceed, and bindLocationFailed clears
     * all of them together.
     */
    private var locationText = ""
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Created once and reused by startOnceLocation, then released in onDestroy.
     */
    private var locationClient: AMapLocationClient? = null

    // 提交流程
    private var pendingUploadCount = 0
    /**
     * True from confirmation until the review succeeds or any step fails. Both submit and
     * doSubmitAfterConfirm check it.
     */
    private var submitting = false
    /**
     * Filled in the order upload results arrive, not the order the photos were selected.
     */
    private val uploadedPhotoUrls = ArrayList<String>()

    override fun createVm() = MineViewModel()

    /**
     * The AMap location SDK requires these privacy-compliance calls before an AMapLocationClient
     * is constructed.
     */
    override fun beforeLoadContentView() {
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
    }

    override fun initViews() {
        sTitle("评价")

        // A missing extra becomes an empty string, so both a missing and a blank id take the
        // finish branch.
        mid = intent.getStringExtra(EXTRA_MID).orEmpty()
        if (mid.isBlank()) {
            showShortMsg("商家信息无效")
            finish()
            return
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, after typing 12 characters the counter reads "12/200".
                tvContentCount.text = "${s?.length ?: 0}/$MAX_CONTENT"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        btnAddManualSymptom.singleClickListener { addManualSymptom() }
        btnSubmit.singleClickListener { submit() }

        // images is still empty here, so only the add tile is drawn.
        refreshImageFlex()
    }

    /**
     * The three requests and the location lookup are independent, so their results can reach the
     * observers in any order.
     */
    override fun fetchData() {
        vm?.getStoreMerchantDetail(mid)
        vm?.getStoreSpecialtyList(1)
        vm?.getStoreReviewRewardInfo(mid)
        requestCurrentLocation()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { ui -> handleMineModel(ui) }
        imageUploadViewModel.liveData.observe(this) { ui -> handleImageModel(ui) }
    }

    /**
     * One model may carry several fields at once, so each block is checked independently rather
     * than as a chain. An error message clears submitting so the user can submit again.
     */
    private fun handleMineModel(ui: MineUiModel?) {
        ui?.errorBean?.errMsg?.takeIf { it.isNotBlank() }?.let {
            submitting = false
            showShortMsg(it)
        }

        // Unpaid or already-reviewed merchants close the page before any merchant field is bound.
        ui?.storeMerchantDetail?.let { merchant ->
            if (!merchant.isPaid()) {
                showShortMsg("请先付费后再评价")
                finish()
                return
            }
            if (merchant.isReviewed()) {
                showShortMsg("已经评价过了")
                finish()
                return
            }

            tvMerchantName.text = merchant.Name.orEmpty()
            // A blank Address falls back to the non-null province, city and district joined with
            // no separator. For example, Province "A", City "B" and a null District give "AB".
            tvMerchantAddress.text = merchant.Address.orEmpty().ifBlank {
                listOfNotNull(merchant.Province, merchant.City, merchant.District).joinToString("")
            }
            tvMerchantPhone.text = merchant.Phone.orEmpty().ifBlank { "暂无电话" }

            bindMerchantPhotos(merchant.photoUrls())
            bindMerchantTags(merchant.SpecialtyNames)
            bindMerchantRecordDate(merchant.CreateTime)
        }

        // The reward info can arrive before or after the merchant detail. It only affects the
        // photo title and the photo minimum.
        ui?.storeReviewRewardInfo?.let {
            canGetReviewReward = it.CanGetReward
            syncPhotoTitle()
        }

        // A failed detail load closes the page, because nothing else on it can be submitted
        // without a merchant.
        if (ui?.storeMerchantDetailFailed == true) {
            showShortMsg("商家信息加载失败")
            finish()
        }

        // Locally created tags that the server list now contains are dropped from
        // pendingSpecialties so they do not show twice. The selection is then pruned to ids still
        // present in either list.
        ui?.storeSpecialtyList?.let { list ->
            specialtyList.clear()
            specialtyList.addAll(list)
            // A pending tag is matched to the server list by SID, not by name.
            pendingSpecialties.removeAll { pending -> list.any { it.SID == pending.SID } }
            val validIds = (specialtyList.map { it.SID } + pendingSpecialties.map { it.SID }).toSet()
            selectedSpecialtyIds.retainAll(validIds)
            refreshSymptomFlex()
        }

        // 手动输入提交失败
        ui?.storeSpecialtyCreateFailed?.let {
            // Hides the loading shown by addManualSymptom before it sent the create request.
            hideLoading2()
            showShortMsg(ui.errorBean?.errMsg ?: "标签提交失败")
        }

        // 手动输入标签创建结果：自动选中，优先纳入当前可选列表
        ui?.let { model ->
            model.storeSpecialtyCreate?.let { result ->
                hideLoading2()
                // The name is taken from the model, because the create result itself only supplies
                // sid and message.
                val name = model.storeSpecialtyCreateName.orEmpty()
                val sid = result.sid
                // A non-positive sid counts as a failed creation, and the result's message is
                // shown when present.
                if (sid <= 0) {
                    showShortMsg(result.message ?: "标签提交失败")
                    return@let
                }
                if (selectedSpecialtyIds.contains(sid)) {
                    selectedSpecialtyIds.add(sid)
                    collapseManualInput()
                    refreshSymptomFlex()
                } else if (specialtyList.any { it.SID == sid } || pendingSpecialties.any { it.SID == sid }) {
                    selectedSpecialtyIds.add(sid)
                    collapseManualInput()
                    refreshSymptomFlex()
                } else {
                    // An id unknown to both lists becomes a pending chip, so it shows before the
                    // next specialty-list refresh. It is selected only while the cap has room.
                    val bean = StoreSpecialtyBean().apply {
                        SID = sid
                        this.Name = name
                    }
                    pendingSpecialties.add(bean)
                    if (selectedSpecialtyIds.size < MAX_SYMPTOM) {
                        selectedSpecialtyIds.add(sid)
                    }
                    collapseManualInput()
                    refreshSymptomFlex()
                }
            }
        }

        // Success opens the success page and closes this one.
        ui?.storeReviewCreate?.let {
            submitting = false
            startTcmReviewSuccessActivity(this)
            finish()
        }

        // A failed create only re-enables submission; any message arrives through errorBean above.
        ui?.storeReviewCreateFailed?.let {
            submitting = false
        }
    }

    /**
     * Emissions outside an upload round are ignored. A single blank URL aborts the whole
     * submission and discards the URLs already collected. With 3 paths, pendingUploadCount is 3,
     * and the third non-blank URL triggers doSubmit.
     */
    private fun handleImageModel(ui: ImageModel?) {
        if (!submitting || pendingUploadCount <= 0) return

        val photoUrl = ui?.resolvedPath()
        if (photoUrl.isNullOrBlank()) {
            hideLoading2()
            submitting = false
            pendingUploadCount = 0
            uploadedPhotoUrls.clear()
            showShortMsg("图片上传失败，请重试")
            return
        }

        uploadedPhotoUrls.add(photoUrl)
        // Uses >= so a count reached by extra emissions still submits exactly once, because
        // pendingUploadCount is reset to 0 before doSubmit.
        if (uploadedPhotoUrls.size >= pendingUploadCount) {
            pendingUploadCount = 0
            hideLoading2()
            doSubmit(uploadedPhotoUrls.toList())
        }
    }

    /**
     * Draws 60dp square rounded thumbnails with an 8dp start margin on each after the first. An
     * empty list hides the scroller.
     */
    private fun bindMerchantPhotos(urls: List<String>) {
        llMerchantPhotos.removeAllViews()
        if (urls.isEmpty()) {
            hsvMerchantPhotos.gone()
            return
        }
        hsvMerchantPhotos.visible()
        urls.forEachIndexed { index, url ->
            val image = MyImageView(this)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.loadRound(url.fullImageUrl(), 8.dp)
            val params = ViewGroup.MarginLayoutParams(60.dp, 60.dp)
            if (index > 0) {
                params.marginStart = 8.dp
            }
            llMerchantPhotos.addView(image, params)
        }
    }

    private fun syncPhotoTitle() {
        if (canGetReviewReward) {
            tvPhotoTitle.text = "上传现场照片（至少${MIN_IMAGE_REWARD}张）"
            tvPhotoRequired.visible()
        } else {
            tvPhotoTitle.text = "上传现场照片（选填）"
            tvPhotoRequired.gone()
        }
    }

    private fun bindMerchantTags(names: List<String>?) {
        flexMerchantTags.removeAllViews()
        // Keeps at most six non-blank names. When none remain, both the label and the tag row are
        // hidden.
        val tags = names.orEmpty().filter { it.isNotBlank() }.take(6)
        if (tags.isEmpty()) {
            tvSpecialtyLabel.gone()
            flexMerchantTags.gone()
            return
        }
        tvSpecialtyLabel.visible()
        flexMerchantTags.visible()
        tags.forEach { tag ->
            val tv = TextView(this).apply {
                text = tag
                textSize = 12f
                setTextColor(Color.parseColor("#0FD5E2"))
                setBackgroundResource(R.drawable.bg_tcm_detail_tag)
                setPadding(10.dp, 3.dp, 10.dp, 3.dp)
            }
            flexMerchantTags.addView(tv, FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                rightMargin = 8.dp
                bottomMargin = 6.dp
            })
        }
    }

    /**
     * The record-date row is hidden when no text comes out of formatRecordDate.
     */
    private fun bindMerchantRecordDate(createTime: String?) {
        val date = formatRecordDate(createTime)
        if (date.isNullOrBlank()) {
            llMerchantRecordDate.gone()
            return
        }
        tvMerchantRecordDate.text = "收录于$date"
        llMerchantRecordDate.visible()
    }

    /**
     * Normalizes the first year-month-day match, with hyphen, dot, slash or Chinese separators, to
     * Chinese year, month and day units. A single-digit month or day is padded to two digits. Text
     * with no match is returned unchanged, and null or blank text returns null.
     */
    private fun formatRecordDate(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        val match = Regex("""(\d{4})[-年./](\d{1,2})[-月./](\d{1,2})""").find(raw)
        return if (match != null) {
            "${match.groupValues[1]}年${match.groupValues[2].padStart(2, '0')}月${match.groupValues[3].padStart(2, '0')}日"
        } else {
            raw
        }
    }

    /**
     * Tags created through manual input that are not yet in specialtyList.
     */
    private val pendingSpecialties = mutableListOf<StoreSpecialtyBean>()

    /**
     * Server tags come first and pending tags after them, which is the order chips are drawn in.
     */
    private fun allSpecialtyTags(): List<StoreSpecialtyBean> = specialtyList + pendingSpecialties

    /**
     * Rebuilds every chip from allSpecialtyTags. Chips with blank names are skipped even if their
     * id is selected. Clicking a chip collapses manual input, toggles the id unless adding it
     * would pass MAX_SYMPTOM, and rebuilds the whole row.
     */
    private fun refreshSymptomFlex() {
        flexSymptoms.removeAllViews()
        allSpecialtyTags().forEach { item ->
            val name = item.Name.orEmpty()
            if (name.isBlank()) return@forEach
            val selected = item.SID in selectedSpecialtyIds
            val tv = MyTextView(this).apply {
                text = name
                textSize = 13f
                gravity = Gravity.CENTER
                setPadding(18.dp, 0, 18.dp, 0)
                setTextColor(
                    if (selected) Color.parseColor("#FFFFFF") else Color.parseColor("#666666")
                )
                setBackgroundResource(
                    if (selected) R.drawable.bg_tcm_primary_btn else R.drawable.bg_tcm_filter_tag
                )
                // The click reads selectedSpecialtyIds at click time, not the selected value
                // captured when the chip was drawn.
                singleClickListener {
                    if (manualInputExpanded) {
                        collapseManualInput()
                    }
                    if (item.SID in selectedSpecialtyIds) {
                        selectedSpecialtyIds.remove(item.SID)
                    } else {
                        if (selectedSpecialtyIds.size >= MAX_SYMPTOM) {
                            showShortMsg("最多选择${MAX_SYMPTOM}种体验项目")
                            return@singleClickListener
                        }
                        selectedSpecialtyIds.add(item.SID)
                    }
                    refreshSymptomFlex()
                }
            }
            flexSymptoms.addView(
                tv,
                FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    31.dp
                ).apply {
                    rightMargin = 8.dp
                    bottomMargin = 8.dp
                }
            )
        }
        // 最后一个选项：手动输入
        addManualEntryTag()
        // Runs after addManualEntryTag so that tvManualTag already points at the newly created
        // last chip.
        syncManualInputPanel()
    }

    /**
     * manualInputExpanded survives chip rebuilds, while tvManualTag is replaced by every
     * refreshSymptomFlex call.
     */
    private var manualInputExpanded = false
    private var tvManualTag: MyTextView? = null

    /**
     * The manual-entry chip uses the selected state for its text color and background. Its bottom
     * margin is 0 while expanded, so the input panel sits directly under the chip row.
     */
    private fun addManualEntryTag() {
        val tag = MyTextView(this).apply {
            layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                31.dp
            ).apply {
                setMargins(0, 0, 8.dp, if (manualInputExpanded) 0 else 8.dp)
            }
            text = "手动输入"
            gravity = Gravity.CENTER
            setPadding(18.dp, 0, 18.dp, 0)
            textSize = 13f
            setBackgroundResource(R.drawable.bg_recommend_tcm_tag_manual)
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), IntArray(0)),
                    intArrayOf(
                        Color.parseColor("#333333"),
                        ContextCompat.getColor(context, R.color.black000)
                    )
                )
            )
            isSelected = manualInputExpanded
            singleClickListener { toggleManualInput() }
        }
        tvManualTag = tag
        flexSymptoms.addView(tag)
    }

    /**
     * Opening is refused when MAX_SYMPTOM ids are already selected. Focus, the keyboard and arrow
     * alignment are posted so that they run after the panel becomes visible and is laid out.
     */
    private fun toggleManualInput() {
        if (manualInputExpanded) {
            collapseManualInput()
        } else {
            if (selectedSpecialtyIds.size >= MAX_SYMPTOM) {
                showShortMsg("最多选择${MAX_SYMPTOM}种体验项目")
                return
            }
            manualInputExpanded = true
            tvManualTag?.isSelected = true
            syncManualInputPanel()
            etManualSymptom.setText("")
            etManualSymptom.post {
                etManualSymptom.requestFocus()
                KeyboardUtils.showSoftInput(etManualSymptom)
                alignManualArrow()
            }
        }
    }

    /**
     * Also clears the typed text, so reopening the panel always starts empty.
     */
    private fun collapseManualInput() {
        manualInputExpanded = false
        tvManualTag?.isSelected = false
        KeyboardUtils.hideSoftInput(etManualSymptom)
        etManualSymptom.setText("")
        syncManualInputPanel()
    }

    /**
     * Shows or hides the panel and keeps the chip's selected state and bottom margin in step with
     * manualInputExpanded. Reassigning layoutParams makes the margin change take effect.
     */
    private fun syncManualInputPanel() {
        if (manualInputExpanded) {
            llManualInput.visible()
            tvManualTag?.isSelected = true
            llManualInput.post { alignManualArrow() }
        } else {
            llManualInput.gone()
            tvManualTag?.isSelected = false
        }
        tvManualTag?.layoutParams?.let { lp ->
            (lp as? FlexboxLayout.LayoutParams)?.let { params ->
                params.bottomMargin = if (manualInputExpanded) 0 else 8.dp
                tvManualTag?.layoutParams = params
            }
        }
    }

    /**
     * Places the arrow under the centre of the manual chip and re-posts itself until both views
     * have a width. For example, a tag at window x 300, a panel at x 20, a tag width of 100 and an
     * arrow width of 20 give 300 - 20 + 50 - 10 = 320. A negative result is clamped to 0.
     */
    private fun alignManualArrow() {
        val tag = tvManualTag ?: return
        val arrow = ivManualArrow ?: return
        val panel = llManualInput ?: return
        if (arrow.width <= 0 || tag.width <= 0) {
            panel.post { alignManualArrow() }
            return
        }
        val tagLocation = IntArray(2)
        val panelLocation = IntArray(2)
        tag.getLocationInWindow(tagLocation)
        panel.getLocationInWindow(panelLocation)
        var startMargin = tagLocation[0] - panelLocation[0] + tag.width / 2 - arrow.width / 2
        if (startMargin < 0) {
            startMargin = 0
        }
        val params = arrow.layoutParams as LinearLayout.LayoutParams
        params.marginStart = startMargin
        arrow.layoutParams = params
    }

    /**
     * Matches the trimmed name exactly against every known tag. A match that is already selected
     * is rejected, the cap is checked next, and an unselected match is selected locally without a
     * request. Only a new name is sent to postStoreSpecialtyCreate, and the result is handled in
     * handleMineModel.
     */
    private fun addManualSymptom() {
        val name = etManualSymptom.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) {
            showShortMsg("请输入病症名称")
            return
        }
        // 已选标签中不允许重复添加
        val duplicate = allSpecialtyTags().firstOrNull { it.Name == name }
        if (duplicate != null && duplicate.SID in selectedSpecialtyIds) {
            showShortMsg("该病症已选择")
            return
        }
        if (selectedSpecialtyIds.size >= MAX_SYMPTOM) {
            showShortMsg("最多选择${MAX_SYMPTOM}种体验项目")
            return
        }

        // 已存在的非选中标签 → 自动勾选
        if (duplicate != null) {
            selectedSpecialtyIds.add(duplicate.SID)
            collapseManualInput()
            refreshSymptomFlex()
            return
        }

        // 不存在 → 调接口创建，创建成功后自动选中
        showLoading2()
        vm?.postStoreSpecialtyCreate(name, 1)
    }

    /**
     * Rebuilds the photo grid. Each photo's path is the compressed path first, then the real path,
     * then the raw path, and media with none of them is skipped. Preview uses the same order for
     * every image, and delete removes the item and rebuilds. The add tile appears only while fewer
     * than MAX_IMAGE photos are held.
     */
    private fun refreshImageFlex() {
        flexImages.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val size = 75.dp

        images.forEach { media ->
            val path = media.compressPath ?: media.realPath ?: media.path ?: return@forEach
            val view = inflater.inflate(R.layout.share_img, flexImages, false)
            val iv = view.findViewById<MyImageView>(com.gaorenhui.vip.R.id.ivImage)
            val del = view.findViewById<MyImageView>(R.id.del)
            val params = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 4.dp, 4.dp) }
            view.layoutParams = params
            flexImages.addView(view)

            iv.setBackgroundResource(R.drawable.share_detail_img_bg)
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iv.setPadding(dp1, dp1, dp1, dp1)
            iv.loadNormal(path)
            iv.singleClickListener {
                startImageLookActivity(
                    this,
                    ArrayList(images.mapNotNull { m ->
                        m.compressPath ?: m.realPath ?: m.path
                    }),
                    path
                )
            }
            del.singleClickListener {
                images.remove(media)
                refreshImageFlex()
            }
        }

        // With five photos there is no add tile, so neither picker can be opened from the grid.
        if (images.size < MAX_IMAGE) {
            val addLayout = FrameLayout(this).apply {
                layoutParams = FlexboxLayout.LayoutParams(size, size).apply {
                    setMargins(0, 10.dp, 10.dp, 4.dp)
                }
                setBackgroundResource(R.drawable.shape_r3_stroke0x5_e0)
            }
            val addIcon = ImageView(this).apply {
                layoutParams = FrameLayout.LayoutParams(28.dp, 28.dp, Gravity.CENTER)
                setImageResource(R.drawable.ic_recommend_tcm_add_plus)
            }
            addLayout.addView(addIcon)
            addLayout.singleClickListener { showImageSourceDialog() }
            flexImages.addView(addLayout)
        }
    }

    /**
     * The first callback opens the album and the second opens the camera.
     */
    private fun showImageSourceDialog() {
        RecommendTcmImageSourceDialog(
            this,
            { openAlbum() },
            { openCamera() }
        ).show()
    }

    /**
     * The current images are passed as pre-selected data. The result replaces the list, so photos
     * deselected in the picker are removed here as well.
     */
    private fun openAlbum() {
        requestImagePermission {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .isWeChatStyle(true)
                .selectionData(images)
                .maxSelectNum(MAX_IMAGE)
                .isPreviewImage(true)
                .isCamera(false)
                .isCompress(true)
                .minimumCompressSize(1)
                .queryMaxFileSize(IMAGE_MAX_SIZE.toFloat())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        images.clear()
                        result.filterNotNull().forEach(images::add)
                        refreshImageFlex()
                    }

                    override fun onCancel() {}
                })
        }
    }

    /**
     * Camera results are appended one by one until MAX_IMAGE is reached. Any beyond that are
     * dropped without a message.
     */
    private fun openCamera() {
        requestImagePermission {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isCompress(true)
                .minimumCompressSize(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        result.filterNotNull().forEach {
                            if (images.size < MAX_IMAGE) {
                                images.add(it)
                            }
                        }
                        refreshImageFlex()
                    }

                    override fun onCancel() {}
                })
        }
    }

    /**
     * The PermissionX request is passed as the last callback of showRequestPermissionTipDialog.
     * block runs only when every listed permission is granted.
     */
    private fun requestImagePermission(block: () -> Unit) {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        showRequestPermissionTipDialog("", {}, {
            PermissionX.init(this)
                .permissions(*permissions)
                .request { allGranted, _, _ ->
                    if (allGranted) block() else showShortMsg("需要相机和存储权限")
                }
        })
    }

    /**
     * Skips all work when a full location is already held. Otherwise it moves from permission to
     * the system location switch to a one-shot fix, and any refusal ends in bindLocationFailed.
     */
    private fun requestCurrentLocation() {
        if (latitude != null && longitude != null && locationText.isNotBlank()) return
        tvLocation.text = "定位中…"
        tvLocation.setTextColor(Color.parseColor("#677881"))

        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request { allGranted, _, _ ->
                if (!allGranted) {
                    bindLocationFailed("未获取定位")
                    return@request
                }
                if (!isSystemLocationEnabled()) {
                    showOpenLocationDialog()
                    return@request
                }
                startOnceLocation()
            }
    }

    /**
     * Type 0 opens the system location settings and sets the flag that onResume consumes. Any
     * other type, or a failure to open the settings, marks location as unavailable.
     */
    private fun showOpenLocationDialog() {
        val dialog = CommonDialog.instance
        dialog.showInActivity(this)
        dialog.title("需要打开手机系统定位，才能定位到您的当前位置")
            .enterText("去开启")
            .cancelText("取消")
            .setOnClick { type ->
                if (type == 0) {
                    try {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        returningFromLocationSettings = true
                    } catch (e: Exception) {
                        showShortMsg("无法打开系统定位设置")
                        bindLocationFailed("未获取定位")
                    }
                } else {
                    bindLocationFailed("未获取定位")
                }
            }
    }

    /**
     * An exception while querying providers counts as enabled, so a location attempt still goes
     * ahead.
     */
    private fun isSystemLocationEnabled(): Boolean {
        return try {
            val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * The client is created once, but the listener and options are set again on every call.
     * Once-location mode yields a single result with an address, and any exception is shown as a
     * failure.
     */
    private fun startOnceLocation() {
        try {
            if (locationClient == null) {
                locationClient = AMapLocationClient(applicationContext)
            }
            locationClient?.setLocationListener { location ->
                handleLocation(location)
            }
            val option = AMapLocationClientOption().apply {
                setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                setOnceLocation(true)
                setOnceLocationLatest(true)
                setNeedAddress(true)
            }
            locationClient?.setLocationOption(option)
            locationClient?.startLocation()
        } catch (e: Exception) {
            bindLocationFailed("定位失败")
        }
    }

    /**
     * Stops the client first, since only one result is needed. The city is dropped when it equals
     * the province, so a province "X", city "X" and district "D" give "XD". An entirely blank
     * address becomes a generic label while the coordinates are kept.
     */
    private fun handleLocation(location: AMapLocation?) {
        locationClient?.stopLocation()
        if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
            bindLocationFailed("定位失败")
            return
        }
        latitude = location.latitude
        longitude = location.longitude

        val address = location.address?.takeIf { it.isNotBlank() }
            ?: listOfNotNull(
                location.province?.takeIf { it.isNotBlank() },
                location.city?.takeIf { it.isNotBlank() && it != location.province },
                location.district?.takeIf { it.isNotBlank() },
                location.street?.takeIf { it.isNotBlank() },
                location.aoiName?.takeIf { it.isNotBlank() }
            ).joinToString("")

        locationText = if (address.isNullOrBlank()) "当前位置" else address
        tvLocation.text = locationText
        tvLocation.setTextColor(Color.parseColor("#677881"))
    }

    /**
     * Clears all three location fields together, so the submit check fails until a new fix
     * succeeds.
     */
    private fun bindLocationFailed(msg: String) {
        locationText = ""
        latitude = null
        longitude = null
        tvLocation.text = msg
        tvLocation.setTextColor(Color.parseColor("#677881"))
    }

    /**
     * firstResume skips the onResume that follows creation. returningFromLocationSettings is set
     * only when the settings screen was opened.
     */
    private var firstResume = true
    private var returningFromLocationSettings = false

    override fun onResume() {
        super.onResume()
        // The first resume is skipped; a later resume retries only when returning from system
        // location settings and no location is held.
        if (firstResume) {
            firstResume = false
            return
        }
        if (!returningFromLocationSettings) return
        // The flag is cleared before the check, so only one resume after visiting the settings
        // triggers a retry.
        returningFromLocationSettings = false
        // 回到页面时若尚无定位则重新获取
        if (latitude == null || longitude == null || locationText.isBlank()) {
            requestCurrentLocation()
        }
    }

    /**
     * Releases the client before the base class runs its own destroy work.
     */
    override fun onDestroy() {
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    /**
     * Checks run in this order: text, reward photo minimum, at least one tag, then location. A
     * missing location starts a new lookup instead of submitting.
     */
    private fun submit() {
        KeyboardUtils.hideSoftInput(this)

        if (submitting) return

        val content = etContent.text?.toString()?.trim().orEmpty()
        if (content.isBlank()) {
            showShortMsg("请输入评价内容")
            return
        }
        if (canGetReviewReward && images.size < MIN_IMAGE_REWARD) {
            showShortMsg("请至少上传${MIN_IMAGE_REWARD}张现场照片")
            return
        }
        if (selectedSpecialtyIds.isEmpty()) {
            showShortMsg("请选择体验项目")
            return
        }
        if (locationText.isBlank() || latitude == null || longitude == null) {
            showShortMsg("未获取到当前位置，请开启定位后重试")
            requestCurrentLocation()
            return
        }

        // Nothing is uploaded until the user confirms; type 0 goes on to doSubmitAfterConfirm.
        val dialog = NewCommonDialog.getInstance()
        dialog.showInActivity(this)
        dialog.title("确认要提交评价信息吗？")
            .cancelText("返回修改")
            .enterText("确认提交")
            .cancelBackground(R.drawable.bg_tcm_sms_cancel)
            .cancelTextColor(Color.WHITE)
            .enterBackground(R.drawable.bg_tcm_primary_btn)
            .setOnClick { type ->
                if (type == 0) {
                    doSubmitAfterConfirm()
                }
            }
    }

    /**
     * Sets submitting before any work. With no photos the review posts at once. Otherwise every
     * upload is started together with type "2", and the review is posted from handleImageModel
     * after the last URL arrives.
     */
    private fun doSubmitAfterConfirm() {
        if (submitting) return
        submitting = true

        if (images.isEmpty()) {
            pendingUploadCount = 0
            doSubmit(emptyList())
            return
        }

        val paths = images.mapNotNull { it.compressPath ?: it.realPath ?: it.path }
            .filter { it.isNotBlank() }
        // Every selected photo lacked a usable path, so the submission is cancelled and the button
        // is re-enabled.
        if (paths.isEmpty()) {
            submitting = false
            showShortMsg("图片路径无效，请重新选择")
            return
        }

        uploadedPhotoUrls.clear()
        pendingUploadCount = paths.size
        showLoading2()

        paths.forEach { path ->
            imageUploadViewModel.uploadImage(File(path), "2")
        }
    }

    /**
     * Reads the content from the view again and sends a fixed score of "5". Tags are the selected
     * ids as a JSON array, such as [3,7]. Coordinates are converted with toString, and submit has
     * already ensured they are non-null. "photos" is included only when images or URLs exist.
     */
    private fun doSubmit(photoUrls: List<String>) {
        val body = hashMapOf(
            "mid" to mid,
            "content" to findViewById<EditText>(R.id.etContent).text.toString().trim(),
            "score" to "5",
            "tags" to GsonUtils.toJson(selectedSpecialtyIds.toList()),
            "lat" to latitude.toString(),
            "lng" to longitude.toString(),
            "location" to locationText
        )
        if (images.isNotEmpty() || photoUrls.isNotEmpty()) {
            body["photos"] = GsonUtils.toJson(photoUrls)
        }
        vm?.postStoreReviewCreate(body)
    }

    /**
     * Parses a JSON string array, returning an empty list for null, blank or unparsable input.
     */
    private fun parseStringList(json: String?): List<String> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            GsonUtils.fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) = Unit

    override fun getLayoutId() = R.layout.activity_tcm_review
}
