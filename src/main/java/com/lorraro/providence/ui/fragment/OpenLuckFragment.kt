/*
 * Shows a fortune page inside the main activity, filled entirely from one observed view-model
 * stream. Loading starts from onResume or onShow through getData, which either sends the user back
 * to the main fragment or asks the view model for data. Each emission can carry a base bean, which
 * fills the birthday prompt, the category or live grid, the index bars, the ratings, the pie
 * chart, the chart columns, the product list and the monthly and yearly lists, and a mine bean,
 * which opens the profile editor. The three top tabs only toggle section visibility through vGone
 * and move an indicator, reading openLuckBean, the cached copy of the last data.
 */
package com.lorraro.providence.ui.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.entity.OpenLuckBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.dp3
import com.lorraro.providence.ext.dp6
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.barHeight
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.loadRound
import com.lorraro.providence.ext.needLoginIISuccessCallbackWithoutDefaultJump
import com.lorraro.providence.ext.requestWh
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.resetMarginLeftAndRight
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startLiveRoomActivity
import com.lorraro.providence.ext.startStoreGoodsDetailActivity
import com.lorraro.providence.ext.startStoreOpenLuckListActivity
import com.lorraro.providence.ext.startUpdateInfoActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OpenLuckViewModel
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.CircularTextView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import com.lorraro.providence.view.PieView
import com.lorraro.providence.view.RatioImageView

/**
 * Gets its view model from createVm and its layout from getLayoutId; mActivity, vm, sTitle and the
 * loading helpers are used as provided by the base fragment.
 */
class OpenLuckFragment : BaseVmFragment<OpenLuckViewModel>() {

    /**
     * Registers a single observer for both results the view model posts: the base bean drives all
     * page content and the mine bean opens the profile editor. The two checks are independent, so
     * one emission can do both.
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun initObserver() {
        // Every branch below looks views up again through requireView, so it relies on the
        // fragment's view still existing when an emission arrives.
        vm?.liveData?.observe(this) {
            // Hides the load-sir placeholder shown by fetchData only once a base bean is present;
            // an emission with only a mine bean leaves it showing.
            if (it?.openLuckBaseBean != null) {
                hideViewLoadSir()
                val openLuckBaseBean = it.openLuckBaseBean!!

                // The birthday prompt and dialog are tied to two specific error codes; any other
                // code, including null, hides the prompt and closes the dialog if it is open.
                if (openLuckBaseBean.errcode == "41205" || openLuckBaseBean.errcode == "41206") {
                    //不传生日
                    requireView().findViewById<View>(R.id.cant_write_birthday).visible()
                    // The dialog instance is created once and kept in the field, so later
                    // emissions with the same codes reuse it rather than stacking new ones.
                    if (cantWriteBirthdayDialog == null) {
                        cantWriteBirthdayDialog = CommonDialog.instance
                    }
                    // Configures and shows the dialog only when it is not already showing, so
                    // repeated emissions do not reset it; it cannot be dismissed by back or by
                    // tapping outside.
                    if (cantWriteBirthdayDialog?.isShowing == false) {
                        cantWriteBirthdayDialog?.showInActivity(mActivity)
                        cantWriteBirthdayDialog?.title("请点击确定前去完善个人信息")
                        cantWriteBirthdayDialog?.enterText("确定")
                        cantWriteBirthdayDialog?.cancelText("取消")
                        cantWriteBirthdayDialog?.cancelable(false)
                        cantWriteBirthdayDialog?.cancelableOnTouchOutside(false)
                        // The callback receives the pressed button index: 0 is the confirm button
                        // and 1 is the cancel button, judging by the labels set just above.
                        cantWriteBirthdayDialog?.setOnClick {
                            if (it == 0) {
                                // When the profile is already cached it opens the editor at once;
                                // otherwise it shows a loading overlay and requests it, and the
                                // mine-bean branch at the end of this observer opens the editor
                                // when the profile arrives.
                                if (mineBean != null) {
                                    //前往填写个人信息
                                    startUpdateInfoActivity(mActivity, mineBean)
                                } else {
                                    showLoading2()
                                    vm?.getMineData()
                                }
                            } else if (it == 1) {
                                if (mActivity is MainActivity) {
                                    val mainAct = mActivity as MainActivity
                                    mainAct.showMainFragment()
                                }
                            }
                        }
                    }
                } else {
                    // Runs for any other error code, so a later successful load clears a prompt
                    // left by an earlier failed one.
                    requireView().findViewById<View>(R.id.cant_write_birthday).gone()
                    if (cantWriteBirthdayDialog?.isShowing == true) {
                        cantWriteBirthdayDialog?.dismiss()
                    }
                }

                // A null data field leaves every view below unchanged, keeping the content from
                // the last successful load.
                val data = openLuckBaseBean.data
                if (data != null) {
                    // Cached so that vGone can read the luck titles and dates when the user
                    // switches tabs.
                    openLuckBean = data
                    // inf is lateinit and is first set here, so createYsItem and the inflation
                    // loops must not run before the first data arrives.
                    if (!::inf.isInitialized){
                        inf = LayoutInflater.from(mActivity)
                    }
                    val proList = data.shopCate

                    // hasLiveShow chooses between two layouts: the live-room cards with the mall
                    // entry image, or the category grid with its "more goods" link. Each branch
                    // hides the other's views.
                    if (hasLiveShow) {
                        requireView().findViewById<MyImageView>(R.id.goMall)?.loadNormal(data.shopEntrance?.fullImageUrl()) { _, _ -> }
                        requireView().findViewById<MyFrameLayout>(R.id.lookMoreLive)?.visible()
                        requireView().findViewById<FlexboxLayout>(R.id.liveListLayout)?.visible()

                        //flex 项目列表和布局
                        requireView().findViewById<FlexboxLayout>(R.id.project_flex)?.gone()
                        requireView().findViewById<MyLinearLayout>(R.id.look_more_goods)?.gone()

                        // The list is cleared before it is rebuilt so repeated loads do not append
                        // duplicate cards.
                        if (requireView().findViewById<FlexboxLayout>(R.id.liveListLayout).childCount > 0) {
                            requireView().findViewById<FlexboxLayout>(R.id.liveListLayout).removeAllViews()
                        }
                        //直播列表
                        val mLiveList = data.liveList

                        // Two cards per row with 40dp left for margins; for example, a 1080px
                        // screen at 3px per dp gives (1080 - 120) / 2 = 480px per card.
                        val viewW = (getScreenWidth() - 40.dp) / 2
                        mLiveList?.forEach { mLive ->
                            val v = inf.inflate(
                                R.layout.item_open_luck_live_list,
                                requireView().findViewById<FlexboxLayout>(R.id.liveListLayout),
                                false
                            )
                            requireView().findViewById<FlexboxLayout>(R.id.liveListLayout).addView(v)
                            v.requestWidth(viewW)
                            v.singleClickListener {
                                //跳转直播间
                                startLiveRoomActivity(mActivity, mLive)
                            }

                            val userHead = v.findViewById<RatioImageView>(R.id.userHead)
                            val tagLayout = v.findViewById<FlexboxLayout>(R.id.tagLayout)
                            val userName = v.findViewById<MyTextView>(R.id.userName)
                            val cover = v.findViewById<MyImageView>(R.id.cover)
                            val advance_notice = v.findViewById<MyTextView>(R.id.advance_notice)
                            val themeTitle = v.findViewById<MyTextView>(R.id.themeTitle)
                            val num = v.findViewById<MyTextView>(R.id.num)
                            val right_img = v.findViewById<MyImageView>(R.id.right_img)

                            // The status line is hidden when statusStr is null or empty and shown
                            // with the text otherwise.
                            if (TextUtils.isEmpty(mLive.statusStr)) {
                                advance_notice.gone()
                            } else {
                                advance_notice.visible()
                                advance_notice.text = mLive.statusStr.toString()
                            }
                            // Status "1" hides the viewer icon and the viewer count; every other
                            // status value shows them.
                            if (mLive.status == "1") {
                                right_img.gone()
                                num.gone()
                            } else {
                                right_img.visible()
                                num.visible()
                            }
                            userName.text = mLive.byName.toString()

                            cover.loadNormal(R.mipmap.zb_ky_zz)
                            userHead.loadNormal(mLive.coverUrl?.fullImageUrl())
                            // checkColor falls back to a fixed colour when coverColor is missing
                            // or not in #RRGGBB or #AARRGGBB form.
                            userHead.setBackgroundColor(android.graphics.Color.parseColor(checkColor(mLive.coverColor)))
                            themeTitle.text = mLive.theme.toString()
                            num.text = mLive.peopleNumber.toString()

                            //添加标签
                            val masterTags = mLive.masterTag
                            // Adds one small white-on-background label per master tag; a null tag
                            // list adds none.
                            masterTags?.forEach {
                                val tagTv = MyTextView(mActivity)
                                tagLayout.addView(tagTv)
                                tagTv.text = it.toString()
                                tagTv.textSize = 9f
                                tagTv.setTextColor(Color.WHITE)
                                tagTv.setPadding(dp6, dp3, dp6, dp3)
                                tagTv.setBackgroundResource(R.drawable.item_live_list_tag_bg)
                            }
                        }
                    } else {
                        // The grid is emptied on every load, even when the new category list is
                        // empty; in that case the grid and its link keep whatever visibility they
                        // already had.
                        if (requireView().findViewById<FlexboxLayout>(R.id.project_flex).childCount > 0) {
                            requireView().findViewById<FlexboxLayout>(R.id.project_flex).removeAllViews()
                        }
                        if (!proList.isNullOrEmpty()) {
                            requireView().findViewById<FlexboxLayout>(R.id.project_flex).visible()
                            requireView().findViewById<MyLinearLayout>(R.id.look_more_goods)?.visible()

                            requireView().findViewById<MyFrameLayout>(R.id.lookMoreLive)?.gone()
                            requireView().findViewById<FlexboxLayout>(R.id.liveListLayout)?.gone()
                            // Sizes the icons so four fit per row after 154dp of spacing. For
                            // example, a 1080px screen at 3px per dp gives (1080 - 102 - 360) / 4
                            // = 154px.
                            val imgSize = (getScreenWidth() - (34.dp + 120.dp)) / 4

                            // Each cell takes a quarter of the screen width (270px on a 1080px
                            // screen), so the grid holds four items per row.
                            val perWdth = getScreenWidth() / 4

                            proList.forEach { pro ->
                                val v =
                                    inf.inflate(
                                        R.layout.item_open_luck_project,
                                        requireView().findViewById<FlexboxLayout>(R.id.project_flex),
                                        false
                                    )
                                requireView().findViewById<FlexboxLayout>(R.id.project_flex)
                                    .addView(v)
                                val img =
                                    v.findViewById<MyImageView>(R.id.img)
                                val tv =
                                    v.findViewById<MyTextView>(R.id.tv)
                                v.requestWidth(perWdth)
                                img.requestWh(imgSize, imgSize)

                                val tvLp =
                                    tv.layoutParams as FrameLayout.LayoutParams
                                // The label sits in the same FrameLayout as the image, so its top
                                // margin is set to the image size plus 10dp to push it below; with
                                // the numbers above that is 30 + 154 = 184px.
                                tvLp.topMargin = 10.dp + imgSize
                                tvLp.width = perWdth
                                tv.layoutParams = tvLp

                                img.loadAvatar(pro.imageUrl?.fullImageUrl(), R.drawable.round_white)
                                // A missing name falls back to a fixed label.
                                val proName = pro.name ?: "高人汇"
                                tv.text = proName
                                v.singleClickListener {
                                    // A tap navigates only when the item has a non-empty url, yet
                                    // it passes cateid rather than the url to the list screen.
                                    if (!pro.url.isNullOrEmpty()) {
                                        startStoreOpenLuckListActivity(mActivity, pro.cateid)
                                    }
                                }
                            }
                        }
                    }


                    //下端财富值等等
                    requireView().findViewById<MyTextView>(R.id.wealth_value)
                        .text = data.wealthValue ?: ""
                    requireView().findViewById<MyTextView>(R.id.th_tv).text =
                        data.charmIndex ?: ""
                    requireView().findViewById<MyTextView>(R.id.hy_tv).text =
                        data.stableIndex ?: ""
                    requireView().findViewById<MyTextView>(R.id.cf_tv).text =
                        data.hillValue ?: ""

                    //设置宽
                    SizeUtils.forceGetViewSize(requireView().findViewById(R.id.th_bottom_view)) {
                        // The callback gets the measured width of the bar track, so each bar can
                        // be sized as a fraction of the real width instead of a zero width taken
                        // before layout.
                        val parentWidth = it.width
                        // Each index is read as a percentage of the track. With a 600px track and
                        // charmIndex "45", the bar is 600 * 0.45 = 270px. A missing or unparseable
                        // value becomes a tiny fraction that truncates to 0px.
                        val thPer = data.charmIndex?.toFloatOrNull() ?: 0.000001f
                        requireView().findViewById<View>(R.id.th_view)
                            .requestWidth((parentWidth * (thPer / 100)).toInt())

                        val hyPer = data.stableIndex?.toFloatOrNull() ?: 0.000001f
                        requireView().findViewById<View>(R.id.hy_view)
                            .requestWidth((parentWidth * (hyPer / 100)).toInt())

                        val cfPer = data.hillValue?.toFloatOrNull() ?: 0.000001f
                        requireView().findViewById<View>(R.id.cf_view)
                            .requestWidth((parentWidth * (cfPer / 100)).toInt())


                        // Widens the bad-sign text view to at least the combined width of the
                        // label and the rating bar beside it, so the two rows line up; the view is
                        // never shrunk here.
                        val wfViewW =
                            requireView().findViewById<MyTextView>(R.id.wf_temp_tv).width + requireView().findViewById<BaseRatingBar>(
                                R.id.wf_rating
                            ).width
                        if (wfViewW > requireView().findViewById<MyTextView>(R.id.chxk_tv_view).width){
                            requireView().findViewById<MyTextView>(R.id.chxk_tv_view).requestWidth(wfViewW)
                        }
                    }

                    //打分
                    requireView().findViewById<CircularTextView>(R.id.average_value)
                        .setText(data.averageIndex ?: "0")
                    requireView().findViewById<CircularTextView>(R.id.average_value).value =
                        data.averageIndex
                    // Both ratings default to 5 stars when the score is missing or not a number.
                    requireView().findViewById<BaseRatingBar>(R.id.xf_rating)
                        .setRating(data.wealthScore?.toFloatOrNull() ?: 5f)
                    requireView().findViewById<BaseRatingBar>(R.id.wf_rating).rating =
                        (data.assistScore?.toFloatOrNull() ?: 5f)

                    //生肖贵人，冲害刑克
                    requireView().findViewById<MyTextView>(R.id.sx_tv_view).text =
                        "生肖贵人：" + data.shengXiaoNoble
                    requireView().findViewById<MyTextView>(R.id.chxk_tv_view).text =
                        "冲害刑克：" + data.shengXiaoBad

                    //设置饼图数据
                    val wuXing = data.wuXing

                    // The pie takes the five element values in a fixed order (jin, mu, shui, huo,
                    // tu), and the labels below read the percentages back at the same indices.
                    requireView().findViewById<PieView>(R.id.pie_view).setValue(
                        listOf(wuXing?.jin, wuXing?.mu, wuXing?.shui, wuXing?.huo, wuXing?.tu))

                    // The displayed percentages are read back from the pie view after setValue,
                    // not computed here.
                    val list =
                        requireView().findViewById<PieView>(R.id.pie_view).getElementPercentage()?.toMutableList()
                    // Labels are written only when exactly five percentages come back; any other
                    // result leaves the old labels in place.
                    if (list?.size == 5) {
                        // Any shortfall below 100 is added to the last element so the five labels
                        // total 100. For example, 20, 20, 20, 20, 19 (sum 99) becomes 20, 20, 20,
                        // 20, 20. A total above 100 is left as it is.
                        if (list.sum() < 100) {
                            list[4] = list[4] + (100 - list.sum())
                        }
                        requireView().findViewById<MyTextView>(R.id.jin).text = "金 ${list[0]}%"
                        requireView().findViewById<MyTextView>(R.id.mu).text = "木 ${list[1]}%"
                        requireView().findViewById<MyTextView>(R.id.shui).text = "水 ${list[2]}%"
                        requireView().findViewById<MyTextView>(R.id.huo).text = "火 ${list[3]}%"
                        requireView().findViewById<MyTextView>(R.id.tu).text = "土 ${list[4]}%"
                    }

                    //设置生日及上下部分八字
                    setTopAndBottomData(data)

                    //五行详情
                    val wxPro = requireView().findViewById<MyLinearLayout>(R.id.wx_projects)
                    // Cleared before refilling so that each load shows only the current product
                    // list.
                    if (wxPro.childCount > 0) {
                        wxPro.removeAllViews()
                    }
                    // Null entries are skipped; each product row shows image, name, price with a
                    // currency sign and an order count, and a tap opens that product's detail by
                    // sid.
                    data.wuxingShop?.forEach {
                        if (it != null) {
                            inf.inflate(
                                R.layout.item_wx_project,
                                wxPro,
                                false
                            ).let { v ->
                                wxPro.addView(v)

                                val imgView = v.findViewById<MyImageView>(R.id.img)
                                imgView?.let { img ->
                                    img.loadRound(it.thumb?.fullImageUrl())
                                }

                                v.findViewById<MyTextView>(R.id.title).text =
                                    it.name
                                v.findViewById<MyTextView>(R.id.price).text =
                                    "¥" + it.price
                                v.findViewById<MyTextView>(R.id.order_count).text =
                                    it.order_count.toString() + "人请购"


                                v.singleClickListener { st ->
                                    startStoreGoodsDetailActivity(mActivity, it.sid)
                                }
                            }
                        }
                    }

                    //月运势
                    if (requireView().findViewById<MyLinearLayout>(R.id.mouth_ys_layout).childCount > 0) {
                        requireView().findViewById<MyLinearLayout>(R.id.mouth_ys_layout)
                            .removeAllViews()
                    }
                    data.luckInfo?.month?.forEachIndexed { pos, bean ->
                        createYsItem(
                            requireView().findViewById(R.id.mouth_ys_layout),
                            pos,
                            bean?.content
                        )
                    }

                    // Same rebuild as above for the yearly list; which of the two lists is visible
                    // is decided only by vGone.
                    if (requireView().findViewById<MyLinearLayout>(R.id.year_ys_layout).childCount > 0) {
                        requireView().findViewById<MyLinearLayout>(R.id.year_ys_layout)
                            .removeAllViews()
                    }
                    data.luckInfo?.years?.forEachIndexed { pos, bean ->
                        createYsItem(
                            requireView().findViewById(R.id.year_ys_layout),
                            pos,
                            bean?.content
                        )
                    }
                }
            }

            // Reached after getMineData was requested from the dialog or the birthday row: it
            // hides the overlay, caches the profile for later dialog taps and opens the editor.
            if (it?.mineBean != null) {
                hideLoading2()
                mineBean = it.mineBean
                startUpdateInfoActivity(mActivity, mineBean)
            }
        }
    }

    /**
     * Created lazily in the observer from mActivity and reused by every inflation in this class.
     */
    lateinit var inf: LayoutInflater
    /**
     * Adds one luck row to rootLayout. Positions 0, 1 and 2 get a fixed icon and a title; only
     * position 2 hides the divider, since it is the last row. Positions from 3 up get neither icon
     * nor title, only the content.
     */
    private fun createYsItem(rootLayout: MyLinearLayout, pos: Int, content: String?) {
        val v = inf.inflate(
            R.layout.item_open_luck_ys,
            requireView().findViewById<MyLinearLayout>(R.id.mouth_ys_layout),
            false
        )
        rootLayout.addView(v)
        val imgView = v.findViewById<MyImageView>(R.id.img)
        val titleView = v.findViewById<MyTextView>(R.id.title)
        val contentView = v.findViewById<MyTextView>(R.id.des)
        val line = v.findViewById<View>(R.id.bottom_line)

        when (pos) {
            0 -> {
                imgView?.loadNormal(R.mipmap.ky_tb_aq)
                titleView?.text = "爱情运势"
                line?.visible()
            }
            1 -> {
                imgView?.loadNormal(R.mipmap.ky_tb_sy)
                titleView?.text = "事业运势"
                line?.visible()
            }
            2 -> {
                imgView?.loadNormal(R.mipmap.ky_tb_cf)
                titleView?.text = "财富运势"
                line?.gone()
            }
        }
        // Null content is shown as empty text rather than the string "null".
        contentView?.text = content ?: ""
    }

    /**
     * Filled by the mine-bean branch of the observer; while it is null, a dialog confirm has to
     * fetch the profile first.
     */
    var mineBean: MineBean? = null
    var cantWriteBirthdayDialog: CommonDialog? = null

    /**
     * Only puts up the load-sir placeholder over the refresh layout; the actual request is made by
     * getData from onResume or onShow.
     */
    override fun fetchData() {
        showViewLoadSir(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
    }

    /**
     * Reloads on every resume, but only when the fragment is attached and not hidden, so a hidden
     * tab does not fetch in the background.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded && !isHidden) {
            getData()//获取列表
        }
    }

    /**
     * Read by initViews and the observer to choose between the live layout and the category
     * layout; lazy, so it is computed once on first read.
     */
    private val hasLiveShow by lazy {
        false
    }

    private var openLuckBean: OpenLuckBean? = null

    /**
     * When the login helper returns true, the user is sent to the main fragment instead of
     * loading; otherwise the view model is asked for the page data, which arrives in initObserver.
     */
    private fun getData() {
        if (needLoginIISuccessCallbackWithoutDefaultJump()) {
            //跳转到首页
            switchToMainFragment()
        } else {
            vm?.getOpenLuckData()
        }
    }

    /**
     * Switches tabs by simulating a click on the host's first bottom button. Any failure, such as
     * that view being absent, is swallowed, and hosts other than MainActivity do nothing.
     */
    private fun switchToMainFragment() {
        try {
            if (mActivity is MainActivity) {
                val mainAct = mActivity as MainActivity
                mainAct.findViewById<MyFrameLayout>(R.id.button0).performClick()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the title, adds top padding equal to the status bar height, wires the static click
     * targets and applies the initial tab state.
     */
    override fun initViews() {
        if (hasLiveShow) {
            sTitle("开运直播")
        } else {
            sTitle("开运")
        }
        requireView().findViewById<ConstraintLayout>(R.id.rootView).setPadding(0,barHeight,0,0)

        requireView().findViewById<MyLinearLayout>(R.id.look_more_goods)
            ?.singleClickListener { st ->
                startStoreOpenLuckListActivity(mActivity)
            }
        if (hasLiveShow) {
            requireView().findViewById<MyImageView>(R.id.goMall)?.visible()

            requireView().findViewById<MyImageView>(R.id.goMall)?.singleClickListener { st ->
                startStoreOpenLuckListActivity(mActivity)
            }
        } else {
            requireView().findViewById<MyImageView>(R.id.goMall)?.gone()
        }

        requireView().findViewById<MyFrameLayout>(R.id.lookMoreLive)?.singleClickListener {
            showShortMsg("查看更多直播")
        }

        // The indicator is one third of the screen wide, matching the three tabs it slides under.
        requireView().findViewById<FrameLayout>(R.id.move_line)
            .requestWidth(getScreenWidth() / 3)

        //处理顶部tab栏
        requireView().findViewById<MyTextView>(R.id.tab1).setOnClickListener(onTabClickListener)
        requireView().findViewById<MyTextView>(R.id.tab2).setOnClickListener(onTabClickListener)
        requireView().findViewById<MyTextView>(R.id.tab3).setOnClickListener(onTabClickListener)
        // Applies tab 0's visibility at start-up; openLuckBean is still null here, but tab 0 reads
        // nothing from it.
        vGone(currentIndex)


        // Tapping the birthday row always fetches a fresh profile; the observer then opens the
        // editor.
        requireView().findViewById<MyLinearLayout>(R.id.time_birthday_layout)?.singleClickListener {
            //获取个人信息后跳转到完善资料页
            showLoading2()
            vm?.getMineData()
        }
    }

    /**
     * Lines up the two timeline dividers with text in a five-column row. Each margin is half of
     * the column width minus the width of a two-character label at 14sp. For example, a 216px
     * column and an 84px label give 66px on each side. Errors are ignored.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {
        try {
            val itemWidth = getScreenWidth() / 5
            val paint = Paint()
            paint.textSize = SizeUtils.sp2px(14f).toFloat()
            val marginSize = (itemWidth - paint.measureText("时间")) / 2
            requireView().findViewById<View>(R.id.time_line_1).resetMarginLeftAndRight(marginSize.toInt())
            requireView().findViewById<View>(R.id.time_line_2).resetMarginLeftAndRight(marginSize.toInt())
        } catch (e: Exception) {
        }

    }

    /**
     * Index of the selected tab, 0 to 2; kept so that vGone and the indicator position agree.
     */
    private var currentIndex = 0
    /**
     * Maps the clicked view to a tab index, refreshes the section visibility and slides the
     * indicator over 300ms from its current offset to index times a third of the screen. For
     * example, tab 3 on a 1080px screen ends at 720px.
     */
    private val onTabClickListener = View.OnClickListener { v ->
        when (v) {
            requireView().findViewById<MyTextView>(R.id.tab1) -> {
                currentIndex = 0
            }
            requireView().findViewById<MyTextView>(R.id.tab2) -> {
                currentIndex = 1
            }
            requireView().findViewById<MyTextView>(R.id.tab3) -> {
                currentIndex = 2
            }
        }
        vGone(currentIndex)
        val move = ObjectAnimator.ofFloat(
            requireView().findViewById<FrameLayout>(R.id.move_line), "translationX", requireView().findViewById<FrameLayout>(R.id.move_line).translationX,
            (getScreenWidth() / 3 * currentIndex).toFloat()
        )
        move.duration = 300
        move.start()
    }

    /**
     * Returns the input only when it is 7 or 9 characters long and starts with '#'; anything else,
     * including null, returns the fixed fallback colour. Only the length and the first character
     * are checked, not the hex digits.
     */
    private fun checkColor(color: String? = null): String {
        if (color != null) {
            if (color.length == 7 || color.length == 9) {
                if (color.subSequence(0, 1) == "#") {
                    return color
                }
            }
        }
        return "#FE5586"
    }

    /**
     * Fills the birthday line, using sex "1" for one label and anything else for the other, then
     * fills four top and four bottom chart cells. Each cell shows its character or a placeholder
     * when missing, coloured through checkColor.
     */
    private fun setTopAndBottomData(openLuckBean: OpenLuckBean){
        // Any exception stops the filling at that point and is swallowed, so the cells after it
        // keep their previous values.
        try {
            //处理上部分数据
            requireView().findViewById<MyTextView>(R.id.time_birthday_tv).text = "阳历生日 " + openLuckBean.birthday + "（${if (openLuckBean.sex == "1") "男" else "女"}）"
            val baziBean = openLuckBean.bazi
            val top1 = requireView().findViewById<MyTextView>(R.id.top_1)
            top1.text = baziBean?.yt?.zi ?: "空"
            top1.setTextColor(Color.parseColor(checkColor(baziBean?.yt?.color)))

            val top2 = requireView().findViewById<MyTextView>(R.id.top_2)
            top2.text = baziBean?.mt?.zi ?: "空"
            top2.setTextColor(Color.parseColor(checkColor(baziBean?.mt?.color)))

            val top3 = requireView().findViewById<MyTextView>(R.id.top_3)
            top3.text = baziBean?.dt?.zi ?: "空"
            top3.setTextColor(Color.parseColor(checkColor(baziBean?.dt?.color)))

            val top4 = requireView().findViewById<MyTextView>(R.id.top_4)
            top4.text = baziBean?.ht?.zi ?: "空"
            top4.setTextColor(Color.parseColor(checkColor(baziBean?.ht?.color)))

            //处理下部分数据
            val bottom1 = requireView().findViewById<MyTextView>(R.id.bottom_1)
            bottom1.text = baziBean?.yd?.zi ?: "空"
            bottom1.setTextColor(Color.parseColor(checkColor(baziBean?.yd?.color)))

            val bottom2 = requireView().findViewById<MyTextView>(R.id.bottom_2)
            bottom2.text = baziBean?.md?.zi ?: "空"
            bottom2.setTextColor(Color.parseColor(checkColor(baziBean?.md?.color)))

            val bottom3 = requireView().findViewById<MyTextView>(R.id.bottom_3)
            bottom3.text = baziBean?.dd?.zi ?: "空"
            bottom3.setTextColor(Color.parseColor(checkColor(baziBean?.dd?.color)))

            val bottom4 = requireView().findViewById<MyTextView>(R.id.bottom_4)
            bottom4.text = baziBean?.hd?.zi ?: "空"
            bottom4.setTextColor(Color.parseColor(checkColor(baziBean?.hd?.color)))
        }catch (e:Exception){

        }
    }

    override fun createVm(): OpenLuckViewModel {
        return OpenLuckViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_open_luck
    }

    private fun resetMargin(v: View?, f: Float?) {
        if (v != null && f != null && f != 0f){
            val lp = v.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = f.toInt()
            lp.rightMargin = f.toInt()
            v.layoutParams = lp
        }
    }



    /**
     * Toggles sections for the selected tab. Tab 0 shows the element chart, product list and
     * timeline; tab 1 shows the monthly list; tab 2 shows the yearly list. Any other index changes
     * nothing.
     */
    private fun vGone(index: Int) {
        if (index == 0) {
            //只显示主流程
            requireView().findViewById<MyLinearLayout>(R.id.wx_fb).visible()
            requireView().findViewById<MyLinearLayout>(R.id.wx_recommend_title).visible()
            requireView().findViewById<MyLinearLayout>(R.id.wx_projects).visible()

            requireView().findViewById<MyTextView>(R.id.current_title).gone()
            requireView().findViewById<MyTextView>(R.id.current_des).gone()
            requireView().findViewById<MyLinearLayout>(R.id.mouth_ys_layout).gone()
            requireView().findViewById<MyLinearLayout>(R.id.year_ys_layout).gone()
            requireView().findViewById<MyLinearLayout>(R.id.time_layout).visible()

        } else if (index == 1) {
            //当前岁运
            requireView().findViewById<MyLinearLayout>(R.id.wx_fb).gone()
            requireView().findViewById<MyLinearLayout>(R.id.wx_recommend_title).gone()
            requireView().findViewById<MyLinearLayout>(R.id.wx_projects).gone()

            // The title and date texts come from openLuckBean as cached at the time of the call;
            // before the first load they are set to null.
            requireView().findViewById<MyTextView>(R.id.current_title).visible()
            requireView().findViewById<MyTextView>(R.id.current_des).visible()
            requireView().findViewById<MyTextView>(R.id.current_title).text =
                openLuckBean?.luckInfo?.monthTitle
            requireView().findViewById<MyTextView>(R.id.current_des).text =
                openLuckBean?.luckInfo?.monthDate

            requireView().findViewById<MyLinearLayout>(R.id.mouth_ys_layout).visible()
            requireView().findViewById<MyLinearLayout>(R.id.year_ys_layout).gone()
            requireView().findViewById<MyLinearLayout>(R.id.time_layout).gone()
        } else if (index == 2) {
            //流年运势
            requireView().findViewById<MyLinearLayout>(R.id.wx_fb).gone()
            requireView().findViewById<MyLinearLayout>(R.id.wx_recommend_title).gone()
            requireView().findViewById<MyLinearLayout>(R.id.wx_projects).gone()

            requireView().findViewById<MyTextView>(R.id.current_title).visible()
            requireView().findViewById<MyTextView>(R.id.current_des).visible()

            requireView().findViewById<MyTextView>(R.id.current_title).text =
                openLuckBean?.luckInfo?.yearsTitle
            requireView().findViewById<MyTextView>(R.id.current_des).text =
                openLuckBean?.luckInfo?.yearsDate

            requireView().findViewById<MyLinearLayout>(R.id.mouth_ys_layout).gone()
            requireView().findViewById<MyLinearLayout>(R.id.year_ys_layout).visible()
            requireView().findViewById<MyLinearLayout>(R.id.time_layout).gone()
        }
    }

    /**
     * Reloads whenever the fragment becomes visible again; hiding it does nothing.
     */
    override fun onShow(show: Boolean) {
        if (show) {
            getData()
        }
    }

}
