/*
 * Asks the activity's view model for the master rank list, sending the master's UID under "muid";
 * nothing is sent if vm is null.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.showShortMsg
import java.util.HashMap

internal class FreeZhuLiAction(private val activity: MasterActivity) :()->Unit {

    override fun invoke() {
        // Prefers masterId; when it is empty, falls back to the loaded master info UID, and then
        // to an empty string.
        val uid = activity.masterId.let {
            if (it.isEmpty())
                activity.masterInfo?.UID?:""
            else
                it
        }
        if(uid.isEmpty()){
            activity.showShortMsg("老师信息加载中，请稍后重试")
            return
        }
        activity.vm?.getMasterRankList(HashMap<String,String>().apply {
            put("muid",uid)
        })
    }


}
