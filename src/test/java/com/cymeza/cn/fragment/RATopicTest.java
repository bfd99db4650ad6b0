/*
 * Checks the topic screens on a fixed in-memory feed stored as version 1. It covers a topic's list
 * with its four tabs, a question's detail page with its related lists, the answered mark and You
 * score, the topic-collection cache in RATopicMenuFragment, and question sorting. setUp clears
 * that static cache, stores the version, loads FEED and builds RAMainActivity. The helpers then
 * tap menu rows and views, idle the main looper after each tap, and read the shown fragment's list
 * back as ids. Player choice is checked through the activity a video tap starts.
 */
package com.cymeza.cn.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.RAVideoPlayerActivity;
import com.cymeza.cn.RAWebViewPlayerActivity;
import com.cymeza.cn.lib.ForceLoadType;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.ContentCollection;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.model.TopicMenuInfo;
import com.cymeza.cn.lib.model.VersionInfo;
import com.cymeza.cn.util.Util;
import com.cymeza.cn.view.CollectionTopicContent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RATopicTest {

    // Business: q1, q2, article a1, word w1, a YouTube and an mp4 video (v1, v2), a Chinese video
    // (v3); Lifestyle: q3 and video v4; q4 has no topic
    private static final String FEED = "{'questions':["
            + "{'id':'q1','title':'Why?','topics':['BUSINESS'],'leadRelatedContentEng':'a1','relatedContents':['w1'],'updated':100},"
            + "{'id':'q2','title':'Second','topics':['BUSINESS'],'updated':200},"
            + "{'id':'q3','title':'Third','topics':['LIFESTYLE'],'updated':300},"
            + "{'id':'q4','title':'Fourth','updated':400}],'contents':["
            + c("a1", "articles", "en", "BUSINESS", "") + c("w1", "ells", "en", "BUSINESS", "")
            + c("v1", "videos", "en", "BUSINESS", "https://www.youtube.com/watch?v=x")
            + c("v2", "videos", "en", "BUSINESS", "http://host/v.mp4") + c("v3", "videos", "zh", "BUSINESS", "")
            + c("v4", "videos", "en", "LIFESTYLE", "").replace("},", "}") + "]}";

    /**
     * Each entry ends with a comma so entries can be joined. The v4 entry in FEED drops it with
     * replace, which matches only there, since the other bracket in an entry is followed by "],".
     * Titles come out as "T <id>" and bodies as "<p>Body <id></p>", which the detail test reads
     * back.
     */
    private static String c(String id, String type, String lang, String topic, String url) {
        return String.format("{'nodeId':'%s','title':'T %s','teaser':'<p>teaser</p>','text':'<p>Body %s</p>',"
                + "'resourceType':'%s','language':'%s','topics':['%s'],'url':'%s'},", id, id, id, type, lang, topic, url);
    }

    private RAApplication app;
    private RAMainActivity activity;

    @Before
    public void setUp() {
        // collections is static and outlives a single test; clearing it keeps a collection built
        // in an earlier test from being served here.
        RATopicMenuFragment.collections = null;
        app = (RAApplication) RuntimeEnvironment.getApplication();
        // Util's version history and the app both get version 1, the same number the contents
        // below are stored under.
        Util.saveVersion(new VersionInfo(1, "2026-12-01"));
        app.saveVersion("{'version':1}");
        Util.initContents(new Gson().fromJson(FEED, ContentCollection.class), 1);
        activity = Robolectric.buildActivity(RAMainActivity.class).setup().get();
        // Lets the work the activity posts during setup run before a test reads its views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        return activity.getActiveFragment();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the menu row of the topic, or gives the You score row's count. */
    private String menu(TopicType type) {
        ListView menu = activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof TopicMenuInfo && ((TopicMenuInfo) item).getTopicType() == type) {
                // The You score row is not tapped: a fresh row view is built from the adapter and
                // its score text is returned.
                if (type == TopicType.YOU_SCORE) {
                    View row = menu.getAdapter().getView(i, null, menu);
                    return ((TextView) row.findViewById(R.id.ra_menu_topic_score)).getText().toString();
                }
                // The loop goes on after a tap. The idle below lets the tapped screen come up, and
                // null is returned.
                menu.performItemClick(null, i, i);
            }
        }
        idle();
        return null;
    }

    /** The shown screen's list (the topic screen's is under its tab bar). */
    private ListView list() {
        View v = top().getView();
        return (ListView) (v instanceof ListView ? v : ((ViewGroup) v).getChildAt(0));
    }

    /** Ids of the list's rows, the empty header and footer left out. */
    private List<String> rows() {
        List<String> titles = new ArrayList<String>();
        ListView lv = list();
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getItemAtPosition(i);
            // getItemAtPosition gives null at header and footer positions, which is how they are
            // skipped; every other item is a question or a content.
            if (item != null) {
                titles.add(item instanceof QuestionInfo ? ((QuestionInfo) item).getId() : ((ContentInfo) item).getNodeId());
            }
        }
        return titles;
    }

    /** Taps a question row of the shown list: the row view takes the tap. */
    private void tapQuestion(String id) {
        ListView lv = list();
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(rows().indexOf(id), null, lv).performClick();
        idle();
    }

    private String started() {
        // getNextStartedActivity consumes the intent, so each call reports the next activity
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void topicScreenListsEachTabAndPlaysVideos() {
        menu(TopicType.BUSINESS);
        assertTrue(top() instanceof RATopicContentFragment);
        assertEquals("Business", text(R.id.ra_header_title));
        // Business questions come newest first: q2 (updated 200) before q1 (100). q3 is Lifestyle
        // and q4 has no topic.
        assertEquals(List.of("q2", "q1"), rows());
        click(R.id.ra_tab_articles);
        assertEquals(List.of("a1"), rows());
        click(R.id.ra_tab_vocabulary);
        assertEquals(List.of("w1"), rows());
        click(R.id.ra_tab_audio_video);
        // Only the English Business videos appear, since v3 is Chinese and v4 is Lifestyle.
        assertEquals(List.of("v1", "v2"), rows());
        // Position 1 because the header sits at 0. v1's YouTube URL opens the web view player, and
        // v2's mp4 at position 2 opens the native player.
        list().performItemClick(null, 1, 0);
        assertEquals(RAWebViewPlayerActivity.class.getName(), started());
        list().performItemClick(null, 2, 0);
        assertEquals(RAVideoPlayerActivity.class.getName(), started());
    }

    @Test
    public void questionDetailShowsItsContentAndOpensRelatedLists() {
        menu(TopicType.BUSINESS);
        tapQuestion("q1");
        assertTrue(top() instanceof RATopicDetailFragment);
        assertEquals("Why?", text(R.id.lbl_title_topic_detail));
        // The child title is the lead content's title, a1's "T a1" as built by c().
        assertEquals("T a1", text(R.id.lbl_title_topic_detail_child));
        WebView wv = (WebView) ((ViewGroup) view(R.id.wv_content_topic_detail)).getChildAt(0);
        // The web view's HTML holds the lead's teaser followed by its body.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<p>teaser</p> <p>Body a1</p>"));
        assertEquals(1, ((ViewGroup) view(R.id.list_ralated_vocab)).getChildCount());

        // Each row pairs a related-list view with the sub-title its list screen must show;
        // expected holds that screen's rows in the same order.
        int[][] related = { { R.id.list_related_content_articles, R.string.ra_content_type_articles },
                { R.id.list_related_content_podcasts, R.string.ra_content_type_podcasts },
                { R.id.list_related_content_quiz, R.string.ra_content_type_quiz } };
        List<List<String>> expected = List.of(List.of("a1"), List.of("v1", "v2"), List.of("q2", "q1"));
        for (int i = 0; i < related.length; i++) {
            click(related[i][0]);
            assertEquals("Business", text(R.id.ra_header_title));
            assertEquals(activity.getString(related[i][1]), text(R.id.ra_header_sub_title));
            assertEquals(expected.get(i), rows());
            // Going back returns to the detail screen, so the next related view can be tapped.
            activity.onBack(null);
            idle();
        }
    }

    @Test
    public void openingAQuestionCountsItAnsweredAlsoAfterANewStart() {
        menu(TopicType.BUSINESS);
        tapQuestion("q2");
        // Opening q2 is enough to record it in the You score store.
        assertEquals(List.of("q2"), app.getStoreYouScore().getResults());
        assertEquals("1", menu(TopicType.YOU_SCORE));
        activity.onBack(null);
        idle();
        // The answered q2 now sorts after the unanswered q1, although q2 is newer.
        assertEquals(List.of("q1", "q2"), rows());

        // For a new start the store is reloaded and the static cache cleared before a fresh
        // activity is built, so the count and order must come from what was persisted.
        Util.init(app);
        RATopicMenuFragment.collections = null;
        activity = Robolectric.buildActivity(RAMainActivity.class).setup().get();
        idle();
        assertEquals("1", menu(TopicType.YOU_SCORE));
        menu(TopicType.BUSINESS);
        assertEquals(List.of("q1", "q2"), rows());
    }

    @Test
    public void getCollectionReusesUntilForcedOrNewVersion() {
        TopicMenuInfo topic = new TopicMenuInfo();
        topic.setTopicType(TopicType.BUSINESS);
        CollectionTopicContent first = RATopicMenuFragment.getCollection(app, topic);
        // With the default force mode, the second lookup returns the very same object.
        assertSame(first, RATopicMenuFragment.getCollection(app, topic));

        app.setForceLoadContent(ForceLoadType.FULL_CONTENT.getValue());
        CollectionTopicContent full = RATopicMenuFragment.getCollection(app, topic);
        assertNotSame(first, full);
        // FULL_CONTENT forces one rebuild and resets itself to DISABLE, so the next lookup reuses
        // the result.
        assertEquals(ForceLoadType.DISABLE.getValue(), app.getForceLoadContent());
        assertSame(full, RATopicMenuFragment.getCollection(app, topic));

        app.setForceLoadContent(ForceLoadType.ALWAYS.getValue());
        CollectionTopicContent always = RATopicMenuFragment.getCollection(app, topic);
        assertNotSame(full, always);
        // Under ALWAYS, every lookup builds a new collection.
        assertNotSame(always, RATopicMenuFragment.getCollection(app, topic));
        app.setForceLoadContent(ForceLoadType.DISABLE.getValue());

        // a collection built under ALWAYS is rebuilt once more, then kept
        CollectionTopicContent kept = RATopicMenuFragment.getCollection(app, topic);
        assertSame(kept, RATopicMenuFragment.getCollection(app, topic));
        app.saveVersion("{'version':2}");
        // Storing a new app version makes the cached collection stale.
        assertNotSame(kept, RATopicMenuFragment.getCollection(app, topic));

        // no articles: rebuilt on every lookup
        topic = new TopicMenuInfo();
        topic.setTopicType(TopicType.LIFESTYLE);
        // Lifestyle has question q3 and video v4 but no article.
        CollectionTopicContent empty = RATopicMenuFragment.getCollection(app, topic);
        assertNotSame(empty, RATopicMenuFragment.getCollection(app, topic));
    }

    @Test
    public void sortQuestionPutsUnansweredFirstThenNewest() {
        // getQuestionToday lists newest first, q4 to q1, and reversing gives q1 to q4. Index 3 is
        // therefore q4, which is marked answered. The expected order is the unanswered q3, q2, q1
        // by update, then q4.
        List<QuestionInfo> qs = new ArrayList<QuestionInfo>(Util.getQuestionToday(4));
        Collections.reverse(qs);
        qs.get(3).setAnswered(1);
        new ContentCollection(qs).sortQuestion();
        assertEquals(List.of("q3", "q2", "q1", "q4"), qs.stream().map(QuestionInfo::getId).toList());
    }

    /** Each related list shows only with items, the quiz divider only under articles. */
    @Test
    public void relatedListsShowOnlyWhenTheyHoldItems() {
        int[] ids = { R.id.layout_list_ralated_vocab, R.id.list_related_content_articles,
                R.id.list_related_content_podcasts, R.id.lbl_quiz_divider, R.id.list_related_content_quiz,
                R.id.layout_list_ralated_content };
        // One string per question, one digit per id in ids. For q1, all six show. For q3, only the
        // podcasts (v4), the quiz list and the related container show, without the divider. For
        // q4, with no topic, nothing shows.
        String[] expected = { "111111", "001011", "000000" };
        String[] questions = { "q1", "q3", "q4" };
        for (int q = 0; q < 3; q++) {
            openDetail(questions[q]);
            String shown = "";
            for (int id : ids) {
                shown += view(id).getVisibility() == View.VISIBLE ? "1" : "0";
            }
            assertEquals(expected[q], shown);
        }
    }

    @Test
    public void podcastsListHoldsTheTopicsVideosInTheAppLanguage() {
        // With the default locale set to Chinese, only v3 of the Business videos is listed.
        // finally restores US so later tests are not affected.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            openDetail("q1");
            click(R.id.list_related_content_podcasts);
            assertTrue(top() instanceof RAPodcastsFragment);
            assertEquals(List.of("v3"), rows());
            // Position 1 skips the header; v3, with an empty URL, opens the native video player.
            list().performItemClick(null, 1, 0);
            assertEquals(RAVideoPlayerActivity.class.getName(), started());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    private void openDetail(String id) {
        // Version 1 holds all four questions, so getQuestionToday(4) returns them and any id can
        // be found.
        QuestionInfo q = Util.getQuestionToday(4).stream().filter(x -> x.getId().equals(id)).findFirst().get();
        activity.setUpContentView(new RATopicDetailFragment(q, "T"), "");
        idle();
    }
}
