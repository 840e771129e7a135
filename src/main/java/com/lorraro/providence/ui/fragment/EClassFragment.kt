/*
 * Hosts a two-tab page whose child fragments live in arrayFragment and are shown one at a time
 * inside content_container, with a ViewFlipper of recent messages above them. The radio group sets
 * index, and switchFragment hides the fragment at oldIndex and then shows or adds the one at
 * index, using the position as its tag. The view model's liveData fills the flipper after
 * fetchData asks for the recent list. onResume and onHiddenChanged act on the shared MAIN_TO_PAGE
 * flag to jump to a tab once, then reset it to "0". switchFragment expects arrayFragment to be
 * filled already.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.FragmentUtils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.entity.ZYBean
import com.lorraro.providence.ext.MAIN_TO_PAGE
import com.lorraro.providence.ext.fullImageUrl
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadAvatar
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.clearNTID
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.FitSystemWindowFrameLayout
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.util.ArrayList
import java.util.HashMap

class EClassFragment : BaseVmFragment<EClassViewModel>() {

    /**
     * Child fragments by tab position; index and oldIndex point into this list, and switchFragment
     * adds each one under its position as the tag.
     */
    val arrayFragment = mutableListOf<Fragment>()

    private val fragmentRecommend by lazy { EClassFragmentRecommend() }
    private val questionFragment by lazy { QuestionFragment() }
    private val webViewFragment by lazy { WebViewFragment() }

    var index: Int = 0
    /**
     * -1 means nothing has been shown yet, so the first switch has no fragment to hide.
     */
    private var oldIndex: Int = -1

    var webViewStr: String? = null
    var masterSayStr: String? = null
    var questionStr: String? = null

    override fun getLayoutId() = R.layout.fragment_eclass

    override fun onCreateV(savedInstanceState: Bundle?) {
    }
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {

            // Runs only when recentlyList is non-null; the flipper is made visible even when its
            // inner list is null.
            it.recentlyList?.let {
                requireView().findViewById<ViewFlipper>(R.id.push_up_flipper).visible()
                it.list?.let {
                    requireView().findViewById<ViewFlipper>(R.id.push_up_flipper).run {
                        // Existing items are cleared first, so each new emission replaces the
                        // flipper's contents instead of adding to them.
                        removeAllViews()
                        getFlipperView(it).forEach { addView(it) }
                        // Milliseconds, so each message stays on screen for 2 seconds.
                        flipInterval = 2000
                        inAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_in)
                        outAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_out)
                        startFlipping()
                    }
                }
            }
        })
    }
    //创建滚动消息
    private fun getFlipperView(list: List<MasterListBean.ListBean>): List<View> {
        Log.e("######################", "getFlipperView: " + list.size)
        val mutableList = mutableListOf<View>()
        list.forEach { bean ->
            val view = View.inflate(mActivity, R.layout.item_recently, null)
            // A null m_photo shows the placeholder avatar. muid is read only when the view is
            // clicked.
            view.findViewById<MyImageView>(R.id.iv_avatar)?.loadAvatar(bean.m_photo?.fullImageUrl())
            view.findViewById<MyTextView>(R.id.content)?.text = bean.con
            view.findViewById<MyTextView>(R.id.time)?.text = bean.time
            view.singleClickListener { startMasterActivity(mActivity, bean?.muid!!) }
            mutableList.add(view)
        }
        return mutableList
    }
    override fun initViews() {
        if (needAudit()) {
            arrayFragment.add(fragmentRecommend)
            arrayFragment.add(fragmentRecommend)
        }
    }

    //根据后台url添加对应的Fragment
    private fun addFragment(url: String, index: Int, guidance: String?) {
        // "forum" maps to the question tab, "masterTalk" to the recommend tab, and any other value
        // is passed as a URL to the web view; the guidance text goes into the matching field.
        // webViewFragment is one lazy instance, so a later web URL replaces the arguments of an
        // earlier one.
        when (url) {
            "forum" -> {
                questionStr = guidance
                arrayFragment.add(questionFragment)
            }
            "masterTalk" -> {
                masterSayStr = guidance
                arrayFragment.add(fragmentRecommend)
            }
            else -> {
                webViewStr = guidance
                webViewFragment.arguments = Bundle().apply { putString("url", url) }
                arrayFragment.add(webViewFragment)
            }
        }
    }

    private fun switchFragment() {
        // The flipper is hidden only behind the web view tab; an index past the end leaves it
        // unchanged.
        if (index < arrayFragment.size) {
            if (arrayFragment[index] is WebViewFragment) {
                requireView().findViewById<ViewFlipper>(R.id.push_up_flipper).gone()
            } else {
                requireView().findViewById<ViewFlipper>(R.id.push_up_flipper).visible()
            }
        }
        if (index != oldIndex && arrayFragment.size > 0) {
            // A fragment found through isAdded or its tag is only shown again; otherwise it is
            // added with its position as the tag, for example "1" for the question tab.
            if (arrayFragment[index].isAdded || childFragmentManager.findFragmentByTag(index.toString()) != null) {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.show(arrayFragment[index])
            } else {
                if (oldIndex != -1) {
                    FragmentUtils.hide(arrayFragment[oldIndex])
                }
                FragmentUtils.add(
                    childFragmentManager,
                    arrayFragment[index],
                    com.gaorenhui.vip.R.id.content_container,
                    index.toString()
                )
            }
        }
        // Set even when nothing switched, so the next call compares against the tab now on screen.
        oldIndex = index
    }

    override fun createVm() = EClassViewModel()

    override fun fetchData() {


        // btnSay selects position 0 and btnQuestion position 1; any other id keeps the old index,
        // and switchFragment then changes nothing.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { radioGroup: RadioGroup, i: Int ->
            when (i) {
                com.gaorenhui.vip.R.id.btnSay -> {
                    index = 0
                }
                com.gaorenhui.vip.R.id.btnQuestion -> {
                    index = 1
                }
            }
            switchFragment()
        }
        // Shows the fragment at the current index (0 by default) before the user taps a tab.
        switchFragment()

        // Outside audit mode, the recent list is requested with pageSource "3"; the result reaches
        // the observer set up in initObserver.
        if (!needAudit()) {
            val params = HashMap<String, String>()
            params["pageSource"] = "3"
            vm?.recentlyList(params)
        }
    }
    override fun onShow(show: Boolean) {

        // Only a child that is added and not hidden gets the visibility change; the web view
        // fragment is not told.
        if (fragmentRecommend != null && fragmentRecommend?.isAdded!! && !fragmentRecommend?.isHidden!!) {
            fragmentRecommend?.onShow(show)
        }
        if (questionFragment != null && questionFragment?.isAdded!! && !questionFragment?.isHidden!!) {
            questionFragment?.onShow(show)
        }
    }


    override fun openLoadSir() = false

    override fun onResume() {
        super.onResume()
        if (needAudit()) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).gone()
        } else {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).visible()
        }
        clearNTID()
        (activity as MainActivity).resetFragmentShow(this)
        // MAIN_TO_PAGE "1" is a one-time request to jump to a tab; setting it back to "0" stops
        // later resumes from jumping again.
        if (MAIN_TO_PAGE == "1" && !needAudit()) {
            //判断当前是哪个Fragment 是questionFragment，则跳转到答疑室。否则跳转到推荐
            if (arrayFragment.indexOf(questionFragment) == 1) {
                // Checking the button also fires the radio listener if fetchData has registered
                // it, so the following switchFragment may find index equal to oldIndex and only
                // update the flipper.
                requireView().findViewById<RadioButton>(R.id.btnQuestion).isChecked = true
                index = 1
                switchFragment()
                MAIN_TO_PAGE = "0"
            } else {
                requireView().findViewById<RadioButton>(R.id.btnSay).isChecked = true
                index = 0
                switchFragment()
                MAIN_TO_PAGE = "0"
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same jump as in onResume, for when this fragment is shown again through hide and show
        // instead of being resumed.
        if (!hidden) {
            if (!needAudit()) {
                if (MAIN_TO_PAGE == "1") {
                    //判断当前是哪个Fragment 是questionFragment，则跳转到答疑室。否则跳转到推荐
                    if (arrayFragment.indexOf(questionFragment) == 1) {
                        requireView().findViewById<RadioButton>(R.id.btnQuestion).isChecked = true
                        index = 1
                        switchFragment()
                        MAIN_TO_PAGE = "0"
                    } else {
                        requireView().findViewById<RadioButton>(R.id.btnSay).isChecked = true
                        index = 0
                        switchFragment()
                        MAIN_TO_PAGE = "0"
                    }
                }
            }
        }
    }
    //引导页相关
    fun setRecy(recy: MyEpoxyRecyclerView) {
        if (MyConstants.ZYPAGE == 1) {
            return
        }
        val list = ArrayList<ZYBean>()

        val bean = ZYBean()
        // The highlight covers the radio group's height; horizontally it spans the part of the
        // group beside btnSay, e.g. group left 0, btnSay right 180, group right 360 gives 180 to
        // 360 when the question tab is first.
        bean.top = requireView().findViewById<RadioGroup>(R.id.radioGroup).top.toFloat()
        bean.bottom = requireView().findViewById<RadioGroup>(R.id.radioGroup).bottom.toFloat()
        if (arrayFragment.indexOf(questionFragment) == 0) {
            bean.left =requireView().findViewById<RadioGroup>(R.id.radioGroup).left.toFloat() +
                    requireView().findViewById<RadioButton>(R.id.btnSay).right
            bean.right = requireView().findViewById<RadioGroup>(R.id.radioGroup).right.toFloat()
        } else {
            bean.left = requireView().findViewById<RadioGroup>(R.id.radioGroup).left.toFloat()
            bean.right = requireView().findViewById<RadioGroup>(R.id.radioGroup).right.toFloat() -
                    requireView().findViewById<RadioButton>(R.id.btnSay).right
        }
        // The default hint is used when webViewStr is null or empty.
        bean.hint = if (TextUtils.isEmpty(webViewStr)) "老师发的文章都在老师说" else webViewStr.toString()
        list.add(bean)

        // The recycler must have at least two children laid out, or getChildAt(1) returns null and
        // this call throws.
        val view = recy.getChildAt(1).findViewById<MyTextView>(com.gaorenhui.vip.R.id.ask_btn)

        val bean1 = ZYBean()
        // Turns ask_btn's top from item coordinates into fragment coordinates by adding the item's
        // top and the container's top, e.g. 20 + 300 + 100 = 420.
        bean1.top = view.top.toFloat() + recy.getChildAt(1).top + requireView().findViewById<FitSystemWindowFrameLayout>(
                    R.id.content_container
                ).top

        bean1.left = view.left.toFloat()
        bean1.right = view.right.toFloat()
        bean1.bottom =
                view.bottom.toFloat() + recy.getChildAt(1).top +requireView().findViewById<FitSystemWindowFrameLayout>(
                    R.id.content_container
                ).top
        bean1.hint = "快去向老师"
        bean1.title = "发起提问吧"
        list.add(bean1)
    }
}
