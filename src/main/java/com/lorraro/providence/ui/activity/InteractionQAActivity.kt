/*
 * Shows the Q&A page by requesting QaDetailBean data through MainViewModel.getQaDetail and passing
 * each result to QaController. The type field starts as "2" and is sent with every request from
 * fetchData, pull-to-refresh and the two swap actions. Tapping a swap action changes type, so
 * later refreshes keep the chosen group. LoadSir wraps the refresh layout and is switched to
 * success once, 500 ms after the first emission. An EventBus subscription refetches after a
 * question is published.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.os.Handler
import com.blankj.utilcode.util.ActivityUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.QaPublishEventBean
import com.lorraro.providence.epoxy.controller.QaController
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.startQaProblemList
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InteractionQAActivity : BaseVmActivity<MainViewModel>() {
    override fun createVm(): MainViewModel = MainViewModel()
    val controller by lazy { QaController() }
    override fun initViews() {
        sTitle("互动问答")
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        // Click indexes: 0 opens more questions in a category, 1 opens a post, 2 asks a question,
        // 3 opens a master page, and 4 and 7 swap groups. Other indexes do nothing, and a data
        // item of the wrong type does nothing.
        controller.setClick { index, data ->
            when (index) {
                0 -> {
                    //更多问题
                    if (data is QaDetailBean.CategoryBean) {
                        startQaProblemList(this, data.DPID ?: "", data.Name ?: "")
                    }
                }
                1 -> {
                    //跳转浏览页面
                    if (data is QaDetailBean.TieListBean) {
                        startQaDetailActivity(this, data.BID ?: "", 0, arrayOf())
                    }
                }
                2 -> {
                    //提问
                    startQaPublishActivity(this)
                }
                3 -> {
                    //去了解大师
                    if (data is QaDetailBean.MasterListBean) {
                        startMasterActivity(this, data.UID ?: "")
                    }
                }
                4 -> {
                    //换第一组
                    type = "2"

                    val hashMap = HashMap<String, String>().apply {
                        put("type", type)
                    }
                    vm?.getQaDetail(hashMap)
                }
                7 -> {
                    //换第二组
                    type = "1"

                    val hashMap = HashMap<String, String>().apply {
                        put("type", type)
                    }
                    vm?.getQaDetail(hashMap)
                }
            }
        }
        // load stays non-null only until the observer first receives data, and the observer then
        // sets it to null.
        load = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            val hashMap = HashMap<String, String>()
            // The type key is left out only when type is empty.
            if (type.isNotEmpty()) {
                hashMap["type"] = type
            }
            vm?.getQaDetail(hashMap)
        }
        // Turning off item animations means each setData redraws rows without change animations.
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).itemAnimator = null
    }

    /**
     * Holds the value sent to getQaDetail: "2" by default, with index 4 setting "2" and index 7
     * setting "1".
     */
    var type = "2"

    var load: LoadService<Any>? = null
    override fun onCreateV(savedInstanceState: Bundle?) {
    }

    override fun fetchData() {
        val hashMap = HashMap<String, String>()
        if (type.isNotEmpty()) {
            hashMap["type"] = type
        }
        vm?.getQaDetail(hashMap)
    }

    override fun initObserver() {
        super.initObserver()
        // This runs on every emission. The controller is updated and an active refresh is finished
        // only when qaDetailBean is non-null.
        vm?.liveData?.observe(this) {
            //控制ui显示
            it?.qaDetailBean?.let {
                controller.setData(it)
                if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }
            }
            // The delayed block checks that the activity is still alive before touching the
            // layout. Setting load to null makes later emissions skip this block.
            load?.run {
                Handler().postDelayed({
                    if (!ActivityUtils.isActivityAlive(this@InteractionQAActivity)) return@postDelayed
                    load?.showSuccess()
                    load = null
                }, 500)
            }
        }
    }

    /**
     * Returning true opts this activity into EventBus, which qaPublishSuccess depends on to
     * receive events.
     */
    override fun openEventBus(): Boolean = true

    /**
     * 问题发布成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun qaPublishSuccess(q: QaPublishEventBean) {
        // Events that arrive after the activity is finished or destroyed are ignored, and any
        // exception from fetchData is swallowed.
        if (!ActivityUtils.isActivityAlive(this)) return
        try {
            fetchData()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_qa

}
