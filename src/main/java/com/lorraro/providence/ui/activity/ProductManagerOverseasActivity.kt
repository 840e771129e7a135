/*
 * Shows and changes only the overseas online-ordering setting, reusing the product manager layout
 * without requesting any product list. initViews relabels the screen, hides the new-client row and
 * the alert, wires one switch that posts TW_IsOrder through MineViewModel, and requests the
 * settings. The observer then sets that switch and its label from TW_IsOrder.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.G_IS_ORDER
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.MineViewModel
import com.lorraro.providence.view.MyTextView
import kotlinx.android.synthetic.main.activity_product_manager.*

class ProductManagerOverseasActivity : BaseVmActivity<MineViewModel>() {
    override fun getLayoutId(): Int=R.layout.activity_product_manager

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun createVm(): MineViewModel {
        return MineViewModel()
    }

    override fun initViews() {
        sTitle("设置在线状态（海外）")

        busyName.text="开运talk-在线状态"
        val mActivity=this
        switch_online_ask.setOnCheckedChangeListener { _, isChecked ->
            tvStatusChange(on_line_status_test,isChecked)
            val map=HashMap<String,String>()
            map.put("act","TW_IsOrder")
            map.put("status",if(isChecked) "1" else "0")
            vm?.postMasterSet(map)
            // Sets the same G_IS_ORDER extension that the domestic screen sets, but here from the
            // TW_IsOrder switch.
            mActivity.G_IS_ORDER = if(isChecked) "1" else "0"

            if(!isChecked){
                showShortMsg("您已关闭线上咨询，海外用户将不能下单。")
            }
        }
        master_new_client_layout?.gone()
        alert?.gone()
        vm?.getMasterSet()
    }
    // Left empty, so this screen loads no products; only getMasterSet from initViews feeds the
    // observer.
    override fun fetchData() {
    }

    private fun tvStatusChange(tv:MyTextView,isOpen:Boolean){
        if(isOpen){
            tv.text="空闲中"
            tv.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        }else{
            tv.text="忙碌中"
            tv.setTextColor(ContextCompat.getColor(this,R.color.aeaeae))
        }
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it?.let {
                it.masterSetBean?.let {
                    master_need_layout.visible()
                    // Only TW_IsOrder is read here; the busy and new-client fields of the same
                    // settings object are ignored on this screen.
                    if(it.TW_IsOrder=="1"){
                        switch_online_ask.setCheckedImmediatelyNoEvent(true)
                        tvStatusChange(on_line_status_test,true)
                    }else{
                        tvStatusChange(on_line_status_test,false)
                        switch_online_ask.setCheckedImmediatelyNoEvent(false)
                    }
                }
                it.updateSuccess?.let {
                    if (it) {
                    }
                }
            }
        })
    }

    var needChange = true




}
