/*
 * Deletes every HXUser whose uid is "masterenter" followed by the fragment's doid, so doid 42
 * matches masterenter42; Realm requires this to run inside a write transaction.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.util.HXUser

import io.realm.Realm

class DeleteMasterEnterRecords(private val fragment: EaseChatFragment) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        val result1 = it.where(HXUser::class.java)
        result1.equalTo("uid", "masterenter" + fragment.doid)
        val r1 = result1.findAll()
        r1.deleteAllFromRealm()
    }
}
