/*
 * Callback taking a nullable Int type that may open memberRemindUrl in a web view.
 */
package com.lorraro.providence.ui.fragment

import android.text.TextUtils
import com.lorraro.providence.entity.MineBean
import com.lorraro.providence.ext.startWebViewActivity
import kotlin.jvm.internal.Lambda

/**
 * 会员提醒，点击跳转
 */
internal class MineFragmentMemberRemindClick(
    private val memberRemindUrl: String,
    private val bean: MineBean,
    private val fragment: MineFragment,
) : Lambda<Unit>(1), (Int?) -> Unit {
    override fun invoke(type: Int?) {
        // Only type 0 with a non-empty URL opens it; a null type, any other type, or an empty URL
        // does nothing.
        if (type == 0 && !TextUtils.isEmpty(memberRemindUrl)) {
            bean.startWebViewActivity(fragment.mActivity, memberRemindUrl)
        }
    }
}
