/*
 * Supplies only its layout; every lifecycle hook is empty, so the screen shows the static layout
 * with no data.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle

import com.lorraro.providence.R
import com.lorraro.providence.base.BaseActivity

//转发消息
class ForwardMessageActivity : BaseActivity() {

    override fun initViews() {

    }

    override fun fetchData() {

    }

    override fun getLayoutId() = R.layout.activity_forward_message

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

}
