/*
 * Bridges NetworkUtils connectivity callbacks to EventBus: a disconnect posts a bean holding
 * false, and a connect posts one holding true.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.NetworkUtils
import com.lorraro.providence.entity.NetworkStatusChangeBean
import org.greenrobot.eventbus.EventBus

/** App-wide network state, posted as NetworkStatusChangeBean for the open chat. */
class GlobalNetworkStatusChangedListener : NetworkUtils.OnNetworkStatusChangedListener {
    override fun onDisconnected() {
        EventBus.getDefault().post(NetworkStatusChangeBean(false))
    }

    /**
     * networkType is dropped, so subscribers only get the true flag.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        EventBus.getDefault().post(NetworkStatusChangeBean(true))
    }
}
