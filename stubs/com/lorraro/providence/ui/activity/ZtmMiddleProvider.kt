// Stand-in for the middle-module provider of another version, which this version links to but does not have:
// no route is registered for it, so ARouter finds nothing and the account screen's password entry does nothing.
package com.lorraro.providence.ui.activity

interface ZtmMiddleProvider {
    fun go2AuthActivity(token: String, extra: String)
}

object RoutePath {
    const val ZTM_MIDDLE_MODULE_PROVIDER = "/ztm/middle/provider"
}
