/*
 * Lets the user pick an area code from a list and hands it back to the calling screen. fetchData
 * asks the LoginViewModel for area data, and the observer appends each delivered list to the
 * adapter and closes its load-more state. Tapping a row that carries a non-null code puts that
 * code into a result intent under "AREA_CODE" with result code 111, then finishes the activity.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lorraro.providence.R
import com.lorraro.providence.adapter.SelectAreaCodeAdapter
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.entity.AreaListBean
import com.lorraro.providence.ext.isLinearLayoutManager
import com.lorraro.providence.mvvm.vm.LoginViewModel
import com.lorraro.providence.view.MyRecycleView
import com.lorraro.providence.view.MyTextView

/**
 * Description:  选择区号页面
 */
class SelectAreaCodeActivity : BaseVmActivity<LoginViewModel>() {

    override fun createVm(): LoginViewModel = LoginViewModel()

    private var adapter: SelectAreaCodeAdapter? = null

    override fun onCreateV(savedInstanceState: Bundle?) {
        adapter = SelectAreaCodeAdapter()
        findViewById<MyRecycleView>(R.id.recycleView).isLinearLayoutManager(this)
        findViewById<MyRecycleView>(R.id.recycleView).adapter = adapter

        // Rows that are not an AreaListBean, or whose code is null, do nothing, so the screen
        // stays open.
        adapter?.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as? AreaListBean)?.apply {
                code?.also { nonNullValue ->
                    val intent = Intent()
                    intent.putExtra("AREA_CODE", nonNullValue)
                    // The custom result code 111 is used instead of RESULT_OK, so callers must
                    // compare against 111 to read AREA_CODE.
                    setResult(111, intent)
                    ActivityUtils.finishActivity(this@SelectAreaCodeActivity, true)
                }
            }
        }
    }

    override fun initViews() {
    }

    override fun initToolbar() {
        super.initToolbar()
        findViewById<MyTextView>(R.id.commonTitle).setText(R.string.title_area)
    }

    override fun fetchData() {
        vm?.getAreaData()
    }

    override fun getLayoutId(): Int = R.layout.activity_select_area_code

    override fun initObserver() {
        super.initObserver()
        // Results that are null are skipped, and the observer is bound to this activity's
        // lifecycle.
        vm?.liveData?.observe(this, Observer { result ->
            result ?: return@Observer

            result.areaListBean?.also { nonnullValue ->
                LogUtils.eTag("地理位置：", GsonUtils.toJson(result))
                // addData appends rather than replaces, so each delivery of area data adds its
                // rows after the existing ones.
                adapter?.addData(nonnullValue)
                // The load-more module is marked as ended right away, so the list is treated as
                // complete after one delivery and no further page is requested.
                adapter?.loadMoreModule?.loadMoreEnd()
            }
        })
    }
}
