/*
 * Builds a screen with two tabs, a review list fragment and a shared-orders fragment, shown in a
 * ViewPager that keeps its pages alive. The intent extras MUID, evaluateId and defaultTab are read
 * in initViews before initTab, because fragment creation and the first tab selection use them. Tab
 * selection moves the pager and restyles the tab views, and a page-change listener keeps the tabs
 * in step when the user swipes. `setTopData` fills the rating header and title once, and
 * `showTopLayout` shows or hides that header.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.willy.ratingbar.BaseRatingBar
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity
import com.lorraro.providence.entity.AllOrderReviewBean
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.visible
import com.lorraro.providence.ui.fragment.AllOrderReviewFragment
import com.lorraro.providence.ui.fragment.AllShareFragment
import com.lorraro.providence.util.FixedTabLayoutOnPageChangeListener
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_all_orderreview.*

class AllOrderReviewActivity : BaseActivity() {
    // Read from the "MUID" extra, or empty when it is absent; both fragments receive it.
    private var muid = ""
    // May be null; only the review fragment receives it.
    private var evaluateId: String? = null
    // Index of the tab selected once tabs are built; if no tab has this index, getTabAt returns
    // null and nothing is selected.
    private var defaultTab = 0
    // Its order matches the tab order, and the pager adapter reads pages from it by position.
    val arrayFragment = mutableListOf<Fragment>()
    val adapter by lazy {
        MyViewPagerAdapter()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        muid = intent.getStringExtra("MUID") ?: ""
        evaluateId = intent.getStringExtra("evaluateId")
        defaultTab = intent.getIntExtra("defaultTab",0)
        sTitle("")
        initTab()
    }

    fun showTopLayout(show : Boolean){
        if (show) {
            findViewById<MyLinearLayout>(R.id.tag_top).visible()
        }else{
            findViewById<MyLinearLayout>(R.id.tag_top).gone()

        }

    }
    private var minfoBean : AllOrderReviewBean.MinfoBean? = null
    fun setTopData(minfoBean: AllOrderReviewBean.MinfoBean? = null){
        // The first call with a non-null bean fills the header and locks it; later calls return
        // here. A call with null fills defaults but leaves the field null, so it does not lock.
        if(this.minfoBean != null){
            return
        }
        this.minfoBean = minfoBean
        findViewById<BaseRatingBar>(R.id.service_attitude_star).run {
            // A missing or non-numeric score falls back to 5 stars, while the label beside it
            // shows the raw value.
            rating = minfoBean?.Manner?.toFloatOrNull() ?: 5f
        }
        findViewById<MyTextView>(R.id.service_attitude_star_tv).run {
            text = "${minfoBean?.Manner}分"
        }
        findViewById<BaseRatingBar>(R.id.reply_speed_star).run {
            rating = minfoBean?.Respond?.toFloatOrNull() ?: 5f
        }
        findViewById<MyTextView>(R.id.reply_speed_star_tv).run {
            text = "${minfoBean?.Respond}分"
        }
        findViewById<BaseRatingBar>(R.id.quality_star).run {
            rating = minfoBean?.Accuracy?.toFloatOrNull() ?: 5f
        }
        findViewById<MyTextView>(R.id.quality_star_tv).run {
            text = "${minfoBean?.Accuracy}分"
        }
        // The title is replaced only when a name is present; otherwise it stays blank as set in
        // initViews.
        if(!TextUtils.isEmpty(minfoBean?.ByName)){
            sTitle("${minfoBean?.ByName}老师用户反馈")
        }
    }

    private fun initTab() {
        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    this@AllOrderReviewActivity.tabSelectStyleChange(it.customView, false)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { t ->
                    this@AllOrderReviewActivity.tabSelectStyleChange(t.customView, true)
                    content_layout.currentItem = t.position

                }
            }
        })
        // Syncs the tab indicator when the pager is swiped; the tab listener above handles the
        // other direction.
        content_layout.addOnPageChangeListener(object : FixedTabLayoutOnPageChangeListener(tab_layout){})

        content_layout.adapter = adapter
        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still created.
        content_layout.offscreenPageLimit = 0
        var list = mutableListOf<String>().apply {
            add("用户评价")
            add("用户晒单")
        }
        if(tab_layout.tabCount>0){
            tab_layout.removeAllTabs()
        }
        // Index 0 creates the review fragment with "2" passed as its second argument, and index 1
        // creates the share fragment.
        list.forEachIndexed { index, title ->
            when (index) {
                0 -> {
                    arrayFragment.add(AllOrderReviewFragment.createInstance(this.muid,"2",evaluateId))
                }
                1 -> {
                    arrayFragment.add(AllShareFragment.createInstance(this.muid))
                }
            }
            // Notifies the adapter after each fragment is added, so getCount matches the list
            // before the matching tab is added.
            adapter.notifyDataSetChanged()
            tab_layout?.newTab()?.apply {
                setCustomView(R.layout.tab_eclass_top)
                customView?.let {
                    var name = it.findViewById<MyTextView>(com.gaorenhui.vip.R.id.name)
                    var line = it.findViewById<View>(com.gaorenhui.vip.R.id.line)
                    name.text = title
                    line.requestWidth(21.dp)
                }
            }?.let {
                // Added with setSelected false, so the style and pager changes come from the
                // single select call after the loop.
                tab_layout.addTab(it, index, false)
            }
        }
        if (tab_layout.tabCount > 0) {
            // Selecting the tab fires onTabSelected, which bolds that tab and moves the pager to
            // its page.
            tab_layout.getTabAt(defaultTab)?.select()
        }
    }

    /**
     * 切换tab样式
     */
    fun tabSelectStyleChange(view: View?, isSelect : Boolean = true) {
        // Both lookups tolerate a null view or a layout without these ids, so the style change is
        // then skipped.
        val name = view?.findViewById<MyTextView>(com.gaorenhui.vip.R.id.name)
        val line = view?.findViewById<View>(com.gaorenhui.vip.R.id.line)
        // The selected tab gets fake-bold text at 15sp with its underline shown; an unselected tab
        // gets normal text at 14sp with the line gone.
        if(isSelect){
            name?.paint?.isFakeBoldText = true
            name?.textSize = 15f
            line?.visible()
        }else{
            name?.paint?.isFakeBoldText = false
            name?.textSize = 14f
            line?.gone()
        }
    }

    override fun fetchData() {
    }

    // Pages come straight from arrayFragment through the activity's support fragment manager.
    inner class MyViewPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return arrayFragment[position]
        }

        override fun getCount(): Int {
            return arrayFragment.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are intentionally never destroyed
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_orderreview
    }


}
