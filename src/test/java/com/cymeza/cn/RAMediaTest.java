/*
 * Robolectric tests that drive RAMainActivity and the media screens it opens. setUp builds and
 * resumes the main activity. Each test puts a fragment on screen or calls the activity, clicks a
 * view, then takes the started intent with next() and builds the target activity from it to check
 * what that activity shows. Helpers build ContentInfo items from JSON, register fake apps with the
 * shadow package manager so intent queries find them, and unpack chooser intents into one text per
 * package. The main looper is paused under Robolectric, so steps that post work are followed by
 * idle(). The camera and share tests build on openCamera and capture, which walk the menu into the
 * camera fragment and then the gallery.
 */
package com.cymeza.cn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.*;
import android.hardware.*;
import android.media.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.cymeza.cn.fragment.*;
import com.cymeza.cn.lib.*;
import com.cymeza.cn.lib.model.*;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.util.*;
import com.google.gson.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

import java.io.*;
import java.util.*;

/** Video playback, Aussiegram and sharing. */
@RunWith(RobolectricTestRunner.class)
public class RAMediaTest {
    /**
     * Watch URL whose v parameter, abc, is the id the YouTube test expects both as VIDEO_ID and in
     * vnd.youtube:abc.
     */
    private static final String TUBE = "https://www.youtube.com/watch?v=abc";
    /**
     * A URL that is not a YouTube address, so rows with it go to the native video player and
     * questions with it play full screen.
     */
    private static final String CLIP = "http://127.0.0.1:8089/surf.mp4";

    /**
     * Kept so a test can drive the main activity's lifecycle, as the camera release test does with
     * pause, stop and restart.
     */
    private ActivityController<RAMainActivity> controller;
    private RAMainActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(RAMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // In paused looper mode, posted runnables run only when the main looper is idled, so
        // fragment transactions and clicks take effect only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Pops from the shadow's queue of started intents, so each call consumes one; it returns
        // null when nothing was started, which openCamera and the missing-activity check rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ContentInfo item(String title, String url) {
        // Gson fills the fields from JSON, so no setters are needed; title and url are spliced in
        // unescaped and must not contain quotes.
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"url\":\"" + url + "\"}", ContentInfo.class);
    }

    /** A fake app whose activity takes the intent. */
    private void install(Intent intent, String pkg) {
        // The package doubles as label and as the base of the class name, so each fake app is
        // distinct; the shadow package manager returns it only for queries matching this intent.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Send";
        ri.nonLocalizedLabel = pkg;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    private void installSenders(String... packages) {
        for (String pkg : packages) {
            // Every sender answers the plain-text ACTION_SEND query that the share code resolves
            // when building its chooser.
            install(new Intent(Intent.ACTION_SEND).setType("text/plain"), pkg);
        }
    }

    /** The text of each app's intent of a chooser by package, the main one's as "main <package>". */
    private static Map<String, String> texts(Intent chooser) {
        Map<String, String> texts = new HashMap<String, String>();
        // The "main " prefix keeps the chooser's main intent apart from an initial intent of the
        // same package; trim lets texts compare exactly.
        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        texts.put("main " + main.getPackage(), main.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
        for (Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            Intent i = (Intent) p;
            texts.put(i.getComponent().getPackageName(), i.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
        }
        return texts;
    }

    private static View shown(Activity a) {
        // The first child of android.R.id.content is the view given to setContentView, here a
        // WebView or a VideoView.
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private ActivityController<RAPlayVideoFullScreenActivity> fullScreen(int height) {
        // playVideo only starts an intent from the main activity; next() takes it, so the built
        // activity receives whatever playVideo put in it.
        RAPlayVideoFullScreenActivity.playVideo(activity, CLIP, height);
        return Robolectric.buildActivity(RAPlayVideoFullScreenActivity.class, next()).setup();
    }

    private static int height(ActivityController<RAPlayVideoFullScreenActivity> c) {
        return c.get().findViewById(R.id.surface_view).getLayoutParams().height;
    }

    @Test
    public void aRowPlaysYoutubeInTheWebViewAndAnyOtherInTheVideoPlayerUnderItsTitle() {
        // The third item uses the short youtu.be form, which must also count as a YouTube link.
        PodCastCollection items = new PodCastCollection(Arrays.asList(item("Koalas", TUBE), item("Surf", CLIP),
                item("Short", "https://youtu.be/abc")));
        activity.setUpContentView(new RAPodcastsFragment(items, "Travel", "Videos"), RAPodcastsFragment.TAG);
        idle();
        ListView list = (ListView) activity.getActiveFragment().getView();
        // Header rows come first in the ListView, so the first item sits at position first.
        int first = list.getHeaderViewsCount();

        // A null view still reaches the item click listener; the last argument is the row id.
        list.performItemClick(null, first, 0);
        Activity web = Robolectric.buildActivity(RAWebViewPlayerActivity.class, next()).setup().get();
        // The fragment's title becomes the player's title and the item's title its subtitle.
        assertEquals("Travel", web.getTitle());
        assertEquals("Koalas", web.getActionBar().getSubtitle());
        assertEquals(TUBE, shadowOf((WebView) shown(web)).getLastLoadedUrl());

        list.performItemClick(null, first + 1, 1);
        Activity video = Robolectric.buildActivity(RAVideoPlayerActivity.class, next()).setup().get();
        assertEquals("Travel", video.getTitle());
        assertEquals("Surf", video.getActionBar().getSubtitle());
        assertEquals(CLIP, shadowOf((VideoView) shown(video)).getVideoPath());

        list.performItemClick(null, first + 2, 2);
        // The short form also goes to the web view player.
        assertEquals(RAWebViewPlayerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aYoutubeAppGetsTheVideoIdOnlyWhereOneIsInstalled() {
        activity.onVideoYoutubeItemPressed(item("Koalas", TUBE));
        Intent none = next();
        // With no app resolving vnd.youtube, the press comes back to the main activity carrying
        // the id parsed from the URL.
        assertEquals(RAMainActivity.class.getName(), none.getComponent().getClassName());
        assertEquals("abc", none.getStringExtra("VIDEO_ID"));

        Uri id = Uri.parse("vnd.youtube:abc");
        // Once a package resolves the view intent for vnd.youtube:abc, a press starts that URI
        // instead.
        install(new Intent(Intent.ACTION_VIEW, id), "com.google.android.youtube");
        activity.onVideoYoutubeItemPressed(item("Koalas", TUBE));
        assertEquals(id, next().getData());
    }

    @Test
    public void thePlayButtonOfAnMp4QuestionPlaysItFullScreen() throws Exception {
        QuestionInfo question = new Gson().fromJson("{\"id\":\"q1\",\"video\":\"" + CLIP + "\"}", QuestionInfo.class);
        activity.setUpContentView(new RATopicDetailFragment(question, "Travel"), RATopicDetailFragment.TAG);
        idle();
        activity.getActiveFragment().getView().findViewById(R.id.img_video_player).performClick();
        Activity full = Robolectric.buildActivity(RAPlayVideoFullScreenActivity.class, next()).setup().get();
        assertNull(full.getActionBar());
        VideoView view = full.findViewById(R.id.surface_view);
        assertEquals(CLIP, shadowOf(view).getVideoPath());

        // ShadowMediaPlayer needs media info for a data source before prepare succeeds; here 1000
        // ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The VideoView's own player is not reachable, so a prepared player is handed to the
        // view's prepared listener, which must hide the spinner and start playback.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(CLIP);
        player.prepare();
        assertEquals(View.VISIBLE, full.findViewById(R.id.progressBar).getVisibility());
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        assertEquals(View.GONE, full.findViewById(R.id.progressBar).getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void thePassedHeightSizesThePortraitViewAndLandscapeFillsTheScreen() {
        ActivityController<RAPlayVideoFullScreenActivity> rotated = fullScreen(300);
        assertEquals(300, height(rotated));
        // A copy of the current configuration, so only the orientation differs.
        Configuration config = new Configuration(rotated.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Passed as a copy because config is changed again below and reused for the change back.
        rotated.configurationChange(new Configuration(config));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, height(rotated));
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        rotated.configurationChange(config);
        assertEquals(300, height(rotated));

        // "+land" makes activities start in landscape, showing the height is chosen at creation as
        // well as on a change.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, height(fullScreen(300)));
    }

    @Test
    public void musicIsMutedWhileTheRingerIsSilentAndRestoredOnStop() {
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Ring at 0 is the silent ringer the activity reacts to.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        ActivityController<RAPlayVideoFullScreenActivity> silent = fullScreen(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        silent.pause().stop();
        // Stopping puts back the music volume of 5 held before the mute.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        fullScreen(0);
        // With ring at 3 the music volume is left as it was.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Opens the menu's Aussiegram entry, chooses its second scene (Uluru) and answers the camera permission. */
    private RACameraFragment openCamera(boolean allow) {
        // The menu's list is looked up inside menu_frame, so the content's own list cannot match.
        ListView menu = activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            // Found by topic type rather than position, so the test holds if rows move.
            if (item instanceof TopicMenuInfo && ((TopicMenuInfo) item).getTopicType() == TopicType.CAMERA) {
                menu.performItemClick(null, i, i);
            }
        }
        idle();
        ListView scenes = (ListView) activity.getActiveFragment().getView();
        assertEquals(3, scenes.getCount() - scenes.getHeaderViewsCount());
        // Position headers + 1 is the second of the three scenes.
        scenes.performItemClick(null, scenes.getHeaderViewsCount() + 1, 1);
        idle();
        Intent ask = next();
        // A runtime permission request starts the system's request intent, so a non-null intent
        // means the fragment asked; otherwise the block is skipped.
        if (ask != null) {
            String camera = android.Manifest.permission.CAMERA;
            assertEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            if (allow) {
                // Granted before the result is delivered, so the permission is in place when the
                // fragment handles the answer.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
            }
            shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        }
        return (RACameraFragment) activity.getActiveFragment();
    }

    private RACameraGalleryFragment capture() {
        openCamera(true).getView().findViewById(R.id.ra_cam_capture).performClick();
        idle();
        return (RACameraGalleryFragment) activity.getActiveFragment();
    }

    private boolean slidingEnabled() {
        // Read by reflection because the slide layout offers no getter for it here.
        return ReflectionHelpers.getField(activity.getSlideLayout(), "slidingEnabled");
    }

    @Test
    public void captureSavesThePhotoAndOpensTheGalleryWithSlidingLocked() {
        // refused: the scene over an empty preview, and Capture takes nothing
        RACameraFragment camera = openCamera(false);
        ImageView scene = camera.getView().findViewById(R.id.ra_cam_scene);
        // The scene overlay is set even when the camera was refused.
        assertEquals(R.drawable.ra_cam_scene_uluru, shadowOf(scene.getDrawable()).getCreatedFromResId());
        camera.getView().findViewById(R.id.ra_cam_capture).performClick();
        idle();
        // Without a camera, Capture leaves the camera fragment on screen.
        assertSame(camera, activity.getActiveFragment());
        activity.onBack(null);

        camera = openCamera(true);
        // Held so its release after capture can be checked.
        Camera open = ReflectionHelpers.getField(camera, "camera");

        assertNotNull(capture());
        // The photo must be written, with content, to the app's files directory under that name.
        assertTrue(new File(activity.getFilesDir(), "ra_aussiegram.jpg").length() > 0);
        assertTrue(shadowOf(open).isReleased());
        assertFalse(slidingEnabled());
    }

    @Test
    public void backReleasesTheCameraAndComingBackRestartsIt() {
        RACameraFragment camera = openCamera(true);
        Camera first = ReflectionHelpers.getField(camera, "camera");
        // Stopping the main activity releases the fragment's camera.
        controller.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        controller.restart().resume();
        // Resuming opens a new camera into the same field.
        Camera second = ReflectionHelpers.getField(camera, "camera");
        assertFalse(shadowOf(second).isReleased());

        activity.onBack(null);
        assertTrue(shadowOf(second).isReleased());
    }

    @Test
    public void shareGivesEachAppItsTextAndSlidingStaysLockedAfterTheChooser() {
        // weibo and com.bbm come after apps with texts of their own
        installSenders("com.android.email", "com.twitter.android", "com.sina.weibo", "com.facebook.katana",
                "com.bbm", "com.google.android.gm", "com.android.mms", "com.tencent.mm");
        capture().getView().findViewById(R.id.ra_cam_gallery_share).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 100, which the result below is
        // delivered against.
        assertEquals(100, started.requestCode);
        Intent email = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The photo goes out as a content URI under the app's own authority rather than a file
        // path.
        assertEquals(Uri.parse("content://com.cymeza.cn.files/photos/ra_aussiegram.jpg"),
                email.getParcelableExtra(Intent.EXTRA_STREAM));
        Map<String, String> texts = texts(started.intent);
        String mail = "I took this photo with Aussiegram. Have a look!\n\nMade with Learn English.\nShared by its user.";
        assertEquals(mail, texts.get("main com.android.email"));
        assertEquals(mail, texts.get("com.google.android.gm"));
        assertEquals("My photo with Aussiegram #LearnEnglish", texts.get("com.twitter.android"));
        assertEquals("I took this photo with Aussiegram in Learn English.", texts.get("com.facebook.katana"));
        assertEquals("Look at my Aussiegram photo!", texts.get("com.android.mms"));
        assertEquals("My Aussiegram photo from Learn English", texts.get("com.tencent.mm"));
        assertEquals("My Aussiegram photo", texts.get("com.sina.weibo"));
        assertEquals("My Aussiegram photo", texts.get("com.bbm"));

        // Sliding is switched back on first, so the check shows that handling the chooser's result
        // locks it again, not a left-over state.
        activity.getSlideLayout().setSlidingEnabled(true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(slidingEnabled());
    }

    @Test
    public void shareViaTextAndOpenSharingBuildTheirChooserOrLogAMissingActivity() throws Exception {
        installSenders("com.android.email", "com.twitter.android", "com.sina.weibo");
        Sharing.startDialogShareViaText(activity, "Share", "http://x", "Title",
                "Body<style type=\"text/css\">p { color: red }</style>End", "Short", "Note");
        Map<String, String> texts = texts(next());
        // The style element and its CSS are dropped, the note follows after a blank line, and the
        // link does not appear in the main text.
        assertEquals("BodyEnd\n\nNote", texts.get("main com.android.email"));
        assertEquals("Short", texts.get("com.twitter.android"));
        assertEquals("Short", texts.get("com.sina.weibo"));
        // bold text stays, the text of another style tag goes
        Sharing.startDialogShareViaText(activity, "Share", "", "Title", "<b>Body</b><style>p {}</style>End", "Short", "Note");
        assertEquals("BodyEnd\n\nNote", texts(next()).get("main com.android.email"));
        Uri photo = Uri.parse("file:///photo.jpg");
        Sharing.openSharing(activity, photo);
        assertEquals(photo, next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, starting an intent nothing resolves throws
        // ActivityNotFoundException; startDialogShareViaText catches it and starts nothing, while
        // openSharing lets it through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Sharing.startDialogShareViaText(activity, "Share", "http://x", "Title", "Body", "Short", "Note");
        assertNull(next());
        try {
            Sharing.openSharing(activity, photo);
            fail();
        } catch (ActivityNotFoundException expected) {
        }
    }
}
