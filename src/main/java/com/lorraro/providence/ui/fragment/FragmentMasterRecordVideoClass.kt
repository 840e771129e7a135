/*
 * Loads one act's recorded video class list through EClassViewModel, shows it with
 * RecordVideoClassController, and lets the master start or finish a recording from it. instance
 * stores act in the arguments, initViews reads it back, and fetchData sends it. A single LiveData
 * observer handles two kinds of reply: list data goes to the host activity and the controller,
 * while a recording status reply closes the loading dialog and posts an EventBus event. Item taps
 * come back through the controller's block.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.hyphenate.chat.EMClient
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.dialog.ItemSelectDialog
import com.lorraro.providence.entity.EventMasterRecordVideoClassBean
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.epoxy.controller.RecordVideoClassController
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.startImageInfoActivity
import com.lorraro.providence.ext.startRecordVideoClassChatActivity
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.ui.activity.MasterRecordVideoClass
import com.lorraro.providence.view.MyEpoxyRecyclerView
import org.greenrobot.eventbus.EventBus

class FragmentMasterRecordVideoClass : BaseVmFragment<EClassViewModel>() {

    /**
     * Starts at "-1", but initViews always replaces it with the "KEY" argument or an empty string,
     * and an empty act makes fetchData send no request.
     */
    var act = "-1"

    companion object {
        fun instance(act: String): FragmentMasterRecordVideoClass {
            val fmrvc = FragmentMasterRecordVideoClass()
            val bundle = Bundle().also {
                it.putString("KEY", act)
            }
            fmrvc.arguments = bundle
            return fmrvc
        }
    }

    private val controller: RecordVideoClassController by lazy {
        RecordVideoClassController()
    }

    override fun createVm(): EClassViewModel = EClassViewModel()

    override fun fetchData() {
        if (TextUtils.isEmpty(act)) return
        val p = hashMapOf("act" to act)
        vm?.getMasterRecordCourse(p)
    }

    override fun initObserver() {
        super.initObserver()

        vm?.liveData?.observe(this) {
            it?.let {
                it.recordClassBean?.let { recordClassBean ->

                    if (mActivity is MasterRecordVideoClass) {
                        (mActivity as MasterRecordVideoClass).getRecordData(recordClassBean)
                    }

                    controller.setData(recordClassBean, act)
                }
            }

            // This closes the loading that the submit choice in onCreateV opened. A false or null
            // flag stops here and nothing else is done.
            it.updateRecordTimeStatus?.let { flag ->
                hideLoading2()
                if (flag) {
                    try {
                        // When recordAct is "1", the chat conversation under
                        // MyConstants.RECORD_CLASS_USERNAME is deleted along with its messages.
                        // Any exception from the chat SDK is swallowed, so the event below is
                        // still posted.
                        if (it.recordAct == "1") EMClient.getInstance()
                            ?.chatManager()?.deleteConversation(
                                MyConstants.RECORD_CLASS_USERNAME,
                                true
                            )
                    } catch (e: Exception) {
                    }
                    val eBean = EventMasterRecordVideoClassBean()
                    eBean.act = it.recordAct
                    EventBus.getDefault().post(eBean)
                }
            }
        }
    }


    override fun onShow(show: Boolean) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_master_record_video_class

    override fun initViews() {
        act = arguments?.getString("KEY") ?: ""
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

        // Acts "0" and "1" both open image info for the item's KID. A null act or bean, or any
        // other act, does nothing.
        controller.setBlock { recordAct, bean ->
            if (recordAct != null && bean != null) {
                when (recordAct) {
                    "0" -> {
                        startImageInfoActivity(mActivity, bean.KID)
                    }
                    "1" -> {
                        startImageInfoActivity(mActivity, bean.KID)
                    }
                    "-1" -> {

                        val listMap = arrayListOf(
                            ItemBean("去录制", 0), ItemBean("结束录制并提交审核", 1)
                        )

                        val itemSelectDialog = ItemSelectDialog.getInstance(mActivity)
                        itemSelectDialog?.show()
                        // Position 0 opens the recording chat screen for the item. Position 1
                        // sends act "1" with the item's kid, or an empty string when KID is null,
                        // to postMasterRecordCourse.
                        itemSelectDialog?.setItems(listMap) { position, item ->
                            when (position) {
                                0 -> {
                                    startRecordVideoClassChatActivity(mActivity, null, bean.KID, bean)
                                }

                                1 -> {
                                    showLoading2()
                                    val p = hashMapOf(
                                        "act" to "1"
                                    ).also {
                                        it["kid"] = bean.KID ?: ""
                                    }
                                    vm?.postMasterRecordCourse(p)
                                }
                            }
                        }
                    }
                }
            }
        }

        val recyclerView =
            requireView().findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)
        recyclerView.setControllerAndBuildModels(controller)

    }
}
