/*
 * Receives HttpManager download results; all three hooks default to no-ops, so a subclass
 * overrides only the ones it needs.
 */
package com.lorraro.providence.util

/**
 * [HttpManager]下载结果回调：成功时callback(true, 本地路径)与onSuccess(本地路径)，失败时callback(false, null)与onError(原因)
 * */
abstract class HttpManagerCallback {
    open fun callback(success: Boolean, localUrl: String?) {}

    open fun onSuccess(result: String?) {}

    open fun onError(msg: String?) {}
}
