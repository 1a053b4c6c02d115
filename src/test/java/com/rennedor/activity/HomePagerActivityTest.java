/*
 * Robolectric tests of HomePagerActivity, driven through clicks, callbacks and broadcasts. They
 * cover the first-run agreement, the saved language and usage count, the Bluetooth advertisement
 * that leads to joining a device's Wi-Fi, the start, help and function buttons, the connectivity
 * receiver, the permission and Bluetooth prompts, and the status shown while CameraDeviceStandIn
 * answers or stays silent. setUp resets the static state that the activity, Apps and CmdSocket
 * keep between tests. The helpers launch the screen, drain the main looper, and pop started
 * intents.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jes.jeshome.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.AgreementDialog;
import com.rennedor.images.UserlevelDialog;
import com.rennedor.nativelibs.CmdSocket;

import device.CameraDeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The home screen's jobs, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomePagerActivity home;

    @Before
    public void setUp() {
        // These statics outlive any one activity. Without the reset, a test could start already
        // connected, with misses already counted, or with the newer status format set by the test
        // before it.
        HomePagerActivity.isConnect = false;
        HomePagerActivity.index1 = 0;
        Apps.mReturnHome = 0;
        Apps.mCharging = true;
        CmdSocket.newEquipment = false;
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    private HomePagerActivity launch() {
        // windowFocusChanged(true) delivers focus as a real start would. The idle then runs
        // whatever the start posted to the main looper, before the test inspects the screen.
        home = Robolectric.buildActivity(HomePagerActivity.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Skips the first-run agreement. */
    private HomePagerActivity launchAgreed() {
        // Stores the agreement as accepted, so the screen opens without showing AgreementDialog.
        HomePagerActivity.writeFirst(app, false);
        return launch();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen that it started, permission requests aside. */
    private Intent clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        Intent started;
        // Permission requests are recorded as started activities too. The loop skips them, so the
        // caller gets the first real screen, or null if only permissions were asked for.
        do {
            started = shadowOf(home).getNextStartedActivity();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()));
        return started;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Bluetooth, Wi-Fi and GPS on, and the given permissions granted. */
    private void readyToScan(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void opensInTheSavedLanguageNotConnectedWithVersionAndUsageCount() {
        // The saved "english" choice must win over the zh-rCN qualifier, as the locale assertion
        // below checks.
        app.getSharedPreferences("DefaultLanguage", Context.MODE_PRIVATE).edit().putString("DefaultLanguage", "english").commit();
        SwitchConfig.writeUsageCount(app, 4);
        launchAgreed();
        assertEquals(Locale.ENGLISH, home.getResources().getConfiguration().locale);
        assertEquals(home.getString(R.string.str_home_not_connected), text(R.id.tv_tips));
        assertEquals(home.getString(R.string.str_btn_not_connected), text(R.id.tv_start));
        assertEquals(home.getString(R.string.str_home_title1), text(R.id.tv_title));
        assertEquals(View.GONE, home.findViewById(R.id.layout_batter).getVisibility());
        assertEquals("软件版本V:1.0.0", text(R.id.tv_version));
        assertEquals("使用次数4次", text(R.id.text_tips));
        // The confirm button hides the layout_tips1 panel.
        home.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layout_tips1).getVisibility());
    }

    @Test
    public void disagreeingClosesTheScreenAndAsksAgainNextTime() {
        launch();
        // With no agreement stored, AgreementDialog is the latest dialog after launch.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_no).performClick();
        assertTrue(home.isFinishing());
        // readFirst stays true, so the agreement is shown again on the next launch.
        assertTrue(HomePagerActivity.readFirst(app));
    }

    @Test
    public void bothPolicyLinksOfTheAgreementOpenThePolicy() {
        launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // One span for each policy link. The loop checks that each link covers one of the two
        // policy strings and that each click opens PolicyActivity.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertTrue(linked.equals(home.getString(R.string.str_Privacy1)) || linked.equals(home.getString(R.string.str_Privacy)));
            link.onClick(content);
            assertEquals(PolicyActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
        }
        // Following a policy link also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void agreeingStoresItShowsTheGuideOnceThenTips2StartsSearchAndScan() {
        readyToScan(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(HomePagerActivity.readFirst(app));
        assertFalse(SwitchConfig.readHomeFirst(app));

        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The guide is added as the last child of the decor view. Clicking it removes it from its
        // parent.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideView1);
        guide.performClick();
        assertNull(guide.getParent());

        // After the guide, the latest dialog's positive button asks for permissions with request
        // code 1001 and starts exactly one BLE scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(1, scanCallbacks().size());
    }

    private Set<ScanCallback> scanCallbacks() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    private Set<ConnectivityManager.NetworkCallback> networkCallbacks() {
        // Copied into a set, so that callers can remove the callbacks present before an
        // advertisement and keep only the new ones.
        return new HashSet<>(shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks());
    }

    // Manufacturer data "6699" + a1b2c3d4e5f6 after the marker 09ff; "201a" at character 9.
    private static final byte[] RECORD = {0x06, 0x16, 0x00, 0x00, 0x12, 0x01, (byte) 0xa0,
            0x09, (byte) 0xff, 0x66, (byte) 0x99, (byte) 0xa1, (byte) 0xb2, (byte) 0xc3, (byte) 0xd4, (byte) 0xe5, (byte) 0xf6};

    /**
     * Hands the scan callback a device's advertisement and returns the network request that it
     * made.
     */
    private ConnectivityManager.NetworkCallback advertise(ScanCallback scanCallback) {
        // Exactly one new network request is expected for a full advertisement.
        Set<ConnectivityManager.NetworkCallback> requests = advertise(scanCallback, RECORD);
        assertEquals(1, requests.size());
        return requests.iterator().next();
    }

    /** Hands the scan callback the advertisement record and returns the network requests made. */
    private Set<ConnectivityManager.NetworkCallback> advertise(ScanCallback scanCallback, byte[] record) {
        // parseFromBytes is not part of the public SDK, so it is reached through reflection to
        // turn the raw bytes into a ScanRecord.
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, record));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        shadowOf(device).setName("JesHome-P5");
        // Taken before the scan result, so that only the requests this advertisement makes are
        // returned.
        Set<ConnectivityManager.NetworkCallback> before = networkCallbacks();
        scanCallback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, scanRecord, -46, 0));
        Set<ConnectivityManager.NetworkCallback> requests = networkCallbacks();
        requests.removeAll(before);
        return requests;
    }

    @Test
    public void aDeviceAdvertisementJoinsItsWifiFailureResumesMatchingSuccessOpensMain() throws Exception {
        readyToScan(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        launchAgreed();
        ScanCallback scanCallback = scanCallbacks().iterator().next();

        // A second marker cuts the text after the matched prefix short: no address, no request.
        byte[] cut = RECORD.clone();
        cut[12] = 0x09;
        cut[13] = (byte) 0xff;
        assertTrue(advertise(scanCallback, cut).isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
        // More than two seconds separate the advertisements from the same address in this test,
        // the gap the later comment describes.
        Thread.sleep(2100);
        ConnectivityManager.NetworkCallback request = advertise(scanCallback);
        // The progress view shows while the Wi-Fi request is waiting.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress).getVisibility());
        // onUnavailable is the join failing: the progress hides, no screen opens, and matching
        // goes on, as the next advertisement shows.
        request.onUnavailable();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same device advertises again more than two seconds later.
        Thread.sleep(2100);
        request = advertise(scanCallback);
        Network network = ShadowNetwork.newInstance(7);
        // A successful join hides the progress and opens MainActivity.
        request.onAvailable(network);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
        assertEquals(MainActivity.class.getName(), className(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void startAsksForLocationOnceThenOpensTheGuideThenWifiSettingsAndMainWhenConnected() {
        launchAgreed();
        // The first start click only asks for location and records that it asked, so nothing
        // opens.
        assertNull(clickAndGetStarted(R.id.tv_start));
        assertTrue(SwitchConfig.readGetPermissions(app));
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_COARSE_LOCATION));

        // Once permissions have been asked for, layout_tips opens the guide screen, and the start
        // button opens the system Wi-Fi settings instead of asking again.
        assertEquals(NotConnectedActivity.class.getName(), className(clickAndGetStarted(R.id.layout_tips)));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickAndGetStarted(R.id.tv_start).getAction());

        // With the static isConnect set, the add-device button opens MainActivity with the extra
        // "activity" set to 1.
        HomePagerActivity.isConnect = true;
        Intent main = clickAndGetStarted(R.id.iv_add_device);
        assertEquals(MainActivity.class.getName(), className(main));
        assertEquals(1, main.getIntExtra("activity", 0));
    }

    @Test
    public void helpVideoAndDurationOfUseFollowTheLanguage() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        launchAgreed();
        // On a Chinese system, tv_help1 plays an online video in SimpleDiyActivity, and the
        // duration layout opens HelpSelectActivity.
        Intent video = clickAndGetStarted(R.id.tv_help1);
        assertEquals(SimpleDiyActivity.class.getName(), className(video));
        assertTrue(video.getStringExtra("url").startsWith("https://"));
        assertEquals(HelpSelectActivity.class.getName(), className(clickAndGetStarted(R.id.lauout_durationofuse)));

        Locale.setDefault(Locale.US);
        launchAgreed();
        // On a US system, tv_help plays the bundled asset in HpleVideoActivity, and
        // iv_durationofuse opens no screen but shows UserlevelDialog.
        video = clickAndGetStarted(R.id.tv_help);
        assertEquals(HpleVideoActivity.class.getName(), className(video));
        assertEquals("file:///android_asset/help_video.mp4", video.getStringExtra("videoPath"));
        assertNull(clickAndGetStarted(R.id.iv_durationofuse));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserlevelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void functionButtonsOpenTheirScreens() {
        launchAgreed();
        assertEquals(PDFActivity.class.getName(), className(clickAndGetStarted(R.id.lauout_Healthreport)));
        assertEquals(PlaybackActivity.class.getName(), className(clickAndGetStarted(R.id.tv_home_photo)));
        assertEquals(PlaybackActivity.class.getName(), className(clickAndGetStarted(R.id.iv_help)));
        assertEquals(PersonalCenterActivity.class.getName(), className(clickAndGetStarted(R.id.iv_personalcenter)));
    }

    @Test
    public void backKeyFinishesAllTheAppsTasks() {
        launchAgreed();
        // One app task is registered, so the back key has something to finish and remove.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Arrays.asList(task));
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(task).isFinishedAndRemoved());
    }

    @Test
    public void connectivityBroadcastBindsTheProcessToWifiAgain() {
        HomePagerActivity.writeFirst(app, false);
        // Built without window focus, because only the receiver's lifecycle matters here.
        ActivityController<HomePagerActivity> controller = Robolectric.buildActivity(HomePagerActivity.class).setup();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered only while the screen is in the foreground: none after stop,
        // exactly one after restart and resume.
        controller.pause().stop();
        assertTrue(shadowOf(app).getReceiversForIntent(change).isEmpty());
        controller.restart().resume();
        assertEquals(1, shadowOf(app).getReceiversForIntent(change).size());

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Set<ConnectivityManager.NetworkCallback> before = networkCallbacks();
        // No Wi-Fi answers: each broadcast replaces the request that is still waiting.
        app.sendBroadcast(change);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        Set<ConnectivityManager.NetworkCallback> requests = networkCallbacks();
        // The count is the same as before, yet one callback is new: the second broadcast
        // unregistered the request of the first.
        assertEquals(before.size(), requests.size());
        requests.removeAll(before);
        assertEquals(1, requests.size());
        Network wifi = ShadowNetwork.newInstance(3);
        requests.iterator().next().onAvailable(wifi);
        // Answering the pending request binds the whole process to that network.
        assertEquals(wifi, connectivityManager.getBoundNetworkForProcess());
    }

    @Test
    public void bluetoothOffBelowAndroid12AsksToTurnItOn() {
        // isOpenBle is set to true before launch, together with Bluetooth turned off, for the
        // Android 11 launch below to ask to turn Bluetooth on.
        HomePagerActivity.isOpenBle = true;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to Android 11 only for the launch, and restored in finally so later tests
        // see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            launchAgreed();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The request to enable Bluetooth is started for a result, so it is read from the
        // for-result queue.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void refusedPermissionsLeadToTheAppsDetailSettings() {
        // Only BLUETOOTH_SCAN is granted. The denied location result below must then show a dialog
        // whose positive button leads to this app's details in the system settings.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        launchAgreed();
        home.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI names the app's own package.
        assertEquals("package:com.jes.jeshome", settings.getDataString());
    }

    /** Lets the app's status polling run until the condition holds, for at most 15 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // nanoTime gives a deadline that does not move with clock changes. Each round sleeps 100
        // ms so the polling thread can work, then drains the main looper so the messages it posted
        // are handled.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int drawableOf(int id) {
        // Compares resource ids, because the ImageView's drawable is checked by the resource it
        // was created from.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newEquipmentStatusShowsModelBatteryChargingAndFullCountsEachConnectionOnce() throws Exception {
        try (CameraDeviceStandIn device = new CameraDeviceStandIn()) {
            device.model = "H5Pro";
            device.battery = 76;
            device.statusBits = 8;
            launchAgreed();
            String connected = home.getString(R.string.str_home_Connection_succeeded);
            // Waits until a status answer has put the screen into the connected state.
            waitFor(() -> text(R.id.tv_tips).equals(connected));
            assertEquals(home.getString(R.string.str_home_title), text(R.id.tv_title));
            assertEquals(R.drawable.iv_device_h5pro, drawableOf(R.id.iv_device));
            assertEquals(R.drawable.iv_connect_wifi, drawableOf(R.id.iv_isConnect));
            assertEquals(home.getString(R.string.str_home_start), text(R.id.tv_start));
            // With status bits 8, the battery line shows the percentage. Bits 9 and 11 switch it
            // to the charging text and then the full text.
            assertEquals("76% power left", text(R.id.tv_batter));

            device.statusBits = 9;
            waitFor(() -> text(R.id.tv_batter).equals(home.getString(R.string.str_home_Charging)));
            device.statusBits = 11;
            waitFor(() -> text(R.id.tv_batter).equals(home.getString(R.string.str_home_Already_full)));
            // Still 1 after many polls: a connection is counted once, not once per status answer.
            assertEquals("使用次数1次", text(R.id.text_tips));

            // Nine misses leave the connected state; the tenth shows the not-connected state.
            device.silent = true;
            // Apps.mReturnHome counts the consecutive polls that got no answer.
            waitFor(() -> Apps.mReturnHome == 9);
            assertEquals(connected, text(R.id.tv_tips));
            waitFor(() -> text(R.id.tv_tips).equals(home.getString(R.string.str_home_not_connected)));
            // The not-connected state shows the add-device button, hides the battery row, and
            // leaves the device image invisible, so the layout keeps its space.
            assertEquals(View.VISIBLE, home.findViewById(R.id.iv_add_device).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.layout_batter).getVisibility());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_device).getVisibility());

            device.silent = false;
            waitFor(() -> text(R.id.tv_tips).equals(connected));
            // Reconnecting after the loss counts a second connection.
            assertEquals("使用次数2次", text(R.id.text_tips));
        }
    }

    @Test
    public void olderEquipmentShowsRemainingMinutesInChina() throws Exception {
        // Set before launch, because the minutes text is chosen from the locale when the status is
        // shown.
        Locale.setDefault(Locale.CHINA);
        try (CameraDeviceStandIn device = new CameraDeviceStandIn()) {
            device.model = "P4";
            device.battery = 45;
            launchAgreed();
            // Any battery text means the first status answer has been handled.
            waitFor(() -> text(R.id.tv_batter).length() > 0);
            assertEquals(R.drawable.iv_device_p4, drawableOf(R.id.iv_device));
            // P4 on older equipment: 5 + (45 - 5) * 0.127 = 10.08 minutes.
            assertEquals("Still usable for 10 minutes", text(R.id.tv_batter));
        }
    }
}
