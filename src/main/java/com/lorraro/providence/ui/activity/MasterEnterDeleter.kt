/*
 * Deletes every HXUser whose uid is "masterenter" followed by doidStr; deleteAllFromRealm requires
 * this to run inside a Realm write transaction.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.util.HXUser
import io.realm.Realm

class MasterEnterDeleter(private val doidStr: String):(Realm)->Unit {
    override fun invoke(it: Realm) {
        it.where(HXUser::class.java).run {
            equalTo("uid", "masterenter$doidStr")
            findAll()
        }.deleteAllFromRealm()

    }
}
