/*
 * Realm transaction body that saves each item, upserting items that have a primary key and plainly
 * inserting the rest.
 */
package com.lorraro.providence.ext

import com.lorraro.providence.db.db.hasPrimaryKey
import com.lorraro.providence.db.db.initPk
import com.lorraro.providence.db.db.isAutoIncrementPK
import io.realm.Realm
import io.realm.RealmModel

class MarkAllUnreadSaveAllLambda(private val items: Collection<RealmModel>) : Function1<Realm, Unit> {
    override fun invoke(realm: Realm) {
        // first() throws on an empty collection; only the first item decides whether initPk runs.
        if (items.first().isAutoIncrementPK) items.initPk(realm)
        items.forEach {
            if (it.hasPrimaryKey(realm)) realm.copyToRealmOrUpdate(it)
            else realm.copyToRealm(it)
        }
    }
}
