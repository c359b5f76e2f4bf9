/*
 * Wraps one SharedPreferences file per instance, found through a Context that init must store
 * statically before any instance is built. Writes go through one editor per instance: startEdit
 * creates it, putData, removeData and clearAll stage changes on it, and commit writes them
 * synchronously. Overloads taking isCommitImmediate commit at once but return nothing, so they end
 * a chain. Every access sits in a try that logs failures, so a missing init or a skipped startEdit
 * produces log entries and default values instead of exceptions.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A class for handling with SharedPreference file.
 * How to use?
 * first,init in your Application：
 * SharedPreferencesStorage.init(this.getApplicationContext());
 *
 * second,if you want to switch your 'storage file', do it like
 * 1) try new SharedPreferencesStorage("filename",mode);
 * 2) try new SharedPreferencesStorage(); or try new SharedPreferencesStorage("");
 *
 * then startEdit(),after you put all your data in file,commit();
 * you can do it like
 * new SharedPreferencesStorage("sp filename").startEdit().putData("hl","hl1").putData("hl","hl2").commit();
 *
 * when you call putData("key","value",isCommit) with isCommit true, all data you put before
 * on the same editor will also be committed!
 *
 * to retrieve data，do it like
 * new SharedPreferencesStorage("otherSP").getData("pw","default value").
 */

public class SharedPreferencesStorage {
    private static final String TAG = SharedPreferencesStorage.class.getSimpleName();

    private final SharedPreferences mSharedPref;
    /**
     * Null until startEdit. It is kept after commit, so later puts reuse the same editor.
     */
    private SharedPreferences.Editor mSPEditor;

    /**
     * Static and shared by every instance. Constructors read it, so init must run first.
     */
    private static Context context;

    /**
     * Put "SharedPreferencesStorage.init(this.getApplicationContext());" in your MainApplication.
     * @param applicationContext
     */
    public static void init(Context applicationContext) {
        // A null context is only logged, and any context stored earlier stays in place.
        if (applicationContext != null) {
            SharedPreferencesStorage.context = applicationContext;
        } else {
            FormatLog.e(TAG, "SharedPreferencesStorage initialized failed caused by null context!");
        }
    }

    /**
     * Constructor with sp name and mode
     *
     * @param name
     * @param mode
     */
    public SharedPreferencesStorage(String name, int mode) {

        if (SharedPreferencesStorage.context != null) {
            // A null or empty name falls back to the package name, which the no-argument
            // constructor relies on.
            if (name == null || name.length() == 0) {
                name = context.getPackageName();
            }
            mSharedPref = context.getSharedPreferences(name, mode);
        } else {
            // With no context, mSharedPref stays null, so later reads return their defaults and
            // startEdit leaves the editor null.
            mSharedPref = null;
            FormatLog.e(TAG, "SharedPreferencesStorage have not been initialized!");
        }
    }

    /**
     * Constructor with sp name, using MODE_PRIVATE
     *
     * @param name
     */
    public SharedPreferencesStorage(String name){
        this(name, Context.MODE_PRIVATE);
    }

    /**
     * Constructor with default sp name and MODE_PRIVATE
     */
    public SharedPreferencesStorage(){
        this(null,Context.MODE_PRIVATE);
    }

    public SharedPreferencesStorage startEdit(){
        try {
            // Each call makes a fresh editor, so changes staged on the previous one but not yet
            // committed are dropped.
            mSPEditor = mSharedPref.edit();
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
        return this;
    }

    public SharedPreferencesStorage putData(String key, String value) {
        putString(key,value);
        return this;
    }

    public void putData(String key, String value, boolean isCommitImmediate) {
        putString(key, value);
        // The commit writes everything staged on this editor so far, not only this key.
        if (isCommitImmediate)
            commit();
    }

    private void putString(String key, String value) {
        try {
            // Without startEdit, mSPEditor is null. The NullPointerException is caught and logged,
            // and the value is dropped.
            mSPEditor.putString(key, value);
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }


    public SharedPreferencesStorage putData(String key, float value) {
        putFloat(key, value);
        return this;
    }

    public void putData(String key, float value, boolean isCommitImmediate) {
        putFloat(key,value);

        if (isCommitImmediate)
            commit();
    }

    private void putFloat(String key, float value) {
        try {
            mSPEditor.putFloat(key, value);
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }

    public SharedPreferencesStorage putData(String key, long value) {
        putLong(key, value);
        return this;
    }

    public void putData(String key, long value, boolean isCommitImmediate) {
        putLong(key, value);
        if (isCommitImmediate)
            commit();
    }

    private void putLong(String key, long value) {
        try {
            mSPEditor.putLong(key, value);
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }

    public SharedPreferencesStorage putData(String key, int value) {
        putInt(key, value);
        return this;
    }

    public void putData(String key, int value, boolean isCommitImmediate) {
        putInt(key, value);
        if (isCommitImmediate)
            commit();
    }

    private void putInt(String key, int value) {
        try {
            mSPEditor.putInt(key, value);
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }

    public SharedPreferencesStorage putData(String key, boolean value) {
        putBoolean(key, value);
        return this;
    }

    public void putData(String key, boolean value, boolean isCommitImmediate) {
        putBoolean(key, value);
        if (isCommitImmediate)
            commit();
    }

    private void putBoolean(String key, boolean value) {
        try {
            mSPEditor.putBoolean(key, value);
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }

    public SharedPreferencesStorage removeData(String key) {
        remove(key);
        return this;
    }

    public void removeData(String key, boolean isCommitImmediate) {
        remove(key);
        if (isCommitImmediate)
            commit();
    }

    private void remove(String key) {
        try {
            mSPEditor.remove(key);
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }

    public SharedPreferencesStorage clearAll() {
        clear();
        return this;
    }

    public void clearAll(boolean isCommitImmediate) {
        clear();
        if (isCommitImmediate)
            commit();
    }

    private void clear() {
        try {
            // Android applies a staged clear before the puts staged on the same editor, whatever
            // order the calls were made in.
            mSPEditor.clear();
        } catch (Exception e) {
            FormatLog.e(TAG, e.getMessage(), e);
        }
    }

    public void commit() {
        // commit writes synchronously and returns false on failure. A null editor is reported as a
        // failure too.
        if (mSPEditor != null && mSPEditor.commit()) {
            FormatLog.d(TAG, "SharedPreferences Storage Success!");
        } else {
            FormatLog.e(TAG, "SharedPreferences Storage Failed!");
        }
    }

    public String getData(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // A stored value of another type throws ClassCastException, which is caught so the
            // default is returned.
            value = mSharedPref.getString(key, defaultValue);
        } catch (Exception e) {
            FormatLog.e(TAG, "Exception In SharedPreferences getString(): " + e);
        }
        return value;
    }

    public Float getData(String key, Float defaultValue) {
        Float value = defaultValue;
        try {
            // A null default is unboxed for getFloat and throws, so the catch returns that null
            // default.
            value = mSharedPref.getFloat(key, defaultValue);
        } catch (Exception e) {
            FormatLog.e(TAG, "Exception In SharedPreferences getLong(): " + e);
        }
        return value;
    }

    public Long getData(String key, Long defaultValue) {
        Long value = defaultValue;
        try {
            value = mSharedPref.getLong(key, defaultValue);
        } catch (Exception e) {
            FormatLog.e(TAG, "Exception In SharedPreferences getLong(): " + e);
        }
        return value;
    }

    public Integer getData(String key, Integer defaultValue) {
        Integer value = defaultValue;
        try {
            value = mSharedPref.getInt(key, defaultValue);
        } catch (Exception e) {
            FormatLog.e(TAG, "Exception In SharedPreferences getInt(): " + e);
        }
        return value;
    }

    public Boolean getData(String key, Boolean defaultValue) {
        Boolean value = defaultValue;
        try {
            value = mSharedPref.getBoolean(key, defaultValue);
        } catch (Exception e) {
            FormatLog.e(TAG, "Exception In SharedPreferences getBoolean(): " + e);
        }
        return value;
    }
}
