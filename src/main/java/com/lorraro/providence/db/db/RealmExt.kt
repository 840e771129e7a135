package com.lorraro.providence.db.db

import com.blankj.utilcode.util.ThreadUtils
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

/**
 * One store per stored class, named after the class, so clearing one kind of record leaves the
 * others alone.
 */
object RealmConfigStore {
    private const val SCHEMA_VERSION = 1L
    private val configs = ConcurrentHashMap<Class<*>, RealmConfiguration>()

    @JvmStatic
    fun fetchConfiguration(clazz: Class<*>): RealmConfiguration? = try {
        configs.getOrPut(clazz) {
            RealmConfiguration.Builder()
                .name("${clazz.simpleName.lowercase()}.realm")
                .schemaVersion(SCHEMA_VERSION)
                .deleteRealmIfMigrationNeeded()
                .build()
        }
    } catch (e: Exception) {
        null
    }
}

fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

@JvmName("realmOf")
fun realm(configuration: RealmConfiguration): Realm = Realm.getInstance(configuration)

private fun realmFor(clazz: Class<*>): Realm =
    RealmConfigStore.fetchConfiguration(clazz)?.realm() ?: Realm.getDefaultInstance()

/** Runs block in one transaction on this instance and closes it afterwards. */
fun Realm.transaction(block: Realm.() -> Unit) {
    use { it.executeTransaction { r -> r.block() } }
}

@JvmName("transactionOf")
fun transaction(realm: Realm, block: (Realm) -> Unit) {
    realm.transaction { block(this) }
}

private fun Class<*>.primaryKeyField(): Field? {
    var c: Class<*>? = this
    while (c != null && c != Any::class.java) {
        c.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.let {
            it.isAccessible = true
            return it
        }
        c = c.superclass
    }
    return null
}

/** True when the class declares a @PrimaryKey field. */
fun RealmModel.hasPrimaryKey(realm: Realm): Boolean = javaClass.primaryKeyField() != null

/** True when the primary key is a number, which initPk fills with the next free values. */
val RealmModel.isAutoIncrementPK: Boolean
    get() = javaClass.primaryKeyField()?.type?.let {
        it == Int::class.javaPrimitiveType || it == Long::class.javaPrimitiveType ||
            it == Int::class.javaObjectType || it == Long::class.javaObjectType
    } ?: false

@JvmName("isAutoIncrementPKOf")
fun RealmModel.isAutoIncrementPK(): Boolean = isAutoIncrementPK

/** Gives every item without a key (0 or null) the next number after the largest stored one. */
fun Collection<RealmModel>.initPk(realm: Realm) {
    val first = firstOrNull() ?: return
    val field = first.javaClass.primaryKeyField() ?: return
    if (!first.isAutoIncrementPK) return
    val isLong = field.type == Long::class.javaPrimitiveType || field.type == Long::class.javaObjectType
    var next = realm.copyFromRealm(realm.where(first.javaClass).findAll())
        .maxOfOrNull { (field.get(it) as? Number)?.toLong() ?: 0L } ?: 0L
    forEach {
        val v = (field.get(it) as? Number)?.toLong() ?: 0L
        if (v == 0L) {
            next++
            field.set(it, if (isLong) next else next.toInt())
        }
    }
}

/** Stores this object in the store of its class, updating the row with the same key. */
fun RealmModel.save() {
    val obj = this
    realmFor(javaClass).transaction {
        if (obj.isAutoIncrementPK) listOf(obj).initPk(this)
        if (obj.hasPrimaryKey(this)) copyToRealmOrUpdate(obj) else copyToRealm(obj)
    }
}

@JvmName("saveOf")
fun save(obj: RealmModel) = obj.save()

/** Deletes the rows of this object's class that the query selects. */
fun <T : RealmModel> T.delete(query: RealmQuery<T>.() -> Unit) {
    val clazz = javaClass
    realmFor(clazz).transaction {
        where(clazz).apply(query).findAll().deleteAllFromRealm()
    }
}

/** Reads detached copies of all rows of clazz off the main thread and hands them to block on it. */
fun <T : RealmModel> queryAllAsync(block: (List<T>) -> Unit, clazz: Class<T>) {
    Thread {
        val list: List<T> = try {
            realmFor(clazz).use { r -> r.copyFromRealm(r.where(clazz).findAll()) }
        } catch (e: Exception) {
            emptyList()
        }
        ThreadUtils.runOnUiThread { block(list) }
    }.start()
}
