/*
 * Checks under Robolectric that BatteryInfo.cleanCache deletes files under the shared cache and
 * temp directories and the app's own cache directory, leaves the image directory alone, and
 * returns a CacheSizeRecord with the bytes and file count it removed. Test files are made by a
 * small helper that writes zero-filled content of a chosen size.
 */
package com.cylaza.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    /**
     * Creates any missing parent directories first, so a name with a slash such as "sub/b.dat"
     * lands in a nested folder; the file holds size zero bytes, so its length equals size.
     */
    private static File write(String dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void loadDeletesCacheFilesAndReportsWhatWasFreed() throws IOException {
        // Sets external storage to mounted before any file is written to the shared storage paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File cached = write(StoragePaths.getCacheDir(), "a.dat", 100);
        File temp = write(StoragePaths.getTempDir(), "sub/b.dat", 50);
        File own = write(context.getCacheDir().getPath(), "c.dat", 25);
        File image = write(StoragePaths.getImageDir(), "keep.png", 10);

        CacheSizeRecord freed = BatteryInfo.cleanCache(context);

        // 100 + 50 + 25 = 175 bytes across three files; the 10-byte image is neither deleted nor
        // counted.
        assertEquals(175, freed.sizeBytes);
        assertEquals(3, freed.fileCount);
        assertFalse(cached.exists() || temp.exists() || own.exists());
        assertTrue(image.exists());
        // Only the contents go: the cache directory itself must still exist afterwards.
        assertTrue(new File(StoragePaths.getCacheDir()).isDirectory());
    }
}
