// Stand-in for Realm's io.realm.RealmQuery: filters the in-memory table of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        // Only direct field names resolve, so a dotted link path throws here, though Realm queries
        // accept such paths across linked objects.
        fields.add(Realm.field(clazz, fieldName));
        conditions.add(condition);
        return this;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        return add(fieldName, v -> v instanceof Number && value instanceof Number
                ? ((Number) v).doubleValue() == ((Number) value).doubleValue() : Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        if (value == null) throw new IllegalArgumentException("Non-null 'value' required.");
        return add(fieldName, v -> v instanceof String && ((String) v).startsWith(value));
    }

    @SuppressWarnings("unchecked")
    private List<E> matches(boolean firstOnly) {
        realm.checkOpen();
        List<E> out = new ArrayList<>();
        synchronized (realm.store) {
            List<Object> table = realm.store.tables.get(clazz);
            if (table == null) return out;
            rows:
            for (Object row : table) {
                for (int i = 0; i < conditions.size(); i++)
                    if (!conditions.get(i).test(Realm.get(fields.get(i), row))) continue rows;
                out.add((E) row);
                if (firstOnly) break;
            }
        }
        return out;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches(false));
    }

    public E findFirst() {
        List<E> list = matches(true);
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return matches(false).size();
    }
}
