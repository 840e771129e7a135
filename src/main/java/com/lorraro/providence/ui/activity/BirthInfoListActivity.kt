/*
 * Lists stored birth-info records through an Epoxy controller and, when opened with type 2, lets
 * the user pick one and hand it back to the caller. On every resume it asks the view model for the
 * list. The observer then replaces birthList, re-checks the saved row by its index and rebuilds
 * the controller. Tapping a row stores its index in position and marks only that row. The bottom
 * button returns that row as the "data" extra with RESULT_OK. The controller's other callback and
 * the toolbar icon open the edit screen with a record or with none.
 */
package com.lorraro.providence.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.BirthInfoListBean.BirthItemBean
import com.lorraro.providence.epoxy.controller.BirthInfoController
import com.lorraro.providence.ext.gone
import com.lorraro.providence.ext.loadNormal
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startEditBirthInfoActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.GoodsViewModel
import com.lorraro.providence.view.MyEpoxyRecyclerView
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView
import com.lorraro.providence.view.MyLinearLayout
import com.lorraro.providence.view.MyTextView
import java.io.Serializable
import java.util.ArrayList

class BirthInfoListActivity : BaseVmActivity<GoodsViewModel>() {
    override fun createVm(): GoodsViewModel {
        return GoodsViewModel()
    }


    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    val controller: BirthInfoController by lazy {
        BirthInfoController()
    }
    /**
     * Mode read from the launching intent's "type" extra, 1 unless the caller sends 2; it is
     * passed to the controller on every rebuild.
     */
    var type = 1
    /**
     * Index into birthList of the checked row, or -1 when none is checked; it is kept across
     * reloads only as an index.
     */
    var position = -1
    var birthList = ArrayList<BirthItemBean>()

    override fun initViews() {
        type = intent.getIntExtra("type", 1)
        // In mode 2 the add icon is hidden, the button label changes and the bottom bar is shown,
        // so the same layout works as a picker.
        if (type == 2) {
            findViewById<MyImageView>(R.id.ivAdd).gone()
            findViewById<MyTextView>(R.id.tvAdd).text = "发送"
            findViewById<MyFrameLayout>(R.id.bottom_layout).visible()
        }
        findViewById<MyLinearLayout>(R.id.add_address).singleClickListener {
            // With no row checked, a toast is shown and the screen stays open.
            if (position == -1) {
                ToastUtils.showShort("请选择")
                return@singleClickListener
            }
            val intent = Intent()
            // The record is cast to Serializable so the caller can read it back from the "data"
            // extra; position must index into the list from the latest load.
            intent.putExtra("data", birthList[position] as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()

        }
        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view).setControllerAndBuildModels(controller)
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The loading placeholder stays over the refresh layout until the observer receives a
        // non-null list.
        showViewLoadSir(smartRefreshLayout)
        controller.setMyBlock {
            startAddressActivity(it)
        }
        // Only the tapped item stays checked
        controller.setMySelectBlock {
            val map = birthList.map { it.isCheck = false }
            birthList[it].isCheck = true
            position = it
            controller.setData(birthList, type)
        }


    }

    /**
     * A null bean opens the edit screen for a new record; a non-null bean opens it for that
     * record.
     */
    private fun startAddressActivity(bean: BirthItemBean? = null) {
        startEditBirthInfoActivity(this, bean)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_store_address_list
    }

    override fun initToolbar() {
        super.initToolbar()
        sTitle("档案列表")
        findViewById<FrameLayout>(R.id.commonRightImageLayout)?.visible()
        findViewById<MyImageView>(R.id.commonRightImageChild)
            ?.loadNormal(R.mipmap.wd_da_tj)
        findViewById<FrameLayout>(R.id.commonRightImageLayout)?.singleClickListener {
            startAddressActivity()
        }
    }


    private fun refreshData() {
        vm?.getBirthInfo()
    }

    override fun fetchData() {

    }

    override fun onResume() {
        super.onResume()
        // This runs each time the screen returns to the foreground, so the list is fetched again
        // after the edit screen closes.
        refreshData()
    }

    override fun initObserver() {
        super.initObserver()
        vm?.liveData?.observe(this) {
            if (it.birthInfoListBean != null) {
                hideViewLoadSir()
                // When the controller holds no list yet, the recycler is scrolled to the top
                // before data is set.
                if (controller.list == null) {
                    if (findViewById<MyEpoxyRecyclerView>(R.id.recycler_view) != null) {
                        findViewById<MyEpoxyRecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
                    }
                }
                // The bean's list must be non-null here, or the !! throws.
                birthList = it.birthInfoListBean?.list!!
                // Re-checks by index on the fresh list. This assumes the same order; an index past
                // the end of the list clears the selection.
                if (position >= birthList.size) {
                    position = -1
                }
                if (position != -1) {
                    birthList[position].isCheck = true
                }
                controller.setData(birthList, type)
            }
        }
    }

}
