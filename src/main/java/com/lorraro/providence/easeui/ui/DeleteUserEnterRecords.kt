/*
 * Deletes every HXUser whose uid is "userenter" followed by the fragment's doid, so doid 42
 * matches userenter42; Realm requires this to run inside a write transaction.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.util.HXUser

import io.realm.Realm

class DeleteUserEnterRecords(private val fragment: EaseChatFragment) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        val result = it.where(HXUser::class.java)
        result.equalTo("uid", "userenter" + fragment.doid)
        val r = result.findAll()
        r.deleteAllFromRealm()
    }
}
