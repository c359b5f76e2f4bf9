/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: base of the stored models.
 * A managed object (a generated proxy) has its Realm and its row set; a plain one has neither.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    /**
     * False for an object that was never stored or whose Realm has been closed.
     */
    public boolean isValid() {
        // Unlike Realm, a row that has since been removed still counts as valid here.
        return row != null && !realm.isClosed();
    }
}
