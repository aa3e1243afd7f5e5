/*
 * Shows the launcher's apps that are not yet hidden and lets the user pick some to hide. The list
 * is built on create from AppLoader's apps, filtered through AppStateStore, and a message to
 * RefreshHandler then asks for a redraw. The adapter and SelectHiddenAppClickListener get this
 * activity, so they can reach visibleApps and selectedApps. The done button adds each selected app
 * to the hidden set, saves, and closes. Back, the back button and done all close with the same
 * slide animation.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

public class SelectHiddenAppActivity extends Activity implements View.OnClickListener {

    View doneButton;
    LayoutInflater layoutInflater;
    SelectHiddenAppAdapter adapter;
    private ListView listView;
    private final String className = SelectHiddenAppActivity.class.getSimpleName();

    ArrayList<LauncherItem> visibleApps = new ArrayList<LauncherItem>();
    /**
     * Apps picked for hiding. It is a raw list, and each entry is cast to LauncherItem when done
     * is pressed.
     */
    ArrayList selectedApps = new ArrayList();

    /**
     * The what-code of the message sent to RefreshHandler once the apps are loaded.
     */
    private final int refreshMessage = 1;
    private Handler handler =new RefreshHandler(this);
    View.OnClickListener clickListener = new SelectHiddenAppClickListener(this);

    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new SelectHiddenAppAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        doneButton = findViewById(R.id.done_btn);
        // Hidden at start; nothing in this class shows it again.
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        // load apps
        loadApps();
    }

    private void loadApps() {
        // Clearing first keeps a repeated load from duplicating rows.
        visibleApps.clear();
        ArrayList allApps = AppLoader.getInstance().getAllApps();
        // A null app list leaves visibleApps empty, but the refresh message is still sent.
        if (allApps != null) {
            for (LauncherItem app : (ArrayList<LauncherItem>) allApps) {
                if (!AppStateStore.getInstance().isHidden(app.activityName)) {
                    visibleApps.add(app);
                }
            }
        }
        // The redraw is queued as a message rather than done directly, so it runs on the handler's
        // thread after the current call returns.
        handler.sendEmptyMessage(refreshMessage);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
                break;
            case R.id.done_btn:
                // Each pick is added on its own, then the store is saved once after the loop.
                for (int i = 0; i < selectedApps.size(); i++) {
                    AppStateStore.getInstance().addHiddenApp((LauncherItem) selectedApps.get(i));
                }
                AppStateStore.getInstance().save();
                finish();
                overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_app_layout);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LifecycleHelper.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleHelper.onActivityResume(this);
    }
}
