/*
 * Online reminder list screen. MineViewModel loads the list, while a separately created
 * MasterViewModel sends the delete request. The clicked reminder is kept in onLineReminderBean
 * until the delete reply arrives. The controller is then told to update for that reminder.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.OnLineReminderBean
import com.lorraro.providence.epoxy.controller.OnLineReminderController
import com.lorraro.providence.mvvm.vm.MasterViewModel
import com.lorraro.providence.mvvm.vm.MineViewModel
import kotlinx.android.synthetic.main.admin_online_reminder_list.*

/**
 * 上线提醒列表
 */
class OnLineReminderListActivity : BaseVmActivity<MineViewModel>(){

    override fun createVm(): MineViewModel = MineViewModel()
    private var onLineReminderBean: OnLineReminderBean? = null

    private val onLineReminderController: OnLineReminderController by lazy {
        OnLineReminderController()
    }

    // Created directly rather than through createVm, so its liveData is observed separately in
    // initObserver.
    private val masterViewModel = MasterViewModel()

    override fun getLayoutId(): Int = R.layout.admin_online_reminder_list

    override fun initViews() {
        // The loading view stays until the first list reply arrives. Every reply hides it, even
        // one without a list.
        showViewLoadSir(smartRefreshLayout)
        onLineReminderController.setRefreshLayout(smartRefreshLayout)
        recycler_view.setControllerAndBuildModels(onLineReminderController)
        sTitle("上线提醒")
        // The item is stored before the request. A second click before the reply replaces it, so
        // the reply is applied to the most recently clicked item.
        onLineReminderController.clickBlock = {
            onLineReminderBean = it
            masterViewModel.setMasterOnline(mapOf("act" to "delete","id" to it.ID.toString()))
        }
    }

    override fun fetchData() {
        vm?.getRemindOnLineList()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            hideViewLoadSir()
            it.onlineReminderListBean?.let { onLineReminderList ->
                onLineReminderController.setData(onLineReminderList.list)
            }
        })

        masterViewModel.liveData.observe(this, Observer {
            // Any non-null status counts as done. Its value is not checked.
            it.setMasterOnlineStatus?.let {
                onLineReminderController.notifyData(onLineReminderBean)
            }
        })
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }
}
