/*
 * A screen whose only action is tapping the kkk image. The tap asks MainViewModel to load data
 * with an empty map and true. It then observes the view model's live data with an observer that
 * ignores each model, so nothing loaded is shown. The other overrides are empty or only call
 * super.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.mvvm.vm.MainViewModel
import com.lorraro.providence.view.MyImageView

class SecondActivity : BaseVmActivity<MainViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_second
    }

    override fun initViews() {
        findViewById<MyImageView>(R.id.kkk).setOnClickListener {
            this.getData();
        }

    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    private fun getData() {
        vm?.loadData(HashMap(), true)
        // A new observer is registered on every tap.
        vm?.liveData?.observe(this, Observer<MainViewModel.MainUiModel>{})
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun initObserver() {
    }

    override fun fetchData() {
    }


    override fun onNetworkConnect() {
        super.onNetworkConnect()
    }

    override fun onNetworkDisConnect() {
        super.onNetworkDisConnect()
    }
}
