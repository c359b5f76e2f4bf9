/*
 * Gives RechargeModel its database-backed form with three nullable string columns: goldText,
 * discount and money. initTable creates the table when it is missing. validateTable checks an
 * existing table for exactly these three nullable string columns and returns their indices, which
 * the constructor keeps so every getter and setter can reach its cell by index. The JSON methods
 * each create a new managed object and fill the keys they find. copyOrUpdate returns an object
 * already in the same realm as it is and hands any other to copy, which creates a row and copies
 * all three fields.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.solvetra.travelbaby.model.RechargeModel;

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
 * Proxy that maps every RechargeModel field onto one row of the class_RechargeModel table.
 */
public class RechargeModelRealmProxy extends RechargeModel implements RealmObjectProxy {

    /**
     * Column indices of goldText, discount and money, each resolved by name once during the schema
     * check so accessors reach cells by index; setIndicesMap hands the three name-to-index pairs
     * to the ColumnInfo base.
     */
    static final class RechargeModelColumnInfo extends ColumnInfo {
        public final long goldTextIndex;
        public final long discountIndex;
        public final long moneyIndex;

        RechargeModelColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.goldTextIndex = getValidColumnIndex(path, table, "RechargeModel", "goldText");
            indicesMap.put("goldText", this.goldTextIndex);

            this.discountIndex = getValidColumnIndex(path, table, "RechargeModel", "discount");
            indicesMap.put("discount", this.discountIndex);

            this.moneyIndex = getValidColumnIndex(path, table, "RechargeModel", "money");
            indicesMap.put("money", this.moneyIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Fixed at construction from a cast, so the constructor must be given a
     * RechargeModelColumnInfo, such as the one validateTable returns, or a ClassCastException
     * follows.
     */
    private final RechargeModelColumnInfo columnInfo;

    RechargeModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RechargeModelColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getGoldText() {
        // Every accessor checks the realm before touching the row, then uses the index cached in
        // columnInfo rather than looking the column up by name.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.goldTextIndex);
    }

    @Override
    public void setGoldText(String value) {
        realm.checkIfValid();
        // Null takes setNull because setString writes a value only; initTable creates all three
        // columns nullable, and a column must be nullable to pass validateTable.
        if (value == null) {
            row.setNull(columnInfo.goldTextIndex);
        } else {
            row.setString(columnInfo.goldTextIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getDiscount() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.discountIndex);
    }

    @Override
    public void setDiscount(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.discountIndex);
        } else {
            row.setString(columnInfo.discountIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getMoney() {
        realm.checkIfValid();
        // The amount is stored and returned as text; nothing here parses it as a number.
        return (java.lang.String) row.getString(columnInfo.moneyIndex);
    }

    @Override
    public void setMoney(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.moneyIndex);
        } else {
            row.setString(columnInfo.moneyIndex, (String) value);
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Creates the table only when it is missing, with all three columns nullable; an existing
        // table comes back without the shape check, which validateTable does.
        if (!transaction.hasTable("class_RechargeModel")) {
            Table table = transaction.getTable("class_RechargeModel");
            table.addColumn(ColumnType.STRING, "goldText", true);
            table.addColumn(ColumnType.STRING, "discount", true);
            table.addColumn(ColumnType.STRING, "money", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RechargeModel");
    }

    public static RechargeModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RechargeModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RechargeModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RechargeModel");
        final long columnCount = table.getColumnCount();
        // Count comes before names: a table with a fourth column fails here as expected 3 but was
        // 4, and one that lost a column as expected 3 but was 2.
        if (columnCount != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + columnCount);
        }
        // Name-to-type map filled from the actual table, so the checks below do not depend on
        // column order.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks because the nullability tests need
        // them.
        final RechargeModelColumnInfo columnInfo = new RechargeModelColumnInfo(transaction.getPath(), table);

        // Fields are checked in the order goldText, discount, money, each for presence, STRING
        // type and nullability; the first failure throws with that field named.
        if (!columnTypes.containsKey("goldText")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'goldText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("goldText") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'goldText' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.goldTextIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'goldText' is required. Either set @Required to field 'goldText' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("discount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'discount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("discount") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'discount' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.discountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'discount' is required. Either set @Required to field 'discount' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("money")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'money' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("money") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'money' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.moneyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'money' is required. Either set @Required to field 'money' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static RechargeModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Needs an open write transaction; every call creates a new row, so importing the same
        // JSON twice gives two rows.
        RechargeModel obj = realm.createObject(RechargeModel.class);
        // Absent keys leave a field untouched, an explicit null writes null, and other values pass
        // through getString, which coerces a number such as 30 to "30".
        if (json.has("goldText")) {
            if (json.isNull("goldText")) {
                obj.setGoldText(null);
            } else {
                obj.setGoldText((String) json.getString("goldText"));
            }
        }
        if (json.has("discount")) {
            if (json.isNull("discount")) {
                obj.setDiscount(null);
            } else {
                obj.setDiscount((String) json.getString("discount"));
            }
        }
        if (json.has("money")) {
            if (json.isNull("money")) {
                obj.setMoney(null);
            } else {
                obj.setMoney((String) json.getString("money"));
            }
        }
        return obj;
    }

    public static RechargeModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RechargeModel obj = realm.createObject(RechargeModel.class);
        // Consumes exactly one JSON object; keys may arrive in any order, and a repeated key
        // overwrites the earlier value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("goldText")) {
                // A null token still has to be consumed with skipValue before the next name;
                // nextString returns a number's text form but throws on a boolean or nested value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setGoldText(null);
                } else {
                    obj.setGoldText((String) reader.nextString());
                }
            } else if (name.equals("discount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDiscount(null);
                } else {
                    obj.setDiscount((String) reader.nextString());
                }
            } else if (name.equals("money")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMoney(null);
                } else {
                    obj.setMoney((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested objects
                // included.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static RechargeModel copyOrUpdate(Realm realm, RechargeModel object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object managed by a realm at the same file path is returned as is; unmanaged objects
        // and those from another realm file are copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static RechargeModel copy(Realm realm, RechargeModel newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // A new row is made on every call, so copying one unmanaged object twice gives two rows;
        // the cache then maps the source object to this proxy.
        RechargeModel realmObject = realm.createObject(RechargeModel.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setGoldText(newObject.getGoldText());
        realmObject.setDiscount(newObject.getDiscount());
        realmObject.setMoney(newObject.getMoney());
        return realmObject;
    }

}
