/*
 * The search screen: initViews wires the input box, the buttons and the hot-teacher grid, and
 * fetchData asks MainViewModel for the initial keyword data (act "0") and the search
 * recommendations. Every answer comes back through one LiveData in initObserver, whose optional
 * fields fill the rotating hint, the teacher lists or the result sections. Searching runs through
 * searchD, which records history and requests act "1" results; these replace the main layout with
 * a second layout built from inflated views. currentInputContent is shared by searching, hint
 * updates, keyword highlighting and "more" navigation. recommendList and recommendIndex drive a
 * main-looper Handler that is stopped in finish and onDestroy.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.umeng.analytics.MobclickAgent
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.adapter.SearchHotMasterAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.SearchRecommendBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.getSearchList
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.MAIN_TO_PAGE
import com.lorraro.providence.ext.SEARCH_HISTORY
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAllEClassActivity
import com.lorraro.providence.ext.startAllMasterSay
import com.lorraro.providence.ext.startMainMasterSayList
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.ext.startOnLineVideoDetailActivity
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_search.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/*
* 搜索界面
* */
class SearchActivity : BaseVmActivity<MainViewModel>() {
    /**
     * Assigned at the start of initViews; createTv and the result builder inflate with it, so they
     * only work after initViews has run.
     */
    lateinit var inf: LayoutInflater

    /**
     * Mirror of the text box, updated on every text change; searchD trims it, updateRecommendHint
     * only changes the hint while it is empty, and results highlighting and goActivity use it as
     * the keyword.
     */
    var currentInputContent = ""

    private val defaultSearchHint = "请输入老师名字/问题/关键字"
    /**
     * Only holds recommendations with non-empty titles, because initObserver filters the rest out
     * before adding.
     */
    private val recommendList = ArrayList<SearchRecommendBean>()
    private var recommendIndex = 0
    private val hintHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every HINT_FLIP_INTERVAL and stops once the list is empty or the activity is
     * finishing; with 3 recommendations the index goes 0, 1, 2, 0 at 3000 ms steps.
     */
    private val hintFlipRunnable = object : Runnable {
        override fun run() {
            if (recommendList.isEmpty() || isFinishing) return
            recommendIndex = (recommendIndex + 1) % recommendList.size
            updateRecommendHint()
            hintHandler.postDelayed(this, HINT_FLIP_INTERVAL)
        }
    }

    private val hotMasterAdapter by lazy {
        SearchHotMasterAdapter()
    }

    override fun initViews() {
        inf = LayoutInflater.from(this)

        // Consumes only the keyboard's search action; returning false for other actions leaves
        // them to the default handling.
        search_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //处理搜索按钮事件
                    searchD()

                    return true
                }
                return false
            }
        })

        // Clearing the box goes back to the start state: main layout and history header shown,
        // history chips rebuilt, old result sections removed and the hint refreshed.
        search_et?.textChange {
            if (it.isEmpty()) {//搜索框为空时
                //隐藏第二层展示布局
                showMainLayout()
                temp_history_tv.visible()

                //重置搜索历史
                refreshHistory()
                if (second_search_show_layout.childCount > 0) {
                    second_search_show_layout.removeAllViews()
                }

                updateRecommendHint()
            }

            currentInputContent = it
        }

        // The same button either searches or closes the screen, depending on whether its label is
        // currently "搜索".
        cancel?.singleClickListener {
            if (cancel.text == "搜索") {
                searchD()
            } else {
                ActivityUtils.finishActivity(this, true)
            }
        }

        myback?.singleClickListener {
            ActivityUtils.finishActivity(this, true)
        }

        // Two rows laid out horizontally, so the hot teachers scroll sideways.
        rvHotMaster.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        rvHotMaster.adapter = hotMasterAdapter
        // Sets the analytics pay channel before goNextPage opens the tapped teacher's url.
        hotMasterAdapter.setOnItemClickListener { adapter, view, position ->
            val url = (adapter.getItem(position) as Bean).url
            MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_SEARCH_HOT
            goNextPage(url)
        }

        refreshHistory()

        // Each tap moves the teacher window on by 5; with 12 entries, otherSize 10 shows indices
        // 10, 11, 0, 1, 2.
        temp_master_img.singleClickListener {
            otherSize += 5
            refreshMaster(masterArray)
        }
        // Assigns an empty string to SEARCH_HISTORY, then redraws the chips from getSearchList.
        clear_search.singleClickListener {
            SEARCH_HISTORY = ""
            refreshHistory()
        }
    }

    /**
     * Three outcomes: non-empty trimmed text is saved to history and searched; an empty box with a
     * current recommendation that has a url opens that url directly; otherwise a toast asks for
     * input and the main layout is shown.
     */
    private fun searchD() {
        val searchContent = currentInputContent.trim()
        if (searchContent.isNotEmpty()) {
            SEARCH_HISTORY = searchContent
            refreshHistory()

            KeyboardUtils.hideSoftInput(search_et)
            // Storing the trimmed text makes the request, the highlighting and the "more" links
            // use the keyword without surrounding spaces.
            currentInputContent = searchContent
            loadSearchData()
            return
        }

        val recommend = currentRecommend()
        if (recommend != null && !recommend.url.isNullOrEmpty()) {
            KeyboardUtils.hideSoftInput(search_et)
            MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_SEARCH
            goNextPage(recommend.url ?: "")
            return
        }

        ToastUtils.showShort("请输入搜索内容")
        showMainLayout()
    }

    /**
     * The index is clamped into range so a value left over from a longer list cannot throw.
     */
    private fun currentRecommend(): SearchRecommendBean? {
        if (recommendList.isEmpty()) return null
        return recommendList[recommendIndex.coerceIn(0, recommendList.lastIndex)]
    }

    private fun updateRecommendHint() {
        if (currentInputContent.isNotEmpty()) return

        val title = currentRecommend()?.title
        search_et?.hint = if (title.isNullOrEmpty()) defaultSearchHint else title
    }

    /**
     * Pending flips are removed first so repeated loads never stack runnables; a single
     * recommendation is shown but not rotated.
     */
    private fun startRecommendHintFlip() {
        hintHandler.removeCallbacks(hintFlipRunnable)
        if (recommendList.isEmpty()) {
            search_et?.hint = defaultSearchHint
            return
        }

        recommendIndex = 0
        updateRecommendHint()
        if (recommendList.size > 1) {
            hintHandler.postDelayed(hintFlipRunnable, HINT_FLIP_INTERVAL)
        }
    }

    private fun stopRecommendHintFlip() {
        hintHandler.removeCallbacks(hintFlipRunnable)
    }

    /**
     * Results arrive later as searchSecondList in initObserver, which also hides this loading
     * indicator.
     */
    private fun loadSearchData() {
        showLoading2()
        val p = HashMap<String, String>()
        p["act"] = "1"//0获取数据,1开始搜索
        p["keyword"] = currentInputContent
        vm?.searchData(p)
    }

    private fun showMainLayout() {
        second_search_show_layout.gone()
        main_search_show_layout.visible()
    }

    private fun showSecondLayout() {
        //搜索
        KeyboardUtils.hideSoftInput(search_et)
        main_search_show_layout.gone()
        second_search_show_layout.visible()
    }

    /**
     * The hot section depends on hotMaterList, not the argument. Up to five rows come from list
     * starting at offset otherSize modulo its size: with 8 entries and otherSize 5, indices 5, 6,
     * 7, 0, 1 are labelled 1 to 5.
     */
    private fun refreshMaster(list: ArrayList<Bean>? = null) {
        if (search_master.childCount > 0) {
            search_master.removeAllViews()
        }
        if (hotMaterList.size == 0) {
            searchHotMasterLayout.gone()
        } else {
            searchHotMasterLayout.visible()
            hotMasterAdapter.setNewInstance(hotMaterList)
        }
        if (list != null && list.isNotEmpty()) {
            for (i in 0..4) {
                if (i < list.size && list[i] != null && !list[(otherSize + i) % list.size].tagname.isEmpty()) {
                    // The "rank,label" text is split by createTv to choose the rank badge.
                    createTv(search_master, "${i + 1}," + list[(otherSize + i) % list.size].tagname) {
                        startQaDetailActivity(this, list[(i + otherSize) % list.size].id, 0)

                    }
                }

            }
            search_master.visible()
            temp_master_img.visible()
            temp_master_tv.visible()
        }
    }

    /**
     * History chips come from getSearchList, skipping empty entries and any at index 15 or later;
     * the header margin is 34 dp when chips exist and 0 when the empty hint shows.
     */
    private fun refreshHistory() {
        //重置搜索历史
        if (search_history.childCount > 0) {
            search_history.removeAllViews()
        }
        getSearchList().forEachIndexed { i, s ->
            if (s.isNotEmpty() && i < 15) {
                createTv(search_history, s) {
                    // A history entry matching a visible type or teacher chip clicks that chip;
                    // otherwise the text is put in the box and searchD runs 50 ms later, only if
                    // the activity is still alive then.
                    if (!withTextGo(s)) {
                        currentInputContent = s
                        search_et.setText(s)
                        search_et.setSelection(s.length)
                        cancel?.postDelayed({
                            if (ActivityUtils.isActivityAlive(this)) {
                                searchD()
                            }
                        }, 50)
                    }
                }
            }
        }
        if (search_history.childCount > 0) {
            search_history.visible()
            empty_layout.gone()

            val params = temp_type_tv.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 34.getDp()
            temp_type_tv.layoutParams = params
        } else {
            search_history.gone()
            tv_empty_hint.text = "暂无搜索历史"
            empty_layout.visible()

            val params = temp_type_tv.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 0.getDp()
            temp_type_tv.layoutParams = params
        }

    }

    /**
     * Compares s with each search_type chip and each teacher row's label, clicks the first match
     * and returns true; false means nothing matched.
     */
    private fun withTextGo(s: String?): Boolean {
        if (search_type.childCount > 0) {
            for (index in 0 until search_type.childCount) {
                val child = search_type.getChildAt(index) as MyTextView
                if (s == child.text) {
                    child.performClick()
                    return true
                }
            }
        }
        if (search_master.childCount > 0) {
            for (i in 0 until search_master.childCount) {
                val child = search_master.getChildAt(i) as MyLinearLayout
                // The label lacks the "n," rank prefix that createTv strips, so a history entry
                // equal to a teacher tag matches here.
                val temp = child.findViewById<MyTextView>(R.id.tvContent)
                if (s == temp.text) {
                    temp.performClick()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Teacher rows expect "rank,label": ranks 1 to 3 get image badges, others show the number, and
     * substring(2) drops a one-digit rank and its comma, so "4,Foo" gives badge "4" and label
     * "Foo". Other layouts get a plain chip; both strip newlines and carriage returns.
     */
    private fun createTv(layout: FlexboxLayout, text: String? = null, block: (() -> Unit)? = null) {
        val tv: MyTextView?
        if (layout == search_master) {
            val view = inf.inflate(R.layout.item_tv_search_m, layout, false)
            tv = view.findViewById(R.id.tvContent)
            val ivNum = view.findViewById<MyImageView>(R.id.ivNum)
            val tvNum = view.findViewById<MyTextView>(R.id.tvNum)
            val list = text!!.split(",")
            when (list[0]) {
                "1" -> {
                    ivNum.visible()
                    tvNum.gone()
                    ivNum.setImageResource(R.mipmap.ss_no1)
                }
                "2" -> {
                    ivNum.visible()
                    tvNum.gone()
                    ivNum.setImageResource(R.mipmap.ss_no2)
                }
                "3" -> {
                    ivNum.visible()
                    tvNum.gone()
                    ivNum.setImageResource(R.mipmap.ss_no3)
                }
                else -> {
                    ivNum.gone()
                    tvNum.visible()
                    tvNum.text = list[0]
                }
            }
            tv?.text = text.replace("\n", "").replace("\r", "").substring(2)
            layout.addView(view)
        } else {
            tv = inf.inflate(R.layout.item_tv_search, layout, false) as MyTextView
            tv?.text = text!!.replace("\n", "").replace("\r", "")
            layout.addView(tv)
        }

        // The click handler sits on the label view; for teacher rows that is tvContent, which
        // withTextGo also clicks.
        tv?.setOnClickListener { block?.invoke() }
    }

    /**
     * One keyword-data item; type "4" items fill the teacher list, type "5" the hot grid whose url
     * is opened on tap.
     */
    class Bean {
        var id: String = ""
        var tagname: String = ""
        var type: String = ""
        var rankname: String = ""
        var url: String = ""
        var photourl: String? = null
    }

    /**
     * Starts at 5, so the first teacher window begins at index 5 modulo the list size.
     */
    var otherSize = 5

    var masterArray = ArrayList<Bean>()
    var hotMaterList = mutableListOf<Bean>()

    /**
     * Each emission may carry any of three fields, and each non-null one is handled independently.
     */
    override fun initObserver() {
        vm?.liveData?.observe(this, Observer {
            /** 搜索推荐 */
            it?.searchRecommendList?.let { list ->
                recommendList.clear()
                // Rotation restarts from index 0 whenever a new recommendation list arrives.
                recommendList.addAll(list.filter { bean -> !bean.title.isNullOrEmpty() })
                startRecommendHintFlip()
            }
            /** 搜索关键字 */
            it?.searchBean?.let {
                if (it.isNotEmpty()) {
                    // An exception while sorting is caught and ignored, leaving the lists as far
                    // as they got; auditMode still runs afterwards.
                    try {
                        val typeList = ArrayList<Bean>()
                        masterArray.clear()
                        hotMaterList.clear()
                        (it).forEach { t ->
                            when (t?.type) {
                                "2" -> {
                                    typeList.add(t)
                                }
                                "4" -> {// 老师列表
                                    masterArray.add(t)
                                }
                                "5" -> {// 热门老师
                                    hotMaterList.add(t)
                                }
                            }
                        }
                        refreshMaster(masterArray)
                    } catch (e: Exception) {
                    }
                }
                auditMode()
            }
            /** 搜索结果 */
            it?.searchSecondList?.let { data ->

                hideLoading2()
                // Loading is hidden first, so an empty answer leaves the layouts unchanged without
                // a spinner.
                if (data.isEmpty()) return@Observer

                //埋点： 搜索页面显示
                val map = HashMap<String, Any>()
                map["user_id"] = G_UID
                val nowTime1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                map["event_time"] = nowTime1
                MobclickAgent.onEventObject(this, "search_page_view", map)

                // Results count only if a group other than index 1 has items; if only group 1 has
                // items, the empty hint "搜索结果为空" is shown.
                if (data.filterIndexed { index, _ -> index != 1 }.any { (it.DataList?.size ?: 0) > 0 }) {
                    showSecondLayout()

                    if (second_search_show_layout.childCount > 0) {
                        second_search_show_layout.removeAllViews()
                    }
                    // Each shown group gets a titled section, a "查看更多" link calling goActivity
                    // without an id, and one row per item with a title.
                    data.forEachIndexed { index, it ->
                        // 跳过第二组；审核时不显示类型 "4"
                        if (index != 1 && !(needAudit() && it.Type == "4")) {
                            if (it.DataList != null && it.DataList!!.size > 0) {
                                val containerView = inf.inflate(R.layout.item_second_search_layout, second_search_show_layout, false)
                                second_search_show_layout.addView(containerView)

                                containerView.findViewById<MyTextView>(cn.smssdk.R.id.title).text = it.TypeName ?: ""

                                // Captured so the link and row clicks route by this group's type.
                                val tab = it.Type

                                containerView.findViewById<View>(R.id.load_more_tv)?.singleClickListener { goActivity(tab) }
                                containerView.findViewById<MyTextView>(R.id.load_more_tv).text = "查看更多${it.TypeName}"

                                val mContainer = containerView.findViewById<MyLinearLayout>(R.id.search_result_really_data)
                                it.DataList?.forEach {
                                    if (it != null && !it.Title.isNullOrEmpty()) {
                                        val item = inf.inflate(R.layout.item_item_second_search_layout, mContainer, false)
                                        mContainer.addView(item)


                                        item.findViewById<MyImageView>(R.id.head_image).loadRound(it.PhotoUrl?.fullImageUrl())
                                        item.findViewById<MyTextView>(R.id.item_title).apply {
                                            val style = SpannableStringBuilder(it.Title)

                                            // 高亮标题中的搜索关键字
                                            var startIndex = 0
                                            // The isNotEmpty check stops an endless loop, since
                                            // indexOf with an empty string always matches at
                                            // startIndex. Matches are case-sensitive and
                                            // non-overlapping: "ab" in "abab" colours 0–2 and 2–4.
                                            while (currentInputContent.isNotEmpty() && style.indexOf(currentInputContent, startIndex) != -1) {
                                                val index = style.indexOf(currentInputContent, startIndex)
                                                style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SearchActivity, R.color.color_FE5586)), index, index + currentInputContent.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                                startIndex = index + currentInputContent.length
                                            }
                                            text = style
                                        }
                                        item.findViewById<MyTextView>(R.id.item_desc).text = it.Summary


                                        // Passing the item ID makes goActivity open the detail
                                        // page instead of the list.
                                        item.singleClickListener { _ ->
                                            MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_SEARCH
                                            goActivity(tab, it.ID)
                                        }

                                    }
                                }
                            }
                        }
                    }

                    auditMode()
                } else {
                    showMainLayout()

                    temp_history_tv.gone()
                    search_history.gone()

                    tv_empty_hint.text = "搜索结果为空，您可查看热门内容"
                    empty_layout.visible()
                }
            }
        })
    }

    /**
     * Maps a group type to a destination: without an id, the list for that type (types 1 to 3 get
     * currentInputContent as keyword, type 4 sets MAIN_TO_PAGE first); with an id, the detail
     * page. Other types do nothing.
     */
    fun goActivity(tab: String?, id: String? = null) {
        when (tab) {
            "1" -> {
                if (id == null) {
                    startMasterListActivity(this, "",
                            MyConstants.AUDIT_DEFAULT_DPNAME ?: "", "", currentInputContent)
                } else {
                    startMasterActivity(this, id)
                }
            }
            "2" -> {
                if (id == null) {
                    startAllMasterSay(this, currentInputContent)
                } else {
                    startMasterSayDetailActivity(this, id)
                }
            }
            "3" -> {
                if (id == null) {
                    startAllEClassActivity(this, currentInputContent)
                } else {
                    startOnLineVideoDetailActivity(this, null, id)
                }
            }
            "4" -> {
                if (id == null) {
                    MAIN_TO_PAGE = "1"
                    startMainMasterSayList(this)
                } else {
                    startQaDetailActivity(this, id, 0)
                }
            }
        }
    }

    /**
     * Runs after keyword data and again after results are built, so sections drawn later are
     * hidden too while MyConstants.NEED_AUDIT is set.
     */
    fun auditMode() {
        //审核模式
        if (MyConstants.NEED_AUDIT) {
            temp_type_tv?.gone()
            search_type?.gone()
            temp_master_tv?.gone()
            search_master?.gone()
            temp_master_img?.gone()
        }
    }

    /**
     * Flips stop before finishing; the transition is overridden after super.finish so the close
     * animation applies.
     */
    override fun finish() {
        stopRecommendHintFlip()
        super.finish()
        this.overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim)
    }

    /**
     * Also stopped here so no pending flip outlives an activity destroyed without passing through
     * finish.
     */
    override fun onDestroy() {
        stopRecommendHintFlip()
        super.onDestroy()
    }

    /**
     * The act "0" answer arrives as searchBean and the recommendations as searchRecommendList in
     * initObserver.
     */
    override fun fetchData() {
        val p = HashMap<String, String>()
        p["act"] = "0"//0-初始化
        vm?.searchData(p)

        /** 搜索推荐 */
        vm?.getSearchRecommend()
    }

    override fun createVm() = MainViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId() = R.layout.activity_search

    /**
     * One result group: Type selects the goActivity route, TypeName titles the section and its
     * "more" link.
     */
    class SecondBean() {
        var Type = ""
        var TypeName = ""
        var DataList: ArrayList<ItemBean>? = null

        class ItemBean() {
            var Title: String? = null
            var PhotoUrl: String? = null
            var ID: String? = null
            var Summary: String? = null
        }
    }

    companion object {
        /**
         * Milliseconds between hint changes.
         */
        private const val HINT_FLIP_INTERVAL = 3000L
    }
}
