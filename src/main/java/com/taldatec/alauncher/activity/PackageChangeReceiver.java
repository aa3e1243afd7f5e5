package com.taldatec.alauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.LauncherItem;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the workspace in step with package installs and removals once loading has finished.
 */
class PackageChangeReceiver extends BroadcastReceiver {

    final Launcher activity;

    PackageChangeReceiver(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.hasLoaded) {
            String action = intent.getAction();
            // The package name is the data URI's part after the "package:" scheme, as given.
            String pkg = intent.getData().getSchemeSpecificPart();
            if (pkg != null && pkg.length() != 0) {
                if (action.equals(Intent.ACTION_PACKAGE_INSTALL)
                        || action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    List<LauncherItem> items = AppLoader.getInstance().loadPackageApps(activity, pkg);
                    // the search page and the hidden-app picker read the loader's apps
                    AppLoader.getInstance().getAllApps().addAll(items);
                    for (LauncherItem item : items) {
                        activity.workspace.appendItem(item);
                    }

                    // Notifies only when the package added launchable items.
                    if (items.size() > 0) {
                        activity.workspace.refreshPagesAsync();
                    }

                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    activity.workspace.removeItemsByPackage(pkg);
                    Iterator<LauncherItem> apps = AppLoader.getInstance().getAllApps().iterator();
                    while (apps.hasNext()) {
                        if (pkg.equals(apps.next().packageName)) {
                            apps.remove();
                        }
                    }
                    activity.workspace.refreshPagesAsync();
                }
            }
        }
    }

}
