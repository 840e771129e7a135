/*
 * Shows a picker for choosing a problem category (project) and a recommended list of masters
 * beneath it, both fed by one MasterViewModel liveData observed in initObserver. fetchData reads
 * two persisted flags: a first-visit flag that decides whether a one-time guide is inflated, and a
 * skip flag that makes picking a project jump straight to the master list. Product data fills a
 * ViewPager2 adapter whose click handler records the chosen project in dataBean, which the enter
 * button requires before opening the master list. The master list is drawn by an Epoxy controller
 * that also routes item, WelfareBagActivity and voice-intro clicks, while a lazily built
 * VoiceIntroPlayer is stopped on pause and released on destroy.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPStaticUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.adapter.FindMasterAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.epoxy.controller.MasterListController
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.campatAnimateLayoutChanges
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.requestHeight
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startMasterListActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.VoiceIntroPlayer
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyTextView

/**
 * 找大师
 */
class FindMasterActivity : BaseVmActivity<MasterViewModel>() {
    /**
     * Lazily created so initViews and the observer share one instance; it gets its data only from
     * the product branch of the observer.
     */
    private val adapter by lazy { FindMasterAdapter() }
    var itemWidth = 0
    /**
     * The selected project; null until the observer preselects the first product or the user taps
     * one, and enter refuses to proceed while it is null.
     */
    private var dataBean: FindMasterBean.ProductBean.DataBean? = null
    /**
     * Filled from the "FindMasterFirst" preference in fetchData, which defaults to true when the
     * key was never written.
     */
    private var isFirst: Boolean = false
    
    override fun onCreateV(savedInstanceState: Bundle?) {
        // isFirst is assigned only in fetchData, so the guide appears here only if fetchData has
        // already run before this method.
        if (isFirst) {
            first()
        }
        findViewById<LinearLayout>(R.id.skip_layout)?.let {
            it.setOnClickListener {
                // Toggles and persists at once so the next fetchData restores the same choice,
                // then redraws the checkbox icon.
                isSkipProjectDescription = !isSkipProjectDescription
                SPStaticUtils.put("isSkipProjectDescription", isSkipProjectDescription)
                resetSkipIconStatus()
            }
        }
        findViewById<MyTextView>(R.id.enter)?.let {
            it.singleClickListener {
                // Blocks opening the list before any project is known, for example when the
                // product request has not returned or returned an empty list.
                if (dataBean == null) {
                    showShortMsg("请选择项目")
                    return@singleClickListener
                }
                // A null DPID or DPName is passed on as an empty string.
                startMasterListActivity(
                    this,
                    dpid = dataBean?.DPID.orEmpty(),
                    dpName = dataBean?.DPName.orEmpty()
                )
            }
        }

        // Runs with page 1, so the observer replaces the master list rather than appending to it.
        refreshFromRecommend()
    }
    
    private var isSkipProjectDescription = false
    
    private fun first() {
        // The product list is requested here because fetchData skips loadData on a first visit.
        vm?.getProductList()
        val view = findViewById<ViewStub>(R.id.view_stub).inflate()
        view.findViewById<MyTextView>(R.id.start).setOnClickListener {
            // Writing false means later fetchData calls see isFirst as false and load normally
            // instead of showing the guide again.
            SPStaticUtils.put("FindMasterFirst", false)
            view.gone()
        }

        val head: ImageView = view.findViewById(com.gaorenhui.vip.R.id.head)
        head.loadNormal(R.mipmap.zds_head)
    }

    private fun loadData() {
        // The loading state shown here is hidden by the next liveData emission in the observer.
        showViewLoadSir(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        vm?.getProductList()
    }

    private fun refreshFromRecommend() {
        // Resetting the page sends the next master-list result through setData and the
        // scroll-to-top path.
        currentPage = 1
        val map = hashMapOf<String, String>()
        vm?.run {
            getSimilarMasterList(map)
        }
    }
    
    private fun resetSkipIconStatus() {
        // Picks one of two icons from isSkipProjectDescription; called on load and after every
        // toggle.
        if (isSkipProjectDescription) {
            findViewById<ImageView>(R.id.skip_icon).setImageResource(R.mipmap.sy_zds_xz)
        } else {
            findViewById<ImageView>(R.id.skip_icon).setImageResource(R.mipmap.dd_pj_sd2)
        }
    }
    
    override fun fetchData() {
        isFirst = SPStaticUtils.getBoolean("FindMasterFirst", true)
        isSkipProjectDescription = SPStaticUtils.getBoolean("isSkipProjectDescription", false)
        resetSkipIconStatus()
        // On a first visit first() fetches products itself, so loading here as well would request
        // them twice.
        if (!isFirst) {
            loadData()
        }
    }

    /**
     * Decides in the observer whether a result replaces (1) or is appended to (above 1) the
     * controller's data, and is passed to showNoMore with the total page count.
     */
    private var currentPage: Int = 1
    private val masterListController by lazy {
        MasterListController()
    }
    
    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            model ->
            hideViewLoadSir()
            model.masterListBean?.let {
                masterListBean ->
                masterListController.DisabilityPrompt = masterListBean.info?.DisabilityPrompt
                hideLoading2()
                masterListController.showNoMore(currentPage, masterListBean.pages)

                if (currentPage > 1) {
                    masterListController.addData(masterListBean.list)
                } else {
                    masterListController.setData(masterListBean.list?.toMutableList())
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).let { view ->
                        view?.post {
                            findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.let { view ->
                                view.scrollToPosition(0)
                            }
                        }
                    }
                }
            }
            // Runs for the same emission as the master branch above when both parts are present.
            model.productList?.let {
                it1 ->
                if (!TextUtils.isEmpty(it1.Prompt)) {
                    findViewById<MyTextView>(R.id.tv_top)?.let {
                        it.visible()
                    }
                    findViewById<MyTextView>(R.id.tv_top).text = it1.Prompt
                } else {
                    findViewById<MyTextView>(R.id.tv_top)?.let {
                        it.gone()
                    }
                }

                // Old tabs are cleared on every product emission so a reload does not stack
                // duplicates.
                if (findViewById<LinearLayout>(R.id.tab_layout).childCount > 0) {
                    findViewById<LinearLayout>(R.id.tab_layout).removeAllViews()
                }
                if (it1.ProductList == null) {
                    // Exits the whole observer callback, leaving the pager with whatever it held
                    // before.
                    return@Observer
                }

                findViewById<View>(R.id.line).requestWidth(itemWidth)

                // An empty list is skipped. The first one is preselected so enter works without
                // a tap.
                it1.ProductList?.takeIf { it.isNotEmpty() }?.let {
                    productList ->
                    adapter.setBean(productList[0])
                    dataBean = productList[0]
                    val list = mutableListOf<FindMasterBean>()
                    list.add(it1)
                    // The adapter gets a one-element list holding the whole product bean, so the
                    // pager shows a single page built from it.
                    adapter.setNewInstance(list)
                }
            }
        })
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Selecting a page clicks the tab at the same index so tab state follows swipes;
            // positions without a matching tab are ignored.
            val indicator = findViewById<LinearLayout>(R.id.tab_layout) ?: return
            if (position >= indicator.childCount) {
                return
            }
            if (indicator.childCount > position) {
                indicator.getChildAt(position).performClick()
            }
        }
    }

    override fun initViews() {
        sTitle("请选择问题类别")

        val layout = findViewById<ConstraintLayout>(R.id.root)
        layout.campatAnimateLayoutChanges()

        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(
            onPageChangeCallback)

        // The controller is attached once here; the observer later changes only its data.
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(masterListController)

        // Only masterId is forwarded, as an empty string when null; sellerUid is not used.
        masterListController.setOnItemClickListener { masterId, sellerUid ->
            startMasterActivity(this, masterId = masterId.orEmpty())
        }
        masterListController.setOnItemClickListeners {
            Log.e("____----__", "onCreateV: ")
            startActivity(
                Intent(this, WelfareBagActivity::class.java).putExtra("ids", it)
            )
        }
        masterListController.setOnVoiceIntroClickListener { bean ->
            toggleListVoiceIntro(bean)
        }
        masterListController.setRefreshLayout(findViewById(R.id.smartRefreshLayout))

        adapter.onClick {
            this.dataBean = it
            adapter.setBean(it)
            // Example: DPName "AB" and Summary "xyz" give "AB：xyz" with the span over indices 0 to
            // 2, coloring only the name; a null DPName renders as "null" in the template and gets
            // a zero-length span.
            val builder = SpannableStringBuilder("${it.DPName}：${it.Summary}")
            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.black333
                )
            )
            builder.setSpan(
                foregroundColorSpan,
                0,
                if (it.DPName != null) it.DPName!!.length else 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<MyTextView>(R.id.description).text = builder
            if (!TextUtils.isEmpty(findViewById<MyTextView>(R.id.description).text.toString())) {
                findViewById<MyTextView>(R.id.description).visible()
            } else {
                findViewById<MyTextView>(R.id.description).gone()
            }
            // With the skip option on, choosing a project clicks enter at once and goes straight
            // to the master list.
            if (isSkipProjectDescription) {
                findViewById<MyTextView>(R.id.enter).performClick()
            }
        }

        //去除滑动到尾部时回弹的效果
        try {
            // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the type
            // check and catch let this do nothing if that layout differs.
            val childAt = findViewById<ViewPager2>(R.id.view_pager).getChildAt(0)
            if (childAt is RecyclerView) {
                childAt.overScrollMode = View.OVER_SCROLL_NEVER
            }
        } catch (e: Exception) {

        }
    }

    private val voiceIntroPlayer: VoiceIntroPlayer by lazy { VoiceIntroPlayer(this) }

    override fun onDestroy() {
        // Released before super.onDestroy; because the player is lazy, this line constructs it if
        // no intro was ever played.
        voiceIntroPlayer.release()
        super.onDestroy()
        try {
            // Wrapped in try so a failing view lookup cannot make destroy throw.
            findViewById<ViewPager2>(R.id.view_pager)?.unregisterOnPageChangeCallback(onPageChangeCallback)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        // Clears the highlighted row and stops playback so nothing keeps playing while the screen
        // is hidden.
        masterListController.updateVoiceIntroPlayingUid(null)
        voiceIntroPlayer.stop()
        super.onPause()
    }

    private fun toggleListVoiceIntro(bean: MasterListBean.ListBean) {
        // Entries without a UID cannot be tracked by the player or the controller and are ignored.
        val uid = bean.UID ?: return
        // The callback is replaced on every tap; each event syncs the controller's playing uid,
        // and errors also show the message.
        voiceIntroPlayer.setCallback(object : VoiceIntroPlayer.Callback {
            override fun onPlaying(uid: String) {
                masterListController.updateVoiceIntroPlayingUid(uid)
            }

            override fun onStopped() {
                masterListController.updateVoiceIntroPlayingUid(null)
            }

            override fun onError(message: String) {
                masterListController.updateVoiceIntroPlayingUid(null)
                showShortMsg(message)
            }
        })
        // Both branches call toggle with the same arguments; the else branch first marks the row
        // as playing so the list updates before the player reports back, and onStopped or onError
        // clear it again. A null VoiceIntro is passed as an empty string.
        if (voiceIntroPlayer.isPlayingUid(uid)) {
            voiceIntroPlayer.toggle(uid, bean.VoiceIntro ?: "")
        } else {
            masterListController.updateVoiceIntroPlayingUid(uid)
            voiceIntroPlayer.toggle(uid, bean.VoiceIntro ?: "")
        }
    }

    /**
     * Sizes the pager for maxNum items laid out three per row; a null maxNum leaves the height
     * unchanged.
     */
    private fun resetPagerHeight(maxNum: Int?) {
        maxNum?.let {
            val fullRows = maxNum / 3
            // Boolean.compareTo(false) yields 1 when there is a remainder and 0 otherwise, which
            // rounds the row count up.
            val extraRow = (maxNum % 3 > 0).compareTo(false)
            val pageNum = fullRows + extraRow
            // Example: maxNum 7 gives 2 full rows plus 1, so pageNum 3 and height 36*3 + 20*2 =
            // 148 dp, rows plus the gaps between them.
            val lineHeight = 36.dp * pageNum + 20.dp * (pageNum - 1)
            findViewById<ViewPager2>(R.id.view_pager).requestHeight(lineHeight)
        }
    }

    /**
     * The base class obtains its vm from this factory.
     */
    override fun createVm() = MasterViewModel()
    override fun getLayoutId(): Int = R.layout.activity_find_master
}
