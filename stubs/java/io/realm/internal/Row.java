/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: one row of a table, read and
 * written by column index.
 */
package io.realm.internal;

public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public String getString(long columnIndex) {
        return (String) table.getValue(columnIndex, index);
    }

    public void setString(long columnIndex, String value) {
        table.setValue(columnIndex, index, value);
    }

    /**
     * Unlike Realm, this does not throw for a non-nullable column.
     */
    public void setNull(long columnIndex) {
        table.setValue(columnIndex, index, null);
    }

    public LinkView getLinkList(long columnIndex) {
        return (LinkView) table.getValue(columnIndex, index);
    }

    public long getIndex() {
        return index;
    }

    public Table getTable() {
        return table;
    }
}
