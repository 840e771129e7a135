/*
 * Handles loaded system info: it may show the home advertising dialog, then always checks for an
 * app update. The ad shows only when HomeAdvert exists, IS_NOT_USER is false, Path is non-empty
 * and needAudit() is false.
 */
package com.lorraro.providence.ui.fragment

import android.text.TextUtils
import com.lorraro.providence.dialog.MainAdvertisingDialogC
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.IS_NOT_USER
import com.lorraro.providence.ext.needAudit
import com.lorraro.providence.ext.updateAppVersion

internal class SystemInfoLambda(private val fragment: NewMainFragment) : (SystemInfoBean) -> Unit {
    override fun invoke(configBean: SystemInfoBean) {
        configBean.HomeAdvert?.apply {
            // return@apply leaves only the apply block, so the update check below still runs.
            if (fragment.IS_NOT_USER) return@apply
            val imgUrl = this.Path
            val jumpUrl = this.Url
            if (!TextUtils.isEmpty(imgUrl) && !fragment.needAudit()) {
                val mainDialog = MainAdvertisingDialogC.getInstance(fragment.mActivity)
                // The dialog is shown before its data is set.
                mainDialog?.show()
                mainDialog?.setData(imgUrl, jumpUrl)
            }
        }
        // Any download URL from the update check is ignored.
        fragment.updateAppVersion(fragment.mActivity, IgnoreDownloadUrlLambda)
    }
}
