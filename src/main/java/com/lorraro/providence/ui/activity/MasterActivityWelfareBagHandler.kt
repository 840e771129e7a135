/*
 * Opens WelfareBagActivity and passes the received ids string, which may be null, as the "ids"
 * extra.
 */
package com.lorraro.providence.ui.activity

import android.content.Intent

internal class MasterActivityWelfareBagHandler(
    private val activity: MasterActivity,
) : (String?) -> Unit {
    override fun invoke(ids: String?) {
        activity.startActivity(
            Intent(activity, WelfareBagActivity::class.java).putExtra("ids", ids)
        )
    }
}
