/*
 * Shows a paged, filterable list of "大师说" posts under a flipping strip of recent items, all fed by
 * the LiveData of EClassViewModel. initViews reads keyword, ntid and muid from the intent, wires
 * pull-to-refresh, load-more and item clicks, and requests the recent list, while fetchData asks
 * for the first page. load turns currentPage and the three filters into request params. The
 * observer builds the filter tags once from the first list response, then replaces the data on
 * page 1 or appends it on later pages. Tapping a tag toggles ntid, recolours the tags and reloads
 * from page 1, and an EventBus handler patches one row's CollectNum.
 */
package com.lorraro.providence.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.app.ActivityCompat
import androidx.core.view.forEach
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.flexbox.FlexboxLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.LikeBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.entity.SelectMasterSayBean
import com.lorraro.providence.epoxy.controller.MasterSayListController
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.screenWidth
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterSayDetailActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_master_say_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterSayListActivity : BaseVmActivity<EClassViewModel>() {
    var keyword: String? = null

    var muid: String? = null

    var ntid: String? = null
    /**
     * Holds the last page requested: 0 means nothing has been requested yet, and load increments
     * before sending, so the first request carries p=1.
     */
    private var currentPage = 0//当前页
    /**
     * Stays empty until the first list response supplies its category list, and the observer uses
     * that emptiness to build the tags only once.
     */
    private var arrayListSelectProjects = ArrayList<SelectMasterSayBean>()

    val controller: MasterSayListController by lazy {
        MasterSayListController()
    }

    private val redColor by lazy { ActivityCompat.getColor(this, R.color.colorPrimary) }
    private val blackColor by lazy { ActivityCompat.getColor(this, R.color.black333) }
    private val dpPadding by lazy { 7.5.dp }
    override fun createVm(): EClassViewModel = EClassViewModel()
    override fun initViews() {
        sTitle("大师说")
        // A missing extra becomes an empty string, so load's isEmpty checks leave that param out
        // of the request.
        keyword = intent.getStringExtra("KEYWORD") ?: ""
        ntid = intent.getStringExtra("NTID") ?: ""
        muid = intent.getStringExtra("MUID") ?: ""

        // showFiltrateLayout starts true, so the tag panel opens expanded.
        if (showFiltrateLayout) {
            showF()
        }
        //初始化一个空视图
        showViewLoadSir(smartRefreshLayout)
        controller.setRefreshLayout(smartRefreshLayout)
        //绑定controller
        recycler_view.setControllerAndBuildModels(controller)

        //刷新，加载更多监听
        smartRefreshLayout.setOnRefreshListener { refresh() }
        smartRefreshLayout.setOnLoadMoreListener { load() }

        //点击列表条目
        controller.setOnItemClickListener { bean, integer, toDetail ->
            if (toDetail) {//去详情页
                val tid = bean?.TID ?: ""
                startMasterSayDetailActivity(
                    this@MasterSayListActivity,
                    tid,
                    integer,
                    "FROM_ECLASS_LIST"
                )
            } else {//去大师主页
                val uid = bean?.UID ?: ""
                startMasterActivity(this@MasterSayListActivity, uid)
            }
        }

        //展开/收起筛选标签
        showMore.setOnClickListener {
            if (!showFiltrateLayout) {
                showF()
            } else {
                flex_box_layout.gone()
                r_image.setImageResource(R.mipmap.dss_lb_zk)
            }
            // The flag flips only after acting, so it always describes the state just shown.
            showFiltrateLayout = !showFiltrateLayout
        }

        val map = HashMap<String, String>()
        map["pageSource"] = "4"
        // The answer arrives as model.recentlyList in initObserver and fills push_up_flipper.
        vm?.recentlyList(map)
    }

    var showFiltrateLayout = true

    private fun showF() {
        flex_box_layout.visible()
        r_image.setImageResource(R.mipmap.dss_lb_sq)
    }


    /**
     * Four tags per row: for a width of 1080 with 27.dp equal to 81, each tag gets (1080 - 81) / 4
     * = 249 after integer division.
     */
    private val filtrateItemWidth by lazy { (screenWidth - 27.dp) / 4 }


    //动态创建筛选布局
    private fun createFiltrateLayout() {
        // Tags are built only into an empty panel, so a repeated call does not add duplicates.
        if (flex_box_layout.childCount == 0) {//保持抽屉布局为空时构建筛选标签
            arrayListSelectProjects.forEachIndexed { index, selectProjectBean ->
                selectProjectBean?.let {
                    createFiltrateTv(index, it)
                }
            }
        }
    }

    //设置抽屉标题
    private fun setFiltrateTitle() {
        // Sets the title to the name of the tag whose ID equals the ntid passed in the intent.
        if (!TextUtils.isEmpty(ntid)) {
            arrayListSelectProjects.forEachIndexed { _, selectProjectBean ->
                if (selectProjectBean != null) {
                    if (ntid == selectProjectBean.ID) {//筛选条件id和对应标签一致，设置筛选标题
                        sTitle("大师说-${selectProjectBean.Name}")
                    }
                }
            }
        }
    }


    /**
     * 动态创建筛选标签
     * @param index 标签index
     * @param selectProjectBean 标签对应实体类
     */
    @SuppressLint("SetTextI18n")
    private fun createFiltrateTv(index: Int, selectProjectBean: SelectMasterSayBean) {
        val textView = MyTextView(this).apply {
            // The view is added first so the FlexboxLayout gives it default layout params, and the
            // cast to FlexboxLayout.LayoutParams below relies on that.
            flex_box_layout.addView(this)
        }
        textView.run {
            layoutParams = (layoutParams as FlexboxLayout.LayoutParams).apply {
                width = filtrateItemWidth
            }
            setPadding(0, dpPadding, 0, dpPadding)
            var _id = selectProjectBean.ID ?: ""//筛选的id
            val tempSelectProjectName = selectProjectBean.Name ?: ""//筛选的name
            //文字为两个字时在后面补两个ch_width
            val selectProjectName =
                if (tempSelectProjectName.length == 2) {
                    "$tempSelectProjectName${getString(R.string.ch_width)}${getString(R.string.ch_width)}"
                } else {
                    tempSelectProjectName
                }
            // The tag keeps the filter id, which the click handler and updateFiltrateTvStyle
            // compare with ntid.
            tag = _id
            //设置筛选文本
            text = "#$selectProjectName"
            textSize = 13f
            //根据当前id和标签id设置字颜色
            if (_id == ntid) {//当前选中标签字体颜色
                setTextColor(redColor)
            } else {
                setTextColor(blackColor)
            }
            // Column within a row of four: indexes 0, 4, 8 align left, 3, 7 align right, and 1, 2,
            // 5, 6 are centred.
            when (index % 4) {
                0 -> gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                3 -> gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                else -> gravity = Gravity.CENTER
            }

            singleClickListener {
                val tag = tag ?: return@singleClickListener
                if (tag is String) {
                    if (!TextUtils.isEmpty(tag)) {//标签id不为空
                        // A tap on another tag selects it, and a tap on the already selected tag
                        // clears ntid, so the list is no longer filtered by category.
                        if (ntid != tag) {//不同id
                            ntid = tag
                            //重设标题
                            sTitle("大师说-${selectProjectBean.Name}")
                        } else {//相同id表示取消选择
                            ntid = null
                            sTitle("大师说")
                        }
                        // A shared copy of the filter, where a cleared selection is stored as an
                        // empty string.
                        MyConstants.MY_NTID = ntid ?: ""
                        updateFiltrateTvStyle()//更新抽屉文本和颜色
                        showLoading2()
                        // refresh resets currentPage, so the observer replaces the list instead of
                        // appending.
                        refresh()//刷新内容
                    }
                }
            }
        }
    }

    /**
     * 更新筛选抽屉样式
     */
    private fun updateFiltrateTvStyle() {
        // Elvis binds tighter than >, so this reads (childCount ?: 0) > 0.
        if (flex_box_layout?.childCount ?: 0 > 0) {
            flex_box_layout.forEach { _textView ->
                val textView = _textView as MyTextView
                // Since forEach is inline, this return leaves updateFiltrateTvStyle itself, so a
                // child without a tag stops the recolouring of the children after it.
                val tag = textView.tag ?: return
                if (tag is String) {
                    if (tag == ntid) {//当前选中标签字体颜色
                        textView.setTextColor(redColor)
                    } else {
                        textView.setTextColor(blackColor)
                    }
                }
            }
        }
    }

    private fun refresh() {
        // Set to 0 because load increments first, which makes the request ask for page 1.
        currentPage = 0
        load()
    }

    private fun load() {
        //请求的当前页需要+1
        currentPage++
        val params = HashMap<String, String>()
        params["p"] = "$currentPage"
        if (!TextUtils.isEmpty(keyword)) {
            params["keyword"] = keyword ?: ""
        }
        if (!TextUtils.isEmpty(ntid)) {
            params["ntid"] = ntid ?: ""
        }
        if (!TextUtils.isEmpty(muid)) {
            params["muid"] = muid ?: ""
        }
        // The answer arrives as model.masterSayListBean in initObserver.
        vm?.getMasterSayListData(params)
    }

    override fun getLayoutId(): Int = R.layout.activity_master_say_list

    override fun onCreateV(savedInstanceState: Bundle?) {

    }


    override fun fetchData() {
        refresh()
    }

    /**
     * Inflates one item_recently view per bean, with avatar, text and time, and a tap opens that
     * bean's master page by muid.
     */
    private fun getFlipperView(list: List<MasterListBean.ListBean>): List<View> {
        Log.e("######################", "getFlipperView: " + list.size)
        val arrayList = ArrayList<View>()
        list.forEachIndexed { _, bean ->
            val view: View = View.inflate(this, R.layout.item_recently, null)
            val iv_avatar = view.findViewById<MyImageView>(R.id.iv_avatar)
            iv_avatar?.loadAvatar(bean.m_photo?.fullImageUrl())
            val content = view.findViewById<MyTextView>(R.id.content)
            content?.text = bean.con

            val time = view.findViewById<MyTextView>(R.id.time)
            time?.text = bean.time

            view.singleClickListener {
                startMasterActivity(this, bean.muid!!)
            }
            arrayList.add(view)
        }
        return arrayList;
    }

    override fun initObserver() {
        super.initObserver()
        // One model may carry recentlyList, masterSayListBean or both, and each is handled on its
        // own.
        vm?.liveData?.observe(this, Observer { model: EClassViewModel.Model ->
            model.recentlyList?.let {
                push_up_flipper.visible()
                val list = it.list
                list?.let {
                    // Old views are cleared so that each new recentlyList replaces the strip
                    // rather than growing it.
                    push_up_flipper.removeAllViews()
                    getFlipperView(it).forEach {
                        push_up_flipper.addView(it)
                    }
                    // Each item stays 2000 ms before the in and out animations switch to the next.
                    push_up_flipper.flipInterval = 2000
                    push_up_flipper.inAnimation = AnimationUtils.loadAnimation(
                        this,
                        R.anim.anim_in
                    )
                    push_up_flipper.outAnimation = AnimationUtils.loadAnimation(
                        this,
                        R.anim.anim_out
                    )
                    push_up_flipper.startFlipping()
                }
            }
            model.masterSayListBean?.let {
                hideViewLoadSir()
                //初始化筛选条件
                if (arrayListSelectProjects.isEmpty()) {
                    // Only the first list response defines the categories, and later pages or
                    // refreshes leave the tags untouched.
                    arrayListSelectProjects = it.category!!
                    createFiltrateLayout()
                    setFiltrateTitle()
                }
                // The controller gets both the current page and the total page count, e.g. page 3
                // of 3.
                controller.showNoMore(currentPage, it.pages)
                // A page above 1 comes from load-more, while page 1 comes from a refresh or a tag
                // change.
                if (currentPage > 1) {
                    //加载更多
                    controller.addData(it.list)
                } else {
                    hideLoading2()
                    //刷新
                    controller.setData(it.list)
                    // The scroll is posted so that it runs after the new data has been laid out.
                    recycler_view?.post {
                        recycler_view?.scrollToPosition(0)
                    }
                }
            }
        })
    }

    /**
     * 点赞取消赞，收藏取消收藏订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeStatusChange(l: LikeBean?) {
        // Events reaching a finished activity are dropped before any view work.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (l == null) return
        // All four fields are needed: num is the new count, from the source, and index the row to
        // update.
        if (l.num == null || l.from == null || l.tid == null || l.index == null) {
            return
        } else {
            val from = l.from //来源
            //只处理来自本列表的通知
            if (from != "FROM_ECLASS_LIST") {
                return
            }
            LogUtils.e("接收到的数据1", GsonUtils.toJson(l))
            val position = l.index //位置
            //修改列表指定位置的收藏数量
            try {
                val listDays = controller.getListData()
                // With no rows loaded there is nothing to patch.
                if (listDays == null || listDays.size == 0) return

                when (val num = l.num) {
                    null -> {
                    }
                    else -> {
                        if (position == null) return
                        val pos = position.toInt()
                        // Position -1 and positions past the loaded rows are ignored, e.g. index
                        // 25 when only 20 rows exist.
                        if (pos == -1) return
                        //越界即超出了当前列表的长度
                        if (pos >= listDays.size) return
                        //复制出新的bean
                        val oldBean = listDays[pos]
                        // The JSON round trip builds a separate MasterSayBean, so the list slot
                        // gets a new object rather than a change to the old one.
                        val json = GsonUtils.toJson(oldBean)
                        val newBBB = GsonUtils.fromJson(
                            json,
                            MasterSayBean::class.java
                        )
                        newBBB.CollectNum = num
                        listDays[pos] = newBBB //把新的bean覆盖到列表上
                        // Rebuilds the models so that the changed count is shown.
                        controller.requestModelBuild()
                        LogUtils.e("接收到的数据2", GsonUtils.toJson(l))
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
