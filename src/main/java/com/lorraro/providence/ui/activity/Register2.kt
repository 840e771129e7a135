/*
 * Collects a nickname, sex, birthday and birthplace, then sends them through LoginViewModel either
 * to complete a registration or to update an existing profile. initToolbar picks the mode: if a
 * MineBean arrives under "KEY", the screen is prefilled, the avatar can be changed, and the
 * toolbar button runs updateUserInfo; otherwise the enter button runs submit. The picker callbacks
 * write the shared fields (sex, nsBean, birth_type, addressStr) and set the isChange flags, which
 * up() reads to decide which keys to send. initObserver reacts to the view model's LiveData by
 * opening MainActivity after registration, or by finishing the screen after an update.
 */
package com.lorraro.providence.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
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
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.showRequestPermissionTipDialog
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.mvvm.vm.ImageUploadViewModel
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.util.GlideEngine
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.util.RegularUtils
import com.lorraro.providence.view.MyEditText
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * Single screen that serves both registration and profile editing; isUpdateInfo() tells the two
 * modes apart.
 */
class Register2 : BaseVmActivity<LoginViewModel>() {

    /**
     * "1" when the first dialog item is chosen and "2" for the second; in update mode it is seeded
     * from MineBean.Sex, which may also be "0". submit() refuses to continue while this is null.
     */
    var sex: String? = null
    /**
     * Birthplace joined with "、", for example "P、C、A"; up() swaps the separator for "|" before
     * sending.
     */
    private var addressStr: String? = null
    /**
     * Birthday strings, built either by MyTimeUtils.getTimeByDate from the picker or from the
     * stored MineBean values; submit() requires it to be non-null.
     */
    private var nsBean: MyTimeUtils.NSStringBean? = null

    /**
     * Sent by submit() as "qudao" only when non-null.
     */
    var channelValue: String? = null
    /**
     * Local file chosen in the picker, taking cutPath before compressPath. While it is null,
     * updateUserInfo skips the upload and the upload observer ignores results.
     */
    var imagePath: String? = null
    /**
     * Server path returned by the image upload; up() sends it as "photourl" when it is not empty.
     */
    private var netWorkImagePath: String? = null

    //region 图片上传
    val imageUploadViewModel: ImageUploadViewModel by lazy { ImageUploadViewModel() }
    //end region

    var isChangeSex = false
    /**
     * These flags become true only inside the picker callbacks, so values prefilled from MineBean
     * are not sent again by up() unless the user picks them anew.
     */
    var isChangeAddress = false
    var isChangeBirthday = false
    /**
     * Non-null only when a MineBean was passed in; this is what puts the screen in update mode.
     */
    private var mineBean: MineBean? = null

    /**
     * Wires the click handlers for submitting, choosing sex, picking a birthday and picking a
     * birthplace.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        findViewById<MyEditText>(R.id.registerName).rFocus()
        findViewById<TextView>(R.id.enter).singleClickListener {
            submit()
        }
        findViewById<MyTextView>(R.id.registerSex).setOnClickListener {
            // The list position decides the stored code: position 0 gives "1" and position 1 gives
            // "2".
            val list = arrayListOf(ItemBean("男", 0), ItemBean("女", 1))
            ItemSelectDialog.getInstance(this)?.apply {
                show()
                setItems(list) { position: Int, itemBean: ItemBean ->
                    this@Register2.findViewById<MyTextView>(R.id.registerSex).text = itemBean.text ?: ""
                    when (position) {
                        0 -> sex = "1"
                        1 -> sex = "2"
                    }
                    //设置字体颜色
                    this@Register2.findViewById<MyTextView>(R.id.registerSex).setTextColor(Color.parseColor("#333333"))
                    // Marks sex as edited so up() includes it.
                    isChangeSex = true
                }
            }
        }
        // The time picker is built on the first click and reused afterwards; the early return
        // shows the existing one.
        findViewById<MyTextView>(R.id.selectBirthday).setOnClickListener { v: View? ->
            if (pvTime != null) {
                pvTime?.show()
                return@setOnClickListener
            }
            //时间选择器
            val startDate = Calendar.getInstance()
            // This is Calendar.set(year, month, day) with a zero-based month, so the range starts
            // on 1 February 1900.
            startDate[1900, 1] = 1
            //设置结束时间
            val endDate = Calendar.getInstance()
            // The selectable range ends three years after today.
            endDate.add(Calendar.YEAR, 3)
            // The result callback compares the chosen calendar label with "阳历": a match stores
            // birth_type "1" and shows the solar string, anything else stores "2" and shows the
            // lunar string.
            pvTime = TimePickerBuilder(this) { date, date1, view, s ->
                val timeByDate = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                nsBean = timeByDate
                if ("阳历" == s) {
                    birth_type = "1"
                    findViewById<MyTextView>(R.id.selectBirthday).text =
                        "阳历 " + timeByDate.solarCalendarString
                } else {
                    birth_type = "2"
                    findViewById<MyTextView>(R.id.selectBirthday).text =
                        "农历 " + timeByDate.lunarCalendarString
                }
                //设置字体颜色
                findViewById<MyTextView>(R.id.selectBirthday).setTextColor(Color.parseColor("#333333"))
                isChangeBirthday = true
            }
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTimeSelectChangeListener { date, date1 ->
                    val timeByDate = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                    // While the wheels scroll, the title shows the current selection in whichever
                    // calendar mode the picker is in.
                    if (pvTime?.isLunarCalendar == true) {
                        pvTime?.setTitleText("农历：" + timeByDate.normalLunarCalendarString)
                    } else {
                        pvTime?.setTitleText("阳历：" + timeByDate.solarCalendarString)
                    }
                }
                .setTitleText("阳历：" + TimeUtils.date2String(Date(), TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm")))
                .build()
            // The picker opens on the current date.
            pvTime?.setDate(Calendar.getInstance())
            pvTime?.show()
        }
        findViewById<MyTextView>(R.id.address).singleClickListener {
            // The area data is read from the area.json asset only once. initAreaBean appends to
            // the option lists, so running it again would duplicate every province.
            if (areaListData.size == 0) {
                val json = JavaAreaUtil.getJson("area.json", this)
                var cityBeans =
                    GsonUtils.fromJson<ArrayList<CitysBean>>(json, object : TypeToken<ArrayList<CitysBean>>() {}.type)
                areaListData = cityBeans
                initAreaBean()
            }
            // The options picker is built once; the lateinit check keeps the same instance on
            // later clicks.
            if (!::pvOptions.isInitialized) {
                pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx =
                        if (options1Items.size > 0) options1Items[options1] else ""
                    // Each level falls back to "" when its list is empty. For example, a province
                    // with no cities gives tx2 = "" and tx3 = "".
                    val tx2 = if (options2Items.size > 0 && options2Items[options1].size > 0)
                        options2Items[options1][option2] else ""
                    val tx3 =
                        if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0)
                            options3Items[options1][option2][options3] else ""
                    // Example: choosing province P, city C and area A stores "P、C、A".
                    addressStr = "$tx、$tx2、$tx3"
                    findViewById<MyTextView>(R.id.address).text = addressStr
                    isChangeAddress = true
                    //设置字体颜色
                    findViewById<MyTextView>(R.id.address).setTextColor(Color.parseColor("#333333"))
                }
                    .setSubmitText("确定") //确定按钮文字
                    .setCancelText("取消") //取消按钮文字
                    .setTitleText("出生地") //标题
                    .setBgColor(16777216)
                    .setContentTextSize(14) //设置滚轮文字大小
                    .setLabels("", "", "")
                    .setCyclic(false, false, false) //循环与否
                    .setSelectOptions(0, 0, 0) //设置默认选中项
                    .setOutSideCancelable(true) //点击外部dismiss default true
                    .isDialog(false) //是否显示为对话框样式
                    .build<String>()
                // The three lists are parallel, so options2Items[i] and options3Items[i] must
                // belong to options1Items[i].
                pvOptions.setPicker(options1Items, options2Items, options3Items)
            }
            pvOptions.show()
        }
    }

    /**
     * Created on the first birthplace click; isInitialized guards every later use.
     */
    private lateinit var pvOptions: OptionsPickerView<String>

    /**
     * Parsed province tree from area.json; it stays empty until the first birthplace click.
     */
    var areaListData: ArrayList<CitysBean> = ArrayList()
    /**
     * options1Items[i] holds province names, options2Items[i][j] holds city names, and
     * options3Items[i][j] holds that city's area names.
     */
    var options1Items: MutableList<String> = ArrayList()
    var options2Items: MutableList<MutableList<String>> =
        ArrayList()
    var options3Items: MutableList<MutableList<MutableList<String>>> =
        ArrayList()

    /**
     * Flattens areaListData into the three parallel picker lists, first the provinces and then,
     * for each province, its cities and their areas.
     */
    private fun initAreaBean() {
        //解析数据
        for (i in areaListData.indices) { //遍历省份
            options1Items.add(areaListData[i].name ?: "") //添加省份
        }

        for (i in areaListData.indices) { //遍历省份
            val cityList: ArrayList<String> = ArrayList() //该省的城市列表（第二级）
            val province_AreaList: ArrayList<MutableList<String>> =
                ArrayList() //该省的所有地区列表（第三极）
            // A province with a null city list runs no iterations but still gets empty city and
            // area lists, which keeps the indices aligned.
            for (j in 0 until (areaListData.get(i).city?.size ?: 0)) { //遍历该省份的所有城市
                val cityName = areaListData.get(i).city?.get(j)?.name ?: ""
                cityList.add(cityName) //添加城市

                val areaList: MutableList<String> =
                    ArrayList<String>() //该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                val city_AreaList: List<String> =
                    areaListData[i].city?.get(j)?.area ?: ArrayList()

                areaList.addAll(city_AreaList)
                // An area list is added for every city, even when it is empty, so
                // options3Items[i][j] exists for every city j.
                province_AreaList.add(areaList)
            }
            options2Items.add(cityList)
            options3Items.add(province_AreaList)
        }
    }


    /**
     * 时间选择器
     */
    private var pvTime: TimePickerView? = null
    /**
     * "1" for solar and "2" for lunar; only the birthday picker changes it, and up() sends it only
     * when the birthday was edited.
     */
    var birth_type = "1"

    /**
     * Builds the profile update request. The outer map carries act = "9", and val holds a JSON
     * object of only the edited or non-empty fields. Example: if only sex was changed to the
     * second item and the name is "Li", val holds the keys sex = "2" and nickname = "Li", in no
     * guaranteed order.
     */
    private fun up() {
        //拿到值
        val name =
            findViewById<MyEditText>(R.id.registerName)?.text?.toString()?.trim()?.toString() ?: ""

        val of = HashMap<String, String>()
        of["act"] = "9"
        val of2 = HashMap<String, String>()
        if (isChangeSex) of2["sex"] = sex ?: ""
        if (isChangeBirthday) {
            //阳历
            of2["birthday"] = nsBean?.solarCalendarString ?: ""
            of2["birthday_lunar"] = nsBean?.lunarCalendarString ?: ""
            of2["birth_type"] = birth_type
        }
        // Example: "P、C、A" is sent as "P|C|A".
        if (isChangeAddress) of2["area"] = (addressStr ?: "").replace("、", "|")
        if (!TextUtils.isEmpty(name)) of2["nickname"] = name
        if (!TextUtils.isEmpty(netWorkImagePath)) of2["photourl"] = netWorkImagePath ?: ""
        // The payment account is read only while its row is visible; initToolbar hides that row in
        // master mode.
        if (findViewById<MyLinearLayout>(R.id.ali_root_view)?.visibility == View.VISIBLE) {
            val id2 = findViewById<MyEditText>(R.id.ali_id_tv)?.text?.toString()?.trim()
                ?.toString() ?: ""
            if (id2 != "") {
                // updateUserInfo has already shown the loading view, so it is hidden here before
                // returning without a request.
                if (RegularUtils.isChinese(id2)) {
                    hideLoading2()
                    showShortMsg("支付宝账号不支持中文")
                    return
                }
                of2["payaccount"] = id2
            }
        }
        val s = GsonUtils.toJson(of2)
        of["val"] = s
        vm?.updateUserInfo(of)
    }

    /**
     * Registration path: it validates sex and birthday, then calls completeRegister with the
     * collected fields.
     */
    private fun submit() {
        //拿到值
        val trim = findViewById<MyEditText>(R.id.registerName)?.text?.toString()?.trim()?.toString()
        val referer = findViewById<MyEditText>(R.id.registerCode)?.text?.toString() ?: ""

        if (sex == null) {
            showShortMsg("性别不可为空")
            return
        }
        if (nsBean == null) {
            showShortMsg("生日不可为空")
            return
        }
        //封装信息
        val of = HashMap<String, String>()
        if (!trim.isNullOrEmpty()) of["nickname"] = trim!!
        // In update mode the birthday comes from MineBean rather than the picker; toString turns a
        // null value into the text "null".
        if (!isUpdateInfo()) {
            of["birthday"] = nsBean?.solarCalendarString.toString()
            of["birthday_lunar"] = nsBean?.lunarCalendarString.toString()
        } else {
            of["birthday"] = mineBean?.Birthday.toString()
            of["birthday_lunar"] = mineBean?.LunarBirthday.toString()
        }
        // sex has already been checked for null above, so the "0" fallback is not used on this
        // path.
        of["sex"] = sex ?: "0"
        // The referral code is sent only when the field is not empty, and it is not trimmed.
        if (referer.isNotEmpty()) of["referer"] = referer
        if (channelValue != null) of["qudao"] = channelValue ?: ""
        //请求
        vm?.completeRegister(of)

    }

    /**
     * One LiveData carries the results of both registration and profile update, so each handler
     * checks its own field.
     */
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            if (it != null) {
                // The register result is posted as a sticky event so that a subscriber registered
                // later still receives it; MainActivity opens after the message.
                if (it.completeRegister == true) {
                    EventBus.getDefault()
                        .postSticky(it.register2Bean)
                    showShortMsg("注册成功", this) {
                        ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
                    }
                }
            }
            if (it != null) {
                // The loading view is hidden once the update result is known, whether it succeeded
                // or not; only success finishes the screen.
                if (it.updateUserInfoSuccess != null) {
                    if (it.updateUserInfoSuccess == true) {
                        showShortMsg("修改成功", this) {
                            ActivityUtils.finishActivity(this, true)
                        }
                    }
                    hideLoading2()
                }
            }

        }
    }

    /**
     * Reads the optional MineBean and sets up the screen for registration (no back button) or for
     * editing (prefilled fields and an upload flow).
     */
    override fun initToolbar() {
        super.initToolbar()
        //获取传递过来的参数
        val data = intent.getParcelableExtra<MineBean>("KEY")//注意：此处取的临时变量
        if (data != null) mineBean = data
        //默认显示样式
        if (!isUpdateInfo()) {
            //提交
            findViewById<FrameLayout>(R.id.commonBack)?.inVisible()
            findViewById<MyTextView>(R.id.commonTitle).text = "完善信息"
        } else {
            findViewById<MyLinearLayout>(R.id.channel_layout)?.gone()
            // Receives upload results. When the upload returns no path, loading is hidden but up()
            // still runs, sending the other fields without "photourl".
            imageUploadViewModel.liveData?.observe(this) {
                if (imagePath == null) return@observe
                if (it.path == null)
                    hideLoading2()
                netWorkImagePath = it.path
                up()
            }
            //修改
            //image
            findViewById<MyImageView>(R.id.image_head).singleClickListener {
                // Master accounts cannot change the avatar and only see a notice.
                if (IS_MASTER) {
                    CommonDialog.instance.apply {
                        showInActivity(this@Register2)
                        title("该身份不可修改")
                        cancleGone()
                        enterText("确定")
                    }
                } else {
                    // Camera and storage access are requested together after a tip dialog; the
                    // gallery opens only if all of them are granted.
                    val array = arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    //相机相册
                    showRequestPermissionTipDialog("",
                        {
                            //取消
                        },
                        {
                            PermissionX.init(this)
                                .permissions(*array)
                                .onExplainRequestReason { scope, deniedList ->
                                }
                                .request { allGranted, grantedList, deniedList ->
                                    if (allGranted) {
                                        // Opens the gallery for a single image, with camera,
                                        // square crop and compression enabled.
                                        PictureSelector.create(this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .selectionMode(
                                                PictureConfig.SINGLE
                                            )
                                            .isWeChatStyle(true)
                                            .isPreviewImage(true)
                                            .isCamera(true)
                                            .isEnableCrop(true)
                                            .isCompress(true)
                                            .withAspectRatio(1, 1)
                                            .minimumCompressSize(1)
                                            .queryMaxFileSize(5f)
                                            .imageEngine(GlideEngine.createGlideEngine())
                                            .forResult(object :
                                                OnResultCallbackListener<LocalMedia?> {
                                                @SuppressLint("UseRequireInsteadOfGet")
                                                override fun onResult(result: MutableList<LocalMedia?>) {
                                                    // Only a result with exactly one item is accepted;
                                                    // the avatar preview shows the local file until it
                                                    // is uploaded.
                                                    if (result.size == 1) {
                                                        result[0]?.let {
                                                            //结果回调
                                                            imagePath =
                                                                if (!TextUtils.isEmpty(it.cutPath)) {
                                                                    it.cutPath
                                                                } else {
                                                                    it.compressPath
                                                                }
                                                            findViewById<MyImageView>(R.id.image_head).loadAvatar(
                                                                imagePath ?: ""
                                                            )
                                                        }
                                                    }
                                                }

                                                override fun onCancel() {}
                                            })
                                    } else {
                                        // On denial a dialog offers the app settings page; when
                                        // the click callback reports 0 it opens the settings, and
                                        // any failure there is ignored.
                                        CommonDialog.instance.apply {
                                            showInActivity(this@Register2)
                                            title("您拒绝了相机/相册权限，如需完整体验请重新赋予权限")
                                            enterText("去设置")
                                            cancelText("取消")
                                            setOnClick {
                                                when (it) {
                                                    0 -> {
                                                        try {
                                                            PermissionUtils.launchAppDetailsSettings()
                                                        } catch (e: Exception) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                        },
                        *array
                    )
                }
            }
            // Update mode shows the birthplace row, the back button and a "提交" action in the
            // toolbar, and hides the enter button.
            findViewById<MyFrameLayout>(R.id.address_layout).visible()
            findViewById<View>(R.id.address_layout_line).visible()
            findViewById<FrameLayout>(R.id.commonBack)?.visible()
            findViewById<MyTextView>(R.id.commonTitle)?.text = "个人信息"
            findViewById<MyTextView>(R.id.commonRightTv)?.visible()
            findViewById<MyTextView>(R.id.commonRightTv)?.text = "提交"
            findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
                val registerSex =
                    findViewById<MyTextView>(R.id.registerSex)?.text?.toString() ?: ""
                // "未知" means the stored sex is unknown, so submitting is blocked and the sex
                // dialog opens instead.
                if (registerSex == "未知") {
                    showShortMsg("请选择性别")
                    findViewById<MyTextView>(R.id.registerSex)?.performClick()
                    return@singleClickListener
                }
                updateUserInfo()
            }
            findViewById<LinearLayout>(R.id.img_layout)?.visible()
            findViewById<TextView>(R.id.enter).gone()
            findViewById<MyImageView>(R.id.image_head)?.loadAvatar(mineBean?.PhotoURL?.fullImageUrl())
            if (!TextUtils.isEmpty(mineBean?.Sex)) {
                sex = mineBean?.Sex
                findViewById<MyTextView>(R.id.registerSex).setTextColor(Color.parseColor("#333333"))
                // Maps the stored code to a label: "0" shows "未知", "1" shows "男", and any other
                // value shows "女".
                if (sex == "0") {
                    findViewById<MyTextView>(R.id.registerSex).text = "未知"
                } else if (sex == "1") {
                    findViewById<MyTextView>(R.id.registerSex).text = "男"
                } else {
                    findViewById<MyTextView>(R.id.registerSex).text = "女"
                }
            }
            //防bug
            val tempStr1 = findViewById<MyTextView>(R.id.registerSex)?.text?.toString()
            val tempStr2 = findViewById<MyTextView>(R.id.registerSex)?.text?.toString()
            // With no sex, or an unknown one, the back button is hidden so the user has to choose
            // a sex first.
            if (TextUtils.isEmpty(tempStr1) || tempStr2 == "未知")
                findViewById<FrameLayout>(R.id.commonBack)?.inVisible()
            if (!TextUtils.isEmpty(mineBean?.NickName)) {
                findViewById<MyEditText>(R.id.registerName).setText(mineBean?.NickName ?: "")
                // The cursor goes to the end of the trimmed nickname, capped at 6. For example, a
                // 9-character name puts the cursor at 6.
                if (!IS_MASTER)
                    findViewById<MyEditText>(R.id.registerName)
                        .setSelection(mineBean?.NickName?.trim()?.toString()?.length?.let {
                            if (it > 6) {
                                6
                            } else {
                                it
                            }
                        } ?: 0)
            }
            // nsBean is rebuilt from the stored strings so submit() passes its birthday check;
            // birth_type "2" shows the lunar label.
            if (!TextUtils.isEmpty(mineBean?.Birthday)) {
                val birthday = mineBean?.Birthday ?: ""
                val lunarBirthday = mineBean?.LunarBirthday.toString()
                nsBean =
                    MyTimeUtils.NSStringBean("", birthday, "", lunarBirthday)
                if ("2".equals(mineBean?.birth_type)) {
                    findViewById<MyTextView>(R.id.selectBirthday).text =
                        "农历 " + mineBean?.LunarBirthday
                } else {
                    findViewById<MyTextView>(R.id.selectBirthday).text =
                        "阳历 " + mineBean?.Birthday
                }
                //设置字体颜色
                findViewById<MyTextView>(R.id.selectBirthday).setTextColor(Color.parseColor("#333333"))
            }
            // The address is rebuilt as Area, then Area、City, then Area、City、County. City is added
            // only when present, and County only when City is also present.
            if (!TextUtils.isEmpty(mineBean?.Area)) {
                addressStr = mineBean?.Area.toString()
                if (!TextUtils.isEmpty(mineBean?.City)) {
                    addressStr = "${mineBean?.Area}、${mineBean?.City}"
                    if (!TextUtils.isEmpty(mineBean?.County)) {
                        addressStr = "${mineBean?.Area}、${mineBean?.City}、${mineBean?.County}"
                    }
                }
                findViewById<MyTextView>(R.id.address).text =
                    addressStr
                //设置字体颜色
                findViewById<MyTextView>(R.id.address).setTextColor(Color.parseColor("#333333"))
            }
            // Master accounts cannot edit the nickname, see the payment name and account filled
            // in, and get the payment row hidden.
            if (IS_MASTER) {
                findViewById<MyEditText>(R.id.registerName).isEnabled = false
                findViewById<MyEditText>(R.id.registerName).isClickable = false
                findViewById<MyEditText>(R.id.registerName).rFocus(false)
                findViewById<LinearLayout>(R.id.img_layout).rFocus(true)
                findViewById<MyTextView>(R.id.ali_name_tv)?.text = mineBean?.PayName.toString()
                findViewById<MyFrameLayout>(R.id.ali_name_layout)?.singleClickListener {
                    showShortMsg("修改提现姓名，请联系您的专属客服")
                }
                findViewById<MyEditText>(R.id.ali_id_tv)?.setText(mineBean?.PayAccount.toString())
                // While the soft keyboard is open (height above 0) img_temp_layout is hidden, and
                // it is shown again when the height returns to 0.
                KeyboardUtils.registerSoftInputChangedListener(this) {
                    // 键盘打开监听, height为键盘高度
                    // 键盘关闭监听, height为0
                    if (it > 0) {
                        findViewById<MyFrameLayout>(R.id.img_temp_layout)?.gone()
                    } else
                        findViewById<MyFrameLayout>(R.id.img_temp_layout)?.visible()
                }
                findViewById<MyLinearLayout>(R.id.ali_root_view)?.gone()
            }
        }
    }

    /**
     * Unregisters the keyboard listener only while the payment row is visible and the activity is
     * still alive; any exception is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (findViewById<MyLinearLayout>(R.id.ali_root_view)?.visibility == View.VISIBLE && ActivityUtils.isActivityAlive(
                    this
                )
            )
                KeyboardUtils.unregisterSoftInputChangedListener(window)
        } catch (e: Exception) {
        }
    }

    /**
     * When an avatar was picked, the upload runs first and up() is called from the upload
     * observer; otherwise up() runs at once. Both paths show the loading view.
     */
    private fun updateUserInfo() {
        if (imagePath != null) {
            showLoading2()
            imageUploadViewModel.uploadImage(File(imagePath ?: ""), "2")
        } else {
            showLoading2()
            up()
        }
    }

    /**
     * True only when a MineBean was passed in through the intent.
     */
    private fun isUpdateInfo(): Boolean {
        return mineBean != null
    }

    /**
     * Back never calls super here: in update mode an unknown sex blocks it and reopens the sex
     * dialog; otherwise MainActivity is started.
     */
    override fun onBackPressed() {
        if (isUpdateInfo()) {
            val registerSex = findViewById<MyTextView>(R.id.registerSex)?.text?.toString()
            if (registerSex == "未知") {
                showShortMsg("请选择性别并提交")
                findViewById<MyTextView>(R.id.registerSex)?.performClick()
                return
            }
        }
        ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.register_2

    /**
     * A new LoginViewModel is created directly each time this is called.
     */
    override fun createVm(): LoginViewModel {
        return LoginViewModel()
    }

    override fun fetchData() {
    }

    override fun initViews() {

    }

}
