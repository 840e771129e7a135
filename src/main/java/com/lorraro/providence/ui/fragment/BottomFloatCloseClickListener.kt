/*
 * Click handler that hides the fragment's viewAd layout and sets isShowBottomFloatView to false,
 * so the fragment treats the bottom float as closed.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone

/*关闭 首页 弹窗*/
class BottomFloatCloseClickListener(private val fragment: NewMainFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.viewAd).gone()
        fragment.isShowBottomFloatView = false
    }
}
