/*
 * Provides a callback taking a nullable Int. Only 0 starts the master activity from the given
 * activity, passing the model's acceptUid, or "" when it is null. Other values are ignored.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.mvvm.vm.MainViewModel

internal class OpenMasterOnZero(
    private val activity: QaProblemDetailActivity,
    private val model: MainViewModel.MainUiModel
) : (Int?) -> Unit {
    override fun invoke(which: Int?) {
        when (which) {
            0 -> activity.startMasterActivity(activity, model.acceptUid ?: "")
        }
    }
}
