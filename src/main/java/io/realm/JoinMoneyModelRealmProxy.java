/*
 * Gives JoinMoneyModel its database-backed form with two nullable string columns, goldText and
 * Diamond. initTable creates the table when it is missing. validateTable checks an existing table
 * against this shape and returns the column indices, which the constructor keeps for every getter
 * and setter. The JSON methods each create a new managed object and fill the keys they find.
 * copyOrUpdate returns an object already in the same realm as it is and sends any other to copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.solvetra.travelbaby.model.JoinMoneyModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy that maps every JoinMoneyModel field onto one row of the class_JoinMoneyModel table.
 */
public class JoinMoneyModelRealmProxy extends JoinMoneyModel implements RealmObjectProxy {

    /**
     * Holds the column index of each field, resolved by name once per schema check so the
     * accessors reach cells by index; setIndicesMap passes the same name-to-index pairs to the
     * ColumnInfo base.
     */
    static final class JoinMoneyModelColumnInfo extends ColumnInfo {
        public final long goldTextIndex;
        public final long DiamondIndex;

        JoinMoneyModelColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.goldTextIndex = getValidColumnIndex(path, table, "JoinMoneyModel", "goldText");
            indicesMap.put("goldText", this.goldTextIndex);

            this.DiamondIndex = getValidColumnIndex(path, table, "JoinMoneyModel", "Diamond");
            indicesMap.put("Diamond", this.DiamondIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Fixed at construction from a cast, so the constructor must receive a
     * JoinMoneyModelColumnInfo, such as the one validateTable returns, or a ClassCastException
     * follows.
     */
    private final JoinMoneyModelColumnInfo columnInfo;

    JoinMoneyModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (JoinMoneyModelColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getGoldText() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.goldTextIndex);
    }

    @Override
    public void setGoldText(String value) {
        realm.checkIfValid();
        // Null takes the setNull path because setString writes only a value; both columns are
        // created nullable, and validateTable rejects tables where they are not, so this write is
        // allowed.
        if (value == null) {
            row.setNull(columnInfo.goldTextIndex);
        } else {
            row.setString(columnInfo.goldTextIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getDiamond() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.DiamondIndex);
    }

    @Override
    public void setDiamond(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.DiamondIndex);
        } else {
            row.setString(columnInfo.DiamondIndex, (String) value);
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Only a missing table is created, with both columns nullable; an existing table is
        // returned as found, without the shape check that validateTable does separately.
        if (!transaction.hasTable("class_JoinMoneyModel")) {
            Table table = transaction.getTable("class_JoinMoneyModel");
            table.addColumn(ColumnType.STRING, "goldText", true);
            table.addColumn(ColumnType.STRING, "Diamond", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_JoinMoneyModel");
    }

    public static JoinMoneyModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_JoinMoneyModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The JoinMoneyModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_JoinMoneyModel");
        final long columnCount = table.getColumnCount();
        // The column count is checked before any name, so an extra or dropped column fails here: a
        // table holding goldText, Diamond and one more column reports expected 2 but was 3.
        if (columnCount != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + columnCount);
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final JoinMoneyModelColumnInfo columnInfo = new JoinMoneyModelColumnInfo(transaction.getPath(), table);

        // Each field passes three checks in order (present, STRING, nullable), and the first
        // failure throws with that field named; the same steps follow for Diamond.
        if (!columnTypes.containsKey("goldText")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'goldText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("goldText") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'goldText' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.goldTextIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'goldText' is required. Either set @Required to field 'goldText' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("Diamond")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Diamond' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Diamond") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Diamond' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.DiamondIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Diamond' is required. Either set @Required to field 'Diamond' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static JoinMoneyModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Realm's createObject needs an open write transaction; a new row is made on every call,
        // so the same JSON imported twice gives two rows.
        JoinMoneyModel obj = realm.createObject(JoinMoneyModel.class);
        // A missing key leaves the field untouched, an explicit null writes null, and any other
        // value goes through getString, which turns a number such as 5 into "5".
        if (json.has("goldText")) {
            if (json.isNull("goldText")) {
                obj.setGoldText(null);
            } else {
                obj.setGoldText((String) json.getString("goldText"));
            }
        }
        if (json.has("Diamond")) {
            if (json.isNull("Diamond")) {
                obj.setDiamond(null);
            } else {
                obj.setDiamond((String) json.getString("Diamond"));
            }
        }
        return obj;
    }

    public static JoinMoneyModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        JoinMoneyModel obj = realm.createObject(JoinMoneyModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("goldText")) {
                // A null token must still be consumed with skipValue before the next name is read;
                // other values use nextString, which gives a number's text form and throws on a
                // boolean or a nested value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setGoldText(null);
                } else {
                    obj.setGoldText((String) reader.nextString());
                }
            } else if (name.equals("Diamond")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDiamond(null);
                } else {
                    obj.setDiamond((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static JoinMoneyModel copyOrUpdate(Realm realm, JoinMoneyModel object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a realm with the same file path is returned unchanged; one
        // that is unmanaged or from another realm file is copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static JoinMoneyModel copy(Realm realm, JoinMoneyModel newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Each call creates a new row, so copying one unmanaged object twice yields two rows; the
        // cache entry then maps the source object to this new proxy.
        JoinMoneyModel realmObject = realm.createObject(JoinMoneyModel.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setGoldText(newObject.getGoldText());
        realmObject.setDiamond(newObject.getDiamond());
        return realmObject;
    }

}
