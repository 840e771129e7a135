// Stand-in for Realm's io.realm.RealmResults: the managed objects a query matched.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed snapshot of the rows matched when the query ran, unlike Realm's results, which are live
 * and update as the data changes.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        if (rows.isEmpty()) return false;
        for (E row : rows) realm.remove(row);
        rows.clear();
        return true;
    }
}
