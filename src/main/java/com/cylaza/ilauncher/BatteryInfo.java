package com.cylaza.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.taldatec.alauncher.app.LaucherApplication;

import java.io.File;

/**
 * The battery level in percent, read from the sticky battery broadcast, and the cache cleaning
 * behind the boost item.
 */
public class BatteryInfo {

    /**
     * This one shared object is updated by every getInstance call, so all holders see the latest
     * level.
     */
    private static final BatteryInfo instance = new BatteryInfo();

    /** Battery level in percent; the last known value when no battery broadcast is present. */
    public int level;

    /** Reads the current level into the shared instance. */
    public static BatteryInfo getInstance() {
        // With a null receiver this only returns the sticky broadcast and registers nothing.
        Intent battery = LaucherApplication.getInstance().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int value = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A missing level gives -1 and is skipped, and a zero scale is never divided by.
            // Example: level 45 on scale 50 gives 90.
            if (value >= 0 && scale > 0) {
                instance.level = value * 100 / scale;
            }
        }
        return instance;
    }

    public static BatteryInfo current() {
        return getInstance();
    }

    /** Deletes the files in the app's cache folders and returns what was freed. */
    public static CacheSizeRecord cleanCache(Context context) {
        CacheSizeRecord record = new CacheSizeRecord();
        clean(new File(StoragePaths.getCacheDir()), record);
        clean(new File(StoragePaths.getTempDir()), record);
        clean(context.getCacheDir(), record);
        return record;
    }

    private static void clean(File dir, CacheSizeRecord record) {
        // listFiles gives null for a missing folder or a plain file, and then nothing is counted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The contents are emptied first because delete fails on a non-empty folder. Folders
            // themselves are not counted.
            if (file.isDirectory()) {
                clean(file, record);
                file.delete();
            } else {
                long size = file.length();
                // The size is read before deleting and counted only when the delete succeeds.
                if (file.delete()) {
                    record.sizeBytes += size;
                    record.fileCount++;
                }
            }
        }
    }
}
