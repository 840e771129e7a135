/*
 * Removes all HXUser rows whose uid equals "userenter" plus the fragment's doid, such as
 * userenter42 for doid 42; it must run inside a Realm write transaction.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.util.HXUser

import io.realm.Realm

class DeleteUserEnterRecordsAlt(private val fragment: EaseChatFragment) : (Realm) -> Unit {
    override fun invoke(it: Realm) {
        val result = it.where(HXUser::class.java)
        result.equalTo("uid", "userenter" + fragment.doid)
        val r = result.findAll()
        r.deleteAllFromRealm()
    }
}
