/*
 * Builds a community screen whose header holds a ranked list of top posts, two quick-navigation
 * cards and a tab strip over a ViewPager2 of question, talking-space and ranking pages. Data comes
 * from MainViewModel.getCommunity(), which runs on every onResume and every onShow(true). The
 * liveData observer stores the resulting CommunityBean in mCommunityBean and rebuilds the header
 * through setTopLayout. The ranked list and cards are redrawn on each load, but tabs and pages are
 * built only once, while mTitles is empty; later loads only retarget the existing
 * AskAnyThingFragment. pageCurrentPosition, kept by the pager callback, decides which publish
 * screen the top-right button opens.
 */
package com.lorraro.providence.ui.fragment.question

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.CommunityBean
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.getDp
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startPublishTalking
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.ext.startSearchQaActivity
import com.lorraro.providence.ext.startTalkingSpaceDetailActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import kotlinx.android.synthetic.main.fragment_new_question.*

/**
 * 新问答页面
 */
class NewQuestionFragment : BaseVmFragment<MainViewModel>() {

    override fun createVm() = MainViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        // Runs first so the toolbar padding is already set before any data arrives and the header
        // is drawn.
        applyCommunityToolbarInset()
        tvSort.singleClickListener {
            setSortPopWindow()
        }

        tvRightTop.singleClickListener {
            //0-答疑1-倾诉
            when (pageCurrentPosition) {
                0 -> startQaPublishActivity(mActivity)
                1 -> startPublishTalking(mActivity)
            }
        }
        flSearch.singleClickListener {
            startSearchQaActivity(mActivity)
        }

        // The tab row turns white only once the app bar is fully collapsed. For example, with
        // totalScrollRange 300, an offset of -300 gives white and -299 gives transparent.
        mAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
            if (Math.abs(verticalOffset) >= appBar.totalScrollRange) {
                llTabLayout.setBackgroundColor(Color.WHITE)
            } else {
                llTabLayout.setBackgroundColor(Color.TRANSPARENT)
            }
        })
    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_new_question

    private var mCommunityBean: CommunityBean? = null

    // Turns off system-window fitting and pads the toolbar top by the status bar height instead,
    // with zero bottom padding. A non-positive height returns early and leaves the padding alone.
    // Padding is reset only when it differs, so repeat calls change nothing. For example, a height
    // of 72 with paddingTop 0 becomes paddingTop 72.
    private fun applyCommunityToolbarInset() {
        toolbar?.fitsSystemWindows = false
        val statusHeight = BarUtils.getStatusBarHeight()
        if (statusHeight <= 0) {
            return
        }
        val p = toolbar.paddingTop
        if (p != statusHeight || toolbar.paddingBottom != 0) {
            toolbar.setPadding(toolbar.paddingLeft, statusHeight, toolbar.paddingRight, 0)
        }
    }

    private fun setWeiGuanLayout() {
        // Clears old rows first, because this runs on every load and would otherwise stack
        // duplicate rows.
        llWGBContent.removeAllViews()
        mCommunityBean?.topList?.forEachIndexed { index, top ->
            val countForDisplay = index + 1
            // Inflated without a parent and then added, so the row's root layout params from XML
            // are not applied.
            val view = layoutInflater.inflate(R.layout.item_new_question_wgb, null)
            llWGBContent.addView(view)
            val tvRank = view.findViewById<TextView>(R.id.tvRank)
            val tvName = view.findViewById<TextView>(com.gaorenhui.vip.R.id.tvName)
            val tvContent = view.findViewById<TextView>(com.gaorenhui.vip.R.id.tvContent)
            val tvWeiGuan = view.findViewById<TextView>(R.id.tvWeiGuan)
            tvRank.text = "$countForDisplay"

            tvContent.text = top?.Content
            tvWeiGuan.text = "${top?.ViewNum}人围观"

            //前三名字体颜色：第一#FF6464，第二#FF8813，第三#FEB870
            when (index) {
                0 -> tvRank.setTextColor(Color.parseColor("#FF6464"))
                1 -> tvRank.setTextColor(Color.parseColor("#FF8813"))
                2 -> tvRank.setTextColor(Color.parseColor("#FEB870"))
            }

            //1-有问必答，2-倾诉空间（枚举）
            when (top?.Type) {
                1 -> {
                    tvName.text = "问答"
                    tvName.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ADB4F9"))
                }
                2 -> {
                    tvName.text = "倾诉"
                    tvName.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F97CB0"))
                }

            }
            // The click branches on Type again. A row whose ID is null opens nothing.
            view?.singleClickListener {
                when (top?.Type) {
                    1 -> {
                        top?.ID?.let {
                            startQaDetailActivity(mActivity, it, 0)
                        }
                    }
                    2 -> {
                        top?.ID?.let {
                            startTalkingSpaceDetailActivity(mActivity, 0, it, ArrayList())
                        }
                    }

                }
            }

        }
    }

    // Only the first two quickNav entries fill the two fixed cards, and any further entries are
    // ignored. With one entry, card 2 keeps whatever it showed before.
    private fun setCardLayout() {
        mCommunityBean?.quickNav?.forEachIndexed { index, nav ->
            when (index) {
                0 -> {
                    tvCredit.text = nav?.Title
                    tvCreditName.text = nav?.SubTitle
                    ivCard1Bg.loadNormal(nav?.Path?.fullImageUrl())

                    llCard1.singleClickListener {
                        // Re-reads mCommunityBean at click time, so after a reload the card opens
                        // the newest URL at that index rather than the one captured when the
                        // listener was set.
                        mCommunityBean?.quickNav?.get(0)?.Url?.let {
                            mActivity.goNextPage(it)
                        }
                    }
                }
                1 -> {
                    tvGY.text = nav?.Title
                    tvGYName.text = nav?.SubTitle
                    ivCard2Bg.loadNormal(nav?.Path?.fullImageUrl())
                    llCard2.singleClickListener {
                        mCommunityBean?.quickNav?.get(1)?.Url?.let {
                            mActivity.goNextPage(it)
                        }
                    }
                }
            }

        }
    }


    private fun setTopLayout() {
        // The order is ranked list, then cards, then pager setup with its category check.
        setWeiGuanLayout()
        setCardLayout()
        setViewPager()
    }

    private fun loadData() {
        vm?.getCommunity()
    }

    override fun initObserver() {
        super.initObserver()

        // Bound to the fragment's lifecycle. A response without communityBean is ignored, and the
        // screen keeps its previous content.
        vm?.liveData?.observe(this, Observer {
            it?.let {
                it.communityBean?.let {
                    mCommunityBean = it
                    setTopLayout()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from another screen refreshes the header data.
        loadData()
    }


    // -1 means no entry is highlighted. The value outlives each popup, so reopening the popup
    // highlights the last choice.
    var selectedPosition = -1

    // Creates a new PopupWindow on each tap. Picking an entry only updates selectedPosition, the
    // item colours and tvSort's text, then dismisses the popup.
    private fun setSortPopWindow() {
        val window = PopupWindow(requireContext())
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val list = listOf<String>("按时间", "按悬赏")
        val textViewList = ArrayList<TextView>()
        list.forEachIndexed { index, s ->
            val textView = TextView(requireContext())
            textView.text = s
            textView.height = 40.getDp()
            textView.textSize = 12f
            textView.gravity = Gravity.CENTER
            if (index == selectedPosition) textView.setTextColor(Color.parseColor("#333333"))
            else textView.setTextColor(Color.parseColor("#A7A7A7"))
            textView.setOnClickListener {
                selectedPosition = index
                // Recolours every item so that only the one just picked is dark.
                textViewList.forEachIndexed { innerIndex, tv ->
                    if (innerIndex == selectedPosition) tv.setTextColor(Color.parseColor("#333333"))
                    else tv.setTextColor(Color.parseColor("#A7A7A7"))
                }
                tvSort.text = s
                window.dismiss()
            }
            textViewList.add(textView)
            layout.addView(textView)

            // Adds a 1px divider between items but not after the last one. The check compares
            // label text, so it depends on labels being distinct.
            if (s != list.last()) {
                val view = View(requireContext())
                view.setBackgroundColor(Color.parseColor("#ECECEC"))
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                layout.addView(view)
            }

        }

        window.contentView = layout
        window.width = 70.getDp()
        window.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window.isOutsideTouchable = true


        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.white_bg_round5
            )
        )

        // Places the popup 20dp left of tvSort's screen x and 4dp below its bottom edge. For
        // example, with tvSort at (500,200), height 60 and 1dp = 3px, the popup shows at (440,
        // 272).
        val location = IntArray(2)
        tvSort.getLocationOnScreen(location)
        window.showAtLocation(
            tvSort,
            Gravity.NO_GRAVITY,
            location[0] - 20.getDp(),
            location[1] + tvSort.height + 4.getDp()
        )
    }

    // Titles and pages sit at matching indices in mTitles and mFragments. An empty mTitles marks
    // the pager as not yet built.
    private val mTitles = mutableListOf<String>()

    private var pageCurrentPosition = 0

    private val mFragments = ArrayList<Fragment>()

    // The nav-tab Url currently given to the AskAnyThingFragment; checkAskUrlUpdate compares each
    // new load against it.
    private var askUrl: String? = null

    private var tabIndex = 0

    private fun setViewPager() {
        //有问必答的分类有变化，更新
        checkAskUrlUpdate()

        // Tabs, adapter, mediator and callbacks are set up only on the first load that reaches
        // here. Later loads skip this block, so tab changes in new data are not reflected except
        // through checkAskUrlUpdate.
        if (mTitles.size == 0) {
            mCommunityBean?.navTabs?.forEach { nav ->
                when (nav?.Url) {
                    "guanfangTieList","tieList" -> {
                        mTitles.add(nav?.Title ?: "")
                        mFragments.add(AskAnyThingFragment.newInstance(nav?.Url))
                        askUrl = nav?.Url
                    }

                    "heartshareList" -> {
                        mTitles.add(nav?.Title ?: "")
                        mFragments.add(TalkingSpaceFragment())

                    }
                    "rankinglist" -> {//榜单
                        mTitles.add(nav?.Title ?: "")
                        mFragments.add(RankingListFragment())
                    }
                    else -> {
                        mTitles.add(nav?.Title ?: "")
                        mFragments.add(AskAnyThingFragment.newInstance(""))
                    }

                }
            }

            // The adapter returns the stored instances, so the fragment later retargeted by
            // checkAskUrlUpdate is the same object held in mFragments.
            viewPager.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    return mFragments[position]
                }

                override fun getItemCount(): Int {
                    return mFragments.size
                }
            }

            // autoRefresh is false, so tabs are not rebuilt on adapter changes. Tab 0 starts bold
            // to match the initial page.
            TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
                tab.text = mTitles[position]
                handlerTabLayoutBold(tab, position == 0)
            }.attach()
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    handlerTabLayoutBold(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    handlerTabLayoutBold(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}

            })
            viewPager.isNestedScrollingEnabled = false

            // Positions 2 and later leave the button text unchanged, matching the click handler in
            // initViews.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    pageCurrentPosition = position
                    //0-答疑1-倾诉
                    when (position) {
                        0 -> tvRightTop.text = "我要发布"
                        1 -> tvRightTop.text = "我要倾诉"
                    }

                }
            })
            // On the first build pageCurrentPosition is 0, so the pager opens on the first tab
            // without animation.
            viewPager.setCurrentItem(pageCurrentPosition, false)

        }
    }

    //检查有问必答的url是否变化（里面的分类有变化），若有变化，更新
    private fun checkAskUrlUpdate() {
        // True when no nav tab's Url equals askUrl. For example, if askUrl is "tieList" and the
        // tabs now carry "guanfangTieList", it is true. A null navTabs compares null with 0 and
        // gives false.
        var needUpdate =
            mCommunityBean?.navTabs?.filter { it?.Url == askUrl }?.size == 0
        if (needUpdate) {
            // On the very first load mFragments is still empty, so nothing happens. Only the first
            // AskAnyThingFragment is retargeted, using the Url of the tab titled "有问必答", which may
            // be null.
            mFragments.firstOrNull { it is AskAnyThingFragment }?.let { fragment ->
                val url = mCommunityBean?.navTabs?.firstOrNull {
                    it?.Title == "有问必答"
                }?.Url
                val temp = fragment as AskAnyThingFragment
                temp.type = url
                askUrl = url
                temp.refresh()
            }

        }
    }

    // Walks only the tab view's direct children and switches each TextView between bold and normal
    // typeface.
    fun handlerTabLayoutBold(tab: TabLayout.Tab?, isBold: Boolean) {
        tab?.view?.let {
            val childCount = it.childCount
            if (childCount > 0) {
                var i = 0
                while (i < childCount) {
                    val tabChildView = it.getChildAt(i)
                    if (tabChildView is TextView) {
                        if (isBold) {
                            tabChildView.typeface = Typeface.DEFAULT_BOLD
                        } else {
                            tabChildView.typeface = Typeface.DEFAULT
                        }
                    }
                    i++
                }
            }
        }
    }

    override fun onShow(show: Boolean) {
        // Reloads only when the fragment becomes visible; hiding it does nothing.
        if (show) {
            loadData()
        }
    }

}
