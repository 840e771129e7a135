/*
 * Click handler that opens the store address list through the fragment's extension, with its
 * activity as context.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startStoreAddressListActivity
import kotlin.jvm.internal.Lambda

//门店地址
internal class MineFragmentStoreAddressClick(private val fragment: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startStoreAddressListActivity(fragment.mActivity)
    }

}
