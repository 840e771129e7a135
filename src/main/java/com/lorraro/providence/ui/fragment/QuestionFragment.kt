/*
 * Shows a question-and-answer screen. It asks MainViewModel.getQaDetail for data, hands the result
 * to a QaController that builds the list, and turns list and banner clicks into navigation calls.
 * The type field picks which list is requested, but it is sent only when IS_MASTER is set; click
 * codes 4 and 7 change it and request again. A LoadSir service registered on the refresh layout is
 * switched to success once, 500 ms after the first response, and scroll state changes are passed
 * on to MainActivity.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.entity.QaDetailBean
import com.lorraro.providence.entity.UserRewardLayerBean
import com.lorraro.providence.epoxy.controller.QaController
import com.lorraro.providence.ext.IS_MASTER
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.goJumpPage
import com.lorraro.providence.ext.showDialog
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.ext.startQaDetailActivity
import com.lorraro.providence.ext.startQaProblemList
import com.lorraro.providence.ext.startQaPublishActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.ui.activity.MainActivity
import com.lorraro.providence.view.MyEpoxyRecyclerView
import org.greenrobot.eventbus.EventBus

class QuestionFragment : BaseVmFragment<MainViewModel>() {
    /**
     * Goes from 0 to 1 in onShow or onResume, and only when the MyConstants condition holds and
     * isShow is true; once it is 1 it stays there.
     */
    var isLoad = 0
    val controller: QaController by lazy { QaController() }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override var loadService: LoadService<Any>? = null
    /**
     * Stores the visibility in isShow, which onResume and onPause also read and write.
     */
    override fun onShow(show: Boolean) {
        isShow = show
        if (MyConstants.IS_ZY==1&&MyConstants.ZYPAGE==0&&MyConstants.IS_ZY_chat==0&&isShow){
            if (isLoad==0){
                isLoad=1
            }
        }
    }
    var isShow = true
    override fun fetchData() {
        // The map is empty unless IS_MASTER is set, in which case "type" carries the current type,
        // "2" on a first load.
        val params: MutableMap<String, String> = HashMap()
        if (IS_MASTER) {
            params["type"] = type
        }
        vm?.getQaDetail(params)
    }

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.toolbar).gone()
        // Click handlers are registered on the controller after it is attached to the list.
        recy.setControllerAndBuildModels(controller)
        // Code 0 opens a category's problem list and 1 opens a post's detail, with null ids sent
        // as "". Code 2 opens publishing and 3 opens a master page by UID. Codes 4 and 7 switch
        // type and reload, and any other code is ignored.
        controller.setClick { viewType: Int, data: Any ->
            when (viewType) {
                0 -> { // 分类
                    if (data is QaDetailBean.CategoryBean) {
                        startQaProblemList(requireActivity(), data.DPID ?: "", data.Name ?: "")
                    }
                }
                1 -> { // 问题
                    if (data is QaDetailBean.TieListBean) {
                        startQaDetailActivity(requireActivity(), data.BID ?: "", 0)
                    }
                }
                2 -> { // 我要提问
                    startQaPublishActivity(requireActivity())
                }
                3 -> { // 点击查看
                    if (data is QaDetailBean.MasterListBean) {
                        startMasterActivity(requireActivity(), data.UID ?: "")
                    }
                }
                4 -> { // 切换
                    // type is updated even without IS_MASTER, but then the request map stays
                    // empty, so the switch has no effect on the query.
                    type = "2"
                    val params: MutableMap<String, String> = HashMap()
                    if (IS_MASTER) {
                        params["type"] = type
                    }
                    vm?.getQaDetail(params)
                }
                7 -> { // 切换
                    type = "1"
                    val params: MutableMap<String, String> = HashMap()
                    if (IS_MASTER) {
                        params["type"] = type
                    }
                    vm?.getQaDetail(params)
                }
            }
        }
        // A null or empty JumpUrl does nothing. "1001&abc" gives url "1001" and position "abc",
        // and "a&b&c" gives "a" and "b" because segments past the second are dropped. A url of
        // "1001" opens a dialog and posts its result to EventBus unless cancelled; any other url
        // goes to goJumpPage.
        controller.setBannerClick { bean: UserRewardLayerBean? ->
            val jumpUrl = bean?.JumpUrl
            if (TextUtils.isEmpty(jumpUrl)) {
                return@setBannerClick
            }
            var url = jumpUrl ?: ""
            var position = ""
            // jumpUrl may carry an extra parameter after "&"
            if (jumpUrl?.contains("&") == true) {
                url = jumpUrl.split("&")[0]
                position = jumpUrl.split("&")[1]
            }
            if (TextUtils.equals(url, "1001")) {
                if (bean !=null) {
                    mActivity.showDialog(bean) { isCancel: Boolean, rewardLayerBean: UserRewardLayerBean? ->
                        if (!isCancel) {
                            EventBus.getDefault().post(rewardLayerBean)
                        }
                    }
                }
            } else {
                mActivity.goJumpPage(url, position)
            }
        }

        // Must be assigned here, because the observer delays showSuccess only while loadService is
        // non-null.
        loadService = LoadSir.getDefault().register(smartRefreshLayout)


        // The spinner stops in initObserver, and only when a response carries a non-null
        // qaDetailBean.
        smartRefreshLayout.setOnRefreshListener {
            val params: MutableMap<String, String> = HashMap()
            if (IS_MASTER) {
                params["type"] = type
            }
            vm?.getQaDetail(params)
        }
        // With no item animator, rebuilding the models after each response or type switch runs
        // without change animations.
        recy.itemAnimator=null
    }

    /**
     * Both lookups go through requireView on every access, so they throw if read before the view
     * exists or after it is destroyed.
     */
    val recy: MyEpoxyRecyclerView
        get() = requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)

    private val smartRefreshLayout: SmartRefreshLayout
        get() = requireView().findViewById(R.id.smartRefreshLayout)


    /**
     * Starts at "2", the same value click code 4 sets.
     */
    var type: String = "2"

    override fun onCreateV(savedInstanceState: Bundle?) {
        // Idle reports a finished scroll, while dragging and settling report a started one;
        // nothing is reported when the host is not a MainActivity.
        recy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->
                        (mActivity as? MainActivity)?.onPageScrollFinished()
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->
                        (mActivity as? MainActivity)?.onPageScrollStarted()
                }
            }
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qa
    }

    override  fun initObserver() {
        super.initObserver()
        // The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
        vm?.liveData?.observe(this, Observer { data ->
            if (data?.qaDetailBean != null) {
                controller.setData(data.qaDetailBean)
                if (smartRefreshLayout.isRefreshing) {
                    smartRefreshLayout.finishRefresh()
                }
            }
            if (loadService != null) {
                // Runs 500 ms after a response. Clearing loadService afterwards means the success state
                // is shown only on the first response, and later refreshes skip the delay
                // entirely.
                Handler().postDelayed({
                    // If the activity is null or no longer alive, loadService is kept, so the next
                    // response schedules another attempt.
                    if (!ActivityUtils.isActivityAlive(
                            activity ?: return@postDelayed
                        )
                    ) {
                        return@postDelayed
                    }
                    loadService?.showSuccess()
                    loadService = null
                }, 500)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Uses the same condition as onShow, and only logs when it passes.
        if (MyConstants.IS_ZY==1&&MyConstants.ZYPAGE==0&&MyConstants.IS_ZY_chat==0&&isShow){
            Log.e("IS_ZY_chat", "onResume: ", )
            if (isLoad==0){
                isLoad=1
            }else if (MyConstants.ZYPAGE==0){
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // After a pause, the condition in onResume fails until onShow(true) sets isShow again.
        isShow=false
    }

    companion object {
        /**
         * Passes no arguments, so a new instance starts with type "2" and isLoad 0.
         */
        fun instance(): QuestionFragment {
            val fragment: QuestionFragment = QuestionFragment()
            return fragment
        }
    }
}
