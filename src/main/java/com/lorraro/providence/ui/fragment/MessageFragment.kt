/*
 * Message screen fragment that only supplies its layout. Its view setup, data loading, observer
 * and visibility hooks do nothing.
 */
package com.lorraro.providence.ui.fragment

import android.os.Bundle
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseFragment

/**
 * 消息
 */
class MessageFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initViews() {

    }

    override fun onCreateV(savedInstanceState: Bundle?) {
    }


    override fun fetchData() {

    }

    override fun initObserver() {
    }

    override fun onShow(show: Boolean) {
    }
}
