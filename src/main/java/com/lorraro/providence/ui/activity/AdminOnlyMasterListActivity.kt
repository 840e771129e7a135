/*
 * Shows a paged, filterable list of masters for an admin to pick one from. Tapping an item posts
 * an AdminOnlyRMasterBean through EventBus and closes the screen. Filters come from the keyword
 * box, the default, new and price sort buttons, a level popup and a right-side drawer. The drawer
 * holds a single-choice zodiac row, two multi-choice tag rows and a region picker. Drawer taps
 * only change pending state (sxSelectStr, mlSelectMap, zbSelectMap), and the enter button copies
 * it into the "really" fields. load() builds the request from those confirmed fields. refresh()
 * resets the page so load() asks for page 1, and the LiveData observer replaces the list on page 1
 * and appends on later pages.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.AdminOnlyRMasterBean
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.SelectProjectBean
import com.lorraro.providence.epoxy.controller.AdminOnlyMasterListController
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.inVisible
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import kotlinx.android.synthetic.main.admin_only_activity_master_list.*

import org.greenrobot.eventbus.EventBus

/**
 * 大师列表
 * 点击条目后通过 EventBus 回传所选大师并关闭页面
 */
class AdminOnlyMasterListActivity : BaseVmActivity<MasterViewModel>() {
    /**
     * Set in initViews and used only to inflate the level popup root.
     */
    lateinit var inf: LayoutInflater
    /**
     * Built on the first level-button click; once non-null, the level labels and popup already
     * exist and are reused.
     */
    private var levelPopLayout: LinearLayout? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Price sort cycle: 0 means no price sort, 1 sends sort "-5", 2 sends sort "5"; clicks go
     * 0→1→2→1→2.
     */
    private var priceStatus = 0      //价格状态
    /**
     * Sent as "keyword" only when non-empty; it starts from the KEYWORD extra and then follows the
     * search box.
     */
    private var keyword: String? = null
    /**
     * Placeholder text of select_address_tv; enter and onDrawerClosed treat it as no region
     * chosen.
     */
    val SELECT_CITY_STR = "选择地区"
    /**
     * Shown when the prepended 全国 entry is picked; enter maps it to no city filter.
     */
    val ALL_CITY_STR = "所有地区"
    /**
     * Mirrors the search box text on every change, so the IME search action and cancel can read
     * it.
     */
    var currentInputContent = ""
    //region 省市区选择器相关变量
    private var addressOptions: OptionsPickerView<String>? = null//省市区选择器
    //所有城市数据
    var areaListData = arrayListOf<CitysBean>()
    //省市区选择器第一列数据
    lateinit var options1Items: MutableList<String>
    //省市区选择器第二列数据
    lateinit var options2Items: MutableList<MutableList<String>>

    //省市区初始化数据
    private fun initAreaBean() {
        //省
        if (!::options1Items.isInitialized)
            // Each list is created only if missing; this runs only while areaListData is empty,
            // and it adds the 全国 entry, so it runs at most once.
            options1Items = ArrayList()
        if (!::options2Items.isInitialized)
            options2Items = ArrayList()
        val all = CitysBean()
        val allCity = CitysBean.CityBean()
        allCity.name = ALL_CITY_STR
        all.name = "全国"
        all.city = arrayListOf(allCity)
        // Inserted at index 0, so the picker's first column starts with 全国, whose only city is
        // ALL_CITY_STR; picking it gives text that enter turns into an empty city.
        areaListData.add(0, all)

        for (index in areaListData.indices) {
            // Null names become "" so that position i of column one still matches areaListData[i].
            options1Items.add(areaListData[index].name ?: "")
        }

        //市
        for (index in areaListData.indices) {
            // This local list shadows the field of the same name; the field is reached through
            // this. at the end of the loop.
            val options2Items = arrayListOf<String>()
            val cityList = areaListData[index].city
            //外层市区列表
            val cityListSize = cityList?.size ?: 0
            for (c in 0 until cityListSize) {
                val cityName = areaListData[index].city?.get(c)?.name ?: ""
                // Blank and 其他 names are skipped, so column-two positions may differ from
                // positions in the city list; the picker callback reads options2Items, so the two
                // columns stay consistent.
                if (cityName != "其他" && cityName != "") {
                    options2Items.add(cityName)

                    val areaList = arrayListOf<String>()
                    val area = areaListData[index].city?.get(c)?.area ?: arrayListOf()
                    areaList.addAll(area)
                }
            }
            // One inner list is added per province, so options2Items[i] pairs with
            // options1Items[i]; a province with no kept cities gets an empty list, which the
            // picker callback checks.
            this.options2Items.add(options2Items)
        }
    }
    //endregion

    override fun createVm(): MasterViewModel = MasterViewModel()

    /**
     * Wires the search box, item click, filter tags, preselection from the ZB extra, and the
     * drawer buttons and listener.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        myback?.singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }
        // The IME search action refreshes only for non-empty input; clearing the box is handled by
        // textChange below.
        search_et.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (currentInputContent != "") {
                        keyword = currentInputContent
                        refresh()
                    }
                    true
                }
                else -> false
            }
        }
        // Every edit updates keyword, but only an empty box refreshes at once, so clearing the
        // text reloads the list without a keyword.
        search_et?.textChange {
            currentInputContent = it
            keyword = currentInputContent
            if (it == "") {
                refresh()
            }
        }
        // Applies the current text and reloads, even when the text is empty.
        cancel?.singleClickListener {
            keyword = currentInputContent
            refresh()
        }
        recycler_view.setControllerAndBuildModels(masterListController)
        // Copies UID, photo URL, alias, score and title of the tapped row into the posted bean,
        // then finishes, so whoever subscribed to that type receives the choice.
        masterListController.setOnItemClickListener {
            val bean = AdminOnlyRMasterBean()
            bean.mid = it?.UID
            bean.avatar = it?.PhotoURL?.fullImageUrl()
            bean.name = it?.ByName
            bean.score = it?.MScore
            bean.title = it?.Title
            EventBus.getDefault().post(bean)
            ActivityUtils.finishActivity(this, true)
        }
        masterListController.setRefreshLayout(smartRefreshLayout)
        // Matches the initial sort "1" and newMaster "0".
        default_btn.isSelected = true
        val sxList = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
        val mlList = arrayOf("八字", "紫微斗数", "占星")
        // The childCount check stops a second pass from adding the tags again; each tag's list
        // index becomes its view tag and its map key.
        if (findViewById<FlexboxLayout>(R.id.sx_layout).childCount == 0) {//十二生肖
            for (index in sxList.indices) {
                val content = sxList[index]
                createFiltrateTv(content, index, findViewById<FlexboxLayout>(R.id.sx_layout))
            }
        }
        if (findViewById<FlexboxLayout>(R.id.ml_layout).childCount == 0) {//命理
            for (index in mlList.indices) {
                val content = mlList[index]
                createFiltrateTv(content, index, findViewById<FlexboxLayout>(R.id.ml_layout))
            }
        }

        // Text of a tag to preselect; it is matched exactly against the tag labels.
        val ZB = intent.getStringExtra("ZB") ?: ""

        val zbList = arrayOf("奇门遁甲", "金口诀", "梅花易数", "六爻", "塔罗", "四柱", "房屋环境", "紫微斗数", "占星", "六壬", "大六壬", "起名", "择日", "解梦", "七政四余", "铁板神数", "心理咨询")
        if (findViewById<FlexboxLayout>(R.id.zb_layout).childCount == 0) {//占卜
            for (index in zbList.indices) {
                val content = zbList[index]
                createFiltrateTv(content, index, findViewById<FlexboxLayout>(R.id.zb_layout))
            }
        }
        // The zb row is searched first and the ml row only when nothing matched. For example, ZB =
        // "紫微斗数" exists in both rows but is selected only in zb_layout; "八字" exists only in
        // ml_layout, so it is found in the second pass.
        if (!TextUtils.isEmpty(ZB)) {
            var hasZB = false
            //如果是从占卜入口进来的 则初始化一下状态
            findViewById<FlexboxLayout>(R.id.zb_layout).let {
                val count = it.childCount
                if (count > 0) {
                    (0 until count).map { index ->
                        it.getChildAt(index)
                    }.forEach { view ->
                        val childView = view as MyTextView
                        val zbStr = childView.text?.toString()
                        if (ZB == zbStr) {
                            hasZB = true
                            // The indicator is highlighted, and performClick runs the tag
                            // listener, which puts the tag into the pending map.
                            selectFiltrate()
                            childView.performClick()
                            // enter's listener is registered further down in this method, so the
                            // click is posted to run after it exists. The click then confirms the
                            // pending selection and refreshes.
                            enter?.postDelayed({
                                enter.performClick()
                                hideLoading2()
                            }, 300)
                        }

                    }
                }
            }
            //占卜中没有时再从命理中查找
            if (!hasZB) {
                findViewById<FlexboxLayout>(R.id.ml_layout)?.let {
                    val count = it.childCount
                    if (count > 0) {
                        (0 until count).map { index ->
                            it.getChildAt(index)
                        }.forEach { view ->
                            val childView = view as MyTextView
                            val zbStr = childView.text?.toString()
                            if (ZB == zbStr) {
                                selectFiltrate()
                                childView.performClick()
                                enter?.postDelayed({
                                    enter.performClick()
                                    hideLoading2()
                                }, 300)
                            }
                        }
                    }
                }
            }
        }

        // Confirms the drawer: it copies pending zodiac and tag maps into the confirmed ones,
        // derives selectCityStr from the shown text, closes the drawer and reloads page 1.
        enter.singleClickListener {
            showLoading2()
            reallSxSelectStr = sxSelectStr
            reallyMlSelectMap.clear()
            reallyMlSelectMap.putAll(mlSelectMap)
            reallyZbSelectMap.clear()
            reallyZbSelectMap.putAll(zbSelectMap)

            val cityStr = select_address_tv?.text?.toString() ?: ""
            //如果未选择地区
            if (cityStr == SELECT_CITY_STR || cityStr == ALL_CITY_STR || cityStr == "")
                selectCityStr = ""
            else
                selectCityStr = cityStr
            // Closing triggers onDrawerClosed, which copies the confirmed state back into the
            // pending state; after enter the two are already equal.
            draw_layout.closeDrawer(Gravity.RIGHT)
            refresh()
        }
        // Clears only pending selections and the region text; the request is unchanged until
        // enter, and closing without enter restores the confirmed tags.
        reset.singleClickListener {
            resetAddressInfo()
            clearFiltrate()
        }
        draw_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                var slideOffset = slideOffset
                // Offsets outside 0..1 are ignored. Dividing by 14 shrinks the content to 1 - 1/14
                // ≈ 0.93 of its size when the drawer is fully open.
                if (slideOffset < 0.0f || slideOffset > 1.0f) {

                } else {
                    slideOffset /= 14
                    root_view.scaleX = 1 - slideOffset
                    root_view.scaleY = 1 - slideOffset
                }

            }

            override fun onDrawerOpened(drawerView: View) {

            }

            // Closing without enter discards unconfirmed taps: the pending state is overwritten
            // from the confirmed fields, and every tag is recolored, ml and zb by index and zodiac
            // by text.
            override fun onDrawerClosed(drawerView: View) {
                sxSelectStr = ""
                mlSelectMap.clear()
                zbSelectMap.clear()

                sxSelectStr = reallSxSelectStr
                mlSelectMap.putAll(reallyMlSelectMap)
                zbSelectMap.putAll(reallyZbSelectMap)

                //命理相关
                val len = findViewById<FlexboxLayout>(R.id.ml_layout).childCount
                for (index in 0 until len) {
                    val view = findViewById<FlexboxLayout>(R.id.ml_layout).getChildAt(index) as MyTextView
                    refreshFiltrateSelectStatus(view, reallyMlSelectMap.containsKey(index))
                }
                //占卜
                val zbLen = findViewById<FlexboxLayout>(R.id.zb_layout).childCount
                for (index in 0 until zbLen) {
                    val view = findViewById<FlexboxLayout>(R.id.zb_layout).getChildAt(index) as MyTextView
                    refreshFiltrateSelectStatus(view, reallyZbSelectMap.containsKey(index))
                }
                //十二生肖
                findViewById<FlexboxLayout>(R.id.sx_layout).let { sxLayout ->
                    val sxCount = sxLayout.childCount
                    if (sxCount > 0) {
                        (0 until sxCount).map {
                            sxLayout.getChildAt(it)
                        }.forEach { view ->
                            val childView = view as MyTextView
                            refreshFiltrateSelectStatus(childView, childView.text.toString() == reallSxSelectStr)
                        }
                    }
                }

                // With no confirmed city, "所有地区" is kept if it is shown; any other text reverts to
                // the placeholder.
                if (selectCityStr == "") {
                    if (select_address_tv?.text != ALL_CITY_STR) {
                        select_address_tv?.text = SELECT_CITY_STR
                    }
                } else {
                    select_address_tv?.text = selectCityStr
                }
                val addressStr = select_address_tv?.text?.toString() ?: ""
                // Inverted on the next line: the result is true for any real region text,
                // including ALL_CITY_STR, which is not in this list.
                var hasCitySelect = addressStr == "" || addressStr == "其他" || addressStr == SELECT_CITY_STR
                hasCitySelect = !hasCitySelect

                // The indicator is plain (black text, ds_sx) only when nothing is confirmed and no
                // region counts as selected; otherwise it turns primary with ds_sx2.
                if (reallSxSelectStr == "" && reallyMlSelectMap.isEmpty() && reallyZbSelectMap.isEmpty() && !hasCitySelect) {
                    findViewById<MyTextView>(R.id.filtrate_tv).setTextColor(ContextCompat.getColor(this@AdminOnlyMasterListActivity, R.color.black333))
                    findViewById<MyImageView>(R.id.filtrate_icon).setImageResource(R.mipmap.ds_sx)
                } else {
                    findViewById<MyTextView>(R.id.filtrate_tv).setTextColor(ContextCompat.getColor(this@AdminOnlyMasterListActivity, R.color.colorPrimary))
                    findViewById<MyImageView>(R.id.filtrate_icon).setImageResource(R.mipmap.ds_sx2)
                }
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }

    /**
     * 清除选中
     */
    private fun clearFiltrate() {
        //十二生肖
        val len2 = findViewById<FlexboxLayout>(R.id.sx_layout).childCount
        for (index in 0 until len2) {
            refreshFiltrateSelectStatus(findViewById<FlexboxLayout>(R.id.sx_layout).getChildAt(index) as MyTextView, false)
        }
        //命理相关
        val len = findViewById<FlexboxLayout>(R.id.ml_layout).childCount
        for (index in 0 until len) {
            refreshFiltrateSelectStatus(findViewById<FlexboxLayout>(R.id.ml_layout).getChildAt(index) as MyTextView, false)
        }
        //占卜
        val zbLen = findViewById<FlexboxLayout>(R.id.zb_layout).childCount
        for (index in 0 until zbLen) {
            refreshFiltrateSelectStatus(findViewById<FlexboxLayout>(R.id.zb_layout).getChildAt(index) as MyTextView, false)
        }
        // Only the pending state is cleared here; the confirmed fields, and so the request, stay
        // as they are until enter or new_btn changes them.
        sxSelectStr = ""
        zbSelectMap.clear()
        mlSelectMap.clear()
    }

    /**
     * 选中筛选
     */
    private fun selectFiltrate() {
        // Changes only the indicator's look; the selection state is untouched.
        findViewById<MyTextView>(R.id.filtrate_tv).setTextColor(ContextCompat.getColor(this@AdminOnlyMasterListActivity, R.color.colorPrimary))
        findViewById<MyImageView>(R.id.filtrate_icon).setImageResource(R.mipmap.ds_sx2)
    }

    private fun resetAddressInfo() {
        // Changes only the label; selectCityStr is updated when enter is tapped.
        select_address_tv?.text = SELECT_CITY_STR
    }

    private val masterListController: AdminOnlyMasterListController by lazy { AdminOnlyMasterListController() }

    /**
     * Taken from MASTER_DPID in fetchData; when it is empty the price sort button is hidden.
     */
    private var dpid = ""
    /**
     * Page of the last request; refresh sets it to 0 so load() asks for 1, and the observer uses
     * it to choose between replace and append.
     */
    private var currentPage = 1

    /**
     * Each dpId is sent as "rank" and each name labels an entry in the level popup.
     */
    private var levelList = mutableListOf(
        SelectProjectBean("中级", "1"),
        SelectProjectBean("高级", "2"),
        SelectProjectBean("资深", "3"),
        SelectProjectBean("专家", "4"),
        SelectProjectBean("御用", "5")
    )

    /**
     * null sends rank "0".
     */
    private var levelBean: SelectProjectBean? = null // 等级筛选
    /**
     * "1" is the default; the price button switches it between "-5" and "5".
     */
    private var sort: String? = "1"//排序
    /**
     * Sent as isnew; while it is "3", load() sends empty sx, divine and divination whatever is
     * confirmed.
     */
    private var newMaster = "0"//推荐排序3: 新大师;其他:默认

    /**
     * An open drawer is closed first, so back does not leave the screen while filtering.
     */
    override fun onBackPressed() {
        if (draw_layout.isDrawerOpen(Gravity.RIGHT)) {
            draw_layout.closeDrawer(Gravity.RIGHT)
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.admin_only_activity_master_list
    }

    /**
     * Computed once on first use; tags are 80×28 dp.
     */
    private val dp80 by lazy { 80.getDp() }
    private val dp28 by lazy { 28.getDp() }

    /**
     * 重置各类状态
     */
    private fun resetStatus() {
        // Deselects both sort buttons without changing sort, newMaster or reloading.
        findViewById<MyTextView>(R.id.default_btn).isSelected = false
        findViewById<MyTextView>(R.id.new_btn).isSelected = false
    }

    /**
     * Sets the title from MASTER_DPNAME, reads dpid and registers a LoadSir service on the refresh
     * layout before the first request; the observer clears the service after the first data
     * arrives.
     */
    override fun fetchData() {
        sTitle(intent.getStringExtra("MASTER_DPNAME") ?: "大师列表")
        dpid = intent.getStringExtra("MASTER_DPID") ?: ""
        if (dpid.isEmpty()) {
            price_btn_layout.gone()
        }
        load = LoadSir.getDefault().register(smartRefreshLayout)
        refresh()
    }

    /**
     * 加载下一页
     * dpid
     * p 页码
     * sort 排序
     * sx 生肖
     * divine 命理
     * divination 占卜
     * rank 等级
     * city 地区
     * isnew 新大师
     * keyword 关键字
     */
    private fun load() {
        // Incremented before the request, so a load-more after page 1 asks for page 2.
        currentPage++
        val map: HashMap<String, String> = hashMapOf()
        map["dpid"] = dpid
        map["p"] = currentPage.toString()//第几页
        sort?.let {
            map["sort"] = it
        }
        // Filter keys are still sent while new-master mode is on, but with empty values.
        val hasNewMaster = newMaster == "3"
        if (hasNewMaster) {
            map["sx"] = ""
        } else {
            if (reallSxSelectStr != "") {
                map["sx"] = reallSxSelectStr
            }
        }
        if (hasNewMaster) {
            map["divine"] = ""
        } else {
            if (reallyMlSelectMap.isNotEmpty()) {
                // Confirmed values are joined with "|". For example, {0:"八字", 2:"占星"} builds
                // "|八字|占星", and substring(1) gives "八字|占星"; the order follows HashMap iteration,
                // not tap order.
                var value = ""
                reallyMlSelectMap.values.forEach {
                    value += "|$it"
                }
                // The map is non-empty here, so value always starts with "|" and dropping the
                // first character is in range.
                value = value.substring(1, value.length)
                map["divine"] = value
            }
        }
        if (hasNewMaster) {
            map["divination"] = ""
        } else {
            if (reallyZbSelectMap.isNotEmpty()) {
                var value = ""
                reallyZbSelectMap.values.forEach {
                    value += "|$it"
                }
                value = value.substring(1, value.length)
                map["divination"] = value
            }
        }
        // Without a chosen level, rank "0" is sent.
        if (levelBean != null) {
            map["rank"] = levelBean?.dpId ?: "0"
        } else {
            map["rank"] = "0"
        }
        // A city is sent only after enter has confirmed a real region.
        if (!TextUtils.isEmpty(selectCityStr)) {
            map["city"] = selectCityStr
        }
        map["isnew"] = newMaster
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword ?: ""
        }
        // The reply arrives through vm.liveData in initObserver.
        vm?.getMasterListData(map)
    }

    private fun refresh() {
        // With 0 here, load() increments to 1, and the observer replaces the list and scrolls to
        // the top.
        currentPage = 0
        load()
    }

    /**
     * "" means no region; any other value is sent as city.
     */
    private var selectCityStr: String = "" //省市区已选择地区--已选， 点击完成后确认

    //命理选中Map
    private val mlSelectMap = HashMap<Int, String>()
    //占卜选中Map
    private val zbSelectMap = HashMap<Int, String>()

    //十二生肖
    private var sxSelectStr = ""

    //已选--点击完成后确认
    private val reallyMlSelectMap = HashMap<Int, String>()
    /**
     * Keys are tag indexes and values are tag labels, the same shape as the pending maps they are
     * copied from.
     */
    private val reallyZbSelectMap = HashMap<Int, String>()

    private var reallSxSelectStr = "" //已选--点击完成后确认

    /**
     * 创建标签
     */
    private fun createFiltrateTv(text: String, index: Int, layout: FlexboxLayout) {
        // Builds one 80×28 dp tag whose tag holds its index. Its click handler compares the parent
        // layout to choose the behavior: single choice for zodiac, toggle for the other two rows.
        val tv = MyTextView(this)
        tv.text = text
        layout.addView(tv)
        tv.textSize = 13F
        tv.layoutParams = FlexboxLayout.LayoutParams(dp80, dp28)
        tv.setBackgroundResource(R.drawable.filtrate_no)
        tv.setTextColor(ContextCompat.getColor(this, R.color.black333))
        tv.gravity = Gravity.CENTER
        tv.tag = index
        tv.setOnClickListener {
            // The stored index equals the child position, because tags are added in order and
            // never removed.
            val currentIndex = it.tag as Int
            // Zodiac is single choice: every tag is cleared, then the tapped one is set, and
            // tapping it again keeps it selected (for example, tapping 牛 sets sxSelectStr to "牛").
            if (layout == findViewById<FlexboxLayout>(R.id.sx_layout)) {
                //生肖单选，先全部取消
                val len = findViewById<FlexboxLayout>(R.id.sx_layout).childCount
                for (index in 0 until len) {
                    val view = findViewById<FlexboxLayout>(R.id.sx_layout).getChildAt(index) as MyTextView
                    refreshFiltrateSelectStatus(view, false)
                }
                //更新当前选中
                val v = findViewById<FlexboxLayout>(R.id.sx_layout).getChildAt(currentIndex)
                val view = v as MyTextView
                refreshFiltrateSelectStatus(view, true)
                sxSelectStr = view.text.toString()
            } else if (layout == findViewById<FlexboxLayout>(R.id.ml_layout)) {
                //命理相关
                // 首先获取当前选中
                val select = findViewById<FlexboxLayout>(R.id.ml_layout).getChildAt(currentIndex) as MyTextView
                //当前选中字
                val selectText = select.text.toString()
                //如果原来选中了 就移除出去
                if (mlSelectMap.containsKey(currentIndex)) {
                    // Tapping toggles: a present index is removed, a missing one is added with its
                    // label.
                    mlSelectMap.remove(currentIndex)
                } else
                    mlSelectMap[currentIndex] = selectText

                //先全换成非选中
                val len = findViewById<FlexboxLayout>(R.id.ml_layout).childCount
                for (index in 0 until len) {
                    val view = findViewById<FlexboxLayout>(R.id.ml_layout).getChildAt(index)
                    refreshFiltrateSelectStatus(view as MyTextView, false)
                }
                //再把选中的改成对应的
                for (value in mlSelectMap.keys) {
                    val view = findViewById<FlexboxLayout>(R.id.ml_layout).getChildAt(value)
                    refreshFiltrateSelectStatus(view as MyTextView, true)
                }
            } else if (layout == findViewById<FlexboxLayout>(R.id.zb_layout)) {
                //占卜相关
                // 首先获取当前选中
                val select = findViewById<FlexboxLayout>(R.id.zb_layout).getChildAt(currentIndex) as MyTextView
                //当前选中字
                val selectText = select.text.toString()
                //如果原来选中了 就移除出去
                if (zbSelectMap.containsKey(currentIndex))
                    // Same toggle as the ml row, applied to zbSelectMap.
                    zbSelectMap.remove(currentIndex)
                else
                    zbSelectMap[currentIndex] = selectText

                val len = findViewById<FlexboxLayout>(R.id.zb_layout).childCount
                for (index in 0 until len) {
                    val view = findViewById<FlexboxLayout>(R.id.zb_layout).getChildAt(index)
                    refreshFiltrateSelectStatus(view as MyTextView, false)
                }
                //再把选中的改成对应的
                for (value in zbSelectMap.keys) {
                    val view = findViewById<FlexboxLayout>(R.id.zb_layout).getChildAt(value)
                    refreshFiltrateSelectStatus(view as MyTextView, true)
                }
            }
        }
    }

    /**
     * Only changes appearance; the callers keep the maps and strings in step with it.
     */
    private fun refreshFiltrateSelectStatus(tv: MyTextView, select: Boolean) {
        if (select) {
            tv.setBackgroundResource(R.drawable.filtrate_yes)
            tv.setTextColor(Color.WHITE)
        } else {
            tv.setBackgroundResource(R.drawable.filtrate_no)
            tv.setTextColor(ContextCompat.getColor(this, R.color.black333))
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("InflateParams")
    override fun initViews() {
        // Defaults to "" when absent, which load() does not send.
        keyword = intent.getStringExtra("KEYWORD") ?: ""
        inf = LayoutInflater.from(this)
        top_layout?.gone()
        // In audit mode the filter button is hidden and the drawer is locked closed, so no drawer
        // filters can be chosen.
        if (needAudit()) {
            filtrate?.inVisible()
            draw_layout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        filtrate.setOnClickListener {
            findViewById<DrawerLayout>(R.id.draw_layout).openDrawer(Gravity.RIGHT)
        }
        // Does nothing when already selected. Otherwise it returns to sort "1", resets the price
        // cycle, turns off new-master mode, clears the level and reloads; drawer filters stay
        // confirmed.
        default_btn.setOnClickListener {
            if (default_btn.isSelected) {

            } else {
                showLoading2()
                sort = "1"
                //重置其他选中状态
                default_btn.isSelected = true
                //重置为默认
                priceStatus = 0
                price_icon.setImageResource(R.mipmap.ds_rz_cs)
                new_btn.isSelected = false
                newMaster = "0"
                price_btn.visibility

                //重置等级
                levelBean = null
                setLevelText()
                refresh()
            }
        }
        // Toggles new-master mode: on sends isnew "3" and deselects default, off sends "0" and
        // reselects default with the price cycle reset; both set sort "1".
        new_btn.setOnClickListener {
            showLoading2()
            val status = !it.isSelected
            newMaster = if (status) {
                default_btn.isSelected = false
                "3"
            } else "0"
            sort = "1"
            if (newMaster == "0") {
                default_btn.isSelected = true
                priceStatus = 0      //价格状态
                price_icon.setImageResource(R.mipmap.ds_rz_cs)
            }
            it.isSelected = status

            // Entering new-master mode drops confirmed and pending drawer filters. The indicator
            // is reset only when no region is confirmed, and selectCityStr is kept and still sent
            // as city.
            if (newMaster == "3") {
                //别的清除状态
                reallSxSelectStr = ""
                reallyZbSelectMap.clear()
                reallyMlSelectMap.clear()
                //清空侧滑选中
                if (selectCityStr == "" || selectCityStr == SELECT_CITY_STR) {
                    findViewById<MyTextView>(R.id.filtrate_tv).setTextColor(ContextCompat.getColor(this@AdminOnlyMasterListActivity, R.color.black333))
                    findViewById<MyImageView>(R.id.filtrate_icon).setImageResource(R.mipmap.ds_sx)
                }
                clearFiltrate()
            }
            refresh()
        }

        // Each tap advances the price cycle and reloads; it does not leave new-master mode or
        // clear the level.
        price_btn_layout.setOnClickListener {
            showLoading2()
            when (priceStatus) {
                0 -> {
                    sort = "-5"
                    priceStatus = 1
                    price_icon.setImageResource(R.mipmap.ds_jg_sx)
                }
                1 -> {
                    sort = "5"
                    priceStatus = 2
                    price_icon.setImageResource(R.mipmap.ds_jg_jx)
                }
                2 -> {
                    sort = "-5"
                    priceStatus = 1
                    price_icon.setImageResource(R.mipmap.ds_jg_sx)
                }
            }
            default_btn.isSelected = false
            refresh()
        }
        level_btn_layout.setOnClickListener {
            // A root is inflated on every tap, but only the first one is kept in the popup,
            // because later taps skip the building block.
            val root = inf.inflate(R.layout.publish_popupwindow_root1, null)
            if (levelPopLayout == null) {
                levelPopLayout = root.findViewById(R.id.l)
                levelPopLayout?.gravity = Gravity.CENTER
                val popupWidth = 240.getDp()
                val singleH = 38.5.getDp()
                val splitH = 12.5.getDp()
                val popupHeight = 66.getDp()

                for (index in levelList.indices) {
                    val bean = levelList[index]
                    val selectTextView = MyTextView(this)
                    levelPopLayout?.addView(selectTextView)
                    selectTextView.text = bean.name
                    selectTextView.setBackgroundColor(Color.WHITE)
                    selectTextView.gravity = Gravity.CENTER
                    // Five labels share the 240 dp width minus 2 dp.
                    val w = (240.getDp() - 2.getDp()) / 5
                    selectTextView.requestWh(w, singleH)
                    selectTextView.textSize = 14F
                    selectTextView.setTextColor(ContextCompat.getColor(this, R.color.black333))
                    selectTextView.tag = bean
                    selectTextView.setOnClickListener {
                        if (it.tag != null && it.tag is SelectProjectBean) {
                            //等级变化
                            showLoading2()
                            default_btn.isSelected = false
                            //通过tag
                            levelBean = it.tag as SelectProjectBean
                            setLevelText()
                            popupWindow?.dismiss()
                            refresh()
                        }
                    }
                    // Dividers go only between labels, so five levels get four dividers.
                    if (index != levelList.size - 1) {
                        val split = View(this)
                        levelPopLayout?.addView(split)
                        split.requestWh(0.5.getDp(), splitH)
                        split.setBackgroundColor(Color.WHITE - 0x1b1b1b)
                    }
                }
                // The popup is created once, 240 dp wide and 66 + 10 dp tall.
                if (popupWindow == null) {
                    levelPopLayout?.requestWh(popupWidth, singleH)
                    popupWindow = PopupWindow(root, popupWidth, popupHeight + 10.getDp())
                    popupWindow?.isOutsideTouchable = true
                    popupWindow?.isFocusable = true // 加上这句, 返回键就能够强制销毁掉popupwindow. 失去焦点也会被逼销毁
                    popupWindow?.setOnDismissListener {
                    }
                }
            }
            if (popupWindow != null) {
                // Drops down below level_btn_layout, shifted by -9 dp horizontally and -2 dp
                // vertically.
                PopupWindowCompat.showAsDropDown(popupWindow!!, level_btn_layout, (-9).getDp(), (-2).getDp(), Gravity.CENTER)
            }
            //更新
            if (levelPopLayout != null && popupWindow != null && levelBean != null && levelPopLayout != null) {
                //当前等级处于选中状态 则将文字颜色也改掉
                val count = levelPopLayout!!.childCount
                if (count > 0) {
                    (0 until count).map { index2 ->
                        levelPopLayout?.getChildAt(index2)
                    }.forEach { view ->
                        if (view != null && view is MyTextView) {
                            val tag = view.tag
                            if (tag != null && tag is SelectProjectBean) {
                                if (tag.dpId == levelBean?.dpId) {
                                    view.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                                } else {
                                    view.setTextColor(ContextCompat.getColor(this, R.color.black333))
                                }
                            }
                        }
                    }
                }
            }

        }
        // area.json is read and parsed only while no region data is loaded; initAreaBean then
        // builds the two picker columns.
        select_address_layout?.singleClickListener {
            if (areaListData.size == 0) {
                //获取省市区数据
                val str = JavaAreaUtil.getJson("area.json", this)
                areaListData = GsonUtils.fromJson(str, object : TypeToken<ArrayList<CitysBean>>() {}.type)
                initAreaBean()
            }
            if (addressOptions != null) {
                addressOptions!!.show()
            } else {
                // The picker is built once and reused. Its callback only writes the chosen city to
                // the label, and enter confirms it.
                addressOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                    if (!::options2Items.isInitialized)
                        return@OnOptionsSelectListener
                    //返回的分别是三个级别的选中位置
                    val tx = if (options2Items.size > 0 && options2Items[options1].size > 0) {
                        options2Items[options1][option2]
                    } else {
                        ""
                    }
                    // A 其他 pick leaves the label unchanged.
                    if (tx == "其他")
                        return@OnOptionsSelectListener
                    select_address_tv?.text = tx
                })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleText("选择城市")
                        .setBgColor(0x1000000)
                        .setContentTextSize(14)
                        .setLabels("", "", "")
                        .setCyclic(false, false, false)
                        .setSelectOptions(0, 0, 0)
                        .setOutSideCancelable(true)
                        .isDialog(false)
                        .build<String>()
                // Two linked columns with no third level; column two follows the index chosen in
                // column one.
                addressOptions!!.setPicker(options1Items, options2Items, null)
                addressOptions!!.show()
            }

        }
        select_address_all?.singleClickListener {
            resetAddressInfo()
        }

        // Load-more asks for the next page; pull-to-refresh goes back to page 1.
        smartRefreshLayout.setOnLoadMoreListener {
            load()
        }
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }

    /**
     * Set in fetchData and cleared after its first success, so later pages do not touch it.
     */
    var load: LoadService<Any>? = null

    /**
     * 级别文本设置
     */
    private fun setLevelText() {
        // A null level shows "等级" unselected; otherwise the button shows the level name and is
        // selected.
        if (levelBean == null) {
            level_btn.text = "等级"
            level_btn.isSelected = false
        } else {
            level_btn.text = levelBean?.name.toString()
            level_btn.isSelected = true
        }
    }

    /**
     * 订阅观察
     */
    override fun initObserver() {
        super.initObserver()
        // Each reply renames the screen, hides loading and passes currentPage and pages to
        // showNoMore. Page 1 replaces the rows; later pages append.
        vm?.liveData?.observe(this, Observer {
            //活动数据
            it.masterListBean?.run {
                sTitle(info?.DPName ?: "老师列表")
                hideLoading2()
                masterListController.showNoMore(currentPage, pages)
                if (currentPage > 1) {
                    masterListController.addData(list?.toMutableList())
                } else {
                    masterListController.setData(list?.toMutableList())
                    // The scroll is posted so it runs after the new rows have been handed to the
                    // list.
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
                if (load != null) {
                    // After 500 ms, and only if the activity is still alive, the LoadSir service
                    // shows success once and is dropped.
                    Handler().postDelayed({
                        if (!ActivityUtils.isActivityAlive(this@AdminOnlyMasterListActivity)) {
                            return@postDelayed
                        }
                        load?.showSuccess()
                        load = null
                    }, 500)
                }
            }
        })
    }
}
