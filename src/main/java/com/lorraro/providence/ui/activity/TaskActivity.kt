/*
 * Shows a list of credit tasks and a credit amount, which starts from the intent's "TEXT" extra.
 * The view model loads the tasks and handles claims, and its liveData drives both the list and the
 * credit text. Tapping a task with status "1" posts a claim, "0" or "2" returns to the main
 * activity, and any other status does nothing. After a successful claim, the task list is fetched
 * again.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.LogViewDialog
import com.lorraro.providence.epoxy.controller.TaskController
import com.lorraro.providence.ext.finish2MainActivity
import com.lorraro.providence.ext.controllerInit
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startLogActivity
import com.lorraro.providence.ext.startTopUpActivity
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyTextView
import java.util.HashMap

class TaskActivity : BaseVmActivity<MineViewModel>() {
    val controller: TaskController by lazy { controllerInit() }
    override fun createVm(): MineViewModel = MineViewModel()
    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.activity_task
    override fun initViews() {
        // When the extra is missing, "0.00" is shown instead.
        val text = intent.getStringExtra("TEXT") ?: "0.00"
        findViewById<MyTextView>(R.id.tv_text)?.text = text
        controller.block = {
            when (it.status) {
                "1" -> {
                    //领取
                    val map = HashMap<String, String>()
                    map["tid"] = it.TID ?: ""
                    // The task's TID is sent under the key "tid". A null TID is sent as an empty
                    // string.
                    vm?.postCreditTask (map)
                }
                "0", "2" -> {
                    //前往、完成
                    finish2MainActivity()
                }
            }
        }

        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        // The loading view covers the list until the first taskList arrives in initObserver.
        showViewLoadSir(findViewById<MyEpoxyRecyclerView>(R.id.recycler_view))
        findViewById<MyImageView>(R.id.common_list)?.singleClickListener {
            // The log screen gets the text read from the intent, even after a claim has updated
            // the displayed credit.
            startLogActivity(this, text, 1)
        }
        findViewById<MyTextView>(R.id.go_pay)?.singleClickListener {
            startTopUpActivity(this, 1)
        }

        findViewById<MyImageView>(R.id.common_wh)?.singleClickListener {
            LogViewDialog().showInActivity(this)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // A single emission can update both the list and the credit. A null taskList leaves the
        // current list and the loading view as they are.
        vm?.liveData?.observe(this, Observer {
            it.taskList?.run {
                hideViewLoadSir()
                controller.setData(this)
            }
            // Only an explicit true counts as success. Then the task list is reloaded and the
            // credit text is replaced.
            if (it.successTaskStatus == true) {
                fetchData()
                findViewById<MyTextView>(R.id.tv_text)?.text = it.credit.toString()
            }
        })
    }

    override fun fetchData() {
        vm?.getCreditTask ()
    }
}
