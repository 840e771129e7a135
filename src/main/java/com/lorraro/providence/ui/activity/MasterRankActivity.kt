/*
 * Shows a ranked list whose category is chosen from a row of tabs, each tab's tag being the type
 * sent with the request. Type "8" is fetched page by page through getRankListDataTp, and every
 * other type is fetched in one call through getRankListData. Both requests answer through the view
 * model's liveData: a rankList replaces the list, while a masterListBean replaces or appends
 * depending on currentPage. A LoadSir loading cover is put up in fetchData and cleared 500 ms
 * after the first answer, and a main-thread EventBus Message with arg1 10086 forces a refresh.
 */
package com.lorraro.providence.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.epoxy.controller.RankListController
import com.lorraro.providence.ext.getScreenWidth
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.requestWidth
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MasterRankActivity : BaseVmActivity<MasterViewModel>() {

    private val controller: RankListController by lazy { RankListController() }
    /**
     * Last page requested for type "8"; refresh sets it to 0 so load makes it 1, and each
     * load-more raises it by one.
     */
    private var currentPage = 1
    /**
     * Non-null only from fetchData until the first answer clears the cover, so the delayed
     * showSuccess runs once.
     */
    var load: LoadService<Any>? = null
    private var index = 0
    /**
     * Request type, taken from the TYPE extra, else "8", and later from the tapped tab's tag.
     */
    private var type = "8"

    override fun createVm(): MasterViewModel = MasterViewModel()

    override fun initViews() {
        EventBus.getDefault().register(this)
        val recyclerView = findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
        recyclerView.setControllerAndBuildModels(controller)
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        controller.setRefreshLayout(smartRefreshLayout)
        // The INDEX extra picks the tab highlighted at start; it defaults to 0.
        index = this.intent.getIntExtra("INDEX", index)
        type = this.intent.getStringExtra("TYPE") ?: type
        val boolean = this.intent.getBooleanExtra("BOOL", true)
        // A BOOL extra of false hides both the tab row and the sliding indicator, leaving only the
        // list.
        if (!boolean) {
            findViewById<MyLinearLayout>(R.id.layout)?.gone()
            findViewById<MyFrameLayout>(R.id.move_line)?.gone()
        }

        sTitle("榜上有名")
        controller.setOnClick { startMasterActivity(this, it) }

        // Each tab slot is a quarter of the screen, e.g. 1080 px gives 270 px, so the tab at index
        // 2 puts the indicator 540 px from the left.
        val interval = getScreenWidth() / 4

        // An index outside the tab row leaves every tab at its default look and the indicator
        // unmoved.
        if (index < findViewById<MyLinearLayout>(R.id.layout).childCount && findViewById<MyLinearLayout>(R.id.layout).childCount > index) {
            val childAt = findViewById<MyLinearLayout>(R.id.layout).getChildAt(index)
            if (childAt is MyTextView) {
                childAt.paint.isFakeBoldText = true
                moveLine(interval, index)
                resetAllDefault(childAt)
            }
        }

        // The lambda's index shadows the field, so the tapped tab's own position moves the
        // indicator even when the view is not a MyTextView.
        findViewById<MyLinearLayout>(R.id.layout)?.forEachIndexed { index, view ->
            view.setOnClickListener {
                showLoading2()
                if (view is MyTextView) {
                    resetAllDefault(view)
                    // A tab without a tag sends an empty type, which takes the one-shot request
                    // path.
                    type = view.tag?.toString() ?: ""
                    refresh()
                }
                moveLine(interval, index)
            }
        }
        findViewById<MyFrameLayout>(R.id.move_line).requestWidth(interval)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // Only type "8" has more pages; other types just mark the list as ended, with 1 as the
            // page count.
            if (type == "8") {
                load()
            } else {
                ToastUtils.showShort("暂无更多")
                controller.showNoMore(currentPage, 1)
            }
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refresh()
        }
    }

    /**
     * Tags are compared to Strings, so only String tags "3" and "7" set a pay channel; any other
     * tag keeps the channel already set.
     */
    private fun setPayChannel(tag: Any?) {
        if (tag == "3") {
            MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_RANK_BUY
        } else if (tag == "7") {
            MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_RANK_POPULARITY
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ReFreshSuccess(event: Message?) {
        // The message is forced non-null, and only arg1 10086 causes a reload.
        Log.e("okhttp.OkHttpClient", "ReFreshSuccess: " + event!!.arg1)
        if (event.arg1 == 10086) {
            refresh()
        }
    }

    private fun moveLine(interval: Int, index: Int) {
        val layoutParams = findViewById<MyFrameLayout>(R.id.move_line).layoutParams as ConstraintLayout.LayoutParams
        // The indicator's left edge is slot width times tab position, e.g. 270 × 3 = 810.
        layoutParams.leftMargin = interval * index
        findViewById<MyFrameLayout>(R.id.move_line).layoutParams = layoutParams
    }

    /**
     * Greys and unbolds every text tab first, so exactly the given tab ends up pink and bold and
     * its tag sets the pay channel.
     */
    private fun resetAllDefault(currentTextView: MyTextView) {
        findViewById<MyLinearLayout>(R.id.layout)?.forEach {
            if (it is MyTextView) {
                it.setTextColor(Color.parseColor("#333333"))
                it.paint.isFakeBoldText = false
            }
        }
        currentTextView.setTextColor(Color.parseColor("#FD6883"))
        currentTextView.paint.isFakeBoldText = true
        setPayChannel(currentTextView.tag)
    }


    override fun fetchData() {
        // The cover must be registered before refresh, since the observer clears it when the first
        // answer arrives.
        load = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        refresh()
    }

    fun refresh() {
        currentPage = 0
        load()
    }

    private fun load() {
        val map = HashMap<String, String>()
        map["type"] = type
        Log.e("typetypetype", "type: $type")
        // only type "8" is requested page by page
        if (type == "8") {
            currentPage++
            map["p"] = currentPage.toString()
            vm?.getRankListDataTp(map)
        } else vm?.getRankListData(map)
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            it?.rankList?.let { rl ->
                currentPage = 0
                hideLoading2()
                controller.setData(rl)
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                }
                load?.let {
                    // The alive check stops the delayed task touching a finished activity, and
                    // nulling load keeps later answers from posting again.
                    Handler().postDelayed({
                        if (!ActivityUtils.isActivityAlive(this)) return@postDelayed
                        load?.showSuccess()
                        load = null
                    }, 500)
                }
            }
            it?.masterListBean?.let { ml ->
                hideLoading2()
                // Lets the controller compare the page just loaded with the server's total page
                // count.
                controller.showNoMore(currentPage, ml.pages)
                // Page 1, as after refresh, replaces the list and scrolls to the top; pages 2 and
                // on are added below.
                if (currentPage > 1) {
                    controller.addData(ml.list)
                } else {
                    controller.setData(ml.list)
                    findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.post {
                        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                    }
                }
                load?.let {
                    Handler().postDelayed({
                        if (!ActivityUtils.isActivityAlive(this)) return@postDelayed
                        load?.showSuccess()
                        load = null
                    }, 500)
                }
            }
        }
    }


    /**
     * Left empty; all setup runs in initViews, fetchData and initObserver.
     */
    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.activity_master_rank


}
