package com.lorraro.providence.base

/**
 * Base of the app's view models. Requests go through ext.launch, whose loadingType is 0 for the
 * LoadSir page, LOAD_GENERAL for the loading dialog and LOAD_ANALYZE for no loading view.
 */
open class BaseAppViewModel : BaseViewModel() {
    companion object {
        const val LOAD_GENERAL = 1
        const val LOAD_ANALYZE = 2
    }
}
