/*
 * Robolectric tests of PersonalCenterActivity: each test builds a fresh activity through open(),
 * clicks its views and checks what becomes visible, which screen starts next, which dialog appears
 * and which files remain. The version test talks to a CameraDeviceStandIn server on the loopback
 * port and waits through HomePagerActivityTest.waitFor, because the reply reaches the screen off
 * the main thread. Tests that switch the default locale or kill the process rely on restore()
 * after each test, so the next test starts from the English layout with no killed process on
 * record.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.jes.jeshome.R;
import com.rennedor.config.DataCleanManager;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.UserlevelDialog;

import device.CameraDeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @After
    public void restore() {
        // Some tests switch to simplified Chinese, and open() picks its items from the default
        // locale, so US is put back for whichever test runs next.
        Locale.setDefault(Locale.US);
        // use() records a kill of this process; without clearing it, a later wasKilled check would
        // pass from an earlier test.
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * setup() drives the activity through create, start and resume, so its views and click
     * listeners exist before any click.
     */
    private static PersonalCenterActivity open() {
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Parents are made first; the assertion fails the test if the file already existed, so no test
     * runs on leftovers.
     */
    private static File create(File file) throws Exception {
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    /** Clicks the view on a fresh screen and returns the activity it starts. */
    private static String clickOpens(int id) {
        PersonalCenterActivity activity = open();
        activity.findViewById(id).performClick();
        // Every navigation item is expected to close this screen as well as start the next one.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensWithItemsForTheSystemLanguage() throws Exception {
        Activity english = open();
        assertEquals(View.VISIBLE, english.findViewById(R.id.iv_Common_Problem).getVisibility());
        assertEquals(View.GONE, english.findViewById(R.id.iv_durationofuse).getVisibility());

        // The same screen swaps items by language: the common-problem item shows only for English,
        // and the usage-duration item only for Chinese.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Activity chinese = open();
        assertEquals(View.GONE, chinese.findViewById(R.id.iv_Common_Problem).getVisibility());
        assertEquals(View.VISIBLE, chinese.findViewById(R.id.iv_durationofuse).getVisibility());
    }

    @Test
    public void cacheSizeReadsZeroBelowOneKAndElseTheLargestUnit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty cache and a 1000-byte file both read "0K", since anything under 1024 bytes
        // counts as zero.
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        cacheFile(context, 1000);
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        // 1572864 bytes is 1.5 × 1048576, so the size is given in MB as "1.5MB".
        cacheFile(context, 1572864);
        assertEquals("1.5MB", DataCleanManager.getTotalCacheSize(context));
    }

    private static void cacheFile(Context context, long size) throws Exception {
        // setLength gives the file its size without writing any bytes; a second call on the same
        // file "c" replaces the size rather than adding to it.
        try (RandomAccessFile file = new RandomAccessFile(new File(context.getCacheDir(), "c"), "rw")) {
            file.setLength(size);
        }
    }

    @Test
    public void itemsOpenTheirScreensAndTheUsageLevel() {
        assertEquals(HomePagerActivity.class.getName(), clickOpens(R.id.iv_home));
        assertEquals(HomePagerActivity.class.getName(), clickOpens(R.id.iv_return));
        assertEquals(PlaybackActivity.class.getName(), clickOpens(R.id.iv_person_photo));
        assertEquals(PolicyActivity.class.getName(), clickOpens(R.id.layout_privacy));
        assertEquals(HpleActivity.class.getName(), clickOpens(R.id.iv_Common_Problem));

        // A stored count of 23 uses is expected to be shown as level 3, with the count itself also
        // in the text.
        SwitchConfig.writeUsageCount(RuntimeEnvironment.getApplication(), 23);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        open().findViewById(R.id.iv_durationofuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserlevelDialog);
        assertTrue(dialog.isShowing());
        String level = ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString();
        assertTrue(level, level.contains("Level 3") && level.contains("23"));
    }

    @Test
    public void contactAndAfterSalesShowTipsUntilConfirmed() {
        Activity activity = open();
        View tips = activity.findViewById(R.id.layout_tips1);
        activity.findViewById(R.id.layout_contact).performClick();
        assertEquals(activity.getString(R.string.str_contact_tips), text(activity, R.id.text_tips));
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Confirm hides the shared tips panel, and the after-sales item reuses that same panel
        // with its own text.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, tips.getVisibility());

        activity.findViewById(R.id.layout_after).performClick();
        assertTrue(text(activity, R.id.text_tips).contains("service@vendor.example"));
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    @Test
    public void versionShowsFirmwareOnlyWhenTheDeviceAnswers() throws Exception {
        Activity activity = open();
        View tips = activity.findViewById(R.id.layout_tips1);
        try (CameraDeviceStandIn device = new CameraDeviceStandIn()) {
            device.version = 20250610;
            activity.findViewById(R.id.iv_Versions).performClick();
            // asked off the main thread: nothing shown before the main looper runs
            assertEquals(View.GONE, tips.getVisibility());
            // The panel becomes visible only once the answer from the device has been posted back
            // to the main thread.
            HomePagerActivityTest.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        }
        String shown = text(activity, R.id.text_tips);
        assertEquals("App version: V1.0.0\nFirmware version: 20250610", shown);

        // The device server is closed at this point, so the second request gets no answer and only
        // the app version is shown.
        activity.findViewById(R.id.btn_confirm).performClick();
        activity.findViewById(R.id.iv_Versions).performClick();
        HomePagerActivityTest.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        shown = text(activity, R.id.text_tips);
        assertEquals("App version: V1.0.0", shown);
    }

    @Test
    public void useClearsFilesKeepsLibsAndRestarts() throws Exception {
        PersonalCenterActivity activity = open();
        File root = new File(PathConfig.getRootPath());
        File rootFile = create(new File(root, "a.jpg"));
        File rootSub = create(new File(root, "sub/b.jpg")).getParentFile();
        File data = new File(activity.getFilesDir().getParent());
        File prefs = create(new File(data, "shared_prefs_x/p.xml")).getParentFile();
        File lib = create(new File(data, "lib/x.so")).getParentFile();
        File mylibs = create(new File(data, "mylibs"));

        // use() empties the root path but keeps the folder itself, deletes app-data folders other
        // than lib and mylibs, then starts HomePagerActivity and kills the process.
        activity.use();

        assertTrue(root.isDirectory());
        assertFalse(rootFile.exists());
        assertFalse(rootSub.exists());
        assertFalse(prefs.exists());
        assertTrue(lib.exists());
        assertTrue(mylibs.exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void clearPublicEmptiesThePackageFolder() throws Exception {
        PersonalCenterActivity activity = open();
        // The folder named after the package on external storage is emptied but must still exist
        // afterwards.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getPackageName());
        File inside = create(new File(folder, "cache.bin"));

        activity.clearPublic();

        assertFalse(inside.exists());
        assertTrue(folder.isDirectory());
    }
}
