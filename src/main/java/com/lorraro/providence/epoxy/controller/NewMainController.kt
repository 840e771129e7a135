/*
 * Builds the home screen list for Epoxy from data that callers push in through setters. Banners,
 * alerts, menus, a daily story, recommended masters, rank entries and user shared orders become
 * view models in a fixed order. setData, setAlertData and clearHomeContentForAccountSwitch call
 * requestModelBuild, while the other setters only change state read by the next build. Every tap
 * is reported through the single handler given to setOnClick, as a companion object code plus an
 * optional payload. tuiMasterSort swaps the daily story and master sections around the rank list,
 * and needAudit() decides whether the shared order section is built.
 */
package com.lorraro.providence.epoxy.controller

import com.airbnb.epoxy.AsyncEpoxyController
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.NewsItemBean
import com.lorraro.providence.entity.ScrollListEntity
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.entity.TodayStoryBean
import com.lorraro.providence.epoxy.view.HomeBottomView_
import com.lorraro.providence.epoxy.view.LookAllItemView_
import com.lorraro.providence.epoxy.view.SpaceViewModel_
import com.lorraro.providence.epoxy.view.main.HomeRankView_
import com.lorraro.providence.epoxy.view.main.MainAlertView_
import com.lorraro.providence.epoxy.view.main.MainBannerView
import com.lorraro.providence.epoxy.view.main.MainBannerViewModel_
import com.lorraro.providence.epoxy.view.main.NewMainMasterView_
import com.lorraro.providence.epoxy.view.main.NewMainMenuView_
import com.lorraro.providence.epoxy.view.main.NewMainMoreViewModel_
import com.lorraro.providence.epoxy.view.main.NewShareItemView_
import com.lorraro.providence.epoxy.view.main.TodayStoryView_
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.startTodayStoryDetailActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.UMEngBurialPoint

/**
 * Callback type taking one NewsItemBean; the controller stores it in myHwBlock.
 */
typealias hwFreeStudy = (NewsItemBean) -> Unit

/**
 * As an AsyncEpoxyController, requestModelBuild schedules buildModels and the diffing instead of
 * running them inline on the caller.
 */
class NewMainController : AsyncEpoxyController() {

    /**
     * Shared click sink for every model; it is lateinit and read only inside click lambdas, so
     * setOnClick must run before any item can be tapped or the read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var block: (Int, Any?) -> Unit
    private var userDailyLuck: MainBean.UserDailyLuck? = null
    private var menus: List<MainBean.ProductBean>? = null
    private var master: List<MainBean.MasterBean>? = null
    private var share: List<MainBean.ShareBean>? = null
    private var rankBeans: List<SystemInfoBean.BannerBean>? = null
    /**
     * Holds the controller's own copy made in setData; getBanner returns this list.
     */
    private var banners: ArrayList<SystemInfoBean.BannerBean>? = null
    private var bangdan: List<MainBean.BangdanBean>? = null
    private var divineCard: List<MainBean.DivineCardBean>? = null
    private var shareNum: String? = null
    private var hwAuditData: MainBean.HuaWeiDataClass? = null
    private var topMenuData: List<MainBean.TopMenuBean>? = null
    private var mAlertList: List<ScrollListEntity>? = null

    /**
     * A value of 1 puts the daily story above the rank list and the masters below it; any other
     * value reverses the two.
     */
    private var tuiMasterSort = 1

    private var todaySayBean: TodayStoryBean? = null

    /**
     * Codes passed as the first argument of block so the receiver can tell which view was tapped.
     */
    companion object {
        const val TOP = 0
        const val MENU = 1
        const val BANNER = 2
        const val MASTER = 3
        const val LIST = 4
        const val SHARE = 5
        const val MASTER_MORE = 6
        const val SHARE_MORE = 7
        const val MAN = 8
        const val HW_FREE_STUDY = 101
        const val HIDE_COMMENT = 8
        const val TOP_MENU = 9
        const val MAIN_ASK = 10
        const val VIEW1 = 11
        const val VIEW2 = 12
        const val VIEW3 = 13
        const val VIEW4 = 14
        const val ALERT_CLICK = 15
    }

    /**
     * Only stores the values; no rebuild is requested, so they apply on the next build triggered
     * elsewhere.
     */
    fun setAuditData(hwData: MainBean.HuaWeiDataClass? = null, topMenuData: List<MainBean.TopMenuBean>? = null) {
        this.hwAuditData = hwData
        this.topMenuData = topMenuData
    }

    /**
     * Null is accepted and still handed to the alert view, which is added on every build.
     */
    fun setAlertData(alertList: List<ScrollListEntity>?) {
        this.mAlertList = alertList
        requestModelBuild()
    }

    /**
     * 华为审核成功
     */
    fun setAuditSuccess() {
        // Clears only the audit data and requests no rebuild; topMenuData is kept.
        this.hwAuditData = null
    }

    lateinit var myHwBlock: hwFreeStudy

    /**
     * myHwBlock is lateinit, so reading it before this call throws.
     */
    fun setHwFreeBlock(myBlock: hwFreeStudy) {
        myHwBlock = myBlock
    }

    fun setData(
        menus: List<MainBean.ProductBean>? = null,
        share: List<MainBean.ShareBean>? = null,
        userDailyLuck: MainBean.UserDailyLuck? = null,
        divineCard: List<MainBean.DivineCardBean>?,
        shareNum: String?,
        rankList: List<SystemInfoBean.BannerBean>? = null,
        data: ArrayList<SystemInfoBean.BannerBean>?,
        todaySayBean: TodayStoryBean? = null
    ) {
        // Every field is overwritten, including those whose parameters default to null, so leaving
        // out an argument erases the earlier value.
        this.userDailyLuck = userDailyLuck
        this.menus = menus
        this.share = share
        this.rankBeans = rankList
        // Copying means later changes to the caller's ArrayList do not alter the banner data; null
        // stays null and drops the banner from the next build.
        this.banners = if (data != null) ArrayList(data) else null
        this.divineCard = divineCard
        this.shareNum = shareNum
        this.todaySayBean = todaySayBean
        requestModelBuild()
    }

    fun setTuiMasterSort(tuiMasterSort: Int) {
        // No rebuild is requested; the new order shows on the next build.
        this.tuiMasterSort = tuiMasterSort
    }

    fun setBangdan(bangdan: List<MainBean.BangdanBean>?, master: List<MainBean.MasterBean>?) {
        // master is always replaced, but bangdan is taken only while the stored one is null or
        // empty, so a non-empty list stays until clearHomeContentForAccountSwitch resets it.
        this.master = master
        if (this.bangdan.isNullOrEmpty()) this.bangdan = bangdan
    }

    fun getBangdan(): List<MainBean.BangdanBean>? {
        return bangdan
    }

    fun getBanner(): ArrayList<SystemInfoBean.BannerBean>? {
        return banners
    }

    /**
     * 切换账号等场景清空首页动态数据，避免短暂展示上一次缓存账号内容。
     */
    fun clearHomeContentForAccountSwitch() {
        // An empty list rather than null keeps the banner model present with no items, while
        // bangdan and master go to null so their sections vanish and the next setBangdan can store
        // fresh data.
        banners = ArrayList()
        bangdan = null
        master = null
        requestModelBuild()
    }

    fun setIsScroll(scroll: Boolean) {
        // Forwards the scroll state to MainBannerView's shared handler; no models are rebuilt.
        MainBannerView.onHomeScrollStateChanged(scroll)
    }

    fun setOnClick(block: (Int, Any?) -> Unit) {
        this.block = block
    }

    /**
     * Models are added in display order; ids must be unique within a build, so a section that can
     * sit in two positions is built in only one branch of each tuiMasterSort check.
     */
    override fun buildModels() {
        // 提供div设置间距的方式 在div中尽量只写布局 不写 margin 这类非布局属性
        SpaceViewModel_()
            .viewHeight(getDp(0))
            .id("spaceView1132")
            .addTo(this)

        // 轮播图
        banners?.let {
            // Added whenever banners is non-null, even when the list is empty after an account
            // switch.
            MainBannerViewModel_()
                .id("main-banner")
                .data(it)
                .onClickListener { bean ->
                    block(BANNER, bean)
                }
                .addTo(this)
        }
        // 服务入口
        MainAlertView_()
            .id("main_alert")
            .list(mAlertList)
            .click { bean ->
                block(ALERT_CLICK, bean)
            }
            .addTo(this)

        menus?.let {
            NewMainMenuView_()
                .id("main_menu")
                .sMenus(it)
                .clickBanner { bean ->
                    block(MENU, bean)
                }
                .addTo(this)
        }

        // 今日一语入口
        if (tuiMasterSort == 1) {
            // A tap logs the event and opens the detail screen with a one-element list holding the
            // tapped story, starting at index 0.
            todaySayBean?.let {
                TodayStoryView_()
                    .id("today_story1")
                    .apply {
                        todaySayBean(it)
                        click { bean ->
                            UMEngBurialPoint.trackAddUid(ActivityUtils.getTopActivity(), "home_todayallsay")
                            val list = ArrayList<TodayStoryBean>()
                            list.add(bean)
                            startTodayStoryDetailActivity(ActivityUtils.getTopActivity(), 0, "", list)
                        }
                    }
                    .addTo(this)
            }

        } else {

            // Reached only when tuiMasterSort is not 1; the later branch reuses the "main_master"
            // id but runs only when this one does not.
            master?.let {
                NewMainMasterView_()
                    .id("main_master")
                    .sBean(master)
                    .click {
                        UMEngBurialPoint.trackAddUid(ActivityUtils.getTopActivity(), "home_recommendmaster")
                        // The tapped master's id becomes MUID with DPID "0", and PAY_CHANNEL is
                        // set before block so the receiver can read where the tap came from.
                        val bean = MainBean.ShareBean()
                        bean.MUID = it
                        bean.DPID = "0"
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_RECOMMEND_MASTER
                        block(MASTER, bean)
                    }
                    .addTo(this)
            }
        }

        // Rank taps report SHARE - 1, which is 4, the same value as LIST.
        rankBeans?.let {
            HomeRankView_()
                .id("main_rank")
                .rankBeans(it)
                .clickItemCallback { bean ->
                    block(SHARE - 1, bean)
                }
                .addTo(this)
        }


        // Second half of the tuiMasterSort split: with 1 the masters follow the rank list,
        // otherwise the daily story does, under id "today_story2".
        if (tuiMasterSort == 1) {
            //推荐大师
            master?.let {
                NewMainMasterView_()
                    .id("main_master")
                    .sBean(master)
                    .click {
                        UMEngBurialPoint.trackAddUid(ActivityUtils.getTopActivity(), "home_recommendmaster")
                        val bean = MainBean.ShareBean()
                        bean.MUID = it
                        bean.DPID = "0"
                        MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_RECOMMEND_MASTER
                        block(MASTER, bean)
                    }
                    .addTo(this)
            }
        } else {
            //今日一语
            todaySayBean?.let {
                TodayStoryView_()
                    .id("today_story2")
                    .apply {
                        todaySayBean(it)
                        click { bean ->
                            UMEngBurialPoint.trackAddUid(ActivityUtils.getTopActivity(), "home_todayallsay")
                            val list = ArrayList<TodayStoryBean>()
                            list.add(bean)
                            startTodayStoryDetailActivity(ActivityUtils.getTopActivity(), 0, "", list)
                        }
                    }
                    .addTo(this)
            }
        }


        // 12 dp gap between the upper sections and the shared order section.
        SpaceViewModel_()
            .viewHeight(getDp(12))
            .id("spaceView1131")
            .addTo(this)

        // When needAudit() returns true, the whole shared order block is skipped, bottom image
        // included.
        if (!needAudit()) {
            // 用户晒单
            NewMainMoreViewModel_()
                .id("mainMoreView")
                .apply {
                    name("用户晒单")
                    // A null shareNum becomes the text "null" through Kotlin's toString on a
                    // nullable value.
                    shareNum(shareNum.toString())
                    showLine(true)
                    onClickListener {
                        block(SHARE_MORE, null)
                    }
                }
                .addTo(this)

            // Null entries are skipped but still count toward the index, so itemEnd is judged
            // against the full size: with 3 entries only index 2 gets true.
            share?.let { shareList ->
                shareList.forEachIndexed { index, it ->
                    if (it != null) {
                        // Each item's id comes from its toString.
                        NewShareItemView_()
                            .id(it.toString())
                            .apply {
                                needHideCommentView(false)
                                sBean(it)
                                itemEnd(index == shareList.size - 1)
                                needImg(true)
                                // Type "0" reports SHARE with the MUID; type "1" builds a
                                // ShareBean from MUID and DPID, tags PAY_CHANNEL and reports
                                // MASTER, but only while MyConstants.NEED_AUDIT is false; other
                                // types do nothing.
                                click { type, muid, dpid ->
                                    when (type) {
                                        "0" -> {
                                            block(SHARE, muid)
                                        }
                                        "1" -> {
                                            if (!MyConstants.NEED_AUDIT) {
                                                val bean = MainBean.ShareBean()
                                                bean.MUID = muid
                                                bean.DPID = dpid
                                                MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_SHARE_ORDER
                                                block(MASTER, bean)
                                            }
                                        }
                                    }
                                }
                            }
                            .addTo(this)
                    }
                }

                // This spacer, the look-all entry and the trailing spacer appear whenever share is
                // non-null, even if it is empty.
                SpaceViewModel_()
                    .viewHeight(getDp(12))
                    .id("spaceView1144")
                    .addTo(this)

                // Reports SHARE_MORE with no payload, the same code the header sends.
                LookAllItemView_().id("lookAllItemView").onClick {
                    block(SHARE_MORE, null)
                }.addTo(this)

                SpaceViewModel_()
                    .viewHeight(getDp(10))
                    .id("spaceView1133")
                    .addTo(this)
            }

            /*
            * 首页底部分割图
            * */
            HomeBottomView_().id("homeBottomView").addTo(this)
        }
    }
}
