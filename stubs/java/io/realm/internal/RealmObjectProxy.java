/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: marks the generated proxy
 * classes.
 */
package io.realm.internal;

public interface RealmObjectProxy {
}
