/*
 * Click handler that builds a request map from the room info and passes it to the activity's view
 * model via postFans; missing values become empty strings.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.entity.LiveRoomInfoBean

internal class FansClickAction(private val liveRoomInfo: LiveRoomInfoBean?, private val activity: LiveRoomActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val map = HashMap<String, String>()
        map["act"] = liveRoomInfo?.isFans ?: ""
        map["type"] = "99"
        map["did"] = liveRoomInfo?.masterInfo?.UID ?: ""
        activity.vm?.postFans(map)
    }
}
