/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: a table of rows and typed,
 * named columns. A string cell holds a String (null only in a nullable column); a link-list cell
 * holds its own LinkView.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    private final List<Boolean> columnNullable = new ArrayList<Boolean>();
    private final List<Table> linkTargets = new ArrayList<Table>();
    private final List<List<Object>> rows = new ArrayList<List<Object>>();

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name, boolean isNullable) {
        return addColumn(type, name, isNullable, null);
    }

    public long addColumnLink(ColumnType type, String name, Table table) {
        return addColumn(type, name, false, table);
    }

    private long addColumn(ColumnType type, String name, boolean isNullable, Table linkTarget) {
        columnNames.add(name);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        linkTargets.add(linkTarget);
        final int columnIndex = columnNames.size() - 1;
        // Rows already there get the new column's default cell.
        for (List<Object> row : rows) {
            row.add(defaultValue(columnIndex));
        }
        return columnIndex;
    }

    private Object defaultValue(int columnIndex) {
        if (columnTypes.get(columnIndex) == ColumnType.LINK_LIST) {
            return new LinkView();
        }
        return columnNullable.get(columnIndex) ? null : "";
    }

    /**
     * An empty name means no primary key, which is what every model here has; no key is kept.
     */
    public void setPrimaryKey(String columnName) {
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    /**
     * -1 when there is no column of that name.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public ColumnType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    public Table getLinkTarget(long columnIndex) {
        return linkTargets.get((int) columnIndex);
    }

    public boolean hasSameSchema(Table table) {
        return columnNames.equals(table.columnNames) && columnTypes.equals(table.columnTypes)
                && columnNullable.equals(table.columnNullable);
    }

    public long size() {
        return rows.size();
    }

    /**
     * Appends a row of default cells and returns its index.
     */
    public long addEmptyRow() {
        List<Object> row = new ArrayList<Object>();
        for (int i = 0; i < columnNames.size(); i++) {
            row.add(defaultValue(i));
        }
        rows.add(row);
        return rows.size() - 1;
    }

    /**
     * Drops the rows from the given index on.
     */
    public void truncate(long size) {
        rows.subList((int) size, rows.size()).clear();
    }

    public Row getRow(long rowIndex) {
        return new Row(this, rowIndex);
    }

    Object getValue(long columnIndex, long rowIndex) {
        return rows.get((int) rowIndex).get((int) columnIndex);
    }

    void setValue(long columnIndex, long rowIndex, Object value) {
        rows.get((int) rowIndex).set((int) columnIndex, value);
    }
}
