/*
 * Shows a paged list of masters for one category id taken from the launching intent, with sort
 * buttons, a level popup and a right-hand filter drawer of zodiac, method and label chips plus a
 * city picker. Every control writes into shared fields (sort, newMaster, levelBean, the applied
 * filter maps, selectCityStr). Each refresh or load-more rebuilds the request parameters from
 * those fields in load(). Drawer chips edit draft selections that become applied only when the
 * confirm button is pressed, and closing the drawer rolls the drafts back. List results arrive
 * through the view model's LiveData: page 1 replaces the list and later pages append, while a
 * second view model drives the reward dialogs, coupons, a scrolling notice flipper and the presale
 * chat.
 */
package com.lorraro.providence.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.CitysBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.entity.SelectProjectBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.controller.MasterListController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.startConfirmOrderActivity
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.startChatActivity
import com.lorraro.providence.ext.jumpToActivity
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.MyConstants
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.JavaAreaUtil
import com.lorraro.providence.util.UMEngBurialPoint
import com.lorraro.providence.util.VoiceIntroPlayer
import com.lorraro.providence.view.MyTextView
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_master_list.*

class MasterListActivity : BaseVmActivity<MasterViewModel>() {
    // LoadSir wrapper registered around the refresh layout in fetchData. It is switched to success
    // once, 500 ms after the first master list result, and then set to null so later results skip
    // it.
    var load: LoadService<Any>? = null
    // Placeholder text for the address label. The confirm button treats it, ALL_CITY_STR and empty
    // text alike as no city, so no city parameter is sent.
    val SELECT_CITY_STR = "选择地区"
    // Name of the single synthetic city that initAreaBean places under the first province entry.
    // Choosing that entry in the picker puts this text in the address label.
    val ALL_CITY_STR = "所有地区"
    // Province list parsed from the area.json asset on the first address click. It stays empty
    // until then, and that emptiness is what triggers the one-time load.
    var areaListData: ArrayList<CitysBean> = arrayListOf()
    // First picker column: one name per entry of areaListData, in the same order, so picker index
    // options1 also indexes options2Items.
    lateinit var options1Items: MutableList<String>
    // Second picker column: for each province, its city names with empty names and the "其他" entry
    // dropped, so these indices can differ from the city indices inside areaListData.
    lateinit var options2Items: MutableList<MutableList<String>>
    private var addressOptions: OptionsPickerView<String>? = null
    // Applied city filter, set only by the drawer's confirm button. When it is empty, load() adds
    // no city parameter.
    private var selectCityStr: String = ""
    // Category id from the MASTER_DPID extra, sent as dpid on every list request. It also picks
    // the item-click destination, and the reward dialog flow can replace it.
    private var dpid: String = ""
    // Page last requested by load(). refresh() sets it to 0 so load() sends page 1, and the list
    // observer compares it with 1 to decide between replacing and appending.
    private var currentPage: Int = 1
    lateinit var inf: LayoutInflater
    // Reward-layer bean whose coupon request is in flight. It is read back when getCouponSuccess
    // arrives, so the second step of dialogCenterClick acts on the same bean.
    var clickDialogBean: UserRewardLayerBean? = null

    // Container inside the level popup that holds the level labels and separators. It is built on
    // the first level click and reused afterwards.
    private var levelPopLayout: LinearLayout? = null
    private var popupWindow: PopupWindow? = null
    private var levelBean: SelectProjectBean? = null
    // Levels offered in the popup. Each dpId is sent as the rank parameter, and rank "0" means no
    // level is chosen.
    private val levelList: MutableList<SelectProjectBean> = mutableListOf(
        SelectProjectBean("中级", "1"),
        SelectProjectBean("高级", "2"),
        SelectProjectBean("资深", "3"),
        SelectProjectBean("专家", "4"),
        SelectProjectBean("御用", "5")
    )
    // Sort code sent to the server: "1" for the default buttons, "-5"/"5" from the price button
    // and "2"/"-2" from the score button. fetchData first overwrites it with the ZB extra.
    private var sort: String = "1"
    // Sent as isDisability. The new-master button toggles it between "0" and "2", and the
    // empty-state view appears only for an empty first page while it is "2".
    private var newMaster: String = "0"
    // Price button state: 0 untouched, 1 and 2 the two directions. Clicks cycle 0→1→2→1.
    private var priceStatus = 0
    // Score button state with the same 0/1/2 meaning. Clicks cycle 0→1→2→1 because both 0 and 2
    // lead to 1.
    private var scoreStatus = 0
    private val masterListController by lazy {
        MasterListController()
    }
    // Created on the first voice toggle. onPause stops it and onDestroy releases it.
    private val voiceIntroPlayer by lazy { VoiceIntroPlayer(this) }
    // Separate from vm. Its liveData carries the reward layers, coupon result, notice list and
    // presale user handled in initObserver.
    internal val mainViewModel: MainViewModel by lazy { MainViewModel() }
    // Search keyword from the KEYWORD extra. When it is non-empty it is sent with every list
    // request.
    private var keyword: String = ""
    override fun createVm(): MasterViewModel {
        return MasterViewModel()
    }

    //价格 重置状态
    private fun resetPriceStatus() {
        // Puts the price button back to the neutral icon and unselected state, so the next price
        // click starts again at state 1 with sort "-5".
        price_icon.setImageResource(R.mipmap.ds_sj_mr)
        price_btn.isSelected = false
        priceStatus = 0
    }

    //评分 重置状态
    private fun resetScoreStatus() {
        // Same reset for the score button, so its next click sets sort "2".
        scoreStatus = 0
        score_icon.setImageResource(R.mipmap.ds_sj_mr)
        score_btn.isSelected = false
    }


    // Builds both picker columns from areaListData right after the JSON is parsed. It prepends a
    // synthetic first entry holding a single ALL_CITY_STR city, so picker position (0, 0) yields
    // ALL_CITY_STR. Items are appended to the existing lists, so this must run only once per
    // loaded list.
    private fun initAreaBean() {
        if (!::options1Items.isInitialized) {
            options1Items = arrayListOf<String>()
        }
        if (!::options2Items.isInitialized) {
            options2Items = arrayListOf<MutableList<String>>()
        }
        var nullArea = CitysBean()
        var nullAreaBean1 = CitysBean.CityBean()
        nullAreaBean1.name = ALL_CITY_STR
        nullArea.name = "全国"
        nullArea.city = arrayListOf(nullAreaBean1)
        // The synthetic entry goes in at index 0 before the loops below, so options1Items and
        // options2Items are filled in the same order and stay aligned by index.
        areaListData.add(0, nullArea)
        for (i in 0 until areaListData.size) {
            options1Items.add(areaListData[i].name ?: "")
        }
        for (i in 0 until areaListData.size) {
            // 该省的城市列表（第二级）
            val cityList = java.util.ArrayList<String>()
            for (k in 0 until (areaListData[i].city?.size ?: 0)) {
                val cityName = areaListData[i].city?.get(k)?.name ?: ""
                // Empty names and "其他" are skipped. A province whose only city is skipped gets an
                // empty column, and the picker callback turns that into an empty city string.
                if (cityName != "其他" && cityName != "") {
                    cityList.add(cityName)
                    val city_city = areaListData[i].city?.get(k)?.area
                    val c_city_list = java.util.ArrayList<String>()
                    c_city_list.addAll(city_city ?: arrayListOf<String>())
                }
            }
            options2Items.add(cityList)
        }
    }

    private fun resetStatus() {
        default_btn.isSelected = false
        new_btn.isSelected = false
    }

    // Asks the main view model for this page's reward layers. initObserver shows one dialog per
    // returned layer.
    private fun getUserRewardLayer() {
        val map: HashMap<String, String> = HashMap<String, String>()
        map["pageSource"] = "2"
        mainViewModel.getUserRewardLayer(map)
    }

    override fun initViews() {
        // In audit mode the new-master button is hidden and the notice list is never requested.
        // Otherwise the scroll list is fetched and later shown by the observer.
        if (needAudit()) {
            new_btn.gone()
        } else {
            mainViewModel.getScrollList()
        }
        keyword = intent.getStringExtra("KEYWORD") ?: ""
        if (keyword.isNotEmpty()) {
            filtrate.gone()
        }
        inf = LayoutInflater.from(this)
        filtrate.gone()
        // Swipe gestures cannot open or close the filter drawer. The confirm button closes it with
        // closeDrawer.
        draw_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        pull_extend.setPullRefreshEnabled(false)
        // Default sort: nothing happens when it is already selected. Otherwise it clears price,
        // score, level and new-master state, reselects default and reloads page 1.
        default_btn.setOnClickListener {
            if (default_btn.isSelected) return@setOnClickListener
            // Each sort handler shows the loading overlay first. The master list observer hides it
            // when results arrive.
            showLoading2()
            sort = "1"
            default_btn.isSelected = true
            priceStatus = 0
            resetPriceStatus()
            new_btn.isSelected = false
            newMaster = "0"
            if (price_btn.visibility == View.GONE) {
            }
            levelBean = null
            setLevelText()
            resetScoreStatus()
            setDefaultState()
            refresh()
        }
        // Toggles new-master mode based on the button's state before the click. Off→on sets
        // newMaster "2" and deselects default. On→off sets "0" and reselects default with a price
        // reset. Either way sort goes back to "1" and recommend mode ends.
        new_btn.setOnClickListener {
            showLoading2()
            val isSelected = it.isSelected
            newMaster = if (!isSelected) {
                default_btn.isSelected = false
                "2"
            } else {
                "0"
            }
            more_recommend_btn.isSelected = false
            sort = "1"
            if (newMaster == "0") {
                default_btn.isSelected = true
                priceStatus = 0
                price_icon.setImageResource(R.mipmap.ds_sj_mr)
            }
            // The selected flag flips only after newMaster has been derived from the old value.
            it.isSelected = !isSelected
            if (newMaster == "3") {
                reallSxSelectStr = ""
                reallyZbSelectMap.clear()
                reallyMlSelectMap.clear()
                if (selectCityStr == "" || selectCityStr == SELECT_CITY_STR) {
                    filtrate_tv.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_grey
                        )
                    )
                    filtrate_icon.setImageResource(R.mipmap.ds_sx)
                }
                clearFiltrate()
            }
            resetScoreStatus()
            refresh()
        }
        // Score sort: state 0 or 2 gives sort "2", state 1 gives "-2". Example: three clicks from
        // fresh send "2", "-2", "2". Price, default, new and recommend are cleared, so only the
        // score button shows as active.
        score_btn_layout.setOnClickListener {
            showLoading2()
            when (scoreStatus) {
                0, 2 -> {
                    sort = "2"
                    scoreStatus = 1
                    score_icon.setImageResource(R.mipmap.ds_jg_sx)
                }

                1 -> {
                    sort = "-2"
                    scoreStatus = 2
                    score_icon.setImageResource(R.mipmap.ds_jg_jx)
                }
            }
            score_btn.isSelected = true
            resetPriceStatus()
            default_btn.isSelected = false
            new_btn.isSelected = false
            more_recommend_btn.isSelected = false
            refresh()
        }
        // Switches to recommended mode: clears every sort, the level and the applied filters, then
        // loads the similar-master list instead. While this button stays selected, pull-to-refresh
        // and load-more both go to refreshFromRecommend.
        more_recommend_btn.setOnClickListener {
            showLoading2()
            default_btn.isSelected = false
            priceStatus = 0
            price_icon.setImageResource(R.mipmap.ds_sj_mr)
            newMaster = "0"
            new_btn.isSelected = false
            sort = "1"
            levelBean = null
            setLevelText()
            // Applied filters are cleared here directly. clearFiltrate below resets only the
            // drafts and chip appearance.
            reallSxSelectStr = ""
            reallyZbSelectMap.clear()
            reallyMlSelectMap.clear()
            // The filter label goes grey only when no city is applied. With a city applied it
            // keeps its current colour.
            if (selectCityStr == "" || selectCityStr == SELECT_CITY_STR) {
                filtrate_tv.setTextColor(ContextCompat.getColor(this, R.color.color_grey))
                filtrate_icon.setImageResource(R.mipmap.ds_sx)
            }
            clearFiltrate()
            more_recommend_btn.isSelected = true
            refreshFromRecommend()
        }

        // Price sort: state 0 gives "-5" and state 1, state 1 gives "5" and state 2, state 2 gives
        // "-5" and state 1. Example: three clicks send "-5", "5", "-5". The score button is reset,
        // so price and score are never active together.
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
            price_btn.isSelected = true
            resetScoreStatus()
            more_recommend_btn.isSelected = false
            refresh()
        }

        // 等级选择弹窗，首次点击时创建
        level_btn_layout.setOnClickListener { v ->
            if (more_recommend_btn.isSelected) {
                // Leaving recommend mode resets to the default sort first, so the chosen level
                // then filters the normal list.
                setDefaultState()
            }
            // A view is inflated on every click. Only the one inflated while levelPopLayout is
            // still null is used to build the popup.
            val view = inf.inflate(R.layout.publish_popupwindow_root1, null)
            if (levelPopLayout == null) {
                levelPopLayout = view?.findViewById(R.id.l)
                levelPopLayout?.gravity = (Gravity.CENTER)
                // Sizes are in pixels from getDp. Each of the five labels gets (getDp(240) −
                // getDp(2)) / 5 wide; at density 2 that is (480 − 4) / 5 = 95 px. Separators are
                // 0.5dp wide and 12.5dp tall, and the window is 66 + 10 = 76dp high.
                val lWidth = getDp(240)
                val lHeigth = getDp(38.5)

                val seperatorHeigth = getDp(12.5)
                val mHeigth = getDp(66)
                levelList.forEachIndexed { index, bean ->
                    val tvTopic = MyTextView(this)
                    levelPopLayout?.addView(tvTopic)
                    tvTopic.textSize = 14f
                    tvTopic.text = bean.name
                    tvTopic.setBackgroundColor(Color.WHITE)
                    tvTopic.gravity = Gravity.CENTER
                    tvTopic.requestWh((getDp(240) - getDp(2)) / 5, lHeigth.toInt())
                    tvTopic.setTextColor(ContextCompat.getColor(this, R.color.black333))
                    tvTopic.tag = bean
                    // Picking a level stores its bean, updates the level button, closes the popup
                    // and reloads page 1 with that rank. The tag check ignores views that carry no
                    // bean.
                    tvTopic.setOnClickListener {
                        if (it.tag != null && it.tag is SelectProjectBean) {
                            showLoading2()
                            default_btn.isSelected = false
                            levelBean = it.tag as SelectProjectBean
                            setLevelText()
                            popupWindow?.dismiss()
                            refresh()
                        }
                    }
                    // Separators go only between labels, so five levels give four separators.
                    if (index != levelList.size - 1) {
                        val division = View(this)
                        levelPopLayout?.addView(division)
                        division.requestWh(getDp(0.5), seperatorHeigth)
                        division.setBackgroundColor(0xFFE4E4E4.toInt())
                    }
                }
                // Outside touches dismiss the popup, and focusable lets it take key events such as
                // back.
                if (popupWindow == null) {
                    levelPopLayout?.requestWh(lWidth, lHeigth)
                    popupWindow = PopupWindow(view, lWidth, mHeigth + getDp(10))
                    popupWindow?.isOutsideTouchable = true
                    popupWindow?.isFocusable = true;
                    popupWindow?.setOnDismissListener {
                    }
                }
            }
            popupWindow?.let {
                // Anchored below level_btn_layout, shifted 9dp left and 2dp up.
                PopupWindowCompat.showAsDropDown(
                    it,
                    level_btn_layout,
                    getDp(-9),
                    getDp(-2),
                    Gravity.CENTER
                )
            }
            // 高亮当前选中的等级
            if (levelPopLayout != null && popupWindow != null && levelBean != null) {
                // Recolours the labels each time the popup opens. The label whose dpId matches
                // levelBean gets the primary colour and the others black333. Separators are
                // skipped because they are plain Views, not MyTextView.
                levelPopLayout?.let {
                    val count = it.childCount
                    if (count > 0) {
                        var i = 0
                        while (i < count) {
                            val child = levelPopLayout?.getChildAt(i)
                            if (child != null && child is MyTextView) {
                                if (child?.tag != null && child.tag is SelectProjectBean) {
                                    val tb = child.tag as SelectProjectBean
                                    if (tb.dpId == levelBean?.dpId) {
                                        child.setTextColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.colorPrimary
                                            )
                                        )
                                    } else {
                                        child.setTextColor(
                                            ContextCompat.getColor(
                                                this,
                                                R.color.black333
                                            )
                                        )
                                    }
                                }
                            }
                            i++
                        }
                    }
                }
            }
        }
        // The address picker is built lazily. The first click parses area.json and builds the
        // columns, and the picker itself is created once and reused.
        select_address_layout?.singleClickListener {
            if (areaListData.size == 0) {
                val JsonData = JavaAreaUtil.getJson("area.json", this)
                areaListData = GsonUtils.fromJson(JsonData, object : TypeToken<ArrayList<CitysBean>>() {}.type)
                initAreaBean()
            }

            if (addressOptions == null) {
                addressOptions = OptionsPickerBuilder(this
                ) { options1, option2, options3, v ->
                    if (!::options2Items.isInitialized) {
                        return@OptionsPickerBuilder
                    }
                    // Example: options1 0 and option2 0 select the synthetic first entry and yield
                    // ALL_CITY_STR. An empty city column yields "".
                    val city =
                        if (options2Items.size > 0 && options2Items[options1].size > 0)
                            options2Items[options1][option2] else ""
                    if (city == "其他") {
                        return@OptionsPickerBuilder
                    }
                    // Only the label changes here. selectCityStr is updated when the drawer's
                    // confirm button is pressed.
                    select_address_tv?.text = city
                }
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("选择城市")
                    .setBgColor(0x1000000)
                    .setContentTextSize(14)
                    .setLabels("", "", "")
                    .setCyclic(false, false, false).setSelectOptions(0, 0, 0)
                    .setOutSideCancelable(true)
                    .isDialog(false).build<String>()
                // The third column is null, so the picker shows two levels.
                addressOptions!!.setPicker(options1Items, options2Items, null)
            }
            addressOptions!!.show()
        }
        // Resets the address label to the placeholder. The applied city stays until the next
        // confirm.
        select_address_all?.singleClickListener {
            resetAddressInfo()
        }

        // Load-more continues the current mode. Recommend mode calls refreshFromRecommend;
        // otherwise load() requests currentPage + 1.
        smartRefreshLayout.setOnLoadMoreListener {
            if (more_recommend_btn.isSelected) {
                refreshFromRecommend()
            } else {
                load()
            }
        }
        smartRefreshLayout.setOnRefreshListener {
            if (more_recommend_btn.isSelected) {
                refreshFromRecommend()
            } else {
                refresh()
            }
        }
    }

    // Restores the default sort and clears price, recommend, new-master and level state. The score
    // button and the filters are left alone.
    private fun setDefaultState() {
        sort = "1"
        default_btn.isSelected = true
        priceStatus = 0
        resetPriceStatus()
        more_recommend_btn.isSelected = false
        newMaster = "0"
        if (price_btn.visibility == View.GONE) {
        }
        levelBean = null
        setLevelText()
    }

    private fun resetAddressInfo() {
        select_address_tv?.text = SELECT_CITY_STR
    }

    // The level button shows the chosen level's name as selected, or the default text unselected
    // when levelBean is null.
    private fun setLevelText() {
        if (levelBean == null) {
            level_btn.text = "等级"
            level_btn.isSelected = false
        } else {
            level_btn.text = levelBean?.name.toString()
            level_btn.isSelected = true
        }
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Attaches the list controller. The item, welfare, voice and banner callbacks are wired
        // right after, before any data arrives.
        recycler_view.setControllerAndBuildModels(masterListController)
        // Item tap: top masters are tracked and the event id is stored in MyConstants.PAY_CHANNEL
        // before navigation. Category "38" goes straight to order confirmation with the master id;
        // other categories open the master page with the tapped position.
        masterListController.setOnItemClickListener { masterId, pos ->
            val bean = masterListController.getItem(pos)
            if (bean?.isTopMaster() == true) {
                UMEngBurialPoint.trackAddUid(this, AnalyticsEvent.PRODUCT_LIST_RECOMMEND_MASTER.id)
                MyConstants.PAY_CHANNEL = AnalyticsEvent.PRODUCT_LIST_RECOMMEND_MASTER.id
            }
            if (dpid == "38") {
                startConfirmOrderActivity(this, dpid, masterId ?: "")
            } else {
                startMasterActivity(this, masterId ?: "", dpid, pos)
            }
        }
        // The value the controller passes is forwarded as the "ids" extra to WelfareBagActivity.
        masterListController.setOnItemClickListeners {
            Log.e("____----__", "onCreateV: ")
            startActivity(
                Intent(
                    this,
                    WelfareBagActivity::class.java
                ).putExtra(
                    "ids", it
                )
            )
        }
        masterListController.setOnVoiceIntroClickListener {
            toggleListVoiceIntro(it)
        }
        // Banners with a null or empty Url do nothing.
        masterListController.setOnTopTuiBannerClickListener { banner ->
            val url = banner.Url
            if (!url.isNullOrEmpty()) {
                this.goNextPage(url)
            }
        }
        masterListController.setRefreshLayout(smartRefreshLayout)
        default_btn.isSelected = true
        // The zodiac (12) and method (3) chips are built only while their layouts are empty. The
        // label chips in zb_layout are built later from server filter data.
        if (sx_layout.childCount == 0) {
            val tagList =
                arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
            for (i in 0 until tagList.size) {
                val tag = tagList[i]
                createFiltrateTv(tag, i, sx_layout)
            }
        }
        if (ml_layout.childCount == 0) {
            val mlList = arrayOf("八字", "紫微斗数", "占星")
            for (i in 0 until mlList.size) {
                val tag = mlList[i]
                createFiltrateTv(tag, i, ml_layout)
            }
        }
        var enter = findViewById<MyTextView>(R.id.enter)
        // Confirm copies the draft zodiac, method and label selections into the applied fields. It
        // then closes the drawer, leaves recommend mode and reloads page 1. Closing runs
        // onDrawerClosed, which restores the drafts from the values just applied.
        enter.singleClickListener {
            showLoading2()
            reallSxSelectStr = sxSelectStr
            reallyMlSelectMap.clear()
            reallyMlSelectMap.putAll(mlSelectMap)
            reallyZbSelectMap.clear()
            reallyZbSelectMap.putAll(zbSelectMap)
            val text = select_address_tv?.text?.toString() ?: ""
            // The placeholder, all-regions text and empty text all mean no city. Any other label
            // text becomes the applied city.
            if (text == SELECT_CITY_STR || text == ALL_CITY_STR || text == "") {
                selectCityStr = ""
            } else {
                selectCityStr = text
            }

            draw_layout.closeDrawer(Gravity.RIGHT)
            more_recommend_btn.isSelected = false
            refresh()
        }
        var resetBtn = findViewById<MyTextView>(R.id.reset)
        // Reset clears only the draft chips and the address label. The applied filters and the
        // current list stay until the next confirm.
        resetBtn.singleClickListener {
            resetAddressInfo()
            clearFiltrate()
        }
        draw_layout.addDrawerListener(object :DrawerLayout.DrawerListener{
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Offsets outside 0..1 are ignored.
                if (slideOffset < 0.0f || slideOffset > 1.0) return
                // 抽屉滑出时缩小主内容
                val scale = 1 - slideOffset/14
                // The content shrinks linearly with the drawer. At full open, offset 1 gives 1 −
                // 1/14 ≈ 0.929, about 7% smaller.
                root_view.scaleX = scale
                root_view.scaleY = scale
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
                // 未确认的选择回退为已生效的筛选条件
                sxSelectStr = ""
                mlSelectMap.clear()
                zbSelectMap.clear()

                sxSelectStr = reallSxSelectStr
                mlSelectMap.putAll(reallyMlSelectMap)
                zbSelectMap.putAll(reallyZbSelectMap)

                // Method and label chips are matched to applied selections by index, and zodiac
                // chips by text, the same way createFiltrateTv records each kind.
                ml_layout.let {
                    val count = it.childCount
                    for (i in 0 until count) {
                        val tv = it.getChildAt(i) as MyTextView
                        if (reallyMlSelectMap.containsKey(i)) {
                            refreshFiltrateSelectStatus(tv, true)
                        } else {
                            refreshFiltrateSelectStatus(tv, false)
                        }
                    }
                }
                zb_layout.let {
                    val count = it.childCount
                    for (i in 0 until count) {
                        val tv = it.getChildAt(i) as MyTextView
                        if (reallyZbSelectMap.containsKey(i)) {
                            refreshFiltrateSelectStatus(tv, true)
                        } else {
                            refreshFiltrateSelectStatus(tv, false)
                        }
                    }
                }

                sx_layout.let {
                    val count = it.childCount
                    if (count > 0) {
                        var i = 0
                        do {
                            val view = it.getChildAt(i)
                            val tv = view as MyTextView
                            val tagText = tv.text.toString()
                            if (tagText == reallSxSelectStr) {
                                refreshFiltrateSelectStatus(tv, true)
                            } else {
                                refreshFiltrateSelectStatus(tv, false)
                            }
                            i++
                        } while (i < count)
                    }
                }

                // With no applied city, the label returns to the placeholder unless it currently
                // shows ALL_CITY_STR. Otherwise it shows the applied city.
                if (selectCityStr == "") {
                    if(select_address_tv?.text != ALL_CITY_STR){
                        select_address_tv?.text = SELECT_CITY_STR
                    }
                } else {
                    select_address_tv?.text = selectCityStr
                }

                val text = select_address_tv?.text?.toString() ?: ""
                val selectCity =
                    if (text == "" || text == "其他" || text == SELECT_CITY_STR) false else true
                // The filter label turns grey with the plain icon only when no zodiac, method,
                // label or city is applied. Any applied value gives it the primary colour and the
                // second icon.
                if (reallSxSelectStr == ""
                    && reallyMlSelectMap.isEmpty()
                    && reallyZbSelectMap.isEmpty()
                    && !selectCity
                ) {
                    filtrate_tv.setTextColor(
                        ContextCompat.getColor(
                            this@MasterListActivity,
                            R.color.color_grey
                        )
                    )
                    filtrate_icon.setImageResource(R.mipmap.ds_sx)
                } else {
                    filtrate_tv.setTextColor(
                        ContextCompat.getColor(
                            this@MasterListActivity,
                            R.color.colorPrimary
                        )
                    )
                    filtrate_icon.setImageResource(R.mipmap.ds_sx2)
                }
            }
        })
        // Reward layers are requested after all views and listeners are set up.
        getUserRewardLayer()
    }

    // Chip size, 80×28dp, converted once on first use.
    private val dp80: Int by lazy { getDp(80) }

    private val dp28: Int by lazy { getDp(28) }

    // Draft selections edited by chip taps in the drawer. The method and label maps are keyed by
    // chip index with the chip text as value; sxSelectStr holds the single zodiac text.
    private val mlSelectMap = HashMap<Int, String>()
    private val zbSelectMap = HashMap<Int, String>()
    private var sxSelectStr = ""
    // Applied selections, copied from the drafts by the confirm button and read by load(). The
    // drafts are rebuilt from them when the drawer closes.
    private val reallyMlSelectMap = HashMap<Int, String>()
    private val reallyZbSelectMap = HashMap<Int, String>()
    private var reallSxSelectStr = ""


    // Unselects every chip in all three layouts and empties the drafts. The applied selections are
    // not touched.
    private fun clearFiltrate() {
        sx_layout.let {
            val count = it.childCount
            if (count > 0) {
                var i = 0
                do {
                    val tv = it.getChildAt(i) as MyTextView
                    refreshFiltrateSelectStatus(tv, false)
                    i++
                } while (i < count)
            }
        }
        ml_layout.let {
            val count = it.childCount
            if (count > 0) {
                var i = 0
                do {
                    val tv = it.getChildAt(i) as MyTextView
                    refreshFiltrateSelectStatus(tv, false)
                    i++
                } while (i < count)
            }
        }
        zb_layout.let {
            val count = it.childCount
            if (count > 0) {
                var i = 0
                do {
                    val tv = it.getChildAt(i) as MyTextView
                    refreshFiltrateSelectStatus(tv, false)
                    i++
                } while (i < count)
            }
        }
        sxSelectStr = ""
        zbSelectMap.clear()
        mlSelectMap.clear()
    }

    private fun selectFiltrate() {
        filtrate_tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        filtrate_icon.setImageResource(R.mipmap.ds_sx2)
    }

    // Selected chips use the filtrate_yes background with white text; unselected chips use
    // filtrate_no with black333.
    private fun refreshFiltrateSelectStatus(tv: MyTextView, select: Boolean) {
        if (select) {
            tv.setBackgroundResource(R.drawable.filtrate_yes)
            tv.setTextColor(Color.WHITE)
        } else {
            tv.setBackgroundResource(R.drawable.filtrate_no)
            tv.setTextColor(ContextCompat.getColor(this, R.color.black333))
        }
    }

    // Adds one chip tagged with its index pos. The click handler uses that index both as the map
    // key and for getChildAt, so chips must be added in order into layouts that hold nothing else.
    private fun createFiltrateTv(tag: String, pos: Int, viewGroup: FlexboxLayout) {
        val tv = MyTextView(this)
        tv.text = tag
        viewGroup.addView(tv)
        tv.textSize = 13f
        val lp = FlexboxLayout.LayoutParams(dp80, dp28)
        tv.layoutParams = lp
        tv.setBackgroundResource(R.drawable.filtrate_no)
        tv.setTextColor(ContextCompat.getColor(this, R.color.black333))
        tv.gravity = Gravity.CENTER
        tv.tag = pos
        tv.setOnClickListener { v ->
            val pos = v.tag as Int
            // Zodiac is single choice: all chips are cleared, then the tapped one is selected and
            // its text stored. Tapping the same chip again keeps it selected.
            if (viewGroup == sx_layout) {
                // 生肖单选
                val sxcount = sx_layout.childCount
                for (i in 0 until sxcount) {
                    val tv = sx_layout.getChildAt(i) as MyTextView
                    refreshFiltrateSelectStatus(tv, false)
                }
                val sxtv = sx_layout.getChildAt(pos) as MyTextView
                refreshFiltrateSelectStatus(sxtv, true)
                sxSelectStr = sxtv.text.toString()
            } else if (viewGroup == ml_layout) {
                val mlv = ml_layout.getChildAt(pos) as MyTextView
                val mlText = mlv.text.toString()
                // Method chips toggle: a tap adds or removes the index, then all chips are cleared
                // and those still in the map are reselected. Example: tapping 0, then 2, then 0
                // leaves {2}.
                if (mlSelectMap.containsKey(pos)) {
                    mlSelectMap.remove(pos)
                } else {
                    mlSelectMap[pos] = mlText
                }
                ml_layout.let {
                    val count = it.childCount
                    if (count > 0) {
                        var i = 0
                        do {
                            val view = it.getChildAt(i)
                            val tv = view as MyTextView
                            refreshFiltrateSelectStatus(tv, false)
                            i++
                        } while (i < count)
                    }
                }
                for (dp in mlSelectMap.keys) {
                    val tv = ml_layout.getChildAt(dp) as MyTextView
                    refreshFiltrateSelectStatus(tv, true)
                }
            } else if (viewGroup == zb_layout) {
                // Label chips follow the same toggle-and-repaint rule using zbSelectMap.
                val zbv = zb_layout.getChildAt(pos) as MyTextView
                val zbText = zbv.text.toString()
                if (zbSelectMap.containsKey(pos)) {
                    zbSelectMap.remove(pos)
                } else {
                    zbSelectMap[pos] = zbText
                }
                zb_layout.let {
                    val count = it.childCount
                    if (count > 0) {
                        var i = 0
                        do {
                            val view = it.getChildAt(i)
                            val tv = view as MyTextView
                            refreshFiltrateSelectStatus(tv, false)
                            i++
                        } while (i < count)
                    }
                }
                for (dp in zbSelectMap.keys) {
                    val tv = zb_layout.getChildAt(dp) as MyTextView
                    refreshFiltrateSelectStatus(tv, true)
                }
            }
        }
    }


    // Reads the category id, the ZB extra as the initial sort and the title from the intent. In
    // audit mode it sets a fixed title; otherwise it sets the intent title and requests product
    // info. It then registers the load service and loads page 1.
    override fun fetchData() {
        dpid = intent.getStringExtra("MASTER_DPID") ?: ""
        sort = intent.getStringExtra("ZB") ?: ""
        val title = intent.getStringExtra("MASTER_DPNAME") ?: "大师列表"
        if (needAudit()) {
            sTitle("老师列表")
        } else {
            sTitle(title)
        }
        if (!needAudit()) {
            val map: HashMap<String, String> = HashMap<String, String>()
            map["dpid"] = dpid
            vm?.getProductInfo(map)
        }
        // Without a category id the price sort is hidden.
        if (dpid.isEmpty()) {
            price_btn_layout.gone()
        }
        load = LoadSir.getDefault().register(smartRefreshLayout)
        refresh()
    }

    // Advances currentPage and builds the request from current state: dpid, page, sort, the
    // applied filters, rank, city, isDisability and keyword. It then asks the view model for the
    // list.
    private fun load() {
        currentPage++
        val map: HashMap<String, String> = HashMap<String, String>()
        map["dpid"] = dpid
        map["p"] = currentPage.toString()
        map["sort"] = sort
        if (newMaster == "3") {
            map["sx"] = ""
        } else {
            if (reallSxSelectStr != "") {
                map["sx"] = reallSxSelectStr
            }
        }
        if (newMaster == "3") {
            map["divine"] = ""
        } else {
            // Values are joined with "|". Values A and B build "|A|B", and substring(1) drops the
            // leading bar to give "A|B". The order follows HashMap iteration, not tap order.
            if (reallyMlSelectMap.isNotEmpty()) {
                var divine = ""
                for (str in reallyMlSelectMap.values) {
                    divine += "|$str"
                }
                divine = divine.substring(1, divine.length)
                map["divine"] = divine
            }
        }
        if (newMaster == "3") {
            map["label"] = ""
        } else {
            if (reallyZbSelectMap.isNotEmpty()) {
                var label = ""
                for (str in reallyZbSelectMap.values) {
                    label += "|$str"
                }
                label = label.substring(1, label.length)
                map["label"] = label
            }
        }
        // rank is always sent: the chosen level's dpId, or "0" when there is none.
        if (levelBean != null) {
            map.put("rank", levelBean?.dpId ?: "0")
        } else {
            map.put("rank", "0")
        }
        // city and keyword are sent only when non-empty.
        if (!TextUtils.isEmpty(selectCityStr)) {
            map["city"] = selectCityStr
        }
        map["isDisability"] = newMaster
        if (!TextUtils.isEmpty(keyword)) {
            map["keyword"] = keyword ?: ""
        }
        vm?.getMasterListData(map)
    }

    // Page 0 here becomes page 1 inside load(), so the observer replaces the list instead of
    // appending.
    private fun refresh() {
        currentPage = 0
        load()
    }

    // Recommend mode sends an empty parameter map, so no filter, sort or page goes with it.
    // currentPage is set to 1, so the next list result counts as the first page.
    private fun refreshFromRecommend() {
        currentPage = 1
        val map: HashMap<String, String> = HashMap<String, String>()
        vm?.getSimilarMasterList(map)
    }

    // Builds one notice row for the flipper. The background and accent colours are parsed from the
    // bean's colour strings and the avatar comes from its photo path. A tap anywhere on the row is
    // handled by FlipperViewClickHandler.
    private fun getFlipperView(context: Context, bean: ScrollListEntity?): View {
        val view = View.inflate(context, R.layout.item_main_alert, null)
        val ivAvatar = view.findViewById<CircleImageView>(R.id.iv_avatar)
        val content = view.findViewById<MyTextView>(R.id.content)
        val tvName = view.findViewById<MyTextView>(R.id.tvName)
        val tvMasterName = view.findViewById<MyTextView>(R.id.tvMasterName)
        val tvtemp = view.findViewById<MyTextView>(R.id.tvTemp)
        val tvDpName = view.findViewById<MyTextView>(R.id.tvDpName)
        val tvAlertGo = view.findViewById<MyTextView>(R.id.tv_alert_go)

        view.setBackgroundColor(Color.parseColor(bean?.bg_color))
        val avatarParams = ivAvatar.layoutParams as? ViewGroup.MarginLayoutParams
        avatarParams?.leftMargin = getDp(15)
        ivAvatar?.layoutParams = avatarParams
        ivAvatar?.loadAvatar(bean?.m_photo?.fullImageUrl())

        // 内容按逗号拆分，依次填入各文本
        val url = bean?.content?.split(",")
        // Content is split on commas, and the first five parts fill the name, content, master
        // name, temp and category views in order. Extra parts are ignored and missing ones leave
        // their views as inflated. Example: "a,b,c" fills only the first three.
        url?.forEachIndexed { index, text ->
            when (index) {
                0 -> tvName?.text = text
                1 -> content?.text = text
                2 -> tvMasterName?.text = text
                3 -> tvtemp?.text = text
                4 -> tvDpName?.text = text
            }
        }
        tvName.setTextColor(Color.parseColor(bean?.color))
        tvMasterName.setTextColor(Color.parseColor(bean?.color))
        tvAlertGo.setText(bean?.buttonText)
        tvAlertGo.supportBackgroundTintList =
            ColorStateList.valueOf(Color.parseColor(bean?.color))
        val goParams = tvAlertGo.layoutParams as? ViewGroup.MarginLayoutParams
        goParams?.rightMargin = getDp(15)
        tvAlertGo.layoutParams = goParams
        view.singleClickListener(block = FlipperViewClickHandler(bean, this))
        return view
    }

    /**
     * 中心位置弹窗
     */
    private fun showJLDialog(data: UserRewardLayerBean?) {
        // Null data shows nothing. When the dialog callback reports false, the bean goes to the
        // first step of dialogCenterClick.
        data?.let {
            showDialog(it) { b, bean ->
                if (!b) {
                    dialogCenterClick(bean)
                }
            }
        }
    }

    // Two-step handler. With pageForm 1 it remembers the bean and requests its coupons by TID and
    // ID; after coupon success the observer calls it again with 0. Step two either switches to
    // category "16" with sort "-5" and reloads page 1 when Url is "104", or passes the bean to
    // jumpToActivity.
    private fun dialogCenterClick(bean: UserRewardLayerBean?, pageForm: Int = 1) {
        clickDialogBean = bean
        if (pageForm == 1) {
            val map: HashMap<String, String> = HashMap<String, String>()
            map["tid"] = bean?.TID ?: ""
            map["id"] = bean?.ID ?: ""
            mainViewModel.getUserRewardCoupons(map)
        } else {
            when {
                TextUtils.equals(bean?.Url, "104") -> {
                    dpid = "16"
                    sort = "-5"
                    sTitle("一事一问")
                    more_recommend_btn.isSelected = false
                    refresh()
                }
                else -> {
                    jumpToActivity(bean)
                }
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each field of the main LiveData value is handled on its own. One emission can show
        // dialogs, run step two of the dialog flow, fill the flipper and open a chat.
        mainViewModel.liveData.observe(this) {
            it?.let {
                it?.userRewardLayerList?.let {
                    if (it?.layer != null && it.layer.isNotEmpty()) {
                        it.layer.forEach {
                            showJLDialog(it)
                        }
                    }
                }
            }
            it?.let {
                it?.getCouponSuccess?.let {
                    dialogCenterClick(clickDialogBean, 0)
                }
            }
            it?.let {
                // The flipper is made visible and cleared, then one row is added per item. The
                // interval is 3000 ms, and the animations are set before startFlipping.
                it?.scrollList?.let { scrollList ->
                    push_up_flipper.visible()
                    push_up_flipper.removeAllViews()
                    scrollList.list?.forEach {
                        push_up_flipper.addView(
                            getFlipperView(this, it)
                        )
                        push_up_flipper.flipInterval = 3000
                        push_up_flipper.inAnimation =
                            AnimationUtils.loadAnimation(this, R.anim.anim_in)
                        push_up_flipper.outAnimation =
                            AnimationUtils.loadAnimation(this, R.anim.anim_out)
                        push_up_flipper.startFlipping()
                    }
                }
            }
            // A presale user opens a chat with that user's muid.
            it?.presalUser?.let {
                startChatActivity(this@MasterListActivity, it.muid)
            }
        }
        vm?.liveData?.let {
            it.observe(this) {
                it?.let {
                    // Filter info builds the label chips only while zb_layout is empty. tvOther is
                    // shown only when labels exist.
                    val masterFilterInfo = it.masterFilterInfo
                    if (masterFilterInfo != null) {
                        val zbStr = intent.getStringExtra("ZB") ?: ""
                        val label = masterFilterInfo.label!!
                        if (label.isEmpty()) {
                            tvOther.gone()
                        } else {
                            tvOther.visible()
                        }
                        if (zb_layout.childCount == 0) {
                            for (i in label.indices) {
                                val tag = label[i]
                                createFiltrateTv(tag, i, zb_layout)
                            }
                        }
                        // 按传入的条件预选筛选项并自动确认
                        if (zbStr.isNotEmpty()) {
                            // Preselection from the ZB extra: the label chip with matching text is
                            // tapped into the draft. 300 ms later the confirm button is tapped to
                            // apply it and reload, and the loading overlay is hidden. If no label
                            // chip matches, the method chips are searched the same way.
                            zb_layout.let {
                                val count = it.childCount
                                var find = false
                                if (count > 0) {
                                    var i = 0
                                    do {
                                        val view = it.getChildAt(i)
                                        val tv = view as MyTextView
                                        if (zbStr == tv.text?.toString()) {
                                            selectFiltrate()
                                            tv.performClick()
                                            enter?.postDelayed({
                                                enter.performClick()
                                                hideLoading2()
                                            }, 300)
                                            find = true
                                        }
                                        i++
                                    } while (i < count)
                                }
                                if (!find) {
                                    ml_layout?.let {
                                        val count = it.childCount
                                        if (count > 0) {
                                            var i = 0
                                            do {
                                                val view = it.getChildAt(i)
                                                val tv = view as MyTextView
                                                if (zbStr == tv.text?.toString()) {
                                                    selectFiltrate()
                                                    tv.performClick()
                                                    enter?.postDelayed({
                                                        enter.performClick()
                                                        hideLoading2()
                                                    }, 300)
                                                }
                                                i++
                                            } while (i < count)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    it?.let {
                        // Product info disables pull-to-extend and closes its header and footer.
                        if (it.productInfo != null) {
                            pull_extend.setPullRefreshEnabled(false)
                            pull_extend.closeExtendHeadAndFooter()
                        }
                    }


                    it?.let {
                        val masterListBean = it.masterListBean
                        // Master list result: sets the title (fixed in audit mode), banner and
                        // disability prompt, hides loading, and passes the page count so the
                        // controller can decide whether more pages exist.
                        if (masterListBean != null) {
                            if (needAudit()) {
                                sTitle("老师列表")
                            } else {
                                sTitle(masterListBean.info?.DPName ?: "老师列表")
                            }
                            bindTopTuiBanner(masterListBean.info?.TopTuiBanner)
                            masterListController.DisabilityPrompt = masterListBean.info?.DisabilityPrompt
                            hideLoading2()
                            masterListController.showNoMore(currentPage, masterListBean.pages)
                            // Pages after the first are appended. Page 1 replaces the list and
                            // scrolls to the top on the next frame, and the empty view shows only
                            // for an empty page 1 in new-master mode.
                            if (currentPage > 1) {
                                bzEmpty.gone()
                                masterListController.addData(masterListBean.list)
                            } else {
                                if (masterListBean.list.isNullOrEmpty() && newMaster == "2") {
                                    bzEmpty.visible()
                                } else {
                                    bzEmpty.gone()
                                }
                                masterListController.setData(masterListBean.list)
                                recycler_view?.post {
                                    recycler_view?.scrollToPosition(0)
                                }
                            }
                            if (load != null) {
                                // Success is delayed 500 ms and skipped if the activity is no
                                // longer alive.
                                Handler().postDelayed({
                                    if (ActivityUtils.isActivityAlive(this)) {
                                        load?.showSuccess()
                                        load = null
                                    }

                                }, 500)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun bindTopTuiBanner(banner: MasterListBean.TopTuiBannerBean?) {
        masterListController.setTopTuiBanner(banner, false)
    }

    private fun toggleListVoiceIntro(bean: MasterListBean.ListBean) {
        // Masters without a UID are ignored. The callback is replaced on every tap and mirrors
        // playback into the controller: playing marks the uid, stop or error clears it, and an
        // error also shows its message.
        val uid = bean.UID ?: return
        voiceIntroPlayer.setCallback(object : VoiceIntroPlayer.Callback {
            override fun onPlaying(uid: String) {
                masterListController.updateVoiceIntroPlayingUid(uid)
            }

            override fun onStopped() {
                masterListController.updateVoiceIntroPlayingUid(null)
            }

            override fun onError(message: String) {
                masterListController.updateVoiceIntroPlayingUid(null)
                showShortMsg(message)
            }
        })
        if (voiceIntroPlayer.isPlayingUid(uid)) {
            voiceIntroPlayer.toggle(uid, bean.VoiceIntro ?: "")
        } else {
            // A uid that is not already playing is marked at once, before toggle starts it.
            masterListController.updateVoiceIntroPlayingUid(uid)
            voiceIntroPlayer.toggle(uid, bean.VoiceIntro ?: "")
        }
    }

    override fun onPause() {
        // Leaving the screen clears the playing marker and stops playback.
        masterListController.updateVoiceIntroPlayingUid(null)
        voiceIntroPlayer.stop()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy.
        voiceIntroPlayer.release()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_master_list
    }

}
