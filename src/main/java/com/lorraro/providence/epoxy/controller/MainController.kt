/*
 * Builds the home feed's Epoxy models from nullable sections, each stored by a setter and shown
 * only when its data is present. setData, setBanner and setIsScroll store their values and then
 * ask for a rebuild. setBangdan and setAuditData only store, so their data appears at the next
 * rebuild another setter triggers. buildModels reports every click through the single block
 * callback, as a code from the companion object plus a payload, so setOnClick must run before the
 * first click.
 */
package com.lorraro.providence.epoxy.controller

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.airbnb.epoxy.AsyncEpoxyController
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.entity.NewsItemBean
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.epoxy.view.lookAllItemView
import com.lorraro.providence.epoxy.view.spaceView
import com.lorraro.providence.epoxy.view.main.mainBannerView
import com.lorraro.providence.epoxy.view.main.mainChatView
import com.lorraro.providence.epoxy.view.main.mainMasterView
import com.lorraro.providence.epoxy.view.main.mainMoreView
import com.lorraro.providence.epoxy.view.main.mainScoreView
import com.lorraro.providence.epoxy.view.main.shareItemView
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ui.activity.UserYunActivity

class MainController : AsyncEpoxyController() {
    //顶部菜单的数据
    private var topMenuData: MutableList<MainBean.TopMenuBean>? = null
    private var hwAuditData:MainBean.HuaWeiDataClass? = null
    private var banners: ArrayList<SystemInfoBean.BannerBean?>? = null
    private var shareNum: String? = null
    /**
     * Passed to both banner placements and every share item; setIsScroll changes it and rebuilds.
     */
    private var scroll: Boolean = false
    /**
     * Picks the banner's position. With 1, the banner sits right after the score view. With any
     * other value, it moves below the ranking list and is dropped while needAudit() is true.
     */
    private var appPromotionServiceSwitch: Int = 0
    lateinit var  myHwBlock: (NewsItemBean) -> Unit
    fun setHwFreeBlock(myBlock: (NewsItemBean) -> Unit) {
        myHwBlock = myBlock
    }
    private var userDailyLuck: MainBean.UserDailyLuck? =
            null//运势，今日祝福，幸运号码，五行属性，星座
    private var master: MutableList<MainBean.MasterBean>? = null
    private var divineCard: MutableList<MainBean.DivineCardBean>? = null
    private var menus: MutableList<MainBean.ProductBean>? =
            null//金牌大神推荐可以点击，点击可以跳转古典命理
    private var bangdan: MutableList<MainBean.BangdanBean>? = null
    private var share: MutableList<MainBean.ShareBean>? =
            null//每天的最新晒单，根据晒单类型跳转新闻或者大神晒单
    /**
     * Models are added top to bottom in this order: spacer, score, banner (if 1), chat, ranking,
     * banner (if not 1), spacer, then the share section.
     */
    override fun buildModels() {
        spaceView {
            id("spaceView1132")
            viewHeight(0.dp)
        }
        // Both come from setData, so a call that passes null for either one removes the score
        // card.
        if (menus != null && userDailyLuck != null) {
            mainScoreView {
                id("main-score")
                sBean(userDailyLuck)
                sMenus(menus)
                click { ActivityUtils.startActivity(Intent(ActivityUtils.getTopActivity(), UserYunActivity::class.java)) }
                clickBanner { bean -> block!!(MENU, bean) }
            }
        }
        // For example, a value of 1 with a non-null banners list shows the banner here and skips
        // the later branch. A value of 0 does the reverse.
        if (appPromotionServiceSwitch == 1) {
            banners?.let {
                mainBannerView {
                    id("main-banner")
                    data(it)
                    onClickListener { bean -> block!!(BANNER, bean) }
                    isScroll(scroll)
                }
            }
        }
        // master comes from setBangdan and may still be null here, because it is set separately
        // from divineCard.
        divineCard?.let {
            mainChatView {
                id("main-chat")
                sBean(divineCard)
                sMaster(master)
                click { integer -> block!!(TOP, integer) }
            }
        }
        //首页榜单
        if (bangdan != null) {
            mainMasterView {
                id("main_master")
                sBean(master)
                bangdan(bangdan)
                // The tapped id is wrapped as a ShareBean with DPID "0", so the MASTER handler
                // gets the same payload type as a tap on a share item.
                click { dpid ->
                    block!!(MASTER, MainBean.ShareBean().apply {
                        this.MUID = dpid
                        this.DPID = "0"
                    })
                }
                clickBang { i -> block!!(LIST, i) }
            }
        }
        // Both placements reuse the id "main-banner". Their conditions never hold together, so at
        // most one is added.
        if (appPromotionServiceSwitch != 1&&!needAudit()) {
            banners?.let {
                mainBannerView {
                    id("main-banner")
                    data(it)
                    onClickListener { bean -> block!!(BANNER, bean) }
                    isScroll(scroll)
                }
            }
        }
        spaceView {
            id("spaceView1131")
            viewHeight(12.dp)
        }

        // While needAudit() is true, the whole share section is left out, including its header,
        // items and footer.
        if (!needAudit()) {
            mainMoreView {
                id("mainMoreView")
                name("用户晒单")
                // When shareNum is null, Kotlin's toString gives the text "null".
                shareNum(shareNum.toString())
                showLine(true)
                onClickListener { block!!(SHARE_MORE, null) }
            }

            // 查看全部和底部间距只在有晒单数据时添加
            share?.let { list ->
                list.forEachIndexed { _, item ->
                    if (item != null) {
                        shareItemView {
                            // The model id comes from the item's toString, so two items with the
                            // same text would produce the same id.
                            id(item.toString())
                            scroll(scroll)
                            needHideCommentView(false)
                            sBean(item)
                            needImg(false)
                            click { str, s1, s2 ->
                                if (str == "0") {
                                    block!!(5, s1)
                                } else if (str == "1" && !MyConstants.NEED_AUDIT) {
                                    block!!(MASTER, MainBean.ShareBean().apply {
                                        this.MUID = s1
                                        this.DPID = s2
                                    })
                                }
                            }
                        }
                    }
                }
                lookAllItemView {
                    id("lookAllItemView")
                    onClick { block!!(SHARE_MORE, null) }
                }
                spaceView {
                    id("spaceView1133")
                    viewHeight(15.dp)
                }
            }
        }

    }
    /**
     * Only stores the values and does not rebuild. setAuditSuccess later clears hwData.
     */
    fun setAuditData(hwData:MainBean.HuaWeiDataClass? = null,topMenuData: MutableList<MainBean.TopMenuBean>? = null) {
        this.hwAuditData = hwData
        this.topMenuData = topMenuData
    }

    fun setAuditSuccess() {
       this.hwAuditData = null
    }

    /**
     * Every click lambda in buildModels calls this. Reading it before setOnClick has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var block: ((Int, Any?) -> Unit)

    /**
     * Overwrites all six fields, nulls included, then asks for an asynchronous rebuild. A caller
     * can't update one section while keeping the others.
     */
    fun setData(
        menus: MutableList<MainBean.ProductBean>? = null,
        share: MutableList<MainBean.ShareBean>? = null,
        userDailyLuck: MainBean.UserDailyLuck? = null, divineCard: MutableList<MainBean.DivineCardBean>?, shareNum: String?, appPromotionServiceSwitch: Int
    ) {
        this.userDailyLuck = userDailyLuck
        this.menus = menus
        this.share = share
        this.divineCard = divineCard
        this.shareNum = shareNum
        this.appPromotionServiceSwitch = appPromotionServiceSwitch
        requestModelBuild()
    }

    /**
     * master is always replaced, but bangdan is set only while the stored list is null or empty.
     * For example, a first call with list A stores A, and a later call with B keeps A. No rebuild
     * is requested here.
     */
    fun setBangdan(bangdan: MutableList<MainBean.BangdanBean>?, master: MutableList<MainBean.MasterBean>?) {
        this.master = master
        if (this.bangdan.isNullOrEmpty()) {
            this.bangdan = bangdan
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up at the next build.
     */
    fun getBangdan(): MutableList<MainBean.BangdanBean>? {
        return bangdan
    }

    fun getBanner(): ArrayList<SystemInfoBean.BannerBean?>? {
        return banners
    }

    fun setBanner(data: ArrayList<SystemInfoBean.BannerBean?>?) {
        this.banners = data
        requestModelBuild()
    }

    fun setIsScroll(scroll: Boolean) {
        this.scroll = scroll
        requestModelBuild()
    }

    fun setOnClick(block: (Int, Any?) -> Unit) {
        this.block = block
    }

    /**
     * Codes sent as the first argument of block. buildModels emits MENU, BANNER, TOP, MASTER,
     * LIST, SHARE_MORE and the literal 5.
     */
    companion object {
        const val MENU = 0x01//上面标签的点击
        const val BANNER = 0x02//广告banner的点击
        const val MASTER = 0x03//榜单大神点击
        const val LIST = 0x04//榜单上面标签的切换点击
        const val SHARE = 0x05//大神晒单，点击进入大神个人主页
        const val SHARE_MORE = 0x07//大神晒单，显示
        const val HIDE_COMMENT = 0x08//点击中奖或内参，跳转条目点击
        const val TOP_MENU = 0x09//顶部的九宫格点击，
        const val MASTER_MORE = 0x06//金牌大神更多按钮跳转
        const val TOP = 0//首页顶部点击
        const val MAIN_ASK = 0x0A//问一问跳转
        const val MAN = 0x08//跳转到男人满桌
        const val VIEW1 = 0x0b
        const val VIEW2 = 0x0c
        const val VIEW3 = 0x0d
        const val VIEW4 = 0x0e
        const val HW_FREE_STUDY = 101 //华为热销的广告banner点击
    }

}
