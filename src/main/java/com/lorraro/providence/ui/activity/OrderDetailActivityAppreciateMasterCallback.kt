/*
 * Opens AppreciatedMasterActivity for the loaded order, passing its MUID as MASTER_ID and the
 * activity's doid as admireFromSn.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils

class OrderDetailActivityAppreciateMasterCallback(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        // Nothing starts until both the bean and its MUID are set.
        if (activity.orderDetailBean != null && activity.orderDetailBean?.MUID != null) {
            val intent = Intent(activity, AppreciatedMasterActivity::class.java)
            intent.putExtra("MASTER_ID", activity.orderDetailBean?.MUID)
            intent.putExtra("admireFromSn", activity.doid)
            ActivityUtils.startActivity(intent)
        }
    }
}
