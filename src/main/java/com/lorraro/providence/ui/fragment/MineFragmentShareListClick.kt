/*
 * Stateless singleton click handler that opens ShareListAllActivity through ActivityUtils without
 * holding any fragment or activity reference.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.ShareListAllActivity
import kotlin.jvm.internal.Lambda

//分享列表
internal object MineFragmentShareListClick : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        ActivityUtils.startActivity(ShareListAllActivity::class.java)
    }
}
