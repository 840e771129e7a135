/*
 * Builds the same fans request as PostFansWithBeanAction, except that did comes from the
 * MasterSayBean passed in as data.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.MasterSayBean
import com.lorraro.providence.ext.showLoading2
import com.lorraro.providence.mvvm.vm.MasterViewModel
import kotlin.jvm.internal.Ref

class PostFansWithDataAction(
    private val activity: MasterSayDetailActivity,
    private val fans: Ref.ObjectRef<String>,
    private val data: Any?,
    private val masterViewModel: MasterViewModel
) : () -> Unit {
    override fun invoke() {
        activity.showLoading2()
        val map: HashMap<String, String> = HashMap()
        // The ref is read at call time, so a value stored after construction is what gets sent.
        map["act"] = fans.element
        map["type"] = "99"
        // This cast throws if data is null or is not a MasterSayBean, after loading is already
        // showing.
        map["did"] = (data as MasterSayBean).MUID ?: ""
        masterViewModel.postFans(map)
    }
}
