/*
 * Hosts two sets of three list fragments, one set for each radio tab, and switches between them by
 * showing and hiding them. initViews builds both fragment lists and their tab views through
 * createFragment, sizes the two underline bars, and shows the first fragment of each set before it
 * wires the radio group and the search. A click on any of the six tab views updates index or
 * index1 and then calls both switch methods, and each of those returns early unless its own index
 * changed. The index/oldIndex pairs are the shared state that decides which fragment is added,
 * shown or hidden, and an EventBus event refreshes every fragment that has been added.
 */
package com.lorraro.providence.ui.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FragmentUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.HasPaySh
import com.lorraro.providence.ext.G_UID
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.OrderViewModel
import com.lorraro.providence.ui.fragment.AllOrderReviewShFragment
import com.lorraro.providence.ui.fragment.AllShareSHFragment
import kotlinx.android.synthetic.main.activity_share_list_all.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareListAllActivity : BaseVmActivity<OrderViewModel>() {
    override fun initViews() {
        sTitle("晒单/精选审核")
        // createFragment must run before the switch calls, because they index into the lists it
        // fills.
        createFragment()
        // Each underline spans one third of the screen width, one per tab, and the switch
        // animations move it in steps of that same width.
        line.requestWidth(getScreenWidth() / 3)
        line2.requestWidth(getScreenWidth() / 3)
        // With oldIndex and oldIndex1 still -1, these calls add fragment 0 of each set and mark
        // tv1 and tv4 as selected.
        switchFragment()
        switchFragment1()

        // The listener is attached on the next line, so this initial check does not run the
        // visibility switch, and the starting visibility comes from the layout.
        button1.isChecked = true
        // Only one container and its tab bar are visible at a time, and the search bar appears
        // only with the second set.
        llgroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                com.gaorenhui.vip.R.id.button1 -> {
                    top_menu.visible()
                    content_container.visible()
                    top_menu2.gone()
                    content_container2.gone()
                    llSearch.gone()
                }
                com.gaorenhui.vip.R.id.button2 -> {
                    top_menu.gone()
                    content_container.gone()
                    top_menu2.visible()
                    llSearch.visible()
                    content_container2.visible()
                }
            }
        }

        tvSearch.singleClickListener {
            // arrayFragment1 holds mixed types, so each entry is cast by position: 0 is
            // AllOrderReviewShFragment, and 1 and 2 are AllShareSHFragment. Fragments that have
            // not been added are skipped, so a search reaches only tabs opened at least once.
            arrayFragment1.forEachIndexed { index, allShareSHFragment ->
                if (allShareSHFragment.isAdded) {
                    when (index) {
                        0 -> (arrayFragment1[index] as AllOrderReviewShFragment).search(ed_search.text.toString())
                        1 -> {
                            (arrayFragment1[index] as AllShareSHFragment).search(ed_search.text.toString())
                        }
                        2 -> {
                            (arrayFragment1[index] as AllShareSHFragment).search(ed_search.text.toString())
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread for each HasPaySh event. The event itself is not read, so it only
     * triggers a refresh of every added fragment in both sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPushData(event: HasPaySh? = null) {
        arrayFragment.forEach {
            if (it.isAdded) {
                it.refresh()
            }
        }
        arrayFragment1.forEachIndexed { index, allShareSHFragment ->
            if (allShareSHFragment.isAdded) {
                when (index) {
                    0 -> (arrayFragment1[index] as AllOrderReviewShFragment).refresh()
                    1 -> {
                        (arrayFragment1[index] as AllShareSHFragment).refresh()
                    }
                    2 -> {
                        (arrayFragment1[index] as AllShareSHFragment).refresh()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun createVm() = OrderViewModel()

    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    /**
     * Shared by all six tab views: tv1 to tv3 set index, and tv4 to tv6 set index1.
     */
    val onClickListener = View.OnClickListener {
        when (it) {
            tv1 -> index = 0
            tv2 -> index = 1
            tv3 -> index = 2
            tv4 -> index1 = 0
            tv5 -> index1 = 1
            tv6 -> index1 = 2
        }

        // 切换
        switchFragment()
        // Both switch methods run on every click, and the one whose index did not change returns
        // at its first line.
        switchFragment1()
    }

    /**
     * fragment数组
     */
    private val arrayFragment: ArrayList<AllShareSHFragment> = ArrayList()
    /**
     * Positions line up with viewList1 and with the index1 values set by tv4 to tv6.
     */
    private val arrayFragment1: ArrayList<Fragment> = ArrayList()
    /**
     * Entries line up with arrayFragment positions and are used to toggle each tab's selected
     * state.
     */
    private val viewList: ArrayList<View> = ArrayList()
    private val viewList1: ArrayList<View> = ArrayList()

    /**
     * 当前fragment位置
     */
    var index = 0
    var index1 = 0

    /**
     * 旧fragment位置
     */
    private var oldIndex = -1
    /**
     * Like oldIndex, -1 means nothing in this set has been shown yet, so the first switch adds a
     * fragment without hiding or deselecting anything.
     */
    private var oldIndex1 = -1

    /**
     * 初始化fragment
     */
    private fun createFragment() {
        // Both fragment lists are cleared only when arrayFragment already has entries, so a repeat
        // call starts from three new instances in each list.
        if (arrayFragment.size > 0) {
            arrayFragment.clear()
            arrayFragment1.clear()
        }
        arrayFragment.add(AllShareSHFragment.createInstance(G_UID, "2"))
        arrayFragment.add(AllShareSHFragment.createInstance(G_UID, "3"))
        arrayFragment.add(AllShareSHFragment.createInstance(G_UID, "4"))

        arrayFragment1.add(AllOrderReviewShFragment.createInstance(G_UID, "3"))
        arrayFragment1.add(AllShareSHFragment.createInstance(G_UID, "6"))
        arrayFragment1.add(AllShareSHFragment.createInstance(G_UID, "5"))

        viewList.add(tv1)
        viewList.add(tv2)
        viewList.add(tv3)


        viewList1.add(tv4)
        viewList1.add(tv5)
        viewList1.add(tv6)

        tv1.setOnClickListener(onClickListener)
        tv2.setOnClickListener(onClickListener)
        tv3.setOnClickListener(onClickListener)

        tv4.setOnClickListener(onClickListener)
        tv5.setOnClickListener(onClickListener)
        tv6.setOnClickListener(onClickListener)
    }

    override fun fetchData() {
    }

    override fun openEventBus()= true

    override fun getLayoutId()= R.layout.activity_share_list_all

    private fun switchFragment() {
        if (oldIndex == index) return
        if (index != oldIndex) {
            val tagName = index.toString()
            // The fragment is added only when it is neither attached nor already present under its
            // tag. Otherwise the existing one is shown, which avoids adding it a second time.
            if (!arrayFragment[index].isAdded && supportFragmentManager.findFragmentByTag(tagName) == null) {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.add(supportFragmentManager, arrayFragment[index], com.gaorenhui.vip.R.id.content_container, tagName)
            } else {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.show(arrayFragment[index])
            }
            viewList[index].isSelected = true
            if (oldIndex != -1) {
                viewList[oldIndex].isSelected = false
            }
            // Animates from the current offset to index times one third of the screen. For
            // example, on a 1080-pixel-wide screen, index 2 moves the bar to 720.
            val preLeft = line.translationX
            val left: Float = getScreenWidth() / 3f
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(line, "translationX", preLeft, left * index)
            animator.duration = 100
            animator.start()
        }
        // Recorded last so the next call can hide this fragment and clear its tab's selected
        // state.
        oldIndex = index
    }


    private fun switchFragment1() {
        if (oldIndex1 == index1) return
        if (index1 != oldIndex1) {
            // Tags are offset by 3 to give 3, 4 and 5, so they never clash with the tags 0, 1 and
            // 2 that the first set uses in the same fragment manager.
            val tagName = (index1 + 3).toString()
            if (!arrayFragment1[index1].isAdded && supportFragmentManager.findFragmentByTag(tagName) == null) {
                if (oldIndex1 != -1) {
                    FragmentUtils.hide(arrayFragment1[oldIndex1])
                }
                FragmentUtils.add(supportFragmentManager, arrayFragment1[index1], com.gaorenhui.vip.R.id.content_container2, tagName)
            } else {
                if (oldIndex1 != -1) {
                    FragmentUtils.hide(arrayFragment1[oldIndex1])
                }
                FragmentUtils.show(arrayFragment1[index1])
            }
            viewList1[index1].isSelected = true
            if (oldIndex1 != -1) {
                viewList1[oldIndex1].isSelected = false
            }
            // Moves line2 the same way the first bar moves, but driven by index1.
            val preLeft = line2.translationX
            val left: Float = getScreenWidth() / 3f
            val animator: ObjectAnimator =
                ObjectAnimator.ofFloat(line2, "translationX", preLeft, left * index1)
            animator.duration = 100
            animator.start()
        }
        oldIndex1 = index1
    }
}
