/*
 * Opens VoiceChatRenewActivity for a clicked renewal item. It passes the peer's name and photo,
 * the item's text, price text and duration, and the order's doid in one serializable map under
 * KEY.
 */
package com.lorraro.providence.easeui.ui

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.ItemBean
import com.lorraro.providence.ui.activity.VoiceChatRenewActivity
import java.io.Serializable
import java.util.HashMap

/**
 * 订单续费项点击
 */
internal open class VoiceOrderRenewalsItemClick(private val fragment: EaseChatFragment) : (Int, ItemBean) -> Unit {
    override fun invoke(i: Int, itemBean: ItemBean) {
        val map = HashMap<String, Any>()
        // Null values become empty strings, so none of these five keys maps to null.
        map["name"] = fragment.checkBean?.peerInfo?.NickName ?: ""
        map["photo"] = fragment.checkBean?.peerInfo?.PhotoURL ?: ""
        map["info"] = itemBean.text ?: ""
        map["price"] = itemBean.colorText ?: ""
        map["duration"] = itemBean.duration ?: ""
        map["doid"] = fragment.doid
        val intent = Intent(fragment.mActivity, VoiceChatRenewActivity::class.java)
        intent.putExtra("KEY", map as Serializable)
        ActivityUtils.startActivity(intent)
    }
}
