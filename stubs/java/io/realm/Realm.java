/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: an in-memory store of
 * tables, one per configuration file, shared by every Realm opened on it for the life of the
 * process. Each model class is read and written through its generated proxy
 * io.realm.<Name>RealmProxy, bound to a row of the table class_<Name>.
 */
package io.realm;

import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.JoinMoneyModel;
import com.solvetra.travelbaby.model.RechargeModel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /**
     * The schema: the model classes that have a generated proxy.
     */
    private static final Class<?>[] MODEL_CLASSES = {ConfigsModle.class, JoinMoneyModel.class, RechargeModel.class};

    private static final Map<String, Store> stores = new HashMap<String, Store>();
    private static RealmConfiguration defaultConfiguration;

    /**
     * What a Realm file holds: its tables, the schema version it was made with, and the Realms
     * open on it (told of each commit).
     */
    private static class Store {
        final ImplicitTransaction transaction;
        final long schemaVersion;
        final List<Realm> instances = new ArrayList<Realm>();

        Store(ImplicitTransaction transaction, long schemaVersion) {
            this.transaction = transaction;
            this.schemaVersion = schemaVersion;
        }
    }

    private final RealmConfiguration configuration;
    private final Store store;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<Class<?>, ColumnInfo>();
    private final List<RealmChangeListener> changeListeners = new ArrayList<RealmChangeListener>();
    private boolean inTransaction = false;
    private final Map<Class<?>, Long> sizesAtBegin = new HashMap<Class<?>, Long>();
    private boolean closed = false;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
        // Every class is checked against its table and its column indices are kept, as on opening
        // a file.
        for (Class<?> clazz : MODEL_CLASSES) {
            columnInfos.put(clazz, (ColumnInfo) callProxy(clazz, "validateTable", store.transaction));
        }
        store.instances.add(this);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        try {
            // Each call opens a new Realm; the library hands back the thread's cached instance and
            // counts its references, one close per open.
            return new Realm(configuration, openStore(configuration));
        } catch (RealmMigrationNeededException e) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                throw e;
            }
            // Deleting the file: the store is dropped and made again, empty.
            stores.remove(configuration.getPath());
            return new Realm(configuration, openStore(configuration));
        }
    }

    /**
     * The store of the configuration's file; the first open makes it and creates every table.
     */
    private static Store openStore(RealmConfiguration configuration) {
        Store store = stores.get(configuration.getPath());
        if (store == null) {
            store = new Store(new ImplicitTransaction(configuration.getPath()), configuration.getSchemaVersion());
            for (Class<?> clazz : MODEL_CLASSES) {
                callProxy(clazz, "initTable", store.transaction);
            }
            stores.put(configuration.getPath(), store);
        } else if (store.schemaVersion != configuration.getSchemaVersion()) {
            throw new RealmMigrationNeededException(configuration.getPath(), "Realm on disk need to migrate from v"
                    + store.schemaVersion + " to v" + configuration.getSchemaVersion());
        }
        return store;
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }

    private static Object callProxy(Class<?> clazz, String method, ImplicitTransaction transaction) {
        try {
            return proxyClass(clazz).getMethod(method, ImplicitTransaction.class).invoke(null, transaction);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No proxy for " + clazz.getName(), e);
        }
    }

    static String getTableName(Class<?> clazz) {
        return "class_" + clazz.getSimpleName();
    }

    Table getTable(Class<?> clazz) {
        return store.transaction.getTable(getTableName(clazz));
    }

    /**
     * A proxy of clazz bound to the given row of its table.
     */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        E object;
        try {
            object = clazz.cast(proxyClass(clazz).getDeclaredConstructor(ColumnInfo.class).newInstance(columnInfos.get(clazz)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No proxy for " + clazz.getName(), e);
        }
        object.realm = this;
        object.row = getTable(clazz).getRow(rowIndex);
        return object;
    }

    public String getPath() {
        return configuration.getPath();
    }

    boolean isClosed() {
        return closed;
    }

    void checkIfValid() {
        // Only closing is checked; the library also throws when a Realm is used off the thread
        // that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void addChangeListener(RealmChangeListener listener) {
        checkIfValid();
        changeListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void beginTransaction() {
        checkIfValid();
        inTransaction = true;
        for (Class<?> clazz : MODEL_CLASSES) {
            sizesAtBegin.put(clazz, getTable(clazz).size());
        }
    }

    /**
     * Ends the write without telling the listeners and drops the rows it added; values it set on
     * older rows stay, as this stand-in keeps no undo log.
     */
    public void cancelTransaction() {
        checkIfValid();
        inTransaction = false;
        for (Class<?> clazz : MODEL_CLASSES) {
            getTable(clazz).truncate(sizesAtBegin.get(clazz));
        }
    }

    /**
     * Ends the write and tells the listeners of every Realm open on the same store.
     */
    public void commitTransaction() {
        checkIfValid();
        inTransaction = false;
        for (Realm realm : new ArrayList<Realm>(store.instances)) {
            for (RealmChangeListener listener : new ArrayList<RealmChangeListener>(realm.changeListeners)) {
                listener.onChange();
            }
        }
    }

    /**
     * Adds a row to the class's table and returns its proxy; only inside a transaction.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    public void close() {
        closed = true;
        changeListeners.clear();
        store.instances.remove(this);
    }
}
