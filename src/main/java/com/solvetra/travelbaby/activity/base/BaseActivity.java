/*
 * Base for the app's activities. It forces a portrait window without a title and sets the default
 * Realm configuration on every creation. When prepareRealm returns true, it opens a default Realm
 * instance and registers itself as that Realm's change listener. onDestroy removes the listener
 * and closes the Realm under the same check, so an override of prepareRealm must return the same
 * value at both points. It also reports resume and pause to MobclickAgent and maps the action-bar
 * home item to back.
 */
package com.solvetra.travelbaby.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;

/**
 * 所有activity主类
 */
public class BaseActivity extends FragmentActivity implements RealmChangeListener {
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止切换横屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A schema that needs migration makes Realm delete the mydb.realm file instead of
        // migrating it, so stored data is lost.
        RealmConfiguration config = new RealmConfiguration.Builder(this)
                .name("mydb.realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(1)
                .build();
        Realm.setDefaultConfiguration(config);

        ctx = this;

        if (prepareRealm()) {
            mRealm = Realm.getDefaultInstance();
            mRealm.addChangeListener(this);
        }
    }

    /**
     * Subclasses return false to skip opening a Realm, in which case getMyRealm returns null.
     */
    protected boolean prepareRealm() {
        return true;
    }

    private Realm mRealm;

    protected Realm getMyRealm() {
        return mRealm;
    }

    /**
     * action bar的返回键事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onChange() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (prepareRealm()) {
            mRealm.removeChangeListener(this);
            mRealm.close();
        }

        super.onDestroy();
    }

}
