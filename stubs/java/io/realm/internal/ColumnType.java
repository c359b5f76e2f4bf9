/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: the column types the models
 * here use.
 */
package io.realm.internal;

public enum ColumnType {
    STRING,
    LINK_LIST
}
