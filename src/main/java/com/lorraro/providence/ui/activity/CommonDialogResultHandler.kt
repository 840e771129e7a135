/*
 * Handles a button tap on a common dialog shown in MainActivity: only index 0 acts, and only when
 * the data is a CheckChatBean with a non-null DOID, which opens the fill-order-info screen.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.CheckChatBean
import com.lorraro.providence.entity.CommonDialogShowInMainActivityBean
import com.lorraro.providence.ext.startFillOrderInfoActivity

internal class CommonDialogResultHandler(
    private val bean: CommonDialogShowInMainActivityBean,
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index != 0) return
        val data = bean.data ?: return
        when (data) {
            is CheckChatBean -> activity.startFillOrderInfoActivity(
                activity,
                data.oinfo?.DOID ?: return
            )
        }
    }
}
