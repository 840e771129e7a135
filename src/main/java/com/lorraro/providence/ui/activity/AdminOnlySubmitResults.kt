/*
 * Collects a sale amount, a payment type, a deal date, an optional remark and up to three images,
 * then posts them as one sale log for the user whose id comes in the "ID" extra. initViews wires
 * the amount field, the date picker and the type dialog, and observes the MessageViewModel result.
 * initToolbar checks the input when the submit button is tapped and starts the image uploads. Each
 * upload result is added to serviceImages, and submit runs once that list is as long as images, or
 * at once when no image is picked. createImageFlex rebuilds the thumbnail row from images whenever
 * that list changes.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.gaorenhui.vip.R as VipR
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.*
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.MessageViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/*
 * 管理端业绩上传 只提交业绩用
 */
class AdminOnlySubmitResults :
    BaseVmActivity<MessageViewModel>() {

    //选取图片
    internal val images: MutableList<LocalMedia?> = mutableListOf()
    /**
     * Created on the first call of createImageFlex and reused by later rebuilds.
     */
    lateinit var inf: LayoutInflater

    /**
     * Width and height of each thumbnail, converted by the dp extension and applied through
     * requestWh.
     */
    val dpWh = 80.dp

    /**
     * Set only when a date is confirmed in the picker; while it is null, the submit button opens
     * the picker instead of sending.
     */
    private var nsBean: MyTimeUtils.NSStringBean? = null

    /**
     * Paths returned by the image uploads; cleared before each send and compared with images to
     * tell when every upload has answered.
     */
    private val serviceImages: ArrayList<String> = arrayListOf()

    //时间选择
    private var pvTime: TimePickerView? = null

    //选中资金类型
    private var currentType: ItemBean? = null

    /**
     * Kept apart from vm; its liveData delivers one result for each uploaded file.
     */
    val imageUploadViewModel by lazy {
        ImageUploadViewModel()
    }

    override fun createVm(): MessageViewModel = MessageViewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_only_submit_results
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * Target user id from the launching intent, or an empty string when the extra is missing; sent
     * as uid.
     */
    private var toId: String = ""

    override fun initViews() {
        toId = intent.getStringExtra("ID") ?: ""
        createImageFlex()
        findViewById<MyEditText>(R.id.inputMoney).rFocus(true)
        KeyboardUtils.showSoftInput(findViewById<MyEditText>(R.id.inputMoney))

        //显示已输入字数/300
        val mContent = findViewById<MyEditText>(R.id.content)
        // Refreshes the character count after every edit.
        mContent.textChange {
            findViewById<MyTextView>(R.id.input_num).text = "${it.length}/300"
        }

        //成交日期选择
        findViewById<MyTextView>(R.id.getMoneyTime)?.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The picker is built on the first tap and reused, so a later tap reopens it with the
            // date chosen last.
            if (null != pvTime) {
                pvTime?.show()
                return@setOnClickListener
            }
            pvTime = TimePickerBuilder(this
            ) { date, _, _, _ ->
                val nsBean = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                // The local val shadows the field, so the field is set through the qualified name
                // for submit to read.
                this@AdminOnlySubmitResults.nsBean = nsBean

                findViewById<MyTextView>(R.id.getMoneyTime).text =
                    MyTimeUtils.getTimeOnlyYMD(nsBean.solarCalendarString)
                findViewById<MyTextView>(R.id.getMoneyTime)
                    .setTextColor(Color.parseColor("#333333"))
            }.setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date, v ->

                    val nsBean = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                    // The title follows the wheels while they scroll, but nsBean changes only on
                    // confirm.
                    pvTime?.setTitleText("成交日期：" + MyTimeUtils.getTimeOnlyYMD(nsBean.solarCalendarString))

                }
                .yearsAgo20False()
                .setTitleText(
                    "成交日期：" + TimeUtils.date2String(
                        Date(),
                        TimeUtils.getSafeDateFormat("yyyy-MM-dd")
                    )
                ).build()

            // The picker opens on today's date the first time.
            pvTime?.setDate(Calendar.getInstance())

            pvTime?.show()

            //不显示标准时间
            pvTime?.pureTimeSelect(false)
        }
        //业绩类型
        findViewById<MyTextView>(R.id.getMoneyType)?.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The number in each item becomes payType as a string; for example, choosing the
            // fourth entry sends "3".
            val items = arrayListOf(
                ItemBean("平台在线", 0),
                ItemBean("公司支付宝", 1),
                ItemBean("李总微信支付宝", 2),
                ItemBean("客服微信", 3),
                ItemBean("公司微信", 4)
            )

            ItemSelectDialog.getInstance(this)
                ?.apply {
                    show()
                    // An item with a null type is ignored and the previous choice stays.
                    setItems(items) { position, itemBean ->
                        if (null == itemBean.type) return@setItems
                        this@AdminOnlySubmitResults.findViewById<MyTextView>(R.id.getMoneyType)?.text = itemBean.text ?: ""
                        this@AdminOnlySubmitResults.currentType = itemBean
                        this@AdminOnlySubmitResults.findViewById<MyTextView>(R.id.getMoneyType)
                            .setTextColor(Color.parseColor("#333333"))
                    }
                }
        }

        // Fires when the sale log post answers; loading is hidden for any saleLogB, but the page
        // closes only when code200 is true.
        vm?.liveData?.observe(this, Observer {
            it.saleLogB?.apply {
                hideLoading2()
                if (code200()) {
                    showShortMsg("操作成功！")
                    ActivityUtils.finishActivity(this@AdminOnlySubmitResults,true)
                }
            }


        })


    }

    override fun fetchData() {
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("提交业绩")
        findViewById<MyTextView>(R.id.commonRightTv)?.visible()
        findViewById<MyTextView>(R.id.commonRightTv)?.text = "提交"
        // Checks run in order: amount, then type, then date; a missing type or date opens its
        // selector through performClick instead of showing a message.
        findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {

            val money = findViewById<MyEditText>(R.id.inputMoney)?.text?.toString() ?: ""
            if (TextUtils.isEmpty(money)) {
                findViewById<MyEditText>(R.id.inputMoney).rFocus(true)
                showShortMsg("请输入金额")
                return@singleClickListener
            }
            val type = currentType?.type?.toString() ?: ""
            if (TextUtils.isEmpty(type)) {
                findViewById<MyTextView>(R.id.getMoneyType)?.performClick()
                return@singleClickListener
            }
            if (null == nsBean) {
                findViewById<MyTextView>(R.id.getMoneyTime)?.performClick()
                return@singleClickListener
            }
            showLoading2()
            // Clearing stops paths from an earlier tap being counted again.
            if (serviceImages.size > 0) serviceImages.clear()
            //选择结束后上传选图
            if (images.size > 0) {

                // One upload is started for each non-null image; serviceImages fills in the order
                // the results arrive.
                images.forEach {
                    if (it != null) {
                        imageUploadViewModel.uploadImage(File(it.compressPath), "2")
                    }
                }
            } else {
                submit()
            }

        }

        //上传图片用
        imageUploadViewModel.liveData?.observe(this, androidx.lifecycle.Observer {
            serviceImages.add(it.path ?: "")
            // Example with two images: the first result makes the size 1 and nothing happens, and
            // the second makes it 2 and calls submit. A result with no path still counts, because
            // an empty string is added.
            if (serviceImages?.size == images?.size) {
                submit()
            }
        })
    }

    /**
     * Reads the fields again instead of using the values checked at tap time; imagesurl is sent as
     * a JSON array only when there is at least one path, and remark only when it is not empty.
     */
    private fun submit() {

        val money = findViewById<MyEditText>(R.id.inputMoney)?.text?.toString() ?: ""
        val type = currentType?.type?.toString() ?: ""
        // Only the year-month-day part of the confirmed date is sent.
        val time = MyTimeUtils.getTimeOnlyYMD(nsBean?.solarCalendarString) ?: ""
        val content = findViewById<MyEditText>(R.id.content)?.text?.toString() ?: ""
        val paramz = HashMap<String, String>()
        if (serviceImages.size > 0)
            paramz["imagesurl"] = GsonUtils.toJson(serviceImages)
        if (!TextUtils.isEmpty(content))
            paramz["remark"] = content
        paramz["chatDate"] = time
        paramz["payType"] = type
        paramz["amount"] = money
        paramz["uid"] = toId
        vm?.postSaleLog(paramz)
    }

    //根据数据创建side图片
    internal fun createImageFlex() {
        // Rebuilds the whole row: existing views are removed, then one thumbnail is added for each
        // non-null media.
        if (!this::inf.isInitialized) inf = LayoutInflater.from(this)
        if (findViewById<FlexboxLayout>(R.id.image_flex).childCount > 0) {
            findViewById<FlexboxLayout>(R.id.image_flex).removeAllViews()
        }
        //遍历图片 创建 图片view
        images.iterator().forEach { media ->
            if (media == null) return@forEach
            val path = media.compressPath
            val contentV = inf.inflate(
                R.layout.item_feedback_img, findViewById<FlexboxLayout>(R.id.image_flex), false
            )

            val itemV = contentV.findViewById<View>(VipR.id.rootView)

            val imageV = contentV.findViewById<MyImageView>(R.id.img)

            findViewById<FlexboxLayout>(R.id.image_flex).addView(contentV)

            itemV.requestWh(dpWh, dpWh)

            imageV.loadRound(path)

            //点击移除当前view
            itemV.setOnClickListener {
                // Tapping a thumbnail drops that media and rebuilds the row.
                images.remove(media)
                createImageFlex()
            }

        }

        // The placeholder appears only while the row has fewer than three views, so with three
        // images there is no way to add more, in line with maxSelectNum(3).
        if (findViewById<FlexboxLayout>(R.id.image_flex).childCount < 3) {
            //添加一张占位图
            val placeholderV = MyImageView(this)
            findViewById<FlexboxLayout>(R.id.image_flex).addView(placeholderV)
            placeholderV.requestWh(70.dp, 70.dp)
            placeholderV.scaleType = ImageView.ScaleType.FIT_XY
            placeholderV.setImageResource(R.mipmap.dd_pj_tp)
            //点击选图
            placeholderV.setOnClickListener {
                // The gallery opens with the current images preselected, and its result replaces
                // the whole list instead of adding to it; with isCompress on, compressPath is what
                // gets shown and uploaded.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isWeChatStyle(true)
                    .selectionData(images)
                    .maxSelectNum(3)
                    .isPreviewImage(true)
                    .isCamera(true)
                    //是否裁剪
                    .isEnableCrop(false)
                    .isCompress(true)
                    .minimumCompressSize(1)
                    .queryMaxFileSize(5f)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            images.clear()
                            images.addAll(result)
                            createImageFlex()
                        }

                        // Cancelling leaves images and the row as they were.
                        override fun onCancel() {

                        }
                    })
            }

        }
    }
}
