/*
 * Edits an order's remark. The text box is pre-filled from the "KEY" extra and a counter shows the
 * current length against 200. The enter button sends the order id from "DOID" with act "2" and the
 * text as "data" through updateGoodsAddress. When updateAddressStatus comes back true, the screen
 * shows a toast and closes.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.textChange
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import kotlinx.android.synthetic.main.activity_admin_only_goods_order_remarks.*

/**
 * 订单备注
 *
 */
class AdminOnlyGoodsOrderRemarksActivity : BaseVmActivity<GoodsViewModel>() {

    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }

    private var oid = ""

    override fun initViews() {
        sTitle("订单备注")
        oid = intent.getStringExtra("DOID") ?: ""
        val key = intent.getStringExtra("KEY") ?: ""
        content.setText(key)
        // Moves the cursor to the end of the pre-filled text, so typing continues after it.
        content.setSelection(content.length())
        content.textChange {
            // For example, 15 typed characters show as "15/200".
            limit.text = "${it.length}/200"
        }

        enter.singleClickListener {
            // A null view or text is sent as an empty string, so the request always carries a
            // "data" entry.
            val message = content?.text?.toString() ?: ""
            val requestMap: HashMap<String, String> = HashMap()
            requestMap["oid"] = oid
            requestMap["act"] = "2"
            requestMap["data"] = message
            vm?.updateGoodsAddress(requestMap)
        }
    }


    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            it.updateAddressStatus?.run {
                // A false status shows no message and keeps the screen open.
                if (this) {
                    showShortMsg("修改成功！")
                    finish()
                }
            }
        })

    }

    override fun fetchData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_admin_only_goods_order_remarks
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }
}
