/*
 * Screen for adding or editing a birth profile. It is in edit mode when the intent carries a
 * `BirthItemBean` under "KEY". Click and text listeners fill the private fields for name, gender,
 * birthday, relationship type and birthplace. In edit mode `initToolbar` prefills those fields
 * from the bean and adds a delete action; in both modes it wires the save button. Save validates
 * the fields in a fixed order and sends `createParams()` to the view model's `profileSave`. The
 * LiveData observer closes the screen once a save or delete status comes back true.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.dialog.NewCommonDialog
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.util.MyTimeUtils

import kotlinx.android.synthetic.main.activity_edit_birth.*

import java.util.Calendar
import java.util.Date

//添加&编辑生日
class EditBirthInfoActivity : BaseVmActivity<GoodsViewModel>() {
    
    override fun needUseSoftInput(): Boolean {
        return true
    }
    
    override fun onCreateV(savedInstanceState: Bundle?) {
    
    }
    
    /**
     * Gender code: "1" for the boy layout, "2" for the girl layout. It stays null until one is
     * tapped or edit mode prefills it. Save only rejects null.
     */
    private var sex: String? = null
    /**
     * Holds the birthday as both a solar and a lunar string. The time picker sets it, or edit mode
     * rebuilds it from the stored bean. While it is null, save refuses to proceed.
     */
    private var nsBean: MyTimeUtils.NSStringBean? = null
    var name: String? = null
    /**
     * Relationship code as a string, taken from the chosen `ItemBean.type`; for example, choosing
     * "伴侣" stores "20". Save rejects null, empty or "0".
     */
    private var type: String? = null
    /**
     * Birthplace text built by `jointAddress` or copied from the bean. Validation checks only for
     * null.
     */
    var address: String? = null
    
    /**
     * When non-null, the screen is in edit mode. Its id is sent with both save and delete.
     */
    var bean: BirthInfoListBean.BirthItemBean? = null
    
    // 省份列表
    var areaListData = ArrayList<CitysBean>()
    /**
     * Three parallel picker lists: `options1Items[i]` is a province name, `options2Items[i][j]` a
     * city of that province, and `options3Items[i][j][k]` an area of that city. The picker's
     * selected indexes are resolved against these lists.
     */
    var options1Items = mutableListOf<String>()
    var options2Items = mutableListOf<MutableList<String>>()
    var options3Items = mutableListOf<MutableList<MutableList<String>>>()
    
    /**
     * Appends to the option lists rather than replacing them, so it is only called while
     * `areaListData` was empty. A null name becomes "" and a null city or area list becomes an
     * empty list, so the indexes stay aligned with `areaListData`.
     */
    private fun initAreaBean() {
        for (i in areaListData.indices) {
            val provinceBean = areaListData[i]
            options1Items.add(provinceBean.name ?: "")
        }
        for (i in areaListData.indices) { // 遍历省份
            val list = ArrayList<String>()
            val list2 = ArrayList<MutableList<String>>()
            for (j in 0 until (areaListData[i].city?.size ?: 0)) { // 遍历该省份的所有城市
                val cityName = areaListData[i].city?.get(j)?.name ?: ""
                list.add(cityName)
                val list3 = ArrayList<String>()
                val cityAreaList: List<String> = areaListData[i].city?.get(j)?.area ?: ArrayList()
                list3.addAll(cityAreaList)
                list2.add(list3)
            }
            options2Items.add(list)
            options3Items.add(list2)
        }
    }
    
    /**
     * Filled by the area picker's confirm callback and read by `jointAddress`.
     */
    var province: String? = null
    var city: String? = null
    var county: String? = null
    
    
    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }
    
    override fun initViews() {
        
        // Must be read before any `isAdd()` call, because `isAdd()` only tests this field.
        bean = intent.getSerializableExtra("KEY") as BirthInfoListBean.BirthItemBean?
        if (isAdd()) {
            add2edit_name.rFocus(true)
            
            // Shows the keyboard after a 300 ms delay on the UI thread, once the name field has
            // requested focus.
            ThreadUtils.runOnUiThreadDelayed({
                                                 KeyboardUtils.showSoftInput(this.add2edit_name)
                                             }, 300
            )
            
        }
        
        // Keeps `name` in step with every edit, so the save check sees the current text.
        add2edit_name?.textChange {
            name = it
        }
        
        //地址
        add2edit_address?.singleClickListener {
            // Parses area.json into `areaListData` on the first tap only; later taps reuse the
            // parsed list and the option lists.
            if (areaListData.size == 0) {
                val jsonData = JavaAreaUtil.getJson("area.json", this)
                areaListData =
                    GsonUtils.fromJson<ArrayList<CitysBean>>(jsonData, object : TypeToken<ArrayList<CitysBean>>() {}.type)
                initAreaBean()
            }
            // Builds the picker once. `setPicker` supplies its data at the same time, and later
            // taps only show it.
            if (!::pvOptions.isInitialized) {
                pvOptions = OptionsPickerBuilder(
                    this, OnOptionsSelectListener { options1, options2, options3, view ->
                        val opt1tx: String =
                            if (options1Items.size > 0) options1Items[options1] else ""
                        
                        // Falls back to "" when the chosen province has no cities or that city has
                        // no areas, so the indexes are never applied to empty lists.
                        val opt2tx: String =
                            if (options2Items.size > 0 && options2Items[options1].size > 0)
                                options2Items[options1][options2]
                            else ""
                        
                        val opt3tx: String =
                            if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][options2].size > 0)
                                options3Items[options1][options2][options3]
                            else ""
                        
                        // Drops the province when its name equals the city name, unless the name
                        // is "吉林". For example, opt1tx "X", opt2tx "X" and opt3tx "Y" give
                        // province "", city "X" and county "Y", so the address becomes "X、Y".
                        province = if (opt1tx == opt2tx && opt1tx != "吉林") {
                            ""
                        } else {
                            opt1tx
                        }
                        city = opt2tx
                        county = opt3tx
                        
                        jointAddress()
                    })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("选择区域")
                    .setBgColor(0x01000000)
                    .setContentTextSize(14)
                    .setLabels("", "", "")
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0) //设置默认选中项
                    .setOutSideCancelable(true)
                    .isDialog(false).build<String>()
                
                // The three lists must stay index-aligned, because the confirm callback reads the
                // same indexes back from them.
                pvOptions.setPicker(options1Items, options2Items, options3Items)
            }
            pvOptions.show()
        }
    }
    
    override fun fetchData() {
        
        // The two gender layouts act as a pair: tapping one selects it, deselects the other, sets
        // `sex` and swaps both icons.
        girlLayout.singleClickListener {
            girlLayout.isSelected = true
            boyLayout.isSelected = false
            sex = "2"
            girlImg.setImageResource(R.mipmap.da_xb_nv2)
            boyImg.setImageResource(R.mipmap.da_xb_na1)
        }
        
        boyLayout.singleClickListener {
            boyLayout.isSelected = true
            girlLayout.isSelected = false
            sex = "1"
            boyImg.setImageResource(R.mipmap.da_xb_na2)
            girlImg.setImageResource(R.mipmap.da_xb_nv1)
        }
        
        add2edit_gx.singleClickListener {
            // Relationship choices with codes 10 to 50. The chosen text is shown and its code is
            // stored in `type`.
            val localTypes = arrayListOf(
                    ItemBean("自己", 10),
                    ItemBean("伴侣", 20),
                    ItemBean("朋友", 30),
                    ItemBean("父母", 40),
                    ItemBean("其他", 50)
            )
            val itemSelectDialog = ItemSelectDialog.getInstance(this)
            itemSelectDialog?.show()
            itemSelectDialog?.setItems(
                    localTypes) { _, bean ->
                add2edit_gx.text = bean.text ?: ""
                type = bean.type.toString()
                add2edit_gx.setTextColor(Color.parseColor("#333333"))
            }
        }
        
        
        //选择阴阳历
        add2edit_birth.singleClickListener {
            // The time picker is built on the first tap and reused afterwards.
            if (pvTime != null) {
                pvTime?.show()
            } else {
                //时间选择器
                val startDate = Calendar.getInstance() //起始时间
                // `Calendar.set(year, month, day)` with a zero-based month, so the range starts on
                // 1 February 1900.
                startDate[1900, 1] = 1
                val endDate = Calendar.getInstance() //结束时间
                // The selectable range ends three years after the current moment.
                endDate.add(Calendar.YEAR, 3) //+3年
                
                // The fourth argument is the calendar label passed back by the picker. "阳历" sets
                // `birth_type` to "1" and shows the solar string; any other label sets "2" and
                // shows the lunar string.
                pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v, view, s ->
                    nsBean = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                    if (s == "阳历") {
                        birth_type = "1"
                        add2edit_birth.text =
                            "阳历 ${nsBean?.solarCalendarString}"
                    } else {
                        birth_type = "2"
                        add2edit_birth.text =
                            "农历 ${nsBean?.lunarCalendarString}"
                    }
                    add2edit_birth.setTextColor(Color.parseColor("#333333"))
                })
                    .setRangDate(startDate, endDate) //设置可选择范围
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setTimeSelectChangeListener { date, _ ->
                        val changedBean = MyTimeUtils.getTimeByDate(date, pvTime?.forgetHour())
                        // Rewrites the title on every scroll, using the lunar or solar form to
                        // match the picker's current mode.
                        if (pvTime?.isLunarCalendar() == true) {
                            pvTime?.setTitleText("农历：${changedBean.normalLunarCalendarString}")
                        } else {
                            pvTime?.setTitleText("阳历：${changedBean.solarCalendarString}")
                        }
                    }
                    .setTitleText(
                            "阳历：${TimeUtils.date2String(
                                    Date(),
                                    TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm")
                            )}"
                    )
                    .build()
                
                //时间默认值设置
                pvTime?.setDate(Calendar.getInstance())
                // The picker starts at the current date and time.
                pvTime?.show()
            }
            
        }
        
    }
    
    private lateinit var pvOptions: OptionsPickerView<String>
    private var pvTime: TimePickerView? = null
    /**
     * Birthday calendar type sent on save: "1" for solar and "2" for lunar. It defaults to "1"
     * until the picker or edit mode changes it.
     */
    var birth_type = "1"
    
    
    override fun initObserver() {
        super.initObserver()
        // Each model emission is checked for both flags. Either flag being true shows its message
        // and finishes the activity.
        vm?.liveData?.observe(this@EditBirthInfoActivity, { model ->
            
            if (model.addAddressStatus == true) {
                showShortMsg("编辑成功！")
                ActivityUtils.finishActivity(this@EditBirthInfoActivity, true)
            }
            
            if (model.delProfileStatus == true) {
                showShortMsg("删除成功！")
                ActivityUtils.finishActivity(this@EditBirthInfoActivity, true)
            }
            
        })
        
    }
    
    
    /**
     * Joins the non-empty parts with "、" and then drops the trailing separator. For example,
     * province "A", city "B" and county "C" give "A、B、C"; an empty province gives "B、C". The text
     * color changes only when the result is non-empty.
     */
    private fun jointAddress() {
        val tempAddress = StringBuilder()
        if (!TextUtils.isEmpty(province)) tempAddress.append("$province、")
        if (!TextUtils.isEmpty(city)) tempAddress.append("$city、")
        if (!TextUtils.isEmpty(county)) tempAddress.append("$county、")
        if (tempAddress.last() == '、') tempAddress.deleteCharAt(tempAddress.length - 1)
        address = tempAddress.toString()
        add2edit_address?.text = tempAddress.toString()
        if (!TextUtils.isEmpty(tempAddress)) {
            add2edit_address?.setTextColor(Color.parseColor("#333333"))
        }
    }
    
    override fun initToolbar() {
        super.initToolbar()
        if (isAdd()) {
            sTitle("新增档案")
        } else {
            sTitle("编辑档案")
            name = bean?.name
            // Converts the stored gender to a string so it can be compared with "1" below and sent
            // back unchanged.
            sex = "" + bean?.gender
            // Rebuilt from the stored lunar and solar strings, so an unchanged birthday is resent
            // exactly as loaded.
            nsBean = MyTimeUtils.NSStringBean(
                    bean!!.birthday_lunar,
                    bean!!.birthday
            )
            birth_type = bean?.birth_type!!
            address = bean?.birth_addr
            type = bean?.type
            
            add2edit_name.setText(name)
            add2edit_gx.text = bean?.typeText
            
            // Any gender other than "1" is shown as the girl option.
            if (sex == "1") {
                boyLayout.isSelected = true
                girlLayout.isSelected = false
                girlImg.setImageResource(R.mipmap.da_xb_nv1);
                boyImg.setImageResource(R.mipmap.da_xb_na2);
            } else {
                girlLayout.isSelected = true
                boyLayout.isSelected = false
                boyImg.setImageResource(R.mipmap.da_xb_na1)
                girlImg.setImageResource(R.mipmap.da_xb_nv2)
            }
            
            // Shows the stored birthday in the calendar form given by the bean's `birth_type`.
            if (bean?.birth_type == "1") {
                add2edit_birth.text = "阳历 ${nsBean?.solarCalendarString}"
            } else {
                add2edit_birth.text = "农历 ${nsBean?.lunarCalendarString}"
            }
            add2edit_address.text = address
            
            commonRightImageLayout?.visible()
            commonRightImageChild.setImageResource(R.mipmap.wd_da_sc)
            // The delete action exists only in edit mode. Dialog choice 0 sends the bean id to
            // `delProfile`, and the observer handles the result.
            commonRightImageLayout?.singleClickListener {
                val dialog = NewCommonDialog.getInstance()
                dialog.showInActivity(this@EditBirthInfoActivity)
                dialog.enterBackground(R.drawable.shape_login_btn_bg)
                    .cancelBackground(R.drawable.shape_line_50)
                    .title("确定要删除 $name 的档案吗？")
                    .setOnClick { which ->
                        when (which) {
                            0 -> {
                                val params = HashMap<String, String>()
                                params["id"] = "${bean?.id}"
                                vm?.delProfile(params)
                            }
                        }
                    }
            }
            
        }
        // Checks run in order: name, gender, birthday, birthplace, relationship. The first failure
        // shows a message, and for most fields it also reopens the matching input. `profileSave`
        // runs only when every check passes.
        save_birth?.singleClickListener {
            when {
                TextUtils.isEmpty(name) -> {
                    showShortMsg("请填写姓名")
                    KeyboardUtils.showSoftInput(add2edit_name)
                }
                sex == null -> {
                    showShortMsg("请选择性别")
                    
                }
                nsBean == null -> {
                    showShortMsg("请选择生日")
                    add2edit_birth?.performClick()
                }
                address == null -> {
                    showShortMsg("请选择出生地")
                    add2edit_address?.performClick()
                }
                type.isNullOrEmpty() || type == "0" -> {
                    showShortMsg("请选择关系")
                    add2edit_gx?.performClick()
                }
                else -> {
                    vm?.profileSave(createParams())
                }
            }
        }
    }
    
    
    /**
     * Null fields become "". The birthplace uses `toString()`, and the id is added only in edit
     * mode, so the same call serves both add and update.
     */
    private fun createParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["name"] = name ?: ""
        params["gender"] = sex ?: ""
        params["birthday"] = nsBean?.solarCalendarString ?: ""
        params["birthday_lunar"] = nsBean?.lunarCalendarString ?: ""
        params["birth_type"] = birth_type
        params["type"] = type ?: ""
        params["birth_addr"] = address.toString()
        
        bean?.let {
            //如果是更新传id
            params["id"] = it.id
        }
        
        return params
    }
    
    /**
     * True while no bean was passed in, which means the screen is adding a new profile.
     */
    private fun isAdd(): Boolean {
        return bean == null
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_birth
    }
    
    
}
