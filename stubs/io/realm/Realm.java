// Stand-in for Realm's io.realm.Realm (native core can't load here): an in-memory store per configuration name,
// objects kept per class; managed objects are the stored instances, copies go in and out; writes need a transaction.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        Map<Class<?>, List<Object>> savedTables;
        IdentityHashMap<Object, Object> savedFields;
        long schemaVersion;
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async");
        t.setDaemon(true);
        return t;
    });
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final Store store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Store s = STORES.get(configuration.getRealmFileName());
            if (s == null) {
                s = new Store();
                s.schemaVersion = configuration.getSchemaVersion();
                STORES.put(configuration.getRealmFileName(), s);
            } else if (s.schemaVersion != configuration.getSchemaVersion()) {
                synchronized (s) {
                    if (configuration.shouldDeleteRealmIfMigrationNeeded()) s.tables.clear();
                    s.schemaVersion = configuration.getSchemaVersion();
                }
            }
            store = s;
        }
    }

    /**
     * Does nothing here, so the store works without it, whereas Realm's own init must run before
     * any configuration is built or instance opened.
     */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(getDefaultConfiguration());
    }

    /**
     * Opens a new instance on every call, all sharing the one store for the configuration's name,
     * whereas Realm hands back a reference-counted instance cached per thread and configuration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        if (inTransaction) cancelTransaction();
        closed = true;
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
        synchronized (store) {
            store.savedTables = new HashMap<>();
            store.savedFields = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : store.tables.entrySet()) {
                store.savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) store.savedFields.put(o, copy(o));
            }
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.savedTables = null;
            store.savedFields = null;
        }
        endTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            for (List<Object> list : store.tables.values())
                for (Object o : list) if (!store.savedFields.containsKey(o)) setDeleted(o, true);
            store.tables.clear();
            store.tables.putAll(store.savedTables);
            for (Map.Entry<Object, Object> e : store.savedFields.entrySet()) {
                copyFields(e.getValue(), e.getKey());
                setDeleted(e.getKey(), false);
            }
            store.savedTables = null;
            store.savedFields = null;
        }
        endTransaction();
    }

    private void endTransaction() {
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            if (isInTransaction()) commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Falls back to the main looper on a thread without one and returns nothing, whereas Realm
     * refuses success or error callbacks on a thread without a Looper and returns a RealmAsyncTask
     * that can cancel the work.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        final RealmConfiguration config = configuration;
        ASYNC.execute(() -> {
            Throwable failure = null;
            try (Realm bg = getInstance(config)) {
                bg.executeTransaction(transaction);
            } catch (Throwable t) {
                failure = t;
            }
            final Throwable error = failure;
            handler.post(() -> {
                if (error == null) {
                    if (onSuccess != null) onSuccess.onSuccess();
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    Log.e("Realm", "Async transaction failed", error);
                }
            });
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        synchronized (store) {
            List<Object> table = table(object.getClass());
            for (Object o : table) if (o == object) return object;
            Field pk = primaryKey(object.getClass());
            // A duplicate key throws IllegalArgumentException here, where Realm throws
            // RealmPrimaryKeyConstraintException.
            if (pk != null && findByKey(table, pk, get(pk, object)) != null)
                throw new IllegalArgumentException("Primary key value already exists: " + get(pk, object));
            @SuppressWarnings("unchecked") E managed = (E) copy(object);
            table.add(managed);
            return managed;
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Field pk = primaryKey(object.getClass());
        if (pk == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        synchronized (store) {
            List<Object> table = table(object.getClass());
            Object existing = findByKey(table, pk, get(pk, object));
            if (existing == null) return copyToRealm(object);
            if (existing != object) copyFields(object, existing);
            @SuppressWarnings("unchecked") E managed = (E) existing;
            return managed;
        }
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyToRealm(o));
        return out;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyToRealmOrUpdate(o));
        return out;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        if (!RealmObject.isValid(object))
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        synchronized (store) {
            @SuppressWarnings("unchecked") E detached = (E) copy(object);
            return detached;
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyFromRealm(o));
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        synchronized (store) {
            List<Object> table = store.tables.remove(clazz);
            if (table != null) for (Object o : table) setDeleted(o, true);
        }
    }

    /**
     * Checks only that this instance is open; Realm also throws when an instance or its objects
     * are used from a thread other than the one that opened it.
     */
    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction)
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("The Realm is not in a write transaction.");
    }

    List<Object> table(Class<?> clazz) {
        List<Object> t = store.tables.get(clazz);
        if (t == null) store.tables.put(clazz, t = new ArrayList<>());
        return t;
    }

    void remove(Object object) {
        checkWrite();
        synchronized (store) {
            List<Object> t = store.tables.get(object.getClass());
            if (t != null) for (int i = 0; i < t.size(); i++) if (t.get(i) == object) { t.remove(i); break; }
            setDeleted(object, true);
        }
    }

    private static Object findByKey(List<Object> table, Field pk, Object key) {
        for (Object o : table) if (java.util.Objects.equals(get(pk, o), key)) return o;
        return null;
    }

    private static void setDeleted(Object o, boolean deleted) {
        if (o instanceof RealmObject) ((RealmObject) o).realmDeleted = deleted;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        FIELDS.put(clazz, list);
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) f.set(to, f.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies field values by reference, so linked objects and lists stay shared with the source
     * and are not stored themselves, unlike Realm, which copies the whole object graph into or out
     * of the store.
     */
    static Object copy(Object src) {
        try {
            Constructor<?> c = src.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            Object dst = c.newInstance();
            copyFields(src, dst);
            return dst;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class needs a no-argument constructor: " + src.getClass(), e);
        }
    }
}
