/*
 * No-argument factory that returns a new MasterListController on every call, holding no state.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.epoxy.controller.MasterListController

internal object MasterActivityMasterListControllerInit : () -> MasterListController {
    override fun invoke(): MasterListController {
        return MasterListController()
    }
}
