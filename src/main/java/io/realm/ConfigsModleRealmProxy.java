/*
 * Maps the ConfigsModle model onto a Realm table named class_ConfigsModle. That table has twelve
 * nullable string columns and two link-list columns that point at the JoinMoneyModel and
 * RechargeModel tables. initTable creates the table when it is absent, and validateTable checks an
 * existing one and returns a ConfigsModleColumnInfo that holds every column index. A proxy built
 * with that info reads and writes its row through those indices. The JSON and copy helpers each
 * create a new row with realm.createObject and fill it through the proxy setters, calling into the
 * child proxies for the two lists.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.JoinMoneyModel;
import com.solvetra.travelbaby.model.RechargeModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of ConfigsModle whose accessors read and write the backing row instead of Java fields.
 * Every accessor dereferences the inherited realm and row fields, so a proxy is only usable once
 * both point at a live Realm and row.
 */
public class ConfigsModleRealmProxy extends ConfigsModle implements RealmObjectProxy {

    /**
     * Holds the column index of each field for one opened table, so accessors never look a column
     * up by name. All indices are resolved once in the constructor and are final, so an instance
     * stays tied to the table layout it was built from.
     */
    static final class ConfigsModleColumnInfo extends ColumnInfo {
        public final long cancelJionReduceHourIndex;
        public final long CancelJoinPercentIndex;
        public final long ConfigTalkMoneyIndex;
        public final long PreviewPhoneGoldIndex;
        public final long VipMoneyIndex;
        public final long WithdrawalPercentIndex;
        public final long joinMoneyModelsIndex;
        public final long rechargeModelsIndex;
        public final long systemUserHiIndex;
        public final long systemUserJoinIndex;
        public final long systemUserJoinedIndex;
        public final long systemUserServiceIndex;
        public final long systemUserStarIndex;
        public final long systemUserIndex;

        ConfigsModleColumnInfo(String path, Table table) {
            // The capacity of 14 equals the number of fields. The map gives the base class a
            // name-to-index lookup through setIndicesMap, alongside the typed fields used by the
            // accessors.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            // getValidColumnIndex receives the path, table, class name and field name. Each index
            // it returns is stored twice: in a final field for direct access by the accessors, and
            // in the map under the same field name.
            this.cancelJionReduceHourIndex = getValidColumnIndex(path, table, "ConfigsModle", "cancelJionReduceHour");
            indicesMap.put("cancelJionReduceHour", this.cancelJionReduceHourIndex);

            this.CancelJoinPercentIndex = getValidColumnIndex(path, table, "ConfigsModle", "CancelJoinPercent");
            indicesMap.put("CancelJoinPercent", this.CancelJoinPercentIndex);

            this.ConfigTalkMoneyIndex = getValidColumnIndex(path, table, "ConfigsModle", "ConfigTalkMoney");
            indicesMap.put("ConfigTalkMoney", this.ConfigTalkMoneyIndex);

            this.PreviewPhoneGoldIndex = getValidColumnIndex(path, table, "ConfigsModle", "PreviewPhoneGold");
            indicesMap.put("PreviewPhoneGold", this.PreviewPhoneGoldIndex);

            this.VipMoneyIndex = getValidColumnIndex(path, table, "ConfigsModle", "VipMoney");
            indicesMap.put("VipMoney", this.VipMoneyIndex);

            this.WithdrawalPercentIndex = getValidColumnIndex(path, table, "ConfigsModle", "WithdrawalPercent");
            indicesMap.put("WithdrawalPercent", this.WithdrawalPercentIndex);

            this.joinMoneyModelsIndex = getValidColumnIndex(path, table, "ConfigsModle", "joinMoneyModels");
            indicesMap.put("joinMoneyModels", this.joinMoneyModelsIndex);

            this.rechargeModelsIndex = getValidColumnIndex(path, table, "ConfigsModle", "rechargeModels");
            indicesMap.put("rechargeModels", this.rechargeModelsIndex);

            this.systemUserHiIndex = getValidColumnIndex(path, table, "ConfigsModle", "systemUserHi");
            indicesMap.put("systemUserHi", this.systemUserHiIndex);

            this.systemUserJoinIndex = getValidColumnIndex(path, table, "ConfigsModle", "systemUserJoin");
            indicesMap.put("systemUserJoin", this.systemUserJoinIndex);

            this.systemUserJoinedIndex = getValidColumnIndex(path, table, "ConfigsModle", "systemUserJoined");
            indicesMap.put("systemUserJoined", this.systemUserJoinedIndex);

            this.systemUserServiceIndex = getValidColumnIndex(path, table, "ConfigsModle", "systemUserService");
            indicesMap.put("systemUserService", this.systemUserServiceIndex);

            this.systemUserStarIndex = getValidColumnIndex(path, table, "ConfigsModle", "systemUserStar");
            indicesMap.put("systemUserStar", this.systemUserStarIndex);

            this.systemUserIndex = getValidColumnIndex(path, table, "ConfigsModle", "systemUser");
            indicesMap.put("systemUser", this.systemUserIndex);

            // The map is handed over only after all fourteen lookups above have returned, so the
            // base class never sees a partly filled map.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices for the table this proxy's row belongs to. They are supplied once at
     * construction and are shared by every accessor.
     */
    private final ConfigsModleColumnInfo columnInfo;
    /**
     * Wrapper for the joinMoneyModels link list, created on the first getter call and reused
     * afterwards, so repeated calls return the same RealmList instance. It is never reset, so it
     * stays bound to the link view obtained on first access.
     */
    private RealmList<JoinMoneyModel> joinMoneyModelsRealmList;
    /**
     * Wrapper for the rechargeModels link list, created lazily and cached in the same way as
     * joinMoneyModelsRealmList.
     */
    private RealmList<RechargeModel> rechargeModelsRealmList;
    /**
     * Field names in declaration order, matching the column order used by initTable. The list is
     * wrapped as unmodifiable, so callers of getFieldNames cannot alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("cancelJionReduceHour");
        fieldNames.add("CancelJoinPercent");
        fieldNames.add("ConfigTalkMoney");
        fieldNames.add("PreviewPhoneGold");
        fieldNames.add("VipMoney");
        fieldNames.add("WithdrawalPercent");
        fieldNames.add("joinMoneyModels");
        fieldNames.add("rechargeModels");
        fieldNames.add("systemUserHi");
        fieldNames.add("systemUserJoin");
        fieldNames.add("systemUserJoined");
        fieldNames.add("systemUserService");
        fieldNames.add("systemUserStar");
        fieldNames.add("systemUser");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast requires a ConfigsModleColumnInfo, such as the one returned by validateTable.
     * Passing any other ColumnInfo subtype fails here with a ClassCastException, before the proxy
     * can be used.
     */
    ConfigsModleRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ConfigsModleColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String getCancelJionReduceHour() {
        // realm.checkIfValid runs before the row is touched, so a Realm that can no longer be used
        // is reported before any native read. String fields are read from the row on every call;
        // unlike the two link lists, nothing is cached.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.cancelJionReduceHourIndex);
    }

    /**
     * Like any Realm modification, writing through this setter needs an open write transaction on
     * the owning Realm.
     */
    @Override
    public void setCancelJionReduceHour(String value) {
        realm.checkIfValid();
        // A null value goes through setNull rather than setString. This is what lets both JSON
        // loaders map a JSON null onto the field, since initTable creates every string column as
        // nullable.
        if (value == null) {
            row.setNull(columnInfo.cancelJionReduceHourIndex);
        } else {
            row.setString(columnInfo.cancelJionReduceHourIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getCancelJoinPercent() {
        // Same read pattern as getCancelJionReduceHour, using CancelJoinPercentIndex. Note the
        // capitalised field and column name, which must match the name used in initTable and
        // validateTable.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.CancelJoinPercentIndex);
    }

    @Override
    public void setCancelJoinPercent(String value) {
        realm.checkIfValid();
        // Null is routed to setNull, exactly as in the other string setters.
        if (value == null) {
            row.setNull(columnInfo.CancelJoinPercentIndex);
        } else {
            row.setString(columnInfo.CancelJoinPercentIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getConfigTalkMoney() {
        // Reads the ConfigTalkMoney column through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.ConfigTalkMoneyIndex);
    }

    @Override
    public void setConfigTalkMoney(String value) {
        realm.checkIfValid();
        // Null clears the ConfigTalkMoney cell; any other value is stored as is.
        if (value == null) {
            row.setNull(columnInfo.ConfigTalkMoneyIndex);
        } else {
            row.setString(columnInfo.ConfigTalkMoneyIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getPreviewPhoneGold() {
        // Reads the PreviewPhoneGold column through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.PreviewPhoneGoldIndex);
    }

    @Override
    public void setPreviewPhoneGold(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.PreviewPhoneGoldIndex);
        } else {
            row.setString(columnInfo.PreviewPhoneGoldIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getVipMoney() {
        // Reads the VipMoney column; the value is text in the table, whatever its name suggests.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.VipMoneyIndex);
    }

    @Override
    public void setVipMoney(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.VipMoneyIndex);
        } else {
            row.setString(columnInfo.VipMoneyIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getWithdrawalPercent() {
        // Reads the WithdrawalPercent column, also stored as text rather than a number.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.WithdrawalPercentIndex);
    }

    @Override
    public void setWithdrawalPercent(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.WithdrawalPercentIndex);
        } else {
            row.setString(columnInfo.WithdrawalPercentIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<JoinMoneyModel> getJoinMoneyModels() {
        // Returns the cached wrapper when one exists, so all callers share one live list. On the
        // first call it wraps the row's link view for joinMoneyModelsIndex and caches the result.
        // When getLinkList yields null, the shared static empty list is returned and nothing is
        // cached, so a later call tries the lookup again.
        realm.checkIfValid();
        // use the cached value if available
        if (joinMoneyModelsRealmList != null) {
            return joinMoneyModelsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.joinMoneyModelsIndex);
            if (linkView == null) {
                return EMPTY_REALM_LIST_JOINMONEYMODELS;
            }
            joinMoneyModelsRealmList = new RealmList<JoinMoneyModel>(JoinMoneyModel.class, linkView, realm);
            return joinMoneyModelsRealmList;
        }
    }

    /**
     * Single standalone empty list, shared by all instances. It is returned only when the row
     * yields no link view for joinMoneyModels.
     */
    private static RealmList<JoinMoneyModel> EMPTY_REALM_LIST_JOINMONEYMODELS = new RealmList<JoinMoneyModel>();

    @Override
    public void setJoinMoneyModels(RealmList<JoinMoneyModel> value) {
        // Replaces the whole list rather than merging into it: existing links are cleared first,
        // so passing null empties the list instead of leaving it untouched.
        realm.checkIfValid();
        // The link view is fetched and cleared before the null check, so clearing happens for both
        // null and non-null input.
        LinkView links = row.getLinkList(columnInfo.joinMoneyModelsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element is linked by its row index, so every element needs a backing row in this
        // Realm's JoinMoneyModel table. For example, elements at rows 3 and 7 produce links [3,
        // 7], in list order. The cast to a RealmObject wildcard list gives access to each
        // element's row field.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<RechargeModel> getRechargeModels() {
        // Same caching rule as getJoinMoneyModels. The wrapper is created from the rechargeModels
        // link view on first use, and the shared empty list is returned uncached when the view is
        // null.
        realm.checkIfValid();
        // use the cached value if available
        if (rechargeModelsRealmList != null) {
            return rechargeModelsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.rechargeModelsIndex);
            if (linkView == null) {
                return EMPTY_REALM_LIST_RECHARGEMODELS;
            }
            rechargeModelsRealmList = new RealmList<RechargeModel>(RechargeModel.class, linkView, realm);
            return rechargeModelsRealmList;
        }
    }

    /**
     * Shared standalone empty list, returned by getRechargeModels only when the row has no link
     * view.
     */
    private static RealmList<RechargeModel> EMPTY_REALM_LIST_RECHARGEMODELS = new RealmList<RechargeModel>();

    @Override
    public void setRechargeModels(RealmList<RechargeModel> value) {
        // Clears all existing links before adding the new ones, so null leaves an empty list. Each
        // element is linked through its own row index and keeps its list order.
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.rechargeModelsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSystemUserHi() {
        // Reads the systemUserHi column through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemUserHiIndex);
    }

    @Override
    public void setSystemUserHi(String value) {
        realm.checkIfValid();
        // As with the other string setters, null becomes setNull so the nullable column is left
        // empty.
        if (value == null) {
            row.setNull(columnInfo.systemUserHiIndex);
        } else {
            row.setString(columnInfo.systemUserHiIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSystemUserJoin() {
        // Reads the systemUserJoin column; it is distinct from systemUserJoined below, which has
        // its own column and index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemUserJoinIndex);
    }

    @Override
    public void setSystemUserJoin(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.systemUserJoinIndex);
        } else {
            row.setString(columnInfo.systemUserJoinIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSystemUserJoined() {
        // Reads the systemUserJoined column through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemUserJoinedIndex);
    }

    @Override
    public void setSystemUserJoined(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.systemUserJoinedIndex);
        } else {
            row.setString(columnInfo.systemUserJoinedIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSystemUserService() {
        // Reads the systemUserService column through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemUserServiceIndex);
    }

    @Override
    public void setSystemUserService(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.systemUserServiceIndex);
        } else {
            row.setString(columnInfo.systemUserServiceIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSystemUserStar() {
        // Reads the systemUserStar column through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemUserStarIndex);
    }

    @Override
    public void setSystemUserStar(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.systemUserStarIndex);
        } else {
            row.setString(columnInfo.systemUserStarIndex, (String) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getSystemUser() {
        // Reads the systemUser column, the last of the fourteen columns in initTable order.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemUserIndex);
    }

    @Override
    public void setSystemUser(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.systemUserIndex);
        } else {
            row.setString(columnInfo.systemUserIndex, (String) value);
        }
    }

    /**
     * Creates the class_ConfigsModle table and all its columns only when the table does not exist
     * yet. Otherwise it returns the existing table unchanged, so repeated calls add nothing.
     * Column order here fixes the column positions: six strings, the two link lists, then six more
     * strings. The true argument makes each string column nullable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ConfigsModle")) {
            Table table = transaction.getTable("class_ConfigsModle");
            table.addColumn(ColumnType.STRING, "cancelJionReduceHour", true);
            table.addColumn(ColumnType.STRING, "CancelJoinPercent", true);
            table.addColumn(ColumnType.STRING, "ConfigTalkMoney", true);
            table.addColumn(ColumnType.STRING, "PreviewPhoneGold", true);
            table.addColumn(ColumnType.STRING, "VipMoney", true);
            table.addColumn(ColumnType.STRING, "WithdrawalPercent", true);
            // A link-list column needs its target table to exist, so the JoinMoneyModel table is
            // created first when missing. The link column is then added against that table.
            if (!transaction.hasTable("class_JoinMoneyModel")) {
                JoinMoneyModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "joinMoneyModels", transaction.getTable("class_JoinMoneyModel"));
            // The same prerequisite applies to the rechargeModels link: its RechargeModel target
            // table is created first if absent.
            if (!transaction.hasTable("class_RechargeModel")) {
                RechargeModelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "rechargeModels", transaction.getTable("class_RechargeModel"));
            table.addColumn(ColumnType.STRING, "systemUserHi", true);
            table.addColumn(ColumnType.STRING, "systemUserJoin", true);
            table.addColumn(ColumnType.STRING, "systemUserJoined", true);
            table.addColumn(ColumnType.STRING, "systemUserService", true);
            table.addColumn(ColumnType.STRING, "systemUserStar", true);
            table.addColumn(ColumnType.STRING, "systemUser", true);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned without any check of its columns; checking the layout is
        // left to validateTable.
        return transaction.getTable("class_ConfigsModle");
    }

    /**
     * Confirms that the stored table matches this model exactly, and returns the column indices
     * used to build proxies. Any mismatch throws RealmMigrationNeededException carrying the file
     * path. The checks run in field order and stop at the first failure.
     */
    public static ConfigsModleColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ConfigsModle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ConfigsModle class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ConfigsModle");
        final long columnCount = table.getColumnCount();
        // Exactly fourteen columns are required, and an extra column fails here just as a missing
        // one does. For example, a table with 15 columns throws with the message "expected 14 but
        // was 15".
        if (columnCount != 14) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 14 but was " + columnCount);
        }
        // Builds a name-to-type map from every column. The later checks can then test presence and
        // type by name, whatever position each column has.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are resolved before the per-field checks because the nullability checks
        // below need each field's column index.
        final ConfigsModleColumnInfo columnInfo = new ConfigsModleColumnInfo(transaction.getPath(), table);

        // Each string field goes through three checks in turn: the column exists, its type is
        // STRING, and it is nullable. A non-nullable column is rejected, matching the nullable
        // columns that initTable creates.
        if (!columnTypes.containsKey("cancelJionReduceHour")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cancelJionReduceHour' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cancelJionReduceHour") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cancelJionReduceHour' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.cancelJionReduceHourIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'cancelJionReduceHour' is required. Either set @Required to field 'cancelJionReduceHour' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("CancelJoinPercent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'CancelJoinPercent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("CancelJoinPercent") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'CancelJoinPercent' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.CancelJoinPercentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'CancelJoinPercent' is required. Either set @Required to field 'CancelJoinPercent' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("ConfigTalkMoney")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ConfigTalkMoney' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ConfigTalkMoney") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ConfigTalkMoney' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ConfigTalkMoneyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ConfigTalkMoney' is required. Either set @Required to field 'ConfigTalkMoney' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("PreviewPhoneGold")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'PreviewPhoneGold' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("PreviewPhoneGold") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'PreviewPhoneGold' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.PreviewPhoneGoldIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'PreviewPhoneGold' is required. Either set @Required to field 'PreviewPhoneGold' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("VipMoney")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'VipMoney' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("VipMoney") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'VipMoney' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.VipMoneyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'VipMoney' is required. Either set @Required to field 'VipMoney' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("WithdrawalPercent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'WithdrawalPercent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("WithdrawalPercent") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'WithdrawalPercent' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.WithdrawalPercentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'WithdrawalPercent' is required. Either set @Required to field 'WithdrawalPercent' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Link-list fields are checked differently from strings. After the presence and LINK_LIST
        // type checks, the target table must exist, and the column's link target must have the
        // same schema as class_JoinMoneyModel.
        if (!columnTypes.containsKey("joinMoneyModels")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'joinMoneyModels'");
        }
        if (columnTypes.get("joinMoneyModels") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'JoinMoneyModel' for field 'joinMoneyModels'");
        }
        if (!transaction.hasTable("class_JoinMoneyModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_JoinMoneyModel' for field 'joinMoneyModels'");
        }
        // table_4 is the table the joinMoneyModels column is expected to link to.
        Table table_4 = transaction.getTable("class_JoinMoneyModel");
        // hasSameSchema compares the column's actual link target with the JoinMoneyModel table, so
        // a link column that points at a table with another layout fails here.
        if (!table.getLinkTarget(columnInfo.joinMoneyModelsIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'joinMoneyModels': '" + table.getLinkTarget(columnInfo.joinMoneyModelsIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        // rechargeModels gets the same four checks: presence, LINK_LIST type, an existing
        // class_RechargeModel table, and a matching link target schema.
        if (!columnTypes.containsKey("rechargeModels")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rechargeModels'");
        }
        if (columnTypes.get("rechargeModels") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RechargeModel' for field 'rechargeModels'");
        }
        if (!transaction.hasTable("class_RechargeModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RechargeModel' for field 'rechargeModels'");
        }
        // table_5 is the expected link target for the rechargeModels column.
        Table table_5 = transaction.getTable("class_RechargeModel");
        if (!table.getLinkTarget(columnInfo.rechargeModelsIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'rechargeModels': '" + table.getLinkTarget(columnInfo.rechargeModelsIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        // The remaining six string fields get the same three checks of presence, STRING type and
        // nullability.
        if (!columnTypes.containsKey("systemUserHi")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemUserHi' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemUserHi") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemUserHi' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemUserHiIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemUserHi' is required. Either set @Required to field 'systemUserHi' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("systemUserJoin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemUserJoin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemUserJoin") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemUserJoin' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemUserJoinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemUserJoin' is required. Either set @Required to field 'systemUserJoin' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("systemUserJoined")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemUserJoined' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemUserJoined") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemUserJoined' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemUserJoinedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemUserJoined' is required. Either set @Required to field 'systemUserJoined' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("systemUserService")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemUserService' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemUserService") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemUserService' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemUserServiceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemUserService' is required. Either set @Required to field 'systemUserService' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("systemUserStar")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemUserStar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemUserStar") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemUserStar' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemUserStarIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemUserStar' is required. Either set @Required to field 'systemUserStar' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("systemUser")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemUser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemUser") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemUser' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemUserIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemUser' is required. Either set @Required to field 'systemUser' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reached only when all fourteen fields have passed, so the returned indices are known to
        // match the table.
        return columnInfo;
    }

    /**
     * Table name shared by initTable and validateTable: the model name with a class_ prefix.
     */
    public static String getTableName() {
        return "class_ConfigsModle";
    }

    /**
     * Returns the shared unmodifiable list, so callers can read the names but cannot add or remove
     * any.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new ConfigsModle row on every call and fills it from the JSON object. The update
     * flag is used only when it is passed on to the JoinMoneyModel and RechargeModel helpers.
     * Because createObject and the setters write to the Realm, this must run inside a write
     * transaction.
     */
    public static ConfigsModle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ConfigsModle obj = realm.createObject(ConfigsModle.class);
        // A key absent from the JSON is skipped and leaves the new row's value as created, while a
        // key present with a JSON null writes null. For example, {"VipMoney": null} sets VipMoney
        // to null, while {} does not touch it.
        if (json.has("cancelJionReduceHour")) {
            if (json.isNull("cancelJionReduceHour")) {
                obj.setCancelJionReduceHour(null);
            } else {
                obj.setCancelJionReduceHour((String) json.getString("cancelJionReduceHour"));
            }
        }
        if (json.has("CancelJoinPercent")) {
            if (json.isNull("CancelJoinPercent")) {
                obj.setCancelJoinPercent(null);
            } else {
                obj.setCancelJoinPercent((String) json.getString("CancelJoinPercent"));
            }
        }
        if (json.has("ConfigTalkMoney")) {
            if (json.isNull("ConfigTalkMoney")) {
                obj.setConfigTalkMoney(null);
            } else {
                obj.setConfigTalkMoney((String) json.getString("ConfigTalkMoney"));
            }
        }
        if (json.has("PreviewPhoneGold")) {
            if (json.isNull("PreviewPhoneGold")) {
                obj.setPreviewPhoneGold(null);
            } else {
                obj.setPreviewPhoneGold((String) json.getString("PreviewPhoneGold"));
            }
        }
        if (json.has("VipMoney")) {
            if (json.isNull("VipMoney")) {
                obj.setVipMoney(null);
            } else {
                obj.setVipMoney((String) json.getString("VipMoney"));
            }
        }
        if (json.has("WithdrawalPercent")) {
            if (json.isNull("WithdrawalPercent")) {
                obj.setWithdrawalPercent(null);
            } else {
                obj.setWithdrawalPercent((String) json.getString("WithdrawalPercent"));
            }
        }
        // A JSON null for the list goes through setJoinMoneyModels(null), which clears the links.
        if (json.has("joinMoneyModels")) {
            if (json.isNull("joinMoneyModels")) {
                obj.setJoinMoneyModels(null);
            } else {
                // The list is cleared before appending, so the array replaces any earlier entries.
                // Each array element goes to
                // JoinMoneyModelRealmProxy.createOrUpdateUsingJsonObject, and the returned object
                // is appended in array order; an empty array leaves an empty list. A non-object
                // element makes getJSONObject throw JSONException.
                obj.getJoinMoneyModels().clear();
                JSONArray array = json.getJSONArray("joinMoneyModels");
                for (int i = 0; i < array.length(); i++) {
                    JoinMoneyModel item = JoinMoneyModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getJoinMoneyModels().add(item);
                }
            }
        }
        if (json.has("rechargeModels")) {
            if (json.isNull("rechargeModels")) {
                obj.setRechargeModels(null);
            } else {
                // Same replace-then-append handling for rechargeModels, with each element created
                // through RechargeModelRealmProxy.createOrUpdateUsingJsonObject.
                obj.getRechargeModels().clear();
                JSONArray array = json.getJSONArray("rechargeModels");
                for (int i = 0; i < array.length(); i++) {
                    RechargeModel item = RechargeModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getRechargeModels().add(item);
                }
            }
        }
        // The trailing six string fields follow the same rule: absent keys are skipped, and a JSON
        // null writes null.
        if (json.has("systemUserHi")) {
            if (json.isNull("systemUserHi")) {
                obj.setSystemUserHi(null);
            } else {
                obj.setSystemUserHi((String) json.getString("systemUserHi"));
            }
        }
        if (json.has("systemUserJoin")) {
            if (json.isNull("systemUserJoin")) {
                obj.setSystemUserJoin(null);
            } else {
                obj.setSystemUserJoin((String) json.getString("systemUserJoin"));
            }
        }
        if (json.has("systemUserJoined")) {
            if (json.isNull("systemUserJoined")) {
                obj.setSystemUserJoined(null);
            } else {
                obj.setSystemUserJoined((String) json.getString("systemUserJoined"));
            }
        }
        if (json.has("systemUserService")) {
            if (json.isNull("systemUserService")) {
                obj.setSystemUserService(null);
            } else {
                obj.setSystemUserService((String) json.getString("systemUserService"));
            }
        }
        if (json.has("systemUserStar")) {
            if (json.isNull("systemUserStar")) {
                obj.setSystemUserStar(null);
            } else {
                obj.setSystemUserStar((String) json.getString("systemUserStar"));
            }
        }
        if (json.has("systemUser")) {
            if (json.isNull("systemUser")) {
                obj.setSystemUser(null);
            } else {
                obj.setSystemUser((String) json.getString("systemUser"));
            }
        }
        return obj;
    }

    /**
     * Streaming variant that reads one JSON object from the reader, which must be positioned at
     * that object's start. It consumes the object through endObject, leaving the reader just after
     * it. Keys may appear in any order, because each name is matched as it arrives. A new row is
     * created before parsing starts, so it exists even if parsing later throws part-way.
     */
    public static ConfigsModle createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ConfigsModle obj = realm.createObject(ConfigsModle.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("cancelJionReduceHour")) {
                // A JSON null has to be consumed with skipValue before the loop moves on. Without
                // that, the next nextName call would meet the pending null token instead of a
                // name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCancelJionReduceHour(null);
                } else {
                    // nextString also accepts a JSON number and returns its text form, so a
                    // numeric value is stored as a string.
                    obj.setCancelJionReduceHour((String) reader.nextString());
                }
            } else if (name.equals("CancelJoinPercent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCancelJoinPercent(null);
                } else {
                    obj.setCancelJoinPercent((String) reader.nextString());
                }
            } else if (name.equals("ConfigTalkMoney")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setConfigTalkMoney(null);
                } else {
                    obj.setConfigTalkMoney((String) reader.nextString());
                }
            } else if (name.equals("PreviewPhoneGold")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPreviewPhoneGold(null);
                } else {
                    obj.setPreviewPhoneGold((String) reader.nextString());
                }
            } else if (name.equals("VipMoney")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setVipMoney(null);
                } else {
                    obj.setVipMoney((String) reader.nextString());
                }
            } else if (name.equals("WithdrawalPercent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setWithdrawalPercent(null);
                } else {
                    obj.setWithdrawalPercent((String) reader.nextString());
                }
            } else if (name.equals("joinMoneyModels")) {
                // A null list token is consumed and turned into setJoinMoneyModels(null), which
                // clears the links.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setJoinMoneyModels(null);
                } else {
                    // beginArray and endArray bracket the loop, so the reader ends after the
                    // closing bracket. Each element is parsed in full by the JoinMoneyModel stream
                    // helper and appended in stream order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        JoinMoneyModel item = JoinMoneyModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getJoinMoneyModels().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("rechargeModels")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRechargeModels(null);
                } else {
                    // Same array handling for rechargeModels, with each element parsed by
                    // RechargeModelRealmProxy.createUsingJsonStream.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RechargeModel item = RechargeModelRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRechargeModels().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("systemUserHi")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSystemUserHi(null);
                } else {
                    obj.setSystemUserHi((String) reader.nextString());
                }
            } else if (name.equals("systemUserJoin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSystemUserJoin(null);
                } else {
                    obj.setSystemUserJoin((String) reader.nextString());
                }
            } else if (name.equals("systemUserJoined")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSystemUserJoined(null);
                } else {
                    obj.setSystemUserJoined((String) reader.nextString());
                }
            } else if (name.equals("systemUserService")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSystemUserService(null);
                } else {
                    obj.setSystemUserService((String) reader.nextString());
                }
            } else if (name.equals("systemUserStar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSystemUserStar(null);
                } else {
                    obj.setSystemUserStar((String) reader.nextString());
                }
            } else if (name.equals("systemUser")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSystemUser(null);
                } else {
                    obj.setSystemUser((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped with skipValue, including any nested objects or arrays,
                // which keeps the reader in step for the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the argument itself when it already belongs to a Realm with the same path, so no
     * duplicate row is created. Otherwise it delegates to copy. An object whose realm is null
     * always takes the copy path.
     */
    public static ConfigsModle copyOrUpdate(Realm realm, ConfigsModle object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every field from newObject into it. The pair is put in cache
     * before the lists are copied, so any nested copy that meets newObject again finds the new row
     * in the cache instead of copying a second time.
     */
    public static ConfigsModle copy(Realm realm, ConfigsModle newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        ConfigsModle realmObject = realm.createObject(ConfigsModle.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setCancelJionReduceHour(newObject.getCancelJionReduceHour());
        realmObject.setCancelJoinPercent(newObject.getCancelJoinPercent());
        realmObject.setConfigTalkMoney(newObject.getConfigTalkMoney());
        realmObject.setPreviewPhoneGold(newObject.getPreviewPhoneGold());
        realmObject.setVipMoney(newObject.getVipMoney());
        realmObject.setWithdrawalPercent(newObject.getWithdrawalPercent());

        RealmList<JoinMoneyModel> joinMoneyModelsList = newObject.getJoinMoneyModels();
        // An element already present in cache is linked to its cached copy; any other element goes
        // through JoinMoneyModelRealmProxy.copyOrUpdate. For example, if a is already cached when
        // [a, b] is copied, a is linked to its cached copy and only b is passed to copyOrUpdate.
        // List order is kept.
        if (joinMoneyModelsList != null) {
            RealmList<JoinMoneyModel> joinMoneyModelsRealmList = realmObject.getJoinMoneyModels();
            for (int i = 0; i < joinMoneyModelsList.size(); i++) {
                JoinMoneyModel joinMoneyModelsItem = joinMoneyModelsList.get(i);
                JoinMoneyModel cachejoinMoneyModels = (JoinMoneyModel) cache.get(joinMoneyModelsItem);
                if (cachejoinMoneyModels != null) {
                    joinMoneyModelsRealmList.add(cachejoinMoneyModels);
                } else {
                    joinMoneyModelsRealmList.add(JoinMoneyModelRealmProxy.copyOrUpdate(realm, joinMoneyModelsList.get(i), update, cache));
                }
            }
        }

        RealmList<RechargeModel> rechargeModelsList = newObject.getRechargeModels();
        // Same cache-first copying for rechargeModels, delegating elements not in cache to
        // RechargeModelRealmProxy.copyOrUpdate.
        if (rechargeModelsList != null) {
            RealmList<RechargeModel> rechargeModelsRealmList = realmObject.getRechargeModels();
            for (int i = 0; i < rechargeModelsList.size(); i++) {
                RechargeModel rechargeModelsItem = rechargeModelsList.get(i);
                RechargeModel cacherechargeModels = (RechargeModel) cache.get(rechargeModelsItem);
                if (cacherechargeModels != null) {
                    rechargeModelsRealmList.add(cacherechargeModels);
                } else {
                    rechargeModelsRealmList.add(RechargeModelRealmProxy.copyOrUpdate(realm, rechargeModelsList.get(i), update, cache));
                }
            }
        }
        // The remaining strings are copied after the lists; their order does not matter because
        // each setter writes only its own column.
        realmObject.setSystemUserHi(newObject.getSystemUserHi());
        realmObject.setSystemUserJoin(newObject.getSystemUserJoin());
        realmObject.setSystemUserJoined(newObject.getSystemUserJoined());
        realmObject.setSystemUserService(newObject.getSystemUserService());
        realmObject.setSystemUserStar(newObject.getSystemUserStar());
        realmObject.setSystemUser(newObject.getSystemUser());
        return realmObject;
    }


    @Override
    public String toString() {
        // Returns fixed text for a proxy whose row is no longer valid, so printing it never reads
        // the row.
        if (!isValid()) {
            return "Invalid object";
        }
        // Writes each field as {name:value}, joined by commas inside "ConfigsModle = [" and "]".
        // Null strings appear as the word null. Each getter is called twice, once for the null
        // test and once for the value.
        StringBuilder stringBuilder = new StringBuilder("ConfigsModle = [");
        stringBuilder.append("{cancelJionReduceHour:");
        stringBuilder.append(getCancelJionReduceHour() != null ? getCancelJionReduceHour() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{CancelJoinPercent:");
        stringBuilder.append(getCancelJoinPercent() != null ? getCancelJoinPercent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ConfigTalkMoney:");
        stringBuilder.append(getConfigTalkMoney() != null ? getConfigTalkMoney() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PreviewPhoneGold:");
        stringBuilder.append(getPreviewPhoneGold() != null ? getPreviewPhoneGold() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{VipMoney:");
        stringBuilder.append(getVipMoney() != null ? getVipMoney() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{WithdrawalPercent:");
        stringBuilder.append(getWithdrawalPercent() != null ? getWithdrawalPercent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{joinMoneyModels:");
        // Only the list size is printed, e.g. RealmList<JoinMoneyModel>[2], so the linked objects
        // are never read.
        stringBuilder.append("RealmList<JoinMoneyModel>[").append(getJoinMoneyModels().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rechargeModels:");
        stringBuilder.append("RealmList<RechargeModel>[").append(getRechargeModels().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUserHi:");
        stringBuilder.append(getSystemUserHi() != null ? getSystemUserHi() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUserJoin:");
        stringBuilder.append(getSystemUserJoin() != null ? getSystemUserJoin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUserJoined:");
        stringBuilder.append(getSystemUserJoined() != null ? getSystemUserJoined() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUserService:");
        stringBuilder.append(getSystemUserService() != null ? getSystemUserService() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUserStar:");
        stringBuilder.append(getSystemUserStar() != null ? getSystemUserStar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemUser:");
        stringBuilder.append(getSystemUser() != null ? getSystemUser() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is derived from the Realm path, table name and row index, the same three things
        // equals compares, so two proxies for the same row hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Worked example: the result starts at 17, then the path and table-name hashes are each
        // folded in as 31 * result + hash, with a null name adding 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low halves keeps both parts of the long in the int result. A row
        // index of 5 gives 5 ^ (5 >>> 32) = 5. An index of 4294967299 (2^32 + 3) gives 4294967298,
        // which casts to the int 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality means row identity: same concrete proxy class, same Realm path, same table name
        // and same row index. Field values are never compared, so two rows with identical content
        // are not equal.
        if (this == o) return true;
        // The getClass comparison means an object that is not of exactly this proxy class is never
        // equal to it.
        if (o == null || getClass() != o.getClass()) return false;

        ConfigsModleRealmProxy aConfigsModle = (ConfigsModleRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aConfigsModle.realm.getPath();
        // Null-aware comparison, so two null paths count as equal and a null and a non-null path
        // do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aConfigsModle.row.getTable().getName();
        // Table names are compared the same null-aware way as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after path and table agree, because an index only
        // identifies a row within one table.
        if (row.getIndex() != aConfigsModle.row.getIndex()) return false;

        return true;
    }

}
