/*
 * Opens the master list screen for a product picked in MainActivity, passing its DPID and DPName,
 * with an empty string for either one that is null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.FindMasterBean
import com.lorraro.providence.ext.startMasterListActivity

internal class ProductSelectedHandler(
    private val activity: MainActivity
) : (FindMasterBean.ProductBean.DataBean) -> Unit {
    override fun invoke(bean: FindMasterBean.ProductBean.DataBean) {
        activity.startMasterListActivity(activity, bean.DPID ?: "", bean.DPName ?: "")
    }
}
