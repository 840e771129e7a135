/*
 * On code 0 it opens the top-up screen with arguments 1 and true; a null or other code is ignored.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.startTopUpActivity

class TopUpResultCallback(private val activity: QaPublishActivity) : (Int?) -> Unit {
    override fun invoke(code: Int?) {
        if (code == 0) {
            activity.startTopUpActivity(activity, 1, true)
        }
    }
}
