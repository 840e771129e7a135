/*
 * Share click handler that proceeds only when mineBean, its ShareData and a non-empty banner are
 * present. It creates a ShareDialog the first time and routes its loading callbacks to
 * MineFragmentShareLoadingListener. It then either requests a cover image or shares at once,
 * depending on idImageStr.
 */
package com.lorraro.providence.ui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.lorraro.providence.dialog.ShareDialog
import com.lorraro.providence.ext.showLoading2
import java.util.HashMap
import kotlin.jvm.internal.Lambda

internal class MineFragmentShareAdClick(private val owner: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        if (owner.mineBean == null) {
            return
        }
        // A missing ShareData or an empty banner makes the tap do nothing.
        if (owner.mineBean?.ShareData != null && !TextUtils.isEmpty(owner.mineBean?.ShareData?.banner)) {
            // shareDialog is stored on the fragment, so later taps reuse the same dialog and its
            // listener.
            if (owner.shareDialog == null) {
                owner.shareDialog = ShareDialog.getInstance(owner.mActivity as Context)
                //0-- 显示加载中
                //1-- 隐藏加载中
                owner.shareDialog?.shareListener(
                    MineFragmentShareLoadingListener(
                        owner
                    )
                )
            }

            // A null ShareData id is replaced with an empty string before it goes into the request
            // map.
            val id = if (owner.mineBean?.ShareData?.id == null) "" else owner.mineBean?.ShareData?.id
            // With no idImageStr yet, it shows loading and asks masterVm for the cover image using
            // muid and act "3"; otherwise showShare runs at once.
            if (TextUtils.isEmpty(owner.idImageStr)) {
                owner.showLoading2()
                val map = HashMap<String, String>()
                map["muid"] = id!!
                map["act"] = "3"
                // The safe call makes no request when masterVm is null.
                owner.masterVm?.getCoverImage(map)
            } else {
                owner.showShare()
            }
        }
    }
}
