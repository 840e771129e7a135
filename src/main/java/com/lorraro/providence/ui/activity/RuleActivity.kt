/*
 * Shows a rules screen. It sets the title to "规则" and puts the "Content" intent extra into tvCont.
 * It creates a WelfareBagModel, but initViews and fetchData do nothing.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.mvvm.vm.WelfareBagModel

/*
*规则
*/
class RuleActivity : BaseVmActivity<WelfareBagModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_rule
    }

    override fun initViews() {
    }

    override fun createVm(): WelfareBagModel {
        return WelfareBagModel()
    }

    override fun fetchData() {
    }

    override fun onCreateV(savedInstanceState: Bundle?) {
        sTitle("规则")
        val content: String? = intent.getStringExtra("Content")
        // Kotlin string concatenation turns a missing extra into the text "null" rather than an
        // empty view.
        findViewById<TextView>(R.id.tvCont).text = "" + content
    }

}
