/*
 * Collects the birth details for an order and posts them as a string map through
 * OrderViewModel.postFillOrderInfo. The user either picks one of the saved birth records or enters
 * sex, birth date (solar or lunar), birthplace and relationship by hand. On start the manual
 * fields are filled from a FillOrderInfoBean stored as JSON in an HXUser row, and check() sets the
 * enter button colour after each change. onResume asks the view model for birth records, and
 * initObserver fills the list and tracks the chosen index in position. When the view model reports
 * success, the fields are saved back, the order list is refreshed and the order detail screen
 * opens.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.lorraro.providence.R
import com.lorraro.providence.adapter.ChangeBirthAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.db.db.save
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.BirthInfoListBean
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.FillOrderInfoBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ext.startOrderDetailActivity
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.G_NICKNAME
import com.lorraro.providence.ext.refreshOrderList
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.priButtonBackground
import com.lorraro.providence.ext.grayButtonBackground
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.util.HXUser
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.util.MyTimeUtils
import com.lorraro.providence.util.findHxUserFirstData
import kotlinx.android.synthetic.main.activity_fill_order_info.*
import java.util.Calendar
import java.util.Date

class FillOrderInfoActivity: BaseVmActivity<OrderViewModel>() {
    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }

    override fun needUseSoftInput(): Boolean {
        return true
    }

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * Null until the first birthday tap; built once and then reused, so it keeps the last
     * selection.
     */
    private var pvTime : TimePickerView?=null
    /**
     * Built on the first address tap; the click handler checks isInitialized before building it.
     */
    private lateinit var pvOptions : OptionsPickerView<String>
    /**
     * Latest list from birthInfoListBean; when it is non-empty, enter submits the selected saved
     * record instead of the manual fields.
     */
    var birthList:MutableList<BirthInfoListBean.BirthItemBean>?=null

    /**
     * Order id from the "ID" extra, or an empty string; it is sent as "doid" and passed to the
     * order detail screen.
     */
    internal var doid : String =""
    private var nickNameStr:String =""
    /**
     * birthdayStr and birth_type are always set together: "1" pairs with the solar string and "2"
     * with the lunar string.
     */
    var birthdayStr:String =""
    var birth_type:String =""
    /**
     * Null until the user picks a place or one is restored; while null, check() keeps enter gray
     * and the manual submit stops.
     */
    private var addressStr:String?=null
    internal var sexStr:String?=null
    /**
     * Relationship code taken from the chosen ItemBean's type (10 to 50) as a string; null or
     * empty blocks the manual submit.
     */
    internal var type : String?=null
    /**
     * Calendar label from the time picker callback; fillOrderInfo reads it to decide which stored
     * date string to show.
     */
    private var typeTest : String?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_fill_order_info
    }

    override fun initToolbar() {
        super.initToolbar()
        // Back in the toolbar opens the exit dialog instead of finishing; the view is looked up
        // with a safe call, so a layout without commonBack just skips this.
        findViewById<FrameLayout>(R.id.commonBack)?.setOnClickListener {
            exitThis()
        }
    }

    override fun initViews() {
        // fillOrderInfo runs before check(), so restored values decide the button colour the
        // screen opens with.
        doid = intent.getStringExtra("ID")?:""
        sTitle("填写信息")
        //默认填充自己的信息
        fillOrderInfo()
        //默认不可点击
        check()

        // Shows the typed length against 300, for example "12/300".
        content.textChange {
            input_num.text = "${it.length}/300"
            check()
        }
        // The name field is hidden, but its text still goes into nickNameStr, which
        // saveOrderUserInfo stores.
        nickName.textChange {
            nickNameStr = it
            check()
        }
        nickName.rFocus(true)
        nickName.gone()//屏蔽"填写信息"中"姓名"选项
        sex.setOnClickListener {
            // getInstance may return null, so show and setItems use safe calls; the dialog is
            // shown before its items are set.
            ItemSelectDialog.getInstance(this).apply {
                this?.show()
            }?.setItems(arrayListOf(ItemBean("男",0),ItemBean("女",1))){ f, item ->
                sex.text = item.text ?: ""
                // The tapped index maps to the sent code: index 0 gives "1", index 1 gives "2";
                // any other index leaves sexStr unchanged.
                when(f){
                    0-> sexStr = "1"
                    1-> sexStr = "2"
                }
                check()
            }
        }
        birthday.setOnClickListener {
          if (pvTime!=null){
              pvTime?.show()
          }else{
              // The selectable range runs from 1900 to three years after today.
              val start:Calendar = Calendar.getInstance()
              start.set(1900,1,1)
              val end:Calendar = Calendar.getInstance()
              end.add(Calendar.YEAR, 3) //再加三年
              //设置日期范围
              pvTime = TimePickerBuilder(this){
                      // The callback's fourth argument is the calendar label and hides the field
                      // of the same name, so the field is written through this.
                      date, _, view, typeTest ->
                  nsBean = MyTimeUtils.getTimeByDate(date, this.pvTime?.forgetHour())
                  this.typeTest = typeTest
                  if ("阳历" == typeTest) {

                      this.birthdayStr = nsBean!!.solarCalendarString!!
                      this.birth_type ="1"
                      birthday.text = "阳历 ${nsBean?.solarCalendarString}"
                  } else {

                      this.birthdayStr = nsBean!!.lunarCalendarString!!
                      birthday.text = "农历 ${nsBean?.lunarCalendarString}"
                      this.birth_type ="2"
                  }
                  check()
              }.setRangDate(start,end)
                      .setLabel("年", "月", "日", "时", "分", "秒") //默认设置为年月日时分秒
                      .setTimeSelectChangeListener { date, v ->
                          val bean = MyTimeUtils.getTimeByDate(date, this.pvTime?.forgetHour())
                          // While the wheels turn, the title shows the date in the current
                          // calendar mode; lunar mode uses normalLunarCalendarString, but a
                          // confirmed lunar date stores lunarCalendarString.
                          if (this.pvTime?.isLunarCalendar == true) {
                              this.pvTime?.setTitleText("农历：" + bean.normalLunarCalendarString)
                          } else {
                              this.pvTime?.setTitleText("阳历：" + bean.solarCalendarString)
                          }
                      }
                      .setTitleText("阳历：${TimeUtils.date2String(Date(),TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm"))}") //默认的双标题
                      .build()
              // Starts at the current time so the first view matches the default title, which is
              // built from the current time.
              pvTime?.setDate(Calendar.getInstance()) //默认为当前时间
              pvTime?.show()
          }
        }

        add2edit_gx.singleClickListener {
            ItemSelectDialog.getInstance(this).apply {
                this?.show()
            }?.setItems(arrayListOf(ItemBean("自己",10),ItemBean("伴侣",20),ItemBean("朋友",30),ItemBean("父母",40),ItemBean("其他",50))){ f, item ->
                add2edit_gx.text = item.text ?: ""
                // This callback does not call check(), so the relationship never changes the
                // button colour; enter validates it separately.
                type = item.type.toString()
                add2edit_gx.setTextColor(Color.parseColor("#333333"))
            }
        }

        address.singleClickListener {
            // area.json is parsed only once; initAreaBean appends to the option lists, so this
            // guard keeps provinces from being added twice.
            if (areaListData.size == 0) {
                val JsonData = JavaAreaUtil.getJson("area.json", this)//获取assets目录下的json文件数据
                val listType =
                    (object : TypeToken<ArrayList<CitysBean>>() {}).type
                areaListData = GsonUtils.fromJson(JsonData, listType)
                initAreaBean()
            }
            if (!::pvOptions.isInitialized) {

                //返回的分别是三个级别的选中位置
            val options1Builder =
                OptionsPickerBuilder(this,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        addressStr = "${if(options1Items.size>0) options1Items[options1] else ""}、" +
                                "${if(options2Items.size> 0 && options2Items[options1].size> 0) options2Items[options1][option2] else ""}" +
                                "、${if(options2Items.size> 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size>0) options3Items[options1][option2][options3] else ""}"
                        // addressStr joins province, city and area with "、"; an empty level leaves
                        // an empty part, so a province with no cities gives "Name、、".
                        address.text = addressStr
                        check()
                    })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("出生地")//标题
                    .setBgColor(0x1000000)
                    .setContentTextSize(14)//滚轮文字大小
                    .setLabels("", "", "")
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setOutSideCancelable(true)//点击外部dismiss default true
                    .isDialog(false)
                pvOptions = options1Builder.build()
                // The three lists are parallel: options2Items[i] holds the cities of province i,
                // and options3Items[i][j] holds the areas of city j in province i.
                pvOptions.setPicker(options1Items, options2Items, options3Items)
            }

            pvOptions.show()
        }
        enter.singleClickListener {
            //如果有可替换生辰信息
            if(birthList!=null && birthList!!.size>0){
                // -1 means no saved record is checked yet, so submitting stops with a toast.
                if(position==-1){
                    //选择生辰信息
                    ToastUtils.showShort("请选择生辰信息")
                    return@singleClickListener
                }

                val map = mutableMapOf<String,String>()
                map["doid"] = doid
                map["doname"] = birthList!![position].name// 修改 doname
                map["sex"] = birthList!![position].gender.toString()//修改 sex
                // A record with birth_type "1" sends its solar birthday; any other type sends
                // birthday_lunar.
                map["birthday"] = if(birthList!![position].birth_type=="1"){
                    birthList!![position].birthday
                }else{
                    birthList!![position].birthday_lunar
                }//修改  birthday birthday_lunar
                map["birth_type"] = birthList!![position].birth_type //修改  birth_type
                map["birth_address"] = birthList!![position].birth_addr// 修改 birth_addr
                map["doname_rel"] = birthList!![position].type// 修改  type
                // Every value comes from the chosen record; none of the manual fields are read on
                // this path.
                vm?.postFillOrderInfo(map)
            }else{
            // Manual path: checks sex, birthday, address and relationship in that order. The first
            // missing one shows a message, opens its picker and stops the submit.
            if(sexStr==null){
                showShortMsg("请选择性别")
                sex.performClick()
                return@singleClickListener
            }

            if(nsBean == null){
                showShortMsg("请选择生日")
                birthday.performClick()
                return@singleClickListener
            }

            if(addressStr == null){
                address.performClick()
                showShortMsg("请选择出生地")
                return@singleClickListener
            }

            if(type==null||type?.isEmpty()==true){
                add2edit_gx.performClick()
                showShortMsg("请选择关系")
                return@singleClickListener
            }

            val map = mutableMapOf<String,String>()
            map["doid"] = doid

            // The name sent is G_NICKNAME, not the hidden field's nickNameStr.
            map["doname"] = G_NICKNAME
            // After the checks above, sexStr, addressStr and type are non-null here, so the
            // fallbacks are not used.
            map["sex"] = sexStr ?: "0"
            map["birthday"] = birthdayStr
            map["birth_type"] = birth_type
            map["birth_address"] = addressStr ?: ""
            map["doname_rel"] = type ?: "0"
            vm?.postFillOrderInfo(map)
            }



        }

        // While a finger is down on the content box, the parent may not intercept, so an enclosing
        // scroll view does not take the drag. Up or cancel hands interception back, and returning
        // false lets the EditText handle the event itself.
        content.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_DOWN -> // 父布局不拦截，触摸事件全部交给子view处理
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    else -> {
                    }
                }
                return false
            }
        })
        // Keeps enter above the keyboard: the bottom margin is 5dp while the keyboard shows and
        // 38dp when it hides, and focus then moves to enter.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            val enterLp = enter.layoutParams as ViewGroup.MarginLayoutParams
            if (height > 0) {
                //有键盘 enter离底部5dp
                enterLp.bottomMargin = 5.dp
            } else {
                //无键盘
                enterLp.bottomMargin = 38.dp
                enter.rFocus(true)
            }
            enter.layoutParams=enterLp
        }
    }

    /**
     * Hides or shows v2, v3 and v4 together.
     */
    private fun gone(gone:Boolean){

        if(gone){
            v2.gone()
            v3.gone()
            v4.gone()
        }else{
            v2.visible()
            v3.visible()
            v4.visible()
        }
    }

    /**
     * scrollRange is the text layout height minus the inner visible height. For example, a layout
     * 500 high in a 300 view with 20 padding top and bottom gives 240, and scrollY 0 returns true;
     * a range of 0 returns false.
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        if (scrollRange == 0) return false
        return scrollY > 0 || scrollY < scrollRange - 1
    }

    var canNotScroll = false
    /**
     * onBackPressed does not call super, so the back key and toolbar back both end here: a dialog
     * with an empty click handler and its cancel button hidden.
     */
    private fun exitThis(){
        val dia = CommonDialog.instance
        dia.showInActivity(this)
        dia.title("请完善信息")
            .setOnClick { }
            .cancleGone()
    }

    /**
     * Picked or restored date; null blocks the manual submit and keeps enter gray.
     */
    private var nsBean : MyTimeUtils.NSStringBean?=null
    /**
     * Index into birthList of the checked record, or -1 when none is checked.
     */
    var position = -1

    override fun onResume() {
        super.onResume()
        // Reloads the records on each resume, so records added on another screen show up when the
        // user returns.
        vm?.getBirthInfo()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.apply {
            liveData?.observe(this@FillOrderInfoActivity, Observer {m->
                m?.apply {
                    // On success: store the inputs, refresh the order list, then finish and open
                    // the order detail once the message callback runs.
                    if(fillOrderInfoStatus==true){
                        saveOrderUserInfo()
                        this@FillOrderInfoActivity.refreshOrderList()//刷新下单列表
                        this@FillOrderInfoActivity.showShortMsg("信息填写完成",this@FillOrderInfoActivity){
                            ActivityUtils.finishActivity(this@FillOrderInfoActivity)
                            this@FillOrderInfoActivity.startOrderDetailActivity(this@FillOrderInfoActivity,doid)
                        }
                    }
                }
                // Runs on every emission that carries birth records, and replaces the list and
                // adapter each time.
                m.birthInfoListBean?.also {
                    hideViewLoadSir()
                    this@FillOrderInfoActivity.birthList = it.list
                    if(it.list != null&&it.list!!.size>0){
                        recyView.visible()
                        smartRefreshLayout.gone()
                    }
                    // Resets a selection that no longer fits: position 3 with a new list of 2
                    // becomes -1, and a null list counts as size 0.
                    if(position >= (it.list?.size ?: 0)){
                        position = -1
                    }
                    if(position != -1){
                        it.list!![position].isCheck = true
                    }
                    // A click clears every isCheck, marks the tapped row, stores its index and
                    // turns enter to the primary colour.
                    val adapter = ChangeBirthAdapter()
                    adapter.setList(it.list)
                    recyView.adapter = adapter
                    adapter.onClick { pos ->
                        it.list?.forEach {
                            it.isCheck = false
                        }
                        it.list!![pos].isCheck = true
                        position = pos
                        enter.priButtonBackground()
                        adapter.setList(it.list)
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        exitThis()
    }

    private var contentHasF = false
    /**
     * Enter stays gray while sex, birth date or address is missing. The test on the fixed "123"
     * literal is always false, and relationship and content are not checked here.
     */
    internal fun check(){
        //主题不限制
        if(TextUtils.isEmpty("123")
            ||sexStr==null
            || nsBean==null
            ||addressStr==null){
            enter.grayButtonBackground()
        }else{
            enter.priButtonBackground()
        }
    }

    /**
     * Province data from assets/area.json; it stays empty until the first address tap.
     */
    var areaListData: ArrayList<CitysBean> = ArrayList()

    /**
     * Fills options1Items, then one city list and one area list per province at the same index.
     * Null names become "" and a null city list gives empty lists, so the indexes of the three
     * lists stay aligned.
     */
    private fun initAreaBean() {
        for (i in areaListData.indices) { //遍历省份
            val bean: CitysBean = areaListData[i]
            options1Items.add(bean.name ?: "")
        }
        for (i in areaListData.indices) { //遍历省份
            val provinceList: MutableList<String> = ArrayList()
            val provinceAreaList: MutableList<MutableList<String>> = ArrayList()
            val sizeCities = areaListData[i].city?.size ?: 0
            for (j in 0 until sizeCities) { //遍历该省份的所有城市
                provinceList.add(areaListData[i].city?.get(j)?.name ?: "") //添加城市
                val cityAreaList: MutableList<String> = ArrayList() //该城市的所有地区列表
                val cityAreas = areaListData[i].city?.get(j)?.area ?: ArrayList<String>()
                cityAreaList.addAll(cityAreas)
                provinceAreaList.add(cityAreaList) //添加该省所有地区数据
            }
            options2Items.add(provinceList)
            options3Items.add(provinceAreaList)
        }
    }
    //地址
    var options1Items: MutableList<String> = java.util.ArrayList<String>()//省
    /**
     * One city list per province, at the same index as options1Items.
     */
    var options2Items: MutableList<MutableList<String>> = ArrayList<MutableList<String>>()//市
    /**
     * Area lists per province and city, with the same indexes as the city lists.
     */
    var options3Items: MutableList<MutableList<MutableList<String>>> = java.util.ArrayList<MutableList<MutableList<String>>>()//区

    /**
     * 保存填写信息
     */
    private fun saveOrderUserInfo(){
        // Only the name, sex, date and address are stored; typeTest, birthdayStr and birth_type
        // are not.
        val bean = FillOrderInfoBean().also {
            it.nickNameStr = nickNameStr
            it.sexStr = sexStr
            it.nsBean = nsBean
            it.addressStr = addressStr
        }
        // The record's uid is the lowercased class name, and its name field holds the JSON.
        HXUser().also {
            it.uid = "FillOrderInfoBean".toLowerCase()
            it.name = GsonUtils.toJson(bean)
        }.save()
    }
    /**
     * Restores the last saved inputs into the fields and the matching variables, skipping any
     * value that is empty or null.
     */
    private fun fillOrderInfo(){
        findHxUserFirstData("FillOrderInfoBean")?.also {
            if(!TextUtils.isEmpty(it.name)&& it.name!=""){
                GsonUtils.fromJson(it.name, FillOrderInfoBean::class.java)?.also {bean->
                    //根据存储信息 顺藤摸瓜
                    if(!TextUtils.isEmpty(bean.nickNameStr)){
                        nickNameStr = bean.nickNameStr?:""
                        nickName.setText(nickNameStr)
                    }
                    if(!TextUtils.isEmpty(bean.sexStr)){
                        sexStr = bean.sexStr
                        if(sexStr=="1"){
                            sex.setText("男")
                        }else if(sexStr=="2"){
                            sex.setText("女")
                        }
                    }
                    if(bean.nsBean!=null){
                        nsBean = bean.nsBean
                        if(nsBean!=null&&!TextUtils.isEmpty(nsBean!!.solarCalendarString)&&!TextUtils.isEmpty(nsBean!!.lunarCalendarString)){
                            // At startup typeTest is still null, because only the picker sets it.
                            // A restored date therefore takes the lunar branch, with birth_type
                            // "2".
                            if ("阳历"==this.typeTest) {

                                this.birthdayStr = nsBean!!.solarCalendarString!!
                                this.birth_type ="1"
                                birthday.text = "阳历 ${nsBean?.solarCalendarString}"
                            } else {

                                this.birthdayStr = nsBean!!.lunarCalendarString!!
                                birthday.text = "农历 ${nsBean?.lunarCalendarString}"
                                this.birth_type ="2"
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(bean.addressStr)){
                        addressStr = bean.addressStr
                        address.text = addressStr
                    }
                }
            }
        }
    }
}
