/*
 * Shows loading, then posts a fans request through the given MasterViewModel. The request uses the
 * shared ref's act value and the MUID of the activity's masterB as did.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.mvvm.vm.MasterViewModel
import kotlin.jvm.internal.Ref

internal class PostFansWithBeanAction(
    private val activity: MasterSayDetailActivity,
    private val fans: Ref.ObjectRef<String>,
    private val masterViewModel: MasterViewModel
) : () -> Unit {
    override fun invoke() {
        activity.showLoading2()
        val map: HashMap<String, String> = HashMap()
        // The ref is read at call time, so a value stored after construction is what gets sent.
        map["act"] = fans.element
        map["type"] = "99"
        // did is empty when masterB or its MUID is null.
        map["did"] = activity.masterB?.MUID ?: ""
        masterViewModel.postFans(map)
    }
}
