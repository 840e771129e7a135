/*
 * Loads one page of store orders, optionally filtered by status, and publishes either the data or
 * an ErrorBean with storeOrderListFailed set.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.ErrorBean

private class MineViewModelGetStoreOrderList constructor(
    private val page: Int,
    private val status: Int?,
    private val viewModel: MineViewModel
) {

    suspend fun run() {
        val map = hashMapOf("p" to page.toString())
        // A null status leaves the filter out, so page 1 sends only p=1.
        status?.let { map["status"] = it.toString() }
        val body = viewModel.mineRepository.getStoreOrderList(map)
        val model = MineViewModel.MineUiModel()
        if (viewModel.isStoreApiOk(body?.errcode)) {
            model.storeOrderListBean = body?.data
        } else {
            model.errorBean = ErrorBean(body?.errcode, body?.errmsg ?: "订单加载失败")
            model.storeOrderListFailed = true
        }
        viewModel.liveData.value = model
    }
}
