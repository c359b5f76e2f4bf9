/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: told after every commit on
 * the store its Realm is open on.
 */
package io.realm;

/**
 * Realm's Builder.name throws IllegalArgumentException for a null or empty name; this stub takes
 * either.
 */
public interface RealmChangeListener {

    void onChange();
}
