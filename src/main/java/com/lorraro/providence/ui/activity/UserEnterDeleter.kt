/*
 * Deletes every HXUser whose uid is "userenter" followed by doidStr, inside a Realm write
 * transaction.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.util.HXUser
import io.realm.Realm

class UserEnterDeleter(private val doidStr: String):(Realm)->Unit {
    override fun invoke(it: Realm) {
        it.where(HXUser::class.java).run {
            equalTo("uid", "userenter$doidStr")
            findAll()
        }.deleteAllFromRealm()
    }
}
