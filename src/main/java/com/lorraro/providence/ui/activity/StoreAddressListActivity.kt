/*
 * Lists the user's store addresses and lets them add, edit, delete, set a default or pick one. The
 * list is fetched on every onResume, which covers the first load and also returning from the
 * add/edit screen. The observer copies each response into addressList, the list handed to the
 * controller. The controller's callbacks send edit, select, delete and set-default actions back
 * here. A successful delete triggers a fresh fetch rather than removing the row locally.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.StoreAddressListBean
import com.lorraro.providence.epoxy.controller.StoreAddressController
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAdd2EditAddressActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import kotlinx.android.synthetic.main.activity_store_address_list.*
import org.greenrobot.eventbus.EventBus

class StoreAddressListActivity : BaseVmActivity<GoodsViewModel>() {

    val controller by lazy { StoreAddressController() }
    /**
     * Owned by the activity and refilled in place by the observer. The set-default branch edits
     * these items directly before redrawing.
     */
    var addressList: MutableList<StoreAddressListBean.StoreAddressItemBean> = arrayListOf()

    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_address_list
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        recycler_view.setControllerAndBuildModels(controller)
        add_address?.singleClickListener {
            startAddressActivity()
        }
        showViewLoadSir(smartRefreshLayout)
        controller.myBlock = { said -> startAddressActivity(said) }
        controller.mySelectBlock = {
            EventBus.getDefault().post(it)
            ActivityUtils.finishActivity(this@StoreAddressListActivity, true)
        }
        controller.deleteOrDefaultCallBack = { said, type ->
            when (type) {
                1 -> { //删除地址
                    if (!said.isNullOrEmpty() && said.isNotEmpty()) {
                        val map = HashMap<String, String>()
                        map["aid"] = said
                        vm?.delAddress(map)
                    }
                }
                2 -> { //设置默认
                    // Marks the rows locally before the server call so the list redraws at once.
                    // For example, with said values A and B, choosing B sets A to "0" and B to
                    // "1".
                    val list = addressList
                    for (item in list) {
                        if (item.said == said) {
                            item.is_default = "1"
                        } else {
                            item.is_default = "0"
                        }
                    }
                    controller.setData(addressList)
                    if (!said.isNullOrEmpty() && said.isNotEmpty()) {
                        val map = HashMap<String, String>()
                        map["aid"] = said
                        vm?.setDefaultAddress(map)
                    }
                }
            }
        }
    }

    private fun startAddressActivity(said: String? = null) {
        startAdd2EditAddressActivity(this, said)
    }

    private fun refreshData() {
        vm?.getAddressList()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) { model ->
            model.delAddressResult?.takeIf { it }?.let {
                refreshData()
            }
            model.storeAddressListBean?.let { storeAddressListBean ->
                addressList.clear()
                storeAddressListBean.list?.let {
                    addressList.addAll(it)
                }
                hideViewLoadSir {
                    bottom_layout?.visible()
                }
                // A null controller list means this is the first data the controller receives, so
                // the view also scrolls to the top. Later updates only set the data.
                if (controller.addressList == null) {
                    controller.setData(addressList)
                    recycler_view?.scrollToPosition(0)
                } else {
                    controller.setData(addressList)
                }
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("地址管理")
    }

    override fun fetchData() {

    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }
}
