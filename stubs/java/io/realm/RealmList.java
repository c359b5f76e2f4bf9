/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: a list of model objects.
 * Made with no arguments it is a plain in-memory list; made by a proxy it reads and writes the
 * link list of its row.
 */
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> unmanagedList;
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    public RealmList() {
        this.unmanagedList = new ArrayList<E>();
        this.clazz = null;
        this.view = null;
        this.realm = null;
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.unmanagedList = null;
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    /**
     * When bound to a link list the object must already be stored in the same Realm: only its row
     * index is linked.
     */
    @Override
    public boolean add(E object) {
        // Null goes into the plain list, and gives NullPointerException when bound; Realm's list
        // rejects null with IllegalArgumentException.
        if (view == null) {
            return unmanagedList.add(object);
        }
        realm.checkIfValid();
        view.add(object.row.getIndex());
        return true;
    }

    @Override
    public E get(int location) {
        if (view == null) {
            return unmanagedList.get(location);
        }
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        if (view == null) {
            return unmanagedList.size();
        }
        realm.checkIfValid();
        return (int) view.size();
    }

    /**
     * Bound, this removes the links only; the linked rows stay in their table.
     */
    @Override
    public void clear() {
        if (view == null) {
            unmanagedList.clear();
            return;
        }
        realm.checkIfValid();
        view.clear();
    }
}
