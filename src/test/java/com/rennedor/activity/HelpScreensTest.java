/*
 * Robolectric tests for the help screens: HelpSelectActivity's tabs, video tiles and return paths,
 * HpleActivity's question list, playback in SimpleDiyActivity and HpleVideoActivity, and the
 * layouts of several other screens. Every test starts with the networks marked disconnected and
 * ends with the default locale reset to US. Shared helpers build an activity through setup, drain
 * the main looper, and pop the next started intent to check which screen it targets.
 */
package com.rennedor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jes.jeshome.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import videos.VideoUrlsStandIn;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // offline, so HelpSelectActivity never fetches its URL list
        network(NetworkInfo.State.DISCONNECTED);
        // Checks that the shadowed state reaches the activity's own check. A test that needs the
        // network must switch it on itself.
        assertFalse(HelpSelectActivity.isNetworkAvailable(app));
    }

    /**
     * Changes every NetworkInfo the connectivity manager reports, not only the active one, so no
     * network is left in its earlier state.
     */
    private void network(NetworkInfo.State state) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    @After
    public void restoreLocale() {
        // A test that changes the default locale would otherwise leave it changed for the tests
        // that run after it.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void tabsSwitchPagesAndMoveCursor() {
        Activity activity = setup(HelpSelectActivity.class);
        ViewPager pager = activity.findViewById(R.id.vPager1);
        View cursor = activity.findViewById(R.id.cursor);
        assertEquals(2, pager.getAdapter().getCount());

        activity.findViewById(R.id.text2).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Kept so the later assertNotSame can show that the click back to page 0 starts a new
        // cursor animation.
        Object toPage1 = cursor.getAnimation();
        assertTrue(toPage1 instanceof TranslateAnimation);
        // The question list on page 1 is laid out only once the main looper has run.
        idle();
        assertListsQuestions(activity.findViewById(R.id.recyclerview));

        activity.findViewById(R.id.text1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertNotSame(toPage1, cursor.getAnimation());
    }

    @Test
    public void videoTilesOpenPlayerWithFetchedUrl() throws Exception {
        // fields[i] is the JSON field whose address tiles[i] must open. The two arrays stay paired
        // by index.
        String[] fields = {"video_issues_zhs", "video_tutorials_zhs", "video_cam_dim_zhs",
                "video_novideo_zhs", "video_android_zhs", "video_ios_zhs",
                "video_app_install_zhs", "video_nose_download", "video_nose_tutorial"};
        int[] tiles = {R.id.iv_Videos_Item, R.id.iv_Videos_Item1, R.id.iv_Videos_Item2,
                R.id.iv_Videos_Item3, R.id.iv_Videos_Item4, R.id.iv_Videos_Item5,
                R.id.iv_Videos_Item6, R.id.iv_Videos_Item15, R.id.iv_Videos_Item16};
        JsonObject json = new JsonObject();
        for (String field : fields) {
            json.addProperty(field, "https://v.example/" + field + ".mp4");
        }
        try (VideoUrlsStandIn server = new VideoUrlsStandIn(json.toString())) {
            // Built while still offline, so this screen never receives the list. The end of the
            // block checks that its tile opens the player without a url.
            Activity offline = setup(HelpSelectActivity.class);
            network(NetworkInfo.State.CONNECTED);
            Activity online = setup(HelpSelectActivity.class);
            // The list arrives on another thread. The first tile is clicked until the intent it
            // starts carries a url, and each click's intent is popped by opened().
            HomePagerActivityTest.waitFor(() -> {
                online.findViewById(tiles[0]).performClick();
                return opened(online, SimpleDiyActivity.class).hasExtra("url");
            });

            for (int i = 0; i < tiles.length; i++) {
                online.findViewById(tiles[i]).performClick();
                assertEquals("https://v.example/" + fields[i] + ".mp4",
                        opened(online, SimpleDiyActivity.class).getStringExtra("url"));
            }
            offline.findViewById(tiles[0]).performClick();
            assertFalse(opened(offline, SimpleDiyActivity.class).hasExtra("url"));
        }

        // An empty answer crashes nothing and leaves the tiles without an address.
        List<Throwable> crashes = new Vector<>();
        // An exception on the fetching thread would go to the default handler and not to this
        // test. Collecting it there lets the test assert that there was none.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try (VideoUrlsStandIn server = new VideoUrlsStandIn("")) {
            Activity empty = setup(HelpSelectActivity.class);
            // Stops on the first crash, or once the app logs "response: null" under the "response"
            // tag, which shows the empty answer was handled.
            HomePagerActivityTest.waitFor(() -> !crashes.isEmpty() || ShadowLog.getLogsForTag("response")
                    .stream().anyMatch(log -> log.msg.equals("response: null")));
            assertEquals(Collections.emptyList(), crashes);
            empty.findViewById(tiles[0]).performClick();
            assertFalse(opened(empty, SimpleDiyActivity.class).hasExtra("url"));
        } finally {
            // Puts the earlier handler back even if an assertion above fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void returnAndBackKeyOpenHomePager() {
        Activity tapped = setup(HelpSelectActivity.class);
        tapped.findViewById(R.id.iv_return).performClick();
        Activity backKey = setup(HelpSelectActivity.class);
        backKey.onBackPressed();
        for (Activity activity : new Activity[] {tapped, backKey}) {
            assertTrue(activity.isFinishing());
            opened(activity, HomePagerActivity.class);
        }
    }

    @Test
    @Config(qualifiers = "w200dp-h200dp") // small: the list can scroll
    public void helpListShowsQuestionsAndTogglesAnswers() {
        RecyclerView list = setup(HpleActivity.class).findViewById(R.id.recyclerview);
        idle();
        assertListsQuestions(list);

        // Scrolls slightly so the first row sits partly off the top. The getTop check below then
        // shows that opening an answer scrolls its question back to the top.
        list.scrollBy(0, 10);
        list.getChildAt(0).findViewById(R.id.tv_help_title).performClick();
        idle();
        View first = list.getChildAt(0);
        TextView answer = first.findViewById(R.id.tv_help_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(app.getResources().getStringArray(R.array.help_content)[0], answer.getText().toString());
        assertEquals(0, first.getTop()); // scrolled to the question

        // A second click on the same title collapses the answer.
        first.findViewById(R.id.tv_help_title).performClick();
        idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_help_answer).getVisibility());
    }

    @Test
    public void headerHiddenOnlyOnChineseSystem() {
        Activity english = setup(HpleActivity.class);
        // Set only after the English screen is built, so only the second screen reads the Chinese
        // locale.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Activity chinese = setup(HpleActivity.class);
        for (int id : new int[] {R.id.text, R.id.iv_Return, R.id.image}) {
            assertEquals(View.VISIBLE, english.findViewById(id).getVisibility());
            assertEquals(View.GONE, chinese.findViewById(id).getVisibility());
        }
    }

    @Test
    public void helpListReturnOpensPersonalCenter() {
        Activity activity = setup(HpleActivity.class);
        activity.findViewById(R.id.iv_Return).performClick();
        assertTrue(activity.isFinishing());
        opened(activity, PersonalCenterActivity.class);
    }

    @Test
    public void simpleDiyPlaysOnlyAGivenUrl() {
        String url = "https://v.example/a.mp4";
        Intent intent = new Intent(app, SimpleDiyActivity.class).putExtra("url", url);
        ShadowVideoView given = video(Robolectric.buildActivity(SimpleDiyActivity.class, intent).setup().get());
        assertEquals(url, given.getVideoURIString());
        assertEquals(ShadowVideoView.START, given.getCurrentVideoState());

        // Without the url extra, no video URI is set at all.
        assertNull(video(setup(SimpleDiyActivity.class)).getVideoURIString());
    }

    @Test
    public void helpVideoPlaysACopyOfTheAsset() throws Exception {
        Intent intent = new Intent(app, HpleVideoActivity.class)
                .putExtra("videoPath", "file:///android_asset/help_video.mp4");
        ShadowVideoView video = video(Robolectric.buildActivity(HpleVideoActivity.class, intent).setup().get());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        byte[] asset = app.getAssets().open("help_video.mp4").readAllBytes();
        // The player gets a file path, not the asset URL. Matching bytes show that the asset was
        // copied to that file.
        assertArrayEquals(asset, Files.readAllBytes(Paths.get(video.getVideoURIString())));
    }

    @Test
    public void openedScreensShowTheirLayouts() {
        assertShows(MainActivity.class, R.string.str_main_title);
        assertShows(NotConnectedActivity.class, R.string.str_not_connected_guide);
        assertShows(PDFActivity.class, R.string.str_health_report);
        assertShows(PlaybackActivity.class, R.string.str_photos);
        assertShows(PolicyActivity.class, R.string.str_policy_text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T setup(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Consumes the next started intent, so successive calls check successive launches. Fails if
     * nothing started or if the intent targets another class.
     */
    private static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Counts child views, which are only the rows that have been laid out, so every question needs
     * its own row, in the order of help_titlee.
     */
    private void assertListsQuestions(RecyclerView list) {
        String[] questions = app.getResources().getStringArray(R.array.help_titlee);
        assertEquals(questions.length, list.getChildCount());
        for (int i = 0; i < questions.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_help_title);
            assertEquals(questions[i], title.getText().toString());
        }
    }

    private static ShadowVideoView video(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video_view));
    }

    /**
     * Searches the whole window for a view showing the string, so the check passes wherever in the
     * layout the text sits.
     */
    private void assertShows(Class<? extends Activity> screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        setup(screen).getWindow().getDecorView()
                .findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(screen.getSimpleName(), found.isEmpty());
    }
}
