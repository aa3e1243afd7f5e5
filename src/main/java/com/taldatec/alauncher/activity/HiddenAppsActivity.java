package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.AppStateStore;
import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LifecycleHelper;

import java.util.ArrayList;

/**
 * Lists the hidden apps: a tap launches one, its cancel button unhides it, and the add button
 * opens the picker of apps to hide.
 */
public class HiddenAppsActivity extends Activity implements View.OnClickListener {

    LayoutInflater layoutInflater;
    HiddenAppsAdapter adapter;
    View emptyView;

    /** Filled by reloadApps and copied into visibleHiddenApps by the handler. */
    ArrayList<LauncherItem> hiddenApps;
    ArrayList<LauncherItem> visibleHiddenApps = new ArrayList<LauncherItem>();

    View.OnClickListener cancelListener = new HiddenAppCancelListener(this);
    View.OnClickListener launchListener = new HiddenAppLaunchListener(this);
    HiddenAppsHandler handler = new HiddenAppsHandler(this);

    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new HiddenAppsAdapter(this);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.add_btn).setOnClickListener(this);
    }

    /**
     * Collects the installed apps that AppStateStore marks hidden and hands them to the handler.
     */
    void reloadApps() {
        // The result is built in a new list and then assigned whole, so hiddenApps never refers to
        // a half-filled list.
        ArrayList<LauncherItem> apps = new ArrayList<LauncherItem>();
        ArrayList<LauncherItem> allApps = AppLoader.getInstance().getAllApps();
        // A null app list counts as no apps, so an empty list is still handed on.
        if (allApps != null) {
            for (LauncherItem app : allApps) {
                if (AppStateStore.getInstance().isHidden(app.activityName)) {
                    apps.add(app);
                }
            }
        }
        hiddenApps = apps;
        // The visible list is not touched here; message 1 asks the handler to update it.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.add_btn) {
            // This activity is not finished, so back from the picker returns here and onResume
            // reloads the list.
            startActivity(new Intent(this, SelectHiddenAppActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hidden_apps_layout);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        LifecycleHelper.onActivityPause(this);
    }

    /**
     * Reloads on every return, so apps hidden in the picker show at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        LifecycleHelper.onActivityResume(this);
        reloadApps();
    }
}
