// Stand-in for Realm's io.realm.RealmObject: base of stored classes; valid unless deleted from the in-memory Realm.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient boolean realmDeleted;

    public final boolean isValid() {
        return !realmDeleted;
    }

    public static boolean isValid(RealmModel object) {
        return object != null && !(object instanceof RealmObject && ((RealmObject) object).realmDeleted);
    }
}
