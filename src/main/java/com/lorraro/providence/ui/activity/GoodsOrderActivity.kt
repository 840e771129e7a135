/*
 * Hosts order list fragments in a ViewPager with a tab indicator and sets toolbar actions by user
 * role. Every user gets a first list fragment; only IS_MASTER users also get a second one, the
 * visible tab bar and a search box whose text is pushed to the added fragments on each change. The
 * pager adapter reads fragmentList when queried, so the list filled in initViews decides how many
 * pages exist. Non-master users get a toolbar link to the collect center with a count badge, while
 * master users get a link to the goods list when needAudit() is false.
 */
package com.lorraro.providence.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.blankj.utilcode.util.SizeUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.IS_NOT_USER
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.rFocus
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startGoodsCollectCenterActivity
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.ui.fragment.GoodsOrderListFragment
import kotlinx.android.synthetic.main.activity_goods_order_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class GoodsOrderActivity : BaseVmActivity<MineViewModel>() {

    private val titleList = listOf("推荐商品", "自购商品")
    private val fragmentList = ArrayList<Fragment>()

    override fun getLayoutId(): Int = R.layout.activity_goods_order_list

    override fun createVm() = MineViewModel()

    override fun initViews() {
        // Default title, replaced below when IS_NOT_USER is true.
        sTitle("饰品订单")
        if (IS_NOT_USER) {
            sTitle("推荐饰品订单")
        } else if (IS_USER) {
        }
        // Always present, with false as its second argument.
        fragmentList.add(GoodsOrderListFragment.createInstance("9", false))
        // Master users only: tab bar, search and a second page created with true.
        if (IS_MASTER) {
            tabLayout.visible()
            initSearch()
            fragmentList.add(GoodsOrderListFragment.createInstance("9", true))
        }

    }

    /**
     * Sends the current search text to each list fragment already added; fragments not yet added
     * are skipped and do not get this term.
     */
    private fun searchD() {
        if (IS_MASTER) {
            for (i in fragmentList) {
                if (i.isAdded && i is GoodsOrderListFragment) {
                    i.searchRefresh(currentInputContent)
                }
            }
        }
    }

    /**
     * Latest search text; set to "" when cancel is tapped.
     */
    var currentInputContent = ""
    private fun initSearch() {
        search_bg_top?.visible()
        // Each text change reruns the search at once, so every keystroke triggers a refresh.
        search_et?.textChange {
            currentInputContent = it
            searchD()
        }

        // Resets the term to "" and reruns the search.
        cancel?.singleClickListener {
            currentInputContent = ""
            searchD()
        }
        cancel.rFocus(true)
    }

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        // The pager and indicator are wired before page 0 is selected.
        initMagicIndicator()
        view_pager.setCurrentItem(0)

    }

    override fun needUseSoftInput() = true

    override fun initToolbar() {
        super.initToolbar()
        // Non-master users get a right-hand link to the collect center.
        if (!IS_MASTER) {
            commonRightTv?.visible()
            commonRightTv?.text = "收藏中心"
            commonRightTv?.setTextColor(ContextCompat.getColor(this, R.color.black333))
            commonRightTv?.singleClickListener {
                startGoodsCollectCenterActivity(this)
            }
        } else {
            // Master users have neither the link nor its badge.
            commonRightTv?.gone()
            commonRightTvBadge?.gone()
        }
        // Shown only to master users while needAudit() is false; the target screen is opened with
        // isShowSendBtn set to false.
        if (!needAudit() && IS_MASTER) {
            commonRightTv2?.visible()
            commonRightTv2?.text = "进入开运商城"
            commonRightTv2?.setTextColor(ContextCompat.getColor(this, R.color.black333))
            commonRightTv2?.singleClickListener {
                val intent = Intent(this, OpenLuckGoodsListActivity::class.java)
                intent.putExtra("isShowSendBtn", false)
                startActivity(intent)
            }
        }

    }

    /**
     * Master users always have the badge hidden. Otherwise the trimmed text is parsed, and null or
     * non-numeric input counts as 0 and hides it; " 7 " shows "7", 99 shows "99" and 150 shows
     * "99+".
     */
    fun updateShopCollectBadge(shopCollectNum: String?) {
        if (IS_MASTER) {
            commonRightTvBadge?.gone()
            return
        }
        val count = shopCollectNum?.trim()?.toIntOrNull() ?: 0
        if (count > 0) {
            commonRightTvBadge?.visible()
            commonRightTvBadge?.text = if (count > 99) "99+" else count.toString()
        } else {
            commonRightTvBadge?.gone()
        }
    }

    private fun initMagicIndicator() {
        // getCount and getItem read fragmentList on each call, so the page count follows whatever
        // initViews added.
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragmentList.size
            override fun getItem(position: Int) = fragmentList[position]


        }

        magicIndicator.navigator = CommonNavigator(this).apply {

            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = titleList.size
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val view = object : SimplePagerTitleView(context) {
                    }
                    view.selectedColor = ContextCompat.getColor(this@GoodsOrderActivity, R.color.colorPrimary)
                    view.normalColor = ContextCompat.getColor(this@GoodsOrderActivity, R.color.black333)
                    view.text = titleList[index]
                    view.textSize = 14f
                    view.setPadding(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), 0)
                    // Tapping a tab switches the pager to that index.
                    view.setOnClickListener {
                        view_pager.setCurrentItem(index)
                    }
                    return view
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.lineHeight = SizeUtils.dp2px(2f).toFloat()
                    indicator.setColors(ContextCompat.getColor(this@GoodsOrderActivity, R.color.colorPrimary))
                    indicator.roundRadius = 20f
                    indicator.mode = 1
                    return indicator
                }
            }
        }

        // Links pager scrolling and tab selection so each follows the other.
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }
}
