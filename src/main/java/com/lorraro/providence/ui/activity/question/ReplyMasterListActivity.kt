/*
 * Shows the teachers who answered a talk, loaded with the id and type from the intent, and opens a
 * teacher's page when a row is tapped. A single observer on the view model's liveData handles two
 * results. A replyMasterBean fills the list and may offer a coupon dialog. Accepting the coupon
 * requests it by ticket id, and the later getCouponSuccess result hides the loading indicator and
 * may show a toast.
 */
package com.lorraro.providence.ui.activity.question

import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.dialog.QaCouponDialog
import com.lorraro.providence.epoxy.controller.ReplyMasterController
import com.lorraro.providence.ext.hideLoading2
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import kotlinx.android.synthetic.main.activity_reply_master_list.*

class ReplyMasterListActivity: BaseVmActivity<MainViewModel>() {

    private val mController: ReplyMasterController by lazy {
        ReplyMasterController()
    }

    override fun initViews() {
        loadData()
    }

    override fun fetchData() {

    }

    // Missing extras are sent as empty strings rather than being left out.
    private fun loadData() {
        val talkingId = intent.getStringExtra("talkingId")?:""
        val type = intent.getStringExtra("type")?:""
        var map = HashMap<String,String>()
        map["id"] = talkingId
        map["type"] = type
        vm?.getReplyMaster(map)
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("已回答老师")
        recyclerView.setControllerAndBuildModels(mController)
        // Only the name from the tapped row is used, and the position is ignored.
        mController.setBlock {name,pos->
            startMasterActivity(this, name)
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            if (it != null) {
                it.replyMasterBean?.let { bean->
                    mController.setData(bean.masterList?.toMutableList())
                    // Offer the coupon dialog only when a bonus with a ticket id came back
                    if (bean.bonusInfo != null && bean.bonusInfo?.TID != null && bean.bonusInfo!!.TID!!.length > 0) {
                        // The dialog is shown first and then given the bonus info.
                        var qcd = QaCouponDialog.getInstance(this)
                        qcd.show()
                        qcd.setBonusInfo(bean.bonusInfo)
                        // Tapping the coupon shows a loading indicator, sends the ticket id and
                        // closes the dialog. The result comes back as getCouponSuccess in this
                        // same observer.
                        qcd.mCallBack = {
                            showLoading2()
                            var map = HashMap<String,String>()
                            map["tid"] = bean.bonusInfo?.TID?: ""
                            vm?.getUserRewardCoupons(map)
                            qcd.dismiss()
                        }
                    }
                }
            }
            if (it!= null) {
                it.getCouponSuccess?.let { b ->
                    hideLoading2()
                    // The loading indicator is hidden for any result, but the success toast
                    // appears only when the result is true.
                    if (b) {
                        ToastUtils.showShort("领取成功")
                    }
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reply_master_list
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

}
