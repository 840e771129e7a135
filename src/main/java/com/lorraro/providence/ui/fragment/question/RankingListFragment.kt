/*
 * A MainViewModel-backed fragment that inflates the ask-anything layout and leaves every lifecycle
 * hook empty, so no data is loaded and no views are set up.
 */
package com.lorraro.providence.ui.fragment.question

import android.os.Bundle
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmFragment
import com.lorraro.providence.mvvm.vm.MainViewModel

class RankingListFragment : BaseVmFragment<MainViewModel>() {

    override fun createVm(): MainViewModel {
        return MainViewModel()
    }

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun onShow(show: Boolean) {

    }

    /**
     * This fragment uses the ask-anything layout instead of a layout of its own.
     */
    override fun getLayoutId() = R.layout.fragment_ask_anything

    override fun fetchData() {
    }

    override fun initViews() {
    }
}
