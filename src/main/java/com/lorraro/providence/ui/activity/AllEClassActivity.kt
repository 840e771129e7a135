/*
 * Shows a course list, either all courses or the user's own, by hosting a single
 * OnLineListFragment built from the intent's KEYWORD, isMineClass and MUID extras. In the
 * all-courses mode, a right-hand title button opens the same screen again in my-courses mode
 * without a keyword.
 */
package com.lorraro.providence.ui.activity

import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.FragmentUtils
import com.lorraro.providence.R
import com.lorraro.providence.base.BaseVmActivity
import com.lorraro.providence.ext.singleClickListener
import com.lorraro.providence.ext.startAllEClassActivity
import com.lorraro.providence.ext.visible
import com.lorraro.providence.mvvm.vm.EClassViewModel
import com.lorraro.providence.ui.fragment.OnLineListFragment
import com.lorraro.providence.view.MyTextView

/**
 * 全部课程界面
 */
class AllEClassActivity : BaseVmActivity<EClassViewModel>() {

    override fun onCreateV(savedInstanceState: Bundle?) {

    }

    override fun fetchData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_class
    }

    override fun createVm(): EClassViewModel {
        return EClassViewModel()
    }

    override fun initViews() {
        // Missing extras fall back to an empty keyword, false and an empty MUID.
        val keyword = intent.getStringExtra("KEYWORD") ?: ""
        val isMineClass = intent.getBooleanExtra("isMineClass", false)
        val muid = intent.getStringExtra("MUID") ?: ""
        if (isMineClass) {
            sTitle("我的课程")
        } else {
            sTitle("全部课程")
            findViewById<MyTextView>(R.id.commonRightTv)?.visible()
            findViewById<MyTextView>(R.id.commonRightTv)?.text = "我的课程"
            findViewById<MyTextView>(R.id.commonRightTv)?.setTextColor(ActivityCompat.getColor(this, R.color.black333))
            findViewById<MyTextView>(R.id.commonRightTv)?.singleClickListener {
                // This starts a new instance of this screen in my-courses mode, which hides the
                // right-hand button there.
                startAllEClassActivity(this@AllEClassActivity, isMineClass = true, keyword = null)
            }
        }
        val frag = OnLineListFragment.instance("0", keyword, isMineClass = isMineClass, muid = muid)
        // The fragment is added under the tag "fragment" only when the manager holds none with
        // that tag, so a second copy is not stacked into the container when one is already there.
        if (!frag.isAdded && supportFragmentManager.findFragmentByTag("fragment") == null) {
            FragmentUtils.add(
                supportFragmentManager,
                frag,
                com.gaorenhui.vip.R.id.content_container,
                "fragment"
            )
        } else {
            FragmentUtils.show(frag)
        }
    }
}
