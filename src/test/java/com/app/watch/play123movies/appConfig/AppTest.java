/*
 * Robolectric tests for the application class: cache pruning by file age, and the setup its
 * `onCreate` applies to every activity. The `file` helper creates files in the real cache
 * directory and backdates their modification times by whole days.
 */
package com.app.watch.play123movies.appConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;

import decoder.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Backdates the file by `daysOld` times 86,400,000 ms, one day each. The long literal keeps
     * the product from overflowing int.
     */
    private static File file(File dir, String name, int daysOld) throws IOException {
        File file = new File(dir, name);
        assertTrue(file.createNewFile() || file.exists());
        file.setLastModified(System.currentTimeMillis() - daysOld * 86400000L);
        return file;
    }

    @Test
    public void clearCacheDeletesOnlyFilesOlderThanTheDaysInsideFoldersToo() throws IOException {
        File cache = App.getApp().getCacheDir();
        File fresh = file(cache, "fresh", 0);
        File stale = file(cache, "stale", 30);
        File oldDir = new File(cache, "old");
        assertTrue(oldDir.mkdir());
        File inner = file(oldDir, "inner", 30);
        File mixedDir = new File(cache, "mixed");
        assertTrue(mixedDir.mkdir());
        File kept = file(mixedDir, "kept", 1);
        // The folder itself looks 30 days old but holds a 1-day-old file, so age is judged per
        // file, not per folder.
        mixedDir.setLastModified(System.currentTimeMillis() - 30 * 86400000L);

        // With a 25-day limit, the 30-day-old "stale" and "inner" files go, the count returned is
        // 2, and the 0- and 1-day-old files stay.
        assertEquals(2, App.deleteOldFiles(cache, 25));
        assertTrue(fresh.exists());
        assertTrue(kept.exists());
        assertFalse(stale.exists());
        assertFalse(inner.exists());

        // A limit of 0 days also removes the 1-day-old file that survived the 25-day pass.
        App.clearCache(App.getApp(), 0);
        assertFalse(kept.exists());
    }

    @Test
    public void onCreateSecuresEveryActivityAndCreatesTheNotificationChannel() {
        // A plain framework Activity gets the secure window flag, so the flag comes from the
        // application's setup, not from any app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags & WindowManager.LayoutParams.FLAG_SECURE);
        NotificationManager manager = App.getApp().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(StringDecoder.decode(-1394469031935203507L)));
    }
}
