/*
 * Stateless singleton click handler that starts ProductManagerActivity through ActivityUtils, so
 * it needs no fragment or activity reference.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.ProductManagerActivity
import kotlin.jvm.internal.Lambda

// 商品管理
internal object MineFragmentProductManagerClick : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        ActivityUtils.startActivity(ProductManagerActivity::class.java)
    }
}
