/*
 * Runs a form that either adds or edits a delivery address, depending on whether a non-empty "KEY"
 * extra arrives. In edit mode it asks GoodsViewModel for the stored address, and the LiveData
 * observer fills the form. Text watchers, the default switch and the area picker copy user input
 * into the mutable fields below. The save button checks those fields and sends them through
 * createParams to addAddress. On first use, the area picker parses area.json into three parallel
 * lists indexed by province, then city, then district.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_add2edit_address.*

class Add2EditAddressActivity : BaseVmActivity<GoodsViewModel>() {

	override fun createVm(): GoodsViewModel {
		return GoodsViewModel()
	}

	override fun fetchData() {}

	override fun onCreateV(savedInstanceState: Bundle?) {}

	override fun getLayoutId(): Int {
		return R.layout.activity_add2edit_address
	}

	override fun needUseSoftInput(): Boolean {
		return true;
	}

	override fun initViews() {
		val key = intent.getStringExtra("KEY")
		// An empty said puts the screen in add mode, because isAdd only tests said for emptiness.
		said = key ?: ""

		if (isAdd()) {
			add2edit_name.rFocus(true)
			// The keyboard is requested 300 ms later on the UI thread, after focus has been given
			// to the name field.
			ThreadUtils.runOnUiThreadDelayed({
				KeyboardUtils.showSoftInput(add2edit_name)
			}, 300)
		} else {
			// In edit mode the detail arrives asynchronously as storeAddressDetail in
			// initObserver.
			val params = HashMap<String, String>()
			params["aid"] = said
			vm?.getAddressDetail(params)
		}

		add2edit_name?.textChange {
			name = it
		}

		add2edit_phone?.textChange {
			mobile = it
		}

		add2edit_address_detail?.textChange {
			address = it
		}

		add2edit_address?.singleClickListener {
			// The JSON is parsed only while areaListData is empty, so a file with no entries would
			// be re-read on every tap.
			if (areaListData.size == 0) {
				val answer = JavaAreaUtil.getJson("area.json", this)
				areaListData = GsonUtils.fromJson(answer, object : TypeToken<ArrayList<CitysBean>>() {}.type)
				initAreaBean()
			}

			// The picker is built once and reused, with its option lists bound at build time.
			if (pvOptions == null) {
				pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
					val province = if (options1Items.size > 0) options1Items[options1] else ""
					val city = if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][option2] else ""
					val district = if (options2Items.size > 0 && options3Items[options1].size > 0
							&& options3Items[options1][option2].size > 0) options3Items[options1][option2][options3] else ""
					// When the province and city names are equal, province is cleared so the
					// joined text shows the name only once. "吉林" is the exception and keeps both.
					if (province == city && province != "吉林") this.province = "" else this.province = province
					this.city = city
					this.county = district

					jointAddress()
				})
						.setSubmitText("确定")
						.setCancelText("取消")
						.setTitleText("选择区域")
						.setBgColor(0x0100_0000)
						.setContentTextSize(14)
						.setLabels("", "", "")
						.setCyclic(false, false, false)
						.setSelectOptions(0, 0, 0)
						.setOutSideCancelable(true)
						.isDialog(false)
						.build()
				pvOptions?.setPicker(options1Items, options2Items, options3Items)
			}
			pvOptions?.show()
		}

		// The switch stores "1" or "0", which createParams sends as "default".
		switch_address_default?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
			override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
				if (isChecked) is_default = "1"
				else is_default = "0"
			}
		})
	}

	override fun initObserver() {
		super.initObserver()
		// One observer handles both the loaded detail and the save result, whichever field is
		// non-null.
		vm?.liveData?.observe(this@Add2EditAddressActivity, Observer {
			it.storeAddressDetail?.let { sad ->
				name = sad.name
				mobile = sad.mobile
				province = sad.province
				city = sad.city
				county = sad.county
				address = sad.address
				is_default = sad.is_default

				add2edit_name?.setText(name.toString())
				add2edit_phone?.setText(mobile.toString())
				// jointAddress also sets the area tag, which marks the area as already chosen for
				// the save check.
				jointAddress()
				add2edit_address_detail?.setText(address.toString())
				val isDefault = is_default == "1"
				if (isDefault) {
					switch_address_default?.setCheckedImmediatelyNoEvent(true)
				} else {
					switch_address_default?.setCheckedImmediatelyNoEvent(false)
				}

				add2edit_name?.rFocus(true)
				if (!TextUtils.isEmpty(name)) {
					add2edit_name?.setSelection(name?.length ?: 0)
				}
				KeyboardUtils.showSoftInput(add2edit_name)
			}
			// Only a true status gives a reaction; false or null leaves the screen open with no
			// message.
			it.addAddressStatus?.let { status ->
				if (status) {
					showShortMsg("添加收货地址成功！")
					ActivityUtils.finishActivity(this@Add2EditAddressActivity, true)
				}
			}
		})
	}

	// This joins the non-empty parts with "、" and drops the trailing separator. For example, "广东",
	// "深圳" and "" give "广东、深圳、", then "广东、深圳".
	private fun jointAddress() {
		val address = StringBuilder()
		if (!TextUtils.isEmpty(province)) address.append("${province}、")
		if (!TextUtils.isEmpty(city)) address.append("${city}、")
		if (!TextUtils.isEmpty(county)) address.append("${county}、")
		if (address.isNotEmpty() && address.last().toString() == "、") address.deleteCharAt(address.length - 1)

		add2edit_address?.text = address.toString()

		// The tag is set only when some part exists and is never cleared, so the save check relies
		// on it.
		if (!TextUtils.isEmpty(address)) {
			add2edit_address?.tag = "1"
			add2edit_address?.setTextColor(Color.parseColor("#333333"))
		}
	}

	override fun initToolbar() {
		super.initToolbar()

		if (isAdd()) sTitle("添加收货地址") else sTitle("编辑收货地址")
		val commonRightTv = findViewById<MyTextView>(R.id.commonRightTv)
		commonRightTv?.visible()
		commonRightTv?.setText("保存")
		// Checks run in the order name, mobile, area, detail. The first failure shows a message,
		// focuses or opens that input and stops the save.
		commonRightTv?.singleClickListener {
			if (TextUtils.isEmpty(name)) {
				showShortMsg("请填写姓名")
				KeyboardUtils.showSoftInput(add2edit_name)
				return@singleClickListener
			}
			if (TextUtils.isEmpty(mobile)) {
				showShortMsg("请填写手机号")
				KeyboardUtils.showSoftInput(add2edit_phone)
				return@singleClickListener
			}
			// A null tag means jointAddress has never produced text, so the picker is opened
			// instead.
			if (add2edit_address?.tag == null) {
				showShortMsg("请选择收货地址")
				add2edit_address?.performClick()
				return@singleClickListener
			}
			if (TextUtils.isEmpty(address)) {
				showShortMsg("请填写详细收货地址")
				KeyboardUtils.showSoftInput(add2edit_address_detail)
				return@singleClickListener
			}

			val params = createParams()
			vm?.addAddress(params)
		}
	}

	// Null fields become "" and a null default becomes "0". aid is "" in add mode.
	private fun createParams(): HashMap<String, String> {
		val map = HashMap<String, String>().apply {
			this["name"] = name ?: ""
			this["mobile"] = mobile ?: ""
			this["province"] = province ?: ""
			this["city"] = city ?: ""
			this["county"] = county ?: ""
			this["address"] = address ?: ""
			this["default"] = is_default ?: "0"
			this["aid"] = said
		}
		return map
	}

	var areaListData = ArrayList<CitysBean>()
	var options1Items: MutableList<String> = ArrayList<String>()
	var options2Items: MutableList<MutableList<String>> = ArrayList()
	var options3Items: MutableList<MutableList<MutableList<String>>> = ArrayList()
	private var pvOptions: OptionsPickerView<String>? = null
	// This appends, so it must run only once per load. options2Items[i] holds the cities of
	// province i, and options3Items[i][j] holds the districts of city j. The locals shadow the
	// fields, hence this.
	private fun initAreaBean() {
		for (i in 0 until areaListData.size) { //添加一级
			options1Items.add(areaListData[i].name ?: "")
		}

		//添加二级和三级
		for (i in 0 until areaListData.size) {
			val options2Items: MutableList<String> = ArrayList()
			val options3Items: MutableList<MutableList<String>> = ArrayList()
			// A missing city list or name becomes an empty list or "", which keeps the index
			// positions aligned.
			for (j in 0 until (areaListData[i].city?.size ?: 0)) { //遍历该省份的所有城市
				val cityName = areaListData[i].city?.get(j)?.name ?: ""
				options2Items.add(cityName)
				val cityAreaList: MutableList<String> = ArrayList()
				val cityList = areaListData[i].city?.get(j)?.area ?: emptyList<String>()
				cityAreaList.addAll(cityList) //添加该城市所有地区的数据
				options3Items.add(cityAreaList)
			}
			this.options2Items.add(options2Items)
			this.options3Items.add(options3Items)
		}
	}

	private fun isAdd(): Boolean {
		return TextUtils.isEmpty(said)
	}

	// These fields hold the form state between the input listeners, the observer and createParams.
	var said = ""
	var is_default: String? = "0"

	var name: String? = null
	var mobile: String? = null
	var province: String? = null
	var city: String? = null
	var county: String? = null
	var address: String? = null
}
