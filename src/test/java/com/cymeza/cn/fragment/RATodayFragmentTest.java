/*
 * Drives the Today screen's refresh end to end against an in-process HTTP server that the test's
 * application subclass points its feed URLs at. serve() starts the server, and the volatile fields
 * steer its answers. open() shows a fresh RATodayFragment in one shared activity, refresh() taps
 * the header button, and until() pumps the main looper while the server's and the feed's
 * background threads work. The first test replays the sample files under stubs/server. The second
 * serves one question per version to check back-fill, same-version reloads, a version found on
 * another tab, and failing answers.
 */
package com.cymeza.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.cymeza.cn.JsonType;
import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.ui.RAListView;
import com.cymeza.cn.util.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The Today refresh against a local feed server */
@RunWith(RobolectricTestRunner.class)
@Config(application = RATodayFragmentTest.App.class)
public class RATodayFragmentTest {

    /** The app, with the server of ra_server_url moved to a free port (8089 may be in use) */
    public static class App extends RAApplication {
        /**
         * Static because Robolectric creates the application object, not the test. serve() must
         * set it before open() builds the activity, or the rewritten URLs would carry port 0.
         */
        static int port;

        @Override
        public String getUrl(JsonType type) {
            // Only the configured server prefix is swapped, so the path after it, such as
            // /today/10.json, reaches the handler as the app built it.
            return super.getUrl(type).replace(getString(R.string.ra_server_url), "http://127.0.0.1:" + port);
        }
    }

    private HttpServer server;
    /**
     * The server's handler threads add to this list while the test thread reads and clears it,
     * hence a copy-on-write list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<String>();
    /**
     * These are set by the test thread and read by the handler thread on each request. sample
     * serves the files under stubs/server, and fail turns every answer into a 500 that still
     * carries a body.
     */
    private volatile boolean sample = true, fail;
    /**
     * The version that /version.json reports when sample is off.
     */
    private volatile int version = 10;
    private RAMainActivity activity;

    /** The sample feed of stubs/server, or the version given with one question q<n> per version n */
    private void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        App.port = server.getAddress().getPort();
        server.createContext("/", ex -> {
            // n keeps only the path's digits, so /today/7.json gives "7". That becomes question q7
            // with updated 7, or media md5 m7.
            String p = ex.getRequestURI().getPath(), n = p.replaceAll("\\D", "");
            asked.add(p);
            byte[] body = (sample ? new String(Files.readAllBytes(Paths.get("stubs/server" + p)), "UTF-8")
                    : p.startsWith("/version") ? "{version:" + version + "}"
                    : p.startsWith("/today") ? "{questions:[{id:q" + n + ",updated:" + n + "}],contents:[]}"
                    : "{results:[{url:'http://h/i.png',md5:m" + n + "}]}").getBytes("UTF-8");
            // Only the status depends on fail; the body is sent either way, so an error answer
            // differs from a good one only in its code.
            ex.sendResponseHeaders(fail ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Each round sleeps 20 ms of real time for the background threads and advances the main looper
     * by 50 ms. After 400 rounds, about 8 s of real time, the condition is asserted once more, so
     * a timeout fails the test.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private RATodayFragment open() throws InterruptedException {
        if (activity == null) {
            activity = Robolectric.buildActivity(RAMainActivity.class).setup().get();
        }
        RATodayFragment f = new RATodayFragment(activity, "Today");
        activity.setUpContentView(f, RATodayFragment.TAG);
        // Waits until the fragment is resumed, so its view and list exist before shown() reads
        // them.
        until(() -> f.isResumed());
        return f;
    }

    /** The question ids of the list, the container's first child */
    private static List<String> shown(RATodayFragment f) {
        RAListView list = (RAListView) ((ViewGroup) f.getView()).getChildAt(0);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter's positions count only questions.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            ids.add(((QuestionInfo) a.getItem(i)).getId());
        }
        return ids;
    }

    private View refresh() {
        View button = activity.findViewById(R.id.ra_header_refresh);
        button.performClick();
        // A running animation on the button marks a refresh in progress; later steps wait for it
        // to clear to know the refresh ended.
        assertNotNull(button.getAnimation());
        return button;
    }

    @Test
    public void refreshShowsTheNewVersionAndKeepsItAndTheOlderOne() throws Exception {
        serve();
        RATodayFragment f = open();
        assertEquals(0, shown(f).size());

        refresh();
        // The newest sample version brings q4 to q6. Six stored questions plus the media of
        // version 1 show that the older version was fetched as well.
        until(() -> shown(f).containsAll(Arrays.asList("q4", "q5", "q6"))
                && Util.getQuestionToday(5).size() == 6 && Util.isVersionExistedMedia(1));
        assertEquals(2, activity.app.getVersion());
        assertEquals(Arrays.asList(2, 1), activity.app.getVersions());

        // a new start shows what was stored: at least 5, so both versions
        Util.init(activity.app);
        assertEquals(Arrays.asList("q6", "q5", "q4", "q3", "q2", "q1"), shown(open()));
    }

    @Test
    public void refreshFillsInDownToTheBoundReloadsTheSameVersionAndSurvivesErrors() throws Exception {
        sample = false;
        serve();
        RATodayFragment f = open();
        refresh();
        // With one question per version, four stored questions and media for version 7 mean
        // versions 10 down to 7 were fetched. The check below that version 6 was never asked shows
        // where the fill stopped.
        until(() -> Util.getQuestionToday(5).size() == 4 && Util.isVersionExistedMedia(7));
        // The sleep and idle let any request still in flight, and the main-thread work it posts,
        // finish before the store and logs are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, activity.app.getVersion());
        assertFalse(asked.contains("/today/6.json") || asked.contains("/media/6.json"));
        // the reload at the end of the back-fill runs on the main thread
        assertTrue(ShadowLog.getLogsForTag(RATodayFragment.TAG).stream().noneMatch(l -> l.type == Log.ERROR));

        // the same version: the list is reloaded from the store, nothing older is fetched again
        asked.clear();
        refresh();
        // Exactly three requests are expected: the version check plus today and media of version
        // 10.
        until(() -> shown(f).size() == 4 && asked.size() == 3);
        assertEquals(Arrays.asList("q10", "q9", "q8", "q7"), shown(f));
        assertTrue(asked.containsAll(Arrays.asList("/version.json", "/today/10.json", "/media/10.json")));

        // a second new version, found on the Articles tab, is kept for the Quizzes tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        f.onArticles();
        version = 11;
        View button = refresh();
        until(() -> button.getAnimation() == null);
        f.onQuizzes();
        // q11 is the newest question, so it leads the Quizzes list once that tab is shown.
        assertEquals("q11", shown(f).get(0));

        // an error answer, then no server: the spinner stops and the list stays
        fail = true;
        refresh();
        until(() -> button.getAnimation() == null);
        server.stop(0);
        server = null;
        refresh();
        until(() -> button.getAnimation() == null);
        // Five rows remain, q11 and the back-filled q10 to q7, and neither failed refresh changed
        // the stored version.
        assertEquals(5, shown(f).size());
        assertEquals(11, activity.app.getVersion());
    }
}
