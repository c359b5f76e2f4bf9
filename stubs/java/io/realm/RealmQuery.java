/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: a query over one class's
 * table, without conditions.
 */
package io.realm;

import io.realm.internal.Table;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * The object of the table's first row, or null when the table is empty.
     */
    public E findFirst() {
        realm.checkIfValid();
        Table table = realm.getTable(clazz);
        if (table.size() == 0) {
            return null;
        }
        return realm.get(clazz, 0);
    }
}
