/*
 * Runs a teacher sign-up screen: it loads sign-up data through the view model and then fills the
 * form with a stage name and four picker choices (zodiac, work type, cooperation type and city).
 * On submit it checks each field in a fixed order and requires the terms box to be ticked. It then
 * builds a parameter map and passes it, with the loaded bean, to startMasterComeInActivity2. The
 * observer renders a banner, requirement rows, an accordion of questions and a terms link, or it
 * leaves early based on Status. Each choice is kept in a nullable string field that stays null
 * until a picker confirms it.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.reflect.TypeToken
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.MasterComeInBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.expandClickArea
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.startMasterComeInActivity2
import com.lorraro.providence.ext.startMasterComeInActivity4
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.util.JavaAreaUtil
import kotlinx.android.synthetic.main.activity_master_come_in.*
import kotlinx.android.synthetic.main.item_master_come_in_conditiom.view.description
import kotlinx.android.synthetic.main.item_master_come_in_qa.view.*

class MasterComeInActivity : BaseVmActivity<MineViewModel>() {

    // Set in initViews. The observer checks isInitialized before inflating rows, so requirement
    // and question rows are built only once initViews has run.
    lateinit var inf: LayoutInflater

    // Latest bean from the view model, forwarded on submit. It is still null if the user submits
    // before data arrives.
    private var masterComeInBean: MasterComeInBean? = null

    // Toggled by protocol_icon_click. Submit is blocked while it is false.
    private var protocolSelect = false

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun createVm() = MineViewModel()

    override fun getLayoutId() = R.layout.activity_master_come_in

    @SuppressLint("WrongViewCast")
    override fun initViews() {
        sTitle("老师招募")
        inf = LayoutInflater.from(this)
        tv_sx.singleClickListener {
            // The picker is built on the first tap and cached in pvSxOptions. Later taps only call
            // show() on the same instance.
            if (pvSxOptions == null) {
                val options1Items = mutableListOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
                pvSxOptions =
                    OptionsPickerBuilder(
                        this
                    ) { options1: Int, option2: Int, options3: Int, v: View? ->

                        val sx = if (options1Items.size > 0) options1Items[options1] else ""
                        // Stores the chosen label itself, for example "龙". A non-null value is
                        // what lets the zodiac check on submit pass.
                        sxStr = sx
                        tv_sx.text = sx
                    }.setSubmitText("确定").setCancelText("取消").setTitleText("生肖").setBgColor(0x01000000)
                        .setContentTextSize(14).setLabels("", "", "")
                        .setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(true)
                        .isDialog(false).build()
                // A single column, so the second and third option lists are null.
                pvSxOptions!!.setPicker(options1Items, null, null)
            }
            pvSxOptions!!.show()
        }
        tv_fulltime.singleClickListener {
            if (pvFulltimeOptions == null) {
                val options1Items = mutableListOf("兼职", "全职")
                pvFulltimeOptions =
                    OptionsPickerBuilder(this)
                    { options1: Int, option2: Int, options3: Int, v: View? ->
                        val type = if (options1Items.size > 0) options1Items[options1] else ""
                        // Maps the label to a code: "兼职" becomes "0" and any other label becomes
                        // "1".
                        fulltime = if (type == "兼职") "0" else "1"
                        tv_fulltime.text = type
                    }.setSubmitText("确定").setCancelText("取消").setTitleText("从业类型").setBgColor(0x01000000)
                        .setContentTextSize(14).setLabels("", "", "")
                        .setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(true)
                        .isDialog(false).build()
                pvFulltimeOptions!!.setPicker(options1Items, null, null)
            }
            pvFulltimeOptions!!.show()
        }
        tv_onlypartner.singleClickListener {
            if (pvOnlypartnerOptions == null) {
                val options1Items = mutableListOf("非独家", "独家")
                pvOnlypartnerOptions =
                    OptionsPickerBuilder(this)
                    { options1: Int, option2: Int, options3: Int, v: View? ->
                        val type = if (options1Items.size > 0) options1Items[options1] else ""
                        // Same mapping as the work-type picker: "非独家" becomes "0" and any other
                        // label becomes "1".
                        onlypartner = if (type == "非独家") "0" else "1"
                        tv_onlypartner.text = type
                    }.setSubmitText("确定").setCancelText("取消").setTitleText("合作方式").setBgColor(0x01000000)
                        .setContentTextSize(14).setLabels("", "", "")
                        .setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(true)
                        .isDialog(false).build()
                pvOnlypartnerOptions!!.setPicker(options1Items, null, null)
            }
            pvOnlypartnerOptions!!.show()
        }
        address.singleClickListener {
            // area.json is parsed only while areaListData is empty, so a successful parse happens
            // once per activity.
            if (areaListData.size == 0) {
                val jsonData = JavaAreaUtil.getJson("area.json", this)
                areaListData = GsonUtils.fromJson(jsonData, object : TypeToken<ArrayList<CitysBean>>() {}.type)
                // Fills the three option lists that setPicker reads below, so it must run before
                // the picker is first built.
                initAreaBean()

            }
            // The city picker is also built once, using the lists as they are at that moment.
            if (pvOptions == null) {
                pvOptions =
                    OptionsPickerBuilder(this)
                    { options1: Int, option2: Int, options3: Int, v: View? ->
                        val options1string = if (options1Items.size > 0) options1Items[options1] else ""
                        // The city index is looked up inside the chosen province's list. A
                        // province with no cities yields "".
                        val options2string = if (options2Items.size > 0
                            && options2Items[options1].size > 0
                        ) options2Items[options1][option2] else ""
                        // A city with an empty area list yields "" for the third part.
                        val options3string = if (options2Items.size > 0
                            && options3Items[options1].size > 0
                            && options3Items[options1][option2].size > 0
                        ) options3Items[options1][option2][options3] else ""
                        // Parts are joined with symbol, so picking A, B, C gives "A、B、C". An empty
                        // third part still keeps its separator, giving "A、B、".
                        val tx = kotlin.run {
                            StringBuilder().apply {
                                append(options1string)
                                append(symbol)
                                append(options2string)
                                append(symbol)
                                append(options3string)
                            }.toString()
                        }
                        // A non-null addressStr is what marks the city as chosen for the submit
                        // check.
                        addressStr = tx
                        address.text = tx
                    }.setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleText("所在城市")
                        .setBgColor(0x01000000)
                        .setContentTextSize(14)
                        .setLabels("", "", "")
                        .setCyclic(false, false, false)
                        .setSelectOptions(0, 0, 0)
                        .setOutSideCancelable(true)
                        .isDialog(false)
                        .build()
                pvOptions!!.setPicker(options1Items, options2Items, options3Items)
            }
            pvOptions!!.show()
        }
        enter?.singleClickListener {
            // Only the trimmed text is checked for emptiness. The untrimmed text is what goes into
            // the map.
            val nickNameText = nickName.text?.toString() ?: ""
            // Checks run in a fixed order and stop at the first missing field. Each failure shows
            // a message and focuses the input or reopens the matching picker through performClick.
            if (TextUtils.isEmpty(nickNameText.trim())) {
                showShortMsg("艺名不可为空")
                KeyboardUtils.showSoftInput(nickName)
                return@singleClickListener
            }
            if (sxStr == null) {
                showShortMsg("生肖不可为空")
                tv_sx.performClick()
                return@singleClickListener
            }
            if (fulltime == null) {
                showShortMsg("从业类型不可为空")
                tv_fulltime.performClick()
                return@singleClickListener
            }
            if (onlypartner == null) {
                showShortMsg("合作方式不可为空")
                tv_onlypartner.performClick()
                return@singleClickListener
            }
            if (addressStr == null) {
                showShortMsg("所在城市不可为空")
                address.performClick()
                return@singleClickListener
            }
            // The terms box is checked last and only shows a message. No picker or page is opened.
            if (!protocolSelect) {
                showShortMsg("请阅读《示例平台老师入驻条款》")
                return@singleClickListener
            }
            val pam = hashMapOf<String,String>()
            pam["byname"] = nickNameText
            pam["animals"] = sxStr?:""
            pam["fulltime"] = fulltime?:""
            pam["onlypartner"] = onlypartner?:""
            // A string built by the picker always holds two separators, so it splits into three
            // parts and the second branch runs. Only the first two parts are sent, as area and
            // city, and the third is not used.
            val split = addressStr?.split(symbol)
            if (split != null) {
                if (split.size == 1) {
                    pam["area"] = split[0]
                }else if(split.size >= 2){
                    pam["area"] = split[0]
                    pam["city"] = split[1]
                }
            }
            // masterComeInBean can still be null here if data has not loaded yet.
            startMasterComeInActivity2(this,masterComeInBean,pam)
        }
        //协议选中
        protocol_icon_click?.setOnClickListener {
            // Flips the flag and swaps the checkbox icon to match the new state.
            protocolSelect = !protocolSelect
            if (protocolSelect) {
                protocol_icon.setImageResource(R.mipmap.wd_zm_xz)
            } else {
                protocol_icon.setImageResource(R.mipmap.wd_zm_wx)
            }
        }
    }

    /**
     * 生肖选择器
     */
    private var pvSxOptions: OptionsPickerView<String>? = null
    /**
     * 独家
     */
    private var pvOnlypartnerOptions: OptionsPickerView<String>? = null

    /**
     * 全职
     */
    private var pvFulltimeOptions: OptionsPickerView<String>? = null

    // Shows the loading state over scrollView and requests the data. The observer hides the
    // loading state once a bean arrives.
    override fun fetchData() {
        showViewLoadSir(scrollView)
        vm?.getMasterComeInData()
    }

    //城市
    var areaListData: ArrayList<CitysBean> = arrayListOf()
    // Builds three index-aligned lists. options1Items holds province names, options2Items[i] holds
    // the city names of province i, and options3Items[i][c] holds the areas of city c. Null names
    // become "" and null lists become empty. The method appends without clearing, and the caller
    // runs it only right after loading areaListData.
    private fun initAreaBean() {
        // 选项1
        for (i in areaListData.indices) { // 遍历省份
            options1Items.add(areaListData[i].name?:"") // 省份的集合
        }
        for (i in areaListData!!.indices) { // 遍历省份
            val cityList = ArrayList<String>() // 该省的城市集合
            val provinceAreaList = ArrayList<MutableList<String>>() // 该省的所有地区集合
            for (c in 0 until (areaListData[i].city?.size ?: 0)) {
                val cityName = areaListData[i].city?.get(c)?.name ?: ""
                cityList.add(cityName)
                val cityAreaList = ArrayList<String>() // 该城市的所有地区集合
                val area = areaListData[i].city?.get(c)?.area ?: arrayListOf()
                cityAreaList.addAll(area)
                provinceAreaList.add(cityAreaList)
            }
            options2Items.add(cityList) // 城市的集合
            options3Items.add(provinceAreaList) // 该省全部的全部地区的集合
        }
    }

    // Picker results. Null means not chosen yet, and submit checks each one for null.
    var addressStr:String? = null
    var sxStr:String? = null
    var fulltime:String? = null
    var onlypartner:String? = null
    /**
     * 所在城市
     */
    private var pvOptions: OptionsPickerView<String>? = null

    // Must stay index-aligned with one another, because the city picker reads them by nested
    // index.
    var options1Items: MutableList<String> = ArrayList()
    var options2Items: MutableList<MutableList<String>> = ArrayList()
    var options3Items: MutableList<MutableList<MutableList<String>>> = ArrayList()
    // Used both to join the picked address and to split it on submit, so both steps depend on this
    // one value.
    var symbol = "、"

    //问答选中下标
    var selectQaIndex = -1
    // Updates without a masterComeInBean are ignored. Status "0", "-1" or "-2" opens
    // startMasterComeInActivity4 after 150 ms and skips rendering. Status "-3" shows a message and
    // finishes the activity. Any other status renders the page.
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { mineModel ->
            val comeInBean = mineModel?.masterComeInBean ?: return@observe
            masterComeInBean = comeInBean
            hideViewLoadSir()
            when (masterComeInBean?.Status) {
                "0", "-1", "-2" -> {
                    // The delayed task checks that the activity is still alive, since it may have
                    // finished during the 150 ms wait.
                    Handler().postDelayed({
                        if (ActivityUtils.isActivityAlive(this@MasterComeInActivity))
                        startMasterComeInActivity4(this@MasterComeInActivity, masterComeInBean)
                    }, 150)
                    return@observe
                }
                "-3" -> {
                    showShortMsg("您已是大师身份无需申请")
                    //直接返回
                    ActivityUtils.finishActivity(this,true)
                    return@observe
                }
            }
            // The banner is always loaded, but it only becomes clickable when its Url is
            // non-empty.
            banner.loadNormal(comeInBean.Banner?.Image?.fullImageUrl())
            if (!TextUtils.isEmpty(comeInBean.Banner?.Url)) {
                banner.singleClickListener {
                    startWebViewActivity(this@MasterComeInActivity, comeInBean.Banner?.Url)
                }
            }
            // When NEED_AUDIT is set, the banner and tempTv are hidden after being filled.
            if (MyConstants.NEED_AUDIT) {
                banner?.gone()
                tempTv?.gone()
            }
            if (this::inf.isInitialized) {
                // Old rows are cleared first, so a repeated emission does not add duplicates.
                if (top_condition_ll.childCount > 0) {
                    top_condition_ll.removeAllViews()
                }
                comeInBean.Requirement?.forEachIndexed { i, item ->
                    val conditionView: View = inf.inflate(
                        R.layout.item_master_come_in_conditiom,
                        top_condition_ll, false
                    )
                    top_condition_ll.addView(conditionView)
                    val layoutParams: LinearLayout.LayoutParams =
                        conditionView.layoutParams as LinearLayout.LayoutParams
                    // The first requirement row gets a 23 dp top margin and every later row gets
                    // 15 dp.
                    layoutParams.topMargin = if (i> 0)15.getDp() else 23.getDp()
                    conditionView.layoutParams = layoutParams
                    val title = conditionView.title
                    val description = conditionView.description
                    title.text = item.Title
                    description.text = item.Content
                }

                // The questions header is shown only when there is at least one question.
                if (comeInBean.Questions.isNullOrEmpty()) {
                    faq_title.gone()
                } else {
                    faq_title.visible()
                }
                if (qa_layout.childCount > 0) {
                    qa_layout.removeAllViews()
                }
                comeInBean.Questions?.forEachIndexed { i, item ->
                    val qaView = inf.inflate(
                        R.layout.item_master_come_in_qa,
                        qa_layout, false
                    )
                    qa_layout.addView(qaView)
                    val layoutParams: LinearLayout.LayoutParams =
                        qaView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = 15.getDp()
                    // Only the last question row gets the extra 23 dp bottom margin.
                    if (i == (comeInBean.Questions?.size?:0) - 1) {
                        layoutParams.bottomMargin = 23.getDp()
                    }
                    qaView.layoutParams = layoutParams
                    val title = qaView.title
                    val content = qaView.content
                    val clickLayout = qaView.click_layout
                    // Enlarges the touch area of the toggle row by 20 dp.
                    clickLayout.expandClickArea(20.getDp())
                    clickLayout.setOnClickListener {
                        // Works as an accordion. Tapping the open row sets the index to -1, so
                        // every row closes. Tapping another row opens it and closes the rest. For
                        // example, with row 1 open, tapping row 1 closes everything, and tapping
                        // row 2 opens only row 2.
                        selectQaIndex = if (selectQaIndex == i)-1 else i
                        if (qa_layout != null) {
                            // Child position matches i here because rows are added in list order
                            // after clearing. selectQaIndex itself is not reset when the rows are
                            // rebuilt.
                            for (index in 0 until qa_layout.childCount) {
                                val childAt = qa_layout.getChildAt(index)
                                if (index == selectQaIndex) {
                                    childAt.icon.setImageResource(R.mipmap.wd_zm_gd2)
                                    childAt.content.visible()
                                }else {
                                    childAt.icon.setImageResource(R.mipmap.wd_zm_gd1)
                                    childAt.content.gone()
                                }
                            }
                        }
                    }
                    title.text = item.Title
                    content.text = item.Answer
                }
            }

            //入驻条款
            if (!TextUtils.isEmpty(comeInBean.ClauseUrl?.Url)) {
                // The fixed label is set only when Name is non-empty. The click that opens the
                // terms page is attached whenever Url is non-empty.
                if (!TextUtils.isEmpty(comeInBean.ClauseUrl?.Name)) tv_protocol.setProtocolContent(
                    "已阅读并同意《示例平台老师入驻条款》",
                    Color.parseColor("#4D6592"),
                    6
                )
                tv_protocol.singleClickListener {
                    startWebViewActivity(this@MasterComeInActivity, comeInBean.ClauseUrl?.Url)
                }
            }
        }
    }

    override fun needUseSoftInput(): Boolean = true
}
