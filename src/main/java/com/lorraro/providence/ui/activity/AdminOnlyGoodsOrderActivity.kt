/*
 * Displays one user's order list through OrderViewModel. initViews reads the intent extras, shows
 * the loading view over smartRefreshLayout and attaches the controller to both the refresh layout
 * and the recycler view. Each onResume sends a request with the user id and act "3". The LiveData
 * observer then hides the loading view and passes the converted order list to the controller.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.OrderListBean
import com.lorraro.providence.epoxy.controller.AdminOnlyGoodsOrderController
import com.lorraro.providence.ext.code200Pure
import com.lorraro.providence.ext.convertBean
import com.lorraro.providence.mvvm.vm.OrderViewModel
import kotlinx.android.synthetic.main.admin_goods_list.*

/**
 * 用户饰品订单
 *
 */
class AdminOnlyGoodsOrderActivity : BaseVmActivity<OrderViewModel>() {

    override fun createVm(): OrderViewModel {
        return OrderViewModel()
    }


    // Taken from the "ID" extra in initViews and sent as "uid"; an absent extra leaves it as an
    // empty string, which is still sent.
    var peerId = ""
    var doid = ""

    override fun initViews() {
        peerId = intent.getStringExtra("ID") ?: ""
        doid = intent.getStringExtra("DOID") ?: ""

        showViewLoadSir(smartRefreshLayout)
        orderListController.setRefreshLayout(smartRefreshLayout)
        recycler_view.setControllerAndBuildModels(orderListController)

        sTitle("用户饰品订单")
    }

    // The request is made here rather than in fetchData, so the list is fetched again every time
    // the screen comes back to the foreground.
    override fun onResume() {
        super.onResume()
        val requestMap: HashMap<String, String> = HashMap()
        requestMap["uid"] = peerId
        requestMap["act"] = "3"
        vm?.getAftersaleOrderList(requestMap)
    }

    private val orderListController: AdminOnlyGoodsOrderController by lazy {
        AdminOnlyGoodsOrderController()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this, Observer {
            // The observer only acts when adminAftersaleOrderList is non-null. The loading view is
            // hidden before the code200Pure check, so a failed response also ends the loading
            // state but leaves the list as it was.
            it.adminAftersaleOrderList?.run {
                hideViewLoadSir()
                if (code200Pure()) {
                    orderListController.setData(convertBean<OrderListBean>()?.list?.toMutableList())
                }
            }
        })

    }

    override fun fetchData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.admin_goods_list
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }
}
