package com.lorraro.providence.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A process-wide main-thread scope for work that must outlive a dialog or a service. */
class GlobalMainScope private constructor() {
    val globalMainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        val instance: GlobalMainScope by lazy { GlobalMainScope() }
    }
}
