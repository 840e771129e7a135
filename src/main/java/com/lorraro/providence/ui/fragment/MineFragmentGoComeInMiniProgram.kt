/*
 * Receives a SystemInfoBean and uses it to fill in and send the given WeChat mini-program launch
 * request through the supplied IWXAPI.
 */
package com.lorraro.providence.ui.fragment

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.lorraro.providence.entity.SystemInfoBean
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import kotlin.jvm.internal.Lambda

internal class MineFragmentGoComeInMiniProgram(
    private val req: WXLaunchMiniProgram.Req,
    private val fragment: MineFragment,
    private val api: IWXAPI,
) : Lambda<Unit>(1), (SystemInfoBean) -> Unit {
    override fun invoke(it: SystemInfoBean) {
        val needInfos = it.MasterApplyWeChatProgram
        // Entry 0 becomes the user name; a null or empty list falls back to the fixed default.
        req.userName =
            if (needInfos != null && needInfos.size > 0) needInfos[0] else "YOUR_MINI_PROGRAM_ID"
        val path =
            if (needInfos !=
                null && needInfos.size > 1
            ) needInfos[1] else "pages/applyForAdmission/index/index"
        // The uid and token are appended as query parameters to whichever path was chosen.
        req.path = "$path?uid=${fragment.G_UID}&token=${fragment.G_TOKEN}"
        req.miniprogramType = 0
        api.sendReq(req)
    }
}
