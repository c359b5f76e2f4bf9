/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: a store whose tables do not
 * match the model classes or whose schema version differs from the configuration's.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    private final String canonicalRealmPath;

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
        this.canonicalRealmPath = canonicalRealmPath;
    }

    public String getPath() {
        return canonicalRealmPath;
    }
}
