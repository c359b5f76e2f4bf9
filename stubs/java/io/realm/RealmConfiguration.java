/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: names the store a Realm is
 * opened on (the file name under the app's files folder), its schema version, and whether a store
 * that needs a migration is thrown away instead.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String path;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.folder, builder.fileName).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    String getPath() {
        return path;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File folder;
        private String fileName = "default.realm";
        private long schemaVersion = 0;
        private boolean deleteRealmIfMigrationNeeded = false;

        public Builder(Context context) {
            this.folder = context.getFilesDir();
        }

        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
