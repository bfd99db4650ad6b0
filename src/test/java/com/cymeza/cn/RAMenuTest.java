/*
 * Robolectric tests of RAMainActivity's sliding menu and the screens it opens. start builds the
 * activity, with an optional intent, and runs frames long enough for the menu to slide open;
 * frames advances the paused main looper in 16 ms steps and calls the slide layout's computeScroll
 * by hand, since nothing draws. row, tap and swipe act on the menu's RAHeaderListView or slide
 * layout and then run frames so scrolling and animations settle, while stack, content and title
 * read the outcome. The tests cover menu rows and their screen-view logging, back navigation,
 * volume keys, the tooltip tour and its counter, score refresh, state restore, the pinned section
 * header, TopicType.fromString and the two caches.
 */
package com.cymeza.cn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymeza.cn.fragment.RAAboutFragment;
import com.cymeza.cn.fragment.RAImageCaptureFragment;
import com.cymeza.cn.fragment.RATodayFragment;
import com.cymeza.cn.fragment.RATopicContentFragment;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.cache.RAAppCache;
import com.cymeza.cn.lib.cache.RAFontCache;
import com.cymeza.cn.lib.model.TopicMenuInfo;
import com.cymeza.cn.lib.ui.RAHeaderListView;
import com.cymeza.cn.lib.ui.RASlideLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RAMenuTest {

    private ActivityController<RAMainActivity> controller;
    /**
     * Reassigned whenever an activity is built again, as in the tour and recreate tests.
     */
    private RAMainActivity a;

    /** Starts the activity and waits for the menu to slide open. */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(RAMainActivity.class, intent).setup();
        a = controller.get();
        // The first test shows the menu still closed at 900 ms and open by 1700 ms.
        frames(1700);
    }

    /** Runs the main looper for ms, stepping the menu's slide every 16 ms as drawing does. */
    private void frames(long ms) {
        // Runs ceil(ms / 16) steps, so frames(700) advances 44 steps, 704 ms in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The scroller only moves the menu when computeScroll is called, which a drawn frame
            // would do.
            slide().computeScroll();
        }
    }

    private RASlideLayout slide() {
        return a.getSlideLayout();
    }

    private RAHeaderListView list() {
        return (RAHeaderListView) a.findViewById(android.R.id.list);
    }

    private View row(int position) {
        // Scrolling the row into view gives it a child view; the short frames let layout run.
        list().setSelection(position);
        frames(50);
        // getChildAt counts only visible children, so the first visible position is subtracted.
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int stack() {
        return a.getSupportFragmentManager().getBackStackEntryCount();
    }

    private String title() {
        return text(a.getWindow().getDecorView(), R.id.ra_header_title);
    }

    private Fragment content() {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void tap(int position) {
        // The row's real view is passed so the listener gets what a touch would give it.
        list().performItemClick(row(position), position, position);
        frames(700);
    }

    private void swipe(float from, float to) {
        // Twelve events: down at i = 0, moves at 1 to 10, up at 11; Math.min keeps the up at to.
        // For swipe(10, 300), i = 5 gives x = 10 + 290 * 5 / 10 = 155, with y fixed at 200 and
        // times 10 ms apart.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            slide().dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action, from + (to - from) * Math.min(i, 10) / 10, 200, 0));
        }
        frames(700);
    }

    @Test
    public void startShowsTheFirstTopicThenOpensTheMenu() {
        a = Robolectric.buildActivity(RAMainActivity.class).setup().get();
        assertTrue(content() instanceof RATopicContentFragment);
        assertEquals("Learning English", title());
        frames(900);
        assertFalse(slide().isMenuShowing());
        frames(800);
        assertTrue(slide().isMenuShowing());

        // null where the row holds no TopicMenuInfo: the TOPICS header at 2 and the last row at
        // 10.
        String[] names = { "Today", "Aussiegram", null, "Learning English", "Education and Science", "Business",
                "Life in Australia", "Lifestyle", "Travel and Nature", "You score", null };
        assertEquals(names.length, list().getCount());
        for (int i = 0; i < names.length; i++) {
            Object item = list().getItemAtPosition(i);
            assertEquals(names[i], item == null ? null : ((TopicMenuInfo) item).getNameTopic());
        }
        assertEquals("TOPICS", text(list().getChildAt(2), R.id.list_header_title));
        // The section header is disabled, so a tap on it does nothing.
        assertFalse(list().getAdapter().isEnabled(2));
        assertEquals("学英语", ((TopicMenuInfo) list().getItemAtPosition(3)).getDescTopic());
        assertEquals("0", text(row(9), R.id.ra_menu_topic_score));

        // The home item closes the open menu, and a drag from the left edge opens it again.
        a.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        frames(700);
        assertFalse(slide().isMenuShowing());
        swipe(10, 300);
        assertTrue(slide().isMenuShowing());
    }

    @Test
    public void menuTapsOpenTheirScreenLogItAndCloseTheMenu() {
        start(null);
        // You score opens nothing; a topic logs no page name
        Class<?>[] opened = { RATodayFragment.class, RAImageCaptureFragment.class, null, RATopicContentFragment.class,
                RAAboutFragment.class };
        String[] pages = { "Today", "Choose a scene", null, "", "About" };
        // Rows Today, the camera entry, You score, Business and the last row.
        int[] positions = { 0, 1, 9, 5, 10 };
        for (int i = 0; i < 5; i++) {
            // Each opening tap closes the menu, so it is reopened before the next tap.
            if (!slide().isMenuShowing()) {
                a.onHome(null);
                frames(700);
            }
            int stack = stack();
            // Cleared so the first entry under the tag is this tap's.
            ShadowLog.clear();
            tap(positions[i]);
            if (opened[i] == null) {
                assertEquals(stack, stack());
                assertTrue(ShadowLog.getLogsForTag("WebtrendsUtil").isEmpty());
                continue;
            }
            assertEquals(opened[i], content().getClass());
            assertEquals(stack + 1, stack());
            // WebtrendsUtil logs under its simple class name as "app: page".
            assertEquals("Learn English Android: " + pages[i], ShadowLog.getLogsForTag("WebtrendsUtil").get(0).msg);
            assertFalse(slide().isMenuShowing());
        }
    }

    @Test
    public void headerBackAndBackKeyGoBackOneScreen() {
        start(null);
        tap(0);
        // The tap closed the menu, so it is reopened before tapping the last row.
        a.toggle();
        frames(700);
        tap(10);
        // The header's back button pops the last screen back to Today.
        a.findViewById(R.id.ra_header_back).performClick();
        frames(100);
        assertTrue(content() instanceof RATodayFragment);
        // Both halves of the key press are sent, as a real press would.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(100);
        assertTrue(content() instanceof RATopicContentFragment);
        // A second back leaves the starting topic with an empty back stack.
        assertEquals(0, stack());
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() {
        start(null);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // true means the activity consumed the key; music goes from 5 to 6 and back to 5.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private PopupWindow tooltip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String anchor() {
        // PopupWindow keeps its anchor in a private weak reference, read here by reflection.
        View row = ((WeakReference<View>) ReflectionHelpers.getField(tooltip(), "mAnchor")).get();
        return text(row, R.id.ra_menu_topic_name);
    }

    // The screen is tall enough for the tooltips' anchor rows to be laid out.
    @Test
    @Config(qualifiers = "h1200dp")
    public void tooltipTourShowsThreeStepsOnALockedMenuAndCountsIt() {
        RAApplication app = (RAApplication) RuntimeEnvironment.getApplication();
        // Two increments ahead, so the one tour below ends with getShowCounter false.
        app.increaseTooltipCounter();
        app.increaseTooltipCounter();
        // the launcher's entry starts the main window with the tour's flag
        Activity launcher = Robolectric.buildActivity(RALauncherActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        start(intent);
        assertTrue(slide().isMenuShowing());
        // The list is locked while the tour runs.
        assertFalse(list().isEnabled());
        frames(1100);
        // the popup takes the layout's 240dp, so the text is not cut
        assertEquals(240, tooltip().getWidth());
        String[] anchors = { "Learning English", "Life in Australia", "Aussiegram" };
        for (int i = 0; i < 3; i++) {
            assertTrue(tooltip().isShowing());
            assertEquals("Step " + (i + 1) + " of 3", text(tooltip().getContentView(), R.id.ra_tooltip_step));
            assertEquals(anchors[i], anchor());
            // The list is unlocked only at the last of the three steps.
            assertEquals(i == 2, list().isEnabled());
            tooltip().getContentView().findViewById(R.id.ra_tooltip_button).performClick();
            frames(50);
        }
        assertFalse(tooltip().isShowing());
        assertFalse(app.getShowCounter());

        // at the counter's maximum the menu opens without the tour
        start(intent);
        // The second start gets no tour, so the list stays enabled.
        frames(1100);
        assertTrue(list().isEnabled());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void closingTheMenuEndsTheTourAndUnlocksTheList() {
        start(null);
        // The menu starts open, so this closes it before the tour opens it again.
        a.toggle();
        frames(700);
        a.openMenuAndShowTooltip();
        frames(700);
        assertFalse(list().isEnabled());
        frames(600);
        // After 600 ms more the first step shows, anchored on the first topic row.
        assertEquals("Learning English", anchor());
        a.toggle();
        frames(700);
        assertFalse(tooltip().isShowing());
        assertTrue(list().isEnabled());
    }

    @Test
    public void updateScoreRefreshesTheYouScoreRow() throws Exception {
        start(null);
        // Scrolled into view first, so row 9 has a child view to refresh.
        row(9);
        ((RAApplication) a.getApplication()).getStoreYouScore().addResult("q1");
        // Adding a result alone does not change the row; updateScore refreshes it from 0 to 1.
        a.updateScore();
        frames(50);
        assertEquals("1", text(list().getChildAt(9 - list().getFirstVisiblePosition()), R.id.ra_menu_topic_score));
    }

    @Test
    public void recreatingAfterBackKeepsTheScreenShownAndItsTitle() {
        start(null);
        // the state, parcelled as when the process is gone, brings the topic back
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        // Parcelling the bundle pushes the saved state through Parcelable, as after process death,
        // so state that cannot be parcelled fails here.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        controller = Robolectric.buildActivity(RAMainActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel));
        a = controller.get();
        frames(1700);
        assertTrue(content() instanceof RATopicContentFragment);
        tap(0);
        a.toggle();
        frames(700);
        // Row 7 opens a topic, and back returns to Today, which recreate must keep along with its
        // title.
        tap(7);
        a.onBack(null);
        frames(700);
        controller.recreate();
        a = controller.get();
        frames(1700);
        assertTrue(content() instanceof RATodayFragment);
        assertEquals("Today", title());
    }

    // A short screen lets the last topic row scroll to the top.
    @Test
    @Config(qualifiers = "h200dp")
    public void pinnedHeaderShowsTheTitleOfTheSectionAtTheTop() {
        start(null);
        View header = list().getPinnedHeaderView();
        // Scrolling row 4 to the top puts the TOPICS section under the pinned header.
        row(4);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("TOPICS", text(header, R.id.list_header_title));
        assertEquals(0, header.getTop());
        // the section's last row, nearly scrolled out, pushes the header up
        list().setSelectionFromTop(8, -60);
        frames(50);
        assertTrue(header.getTop() < 0);
        // A pushed header sits with its bottom on the first child's bottom: a bottom of 20 and a
        // height of 50 give a top of -30.
        assertEquals(list().getChildAt(0).getBottom() - header.getHeight(), header.getTop());
        row(0);
        // With row 0 at the top, above any section, the header is hidden.
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void fromStringFoldsCaseAmpersandAndTheInAustraliaTypes() {
        assertEquals(TopicType.TRAVEL, TopicType.fromString("Travel & Nature"));
        assertEquals(TopicType.TRAVEL, TopicType.fromString("travel in australia"));
        assertEquals(TopicType.EDUCATION_AND_SCIENCE, TopicType.fromString("Study in Australia"));
        assertEquals(TopicType.LIFE_IN_AUSTRALIA, TopicType.fromString("in Australia"));
        // A null name gives null rather than an exception.
        assertNull(TopicType.fromString(null));
        // every hint of the menu names a type of its own
        Set<TopicType> types = new HashSet<TopicType>();
        for (int array : new int[] { R.array.topics_hint_top, R.array.topics_hint }) {
            for (String hint : RuntimeEnvironment.getApplication().getResources().getStringArray(array)) {
                // The hint is the assertion message; add returns false if a second hint maps to a
                // type already seen.
                assertTrue(hint, TopicType.fromString(hint) != null && types.add(TopicType.fromString(hint)));
            }
        }
    }

    @Test
    public void appCacheIsLastInFirstOutAndFontCacheKeepsWhatLoaded() {
        RAAppCache cache = new RAAppCache();
        Bundle first = new Bundle(), second = new Bundle();
        cache.push(first);
        cache.push(second);
        assertSame(second, cache.pop());
        assertSame(first, cache.pop());
        // Popping an empty cache gives null.
        assertNull(cache.pop());

        Context ctx = RuntimeEnvironment.getApplication();
        // The cache is static, so it is cleared first to keep earlier tests out of the identity
        // check.
        RAFontCache.clear();
        String[] topics = RAFontCache.getStrings(ctx, R.array.topics);
        // The second call returns the same array, showing it was cached.
        assertSame(topics, RAFontCache.getStrings(ctx, R.array.topics));
        assertNull(RAFontCache.getStrings(ctx, 0));
        RAFontCache.clear();
        // After clear, a new array is loaded.
        assertNotSame(topics, RAFontCache.getStrings(ctx, R.array.topics));
        // each activity gets a layout of its own to add
        for (int i = 0; i < 2; i++) {
            Activity act = Robolectric.buildActivity(Activity.class).get();
            // addView throws if the child already has a parent, so each activity must get a newly
            // inflated view.
            new FrameLayout(act).addView(RAFontCache.getViews(act, R.layout.ra_topic_menu_header));
        }
    }
}
