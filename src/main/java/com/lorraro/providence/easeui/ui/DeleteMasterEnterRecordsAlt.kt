/*
 * Removes all HXUser rows whose uid equals "masterenter" plus the fragment's doid, such as
 * masterenter42 for doid 42; it must run inside a Realm write transaction.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.util.HXUser

import io.realm.Realm

class DeleteMasterEnterRecordsAlt(private val fragment: EaseChatFragment) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        val result1 = it.where(HXUser::class.java)
        result1.equalTo("uid", "masterenter" + fragment.doid)
        val r1 = result1.findAll()
        r1.deleteAllFromRealm()
    }
}
