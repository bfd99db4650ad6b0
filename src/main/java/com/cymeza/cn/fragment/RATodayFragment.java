/*
 * Shows today's questions and their related articles in one list, with a bottom tab bar that
 * switches between a quiz view and an article view, and refreshes the stored data from the server
 * when the refresh button is clicked. A click starts the rotation animation and fetches the
 * version info. If the server version differs from the stored one, the today contents and medias
 * of that version are fetched and stored; if not, the list is rebuilt from local data. In both
 * cases older versions down to a lower bound are then backfilled one request at a time, each
 * background task queuing the next missing version. The collection field is shared by the
 * constructors, the saved-state bundle, the tab callbacks and the reload path, and each reload
 * replaces it.
 */
package com.cymeza.cn.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cymeza.cn.JsonType;
import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.adapter.RAArticlesAdapter;
import com.cymeza.cn.adapter.RATodayAdapter;
import com.cymeza.cn.async.RAAsyncTask;
import com.cymeza.cn.lib.Constants;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.ContentCollection;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.MediaCollection;
import com.cymeza.cn.lib.model.MediaInfo;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.model.VersionInfo;
import com.cymeza.cn.lib.ui.RAListView;
import com.cymeza.cn.lib.ui.RATabNavigation;
import com.cymeza.cn.lib.util.AndroidUtil;
import com.cymeza.cn.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both for its own today-contents download, kept in the field async, and for the tab bar's
 * quiz and article selection.
 */
public class RATodayFragment extends RABaseFragment implements RAAsyncTask.RAAsyncTaskListener,
        RATabNavigation.NavigationListener {
    public static final String TAG = RATodayFragment.class.getSimpleName();
    /**
     * Bundle key for the title header; TAG serves as the key for the serialized collection.
     */
    private static final String TOPIC_TODAY_TITLE = "ra_today_topic_content_title";

    private RAListView lvToday;
    private RATodayAdapter adapter;
    private RAArticlesAdapter articleAdapter;
    /**
     * Holds the questions shown by the quiz tab and the contents shown by the article tab;
     * getArticals fills the contents on first use.
     */
    private ContentCollection collection;
    private String titleHeader;

    /**
     * Today-contents task started by loadDataToday; this class's onTaskComplete and onTaskError
     * cancel it.
     */
    private RAAsyncTask async;

    private RAApplication app;

    private RATabNavigation tabNav;
    private FrameLayout container;
    private Animation animation;
    /**
     * Set by onClick before any download starts; the completion and error callbacks stop its
     * animation.
     */
    private ImageButton btnRef;
    /**
     * Tab button last selected in this instance; when set, initPanelNavigation reselects the
     * matching button instead of the tab saved in the application.
     */
    private Button statusBtn;

    /**
     * Divider height in pixels, applied only to the article list; the quiz list sets a divider of
     * 0.
     */
    private int dividerHeight;

    public RATodayFragment() {
    }

    /**
     * Builds the collection from the stored today questions, asking for
     * app.getTodayMinimumArticleItem() of them.
     */
    public RATodayFragment(Context ctx, String titleHeader) {
        this.app = (RAApplication) ctx.getApplicationContext();
        this.titleHeader = titleHeader;

        if (this.collection == null) {
            this.collection = new ContentCollection();
            this.collection.setQuestions(Util.getQuestionToday(app.getTodayMinimumArticleItem()));
        }
    }

    /**
     * Uses the given questions as they are; contents stay empty until getArticals derives them.
     */
    public RATodayFragment(Context ctx, List<QuestionInfo> questions, String titleHeader) {
        this.app = (RAApplication) ctx.getApplicationContext();
        this.titleHeader = titleHeader;

        this.collection = new ContentCollection();
        this.collection.setQuestions(questions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the application again because the no-argument constructor leaves app unset.
        app = (RAApplication) getActivity().getApplication();

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ra_anim_rotation_refresh);

        // With the no-argument constructor, the collection and title come from the bundle written
        // by onSaveInstanceState; a collection set by a constructor takes precedence over the
        // bundle.
        if (collection == null && savedInstanceState != null) {
            collection = (ContentCollection) savedInstanceState.getSerializable(TAG);
            this.titleHeader = savedInstanceState.getString(TOPIC_TODAY_TITLE);
        }
        super.onCreateView(this.titleHeader, null, true);

        // Questions are sorted before any adapter reads them.
        collection.sortQuestion();

        View v = inflater.inflate(R.layout.ra_today_content_layout, null);

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.ra_divider_h);
        this.container = (FrameLayout) v.findViewById(R.id.ra_topic_today_container);
        // The list is added to the container before the tab bar, so the tab bar, added later with
        // bottom gravity, is drawn above the list.
        initListView(v);

        // nav menu
        initPanelNavigation(2);// init defaults
        return v;
    }

    /**
     * Maps a topic id to the tab bar's initial position: 3 for the business and
     * education-and-science ids, 0 for learning English, and 2 for any other id. It then restores
     * a selected tab by clicking its button.
     */
    private void initPanelNavigation(int topicType) {
        int pos = 0;
        if (topicType == TopicType.BUSINESS.getId() || topicType == TopicType.EDUCATION_AND_SCIENCE.getId()) {
            pos = 3;
        } else if (topicType == TopicType.LEARNING_ENGLISH.getId()) {
            pos = 0;
        } else {
            pos = 2;
        }

        tabNav = new RATabNavigation(getActivity(), getResources().getDimensionPixelSize(R.dimen.ra_panel_tab_bottom_h), pos);
        tabNav.setTabListener(this);

        container.addView(tabNav, getLayoutParams());
    
        // statusBtn may belong to an earlier tab bar, so only its id is compared, and the matching
        // button of the new bar is clicked.
        if (statusBtn != null) {
            if (statusBtn.getId() == tabNav.getBtnQuizze().getId()) {
                tabNav.getBtnQuizze().performClick();
            } else if (statusBtn.getId() == tabNav.getBtnArticles().getId()) {
                tabNav.getBtnArticles().performClick();
            }
        } else {
            // Without a tab chosen in this instance, the tab saved in the application is used; any
            // value other than ARTICLES opens the quiz tab.
            Constants.TabType type = app.getLastTabIndex();
            switch (type) {
            case ARTICLES:
                tabNav.getBtnArticles().performClick();
                break;
            default:
                tabNav.getBtnQuizze().performClick();
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, this.collection);
        outState.putString(TOPIC_TODAY_TITLE, this.titleHeader);
    }

    /**
     * Clears the rotation after a 1000 ms delay; new Handler() binds to the calling thread's
     * looper, so this must be called on a thread that has one.
     */
    private void stopAnimation(final ImageButton btnRef) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animation != null) {
                    animation.cancel();
                }

                btnRef.clearAnimation();
                try {
                    finalize();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void startAnimation(final ImageButton btnRef) {
        btnRef.startAnimation(animation);
    }

    /**
     * Looks the container up again in the inflated view; it is the same view that onCreateView
     * stores in the container field.
     */
    private void initListView(View v) {
        FrameLayout container = (FrameLayout) v.findViewById(R.id.ra_topic_today_container);

        int hHeader = getResources().getInteger(R.integer.ra_topic_list_header_h);
        lvToday = new RAListView(getActivity());
        lvToday.setFootter(getResources().getInteger(R.integer.ra_topic_list_footter_h));
        lvToday.setHeader(hHeader);

        container.addView(lvToday, lvToday.getParams());
    }

    private void initData() {
        adapter = new RATodayAdapter(getActivity(), collection.getQuestions(), titleHeader);
        lvToday.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the refresh click; the view is cast to ImageButton, so this listener may only be
     * attached to image buttons.
     */
    @Override
    public void onClick(View v) {
        this.btnRef = (ImageButton) v;
        startAnimation(btnRef);
        loadCheckVersion();
    }

    /**
     * When the today-contents download fails, the task is cancelled and the spinner stopped, and
     * the collection stays as it was.
     */
    @Override
    public void onTaskError(String errMsg) {
        async.cancel(true);
        stopAnimation(btnRef);
    }

    /**
     * Parses the downloaded contents and stores them under the version the application holds,
     * which the version check saved beforehand. It then rebuilds the collection from local storage
     * and refreshes the tab that is showing.
     */
    @Override
    public void onTaskComplete(String jsonContent) {
        ContentCollection contents = new Gson().fromJson(jsonContent, ContentCollection.class);
        Util.initContents(contents, app.getVersion());

        loadDataToCollection();
        async.cancel(true);

        stopAnimation(btnRef);
    }

    /**
     * Fills the version into the TODAY URL template with String.format, so the template needs
     * exactly one placeholder that accepts an int.
     */
    private void loadDataToday(int version) {
        String url = app.getUrl(JsonType.TODAY);
        url = String.format(url, version);
        async = new RAAsyncTask(getActivity());
        async.setAsyncTaskListener(this);

        // On Honeycomb and later, the task runs on the thread pool, so this download runs
        // alongside the version, media and backfill tasks instead of queuing on the serial
        // executor.
        if (AndroidUtil.hasHoneycomb()) {
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
        } else {
            async.execute(new String[] { url });
        }
    }

    /**
     * Fetches the version info and compares its number with the stored one. When they differ, the
     * new info is saved to Util and to the application first, so loadDataToday and cachedMedias
     * read the version only after it is saved. For example, a stored 5 and a server 6 lead to
     * fetching version 6. When the numbers are equal, only local data is reloaded.
     */
    private void loadCheckVersion() {
        final RAAsyncTask versionAsync = new RAAsyncTask(getActivity());
        versionAsync.setAsyncTaskListener(new RAAsyncTask.RAAsyncTaskListener() {
            @Override
            public void onTaskError(String errMsg) {
                versionAsync.cancel(true);
                stopAnimation(btnRef);
            }

            @Override
            public void onTaskComplete(String jsonContent) {
                VersionInfo newVersion = new Gson().fromJson(jsonContent, VersionInfo.class);
                if (newVersion.getVersion() != app.getVersion()) {
                    Util.saveVersion(newVersion);
                    app.saveVersion(jsonContent);
                    loadDataToday(app.getVersion());
                    cachedMedias(app.getVersion());
                } else {
                    loadDataToCollection();
                    stopAnimation(btnRef);
                }

                // cache the contents and medias of this version and of missing older ones
                backfillContents(newVersion.getVersion());
                backfillMedias(newVersion.getVersion());

                versionAsync.cancel(true);
            }
        });
        String url = app.getUrl(JsonType.VERSION);

        if (AndroidUtil.hasHoneycomb()) {
            versionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
        } else {
            versionAsync.execute(new String[] { url });
        }
    }

    /**
     * Returns early once the fragment is detached, because getString and the adapters need an
     * activity. It rebuilds the collection from the stored today questions, which also drops any
     * derived contents so getArticals loads them again, and pushes the data into the adapter of
     * the tab saved in the application.
     */
    private void loadDataToCollection() {
        if (getActivity() == null)
            return;
        collection = new ContentCollection();
        collection.setQuestions(Util.getQuestionToday(app.getTodayMinimumArticleItem()));
        switch (app.getLastTabIndex()) {
        case ARTICLES:
            articleAdapter.updatedArticles(getArticals(), getString(R.string.menu_item_today));
            break;
        case QUIZZES:
            adapter.updateData(collection.getQuestions());
            break;
        default:
            break;
        }
    }

    /**
     * Downloads the media list of one version and passes the JSON, with the version as text, to
     * MediaAsync, so parsing, cache clearing and storing happen off the main thread.
     */
    private void cachedMedias(final int version) {
        RAAsyncTask async = new RAAsyncTask(getActivity());
        async.setAsyncTaskListener(new RAAsyncTask.RAAsyncTaskListener() {
            @Override
            public void onTaskError(String errMsg) {
                async.cancel(true);
                Log.i(TAG, errMsg);
            }

            @Override
            public void onTaskComplete(String jsonContent) {
                if (AndroidUtil.hasHoneycomb()) {
                    new MediaAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonContent, String.valueOf(version) });
                } else {
                    new MediaAsync().execute(new String[] { jsonContent, String.valueOf(version) });
                }
                async.cancel(true);
            }
        });

        String url = app.getUrl(JsonType.MEDIA_VERSION);
        url = String.format(url, version);
        Log.d(TAG, url);
        if (AndroidUtil.hasHoneycomb()) {
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
        } else {
            async.execute(new String[] { url });
        }
    }

    /**
     * For each incoming media, finds the stored media with the same URL, ignoring case. If its md5
     * differs, the cached image for that URL is cleared through RAMainActivity; the break stops at
     * the first match for each media. MediaAsync calls this before Util.initMedias stores the new
     * list, so the comparison sees the old md5.
     */
    private void clearMediaCache(MediaCollection medias) {
        List<MediaInfo> inf = medias.getResults();
        List<MediaInfo> infos = Util.getMediasByURL(inf);

        for (MediaInfo mi : inf) {
            for (int i = 0; i < infos.size(); i++) {
                MediaInfo mi2 = infos.get(i);
                if (mi.getUrl().equalsIgnoreCase(mi2.getUrl()) && !mi.getMd5().equalsIgnoreCase(mi2.getMd5())) {
                    ((RAMainActivity) getActivity()).getImageCached().clearImageCache(mi.getUrl());
                    break;
                }
            }
        }
    }

    /** cached contents **/
    private void backfillContents(final int version) {
        // Downloads the today contents of the given version and passes them to
        // ContentBackfillAsync, which stores them and may call back here for an older version, so
        // the chain runs one request at a time.
        final RAAsyncTask contentAsync = new RAAsyncTask(getActivity());
        contentAsync.setAsyncTaskListener(new RAAsyncTask.RAAsyncTaskListener() {
            @Override
            public void onTaskError(String errMsg) {
                contentAsync.cancel(true);
                Log.i(TAG, errMsg);
            }

            @Override
            public void onTaskComplete(String jsonContent) {
                if (AndroidUtil.hasHoneycomb()) {
                    new ContentBackfillAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonContent, String.valueOf(version) });
                } else {
                    new ContentBackfillAsync().execute(new String[] { jsonContent, String.valueOf(version) });
                }
                contentAsync.cancel(true);
            }
        });

        String url = app.getUrl(JsonType.TODAY);
        url = String.format(url, version);
        Log.d(TAG, url);
        if (AndroidUtil.hasHoneycomb()) {
            contentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
        } else {
            contentAsync.execute(new String[] { url });
        }
    }

    /** cached medias **/
    private void backfillMedias(final int version) {
        // Works like backfillContents, but for a version's media list, which MediaBackfillAsync
        // handles.
        RAAsyncTask async = new RAAsyncTask(getActivity());
        async.setAsyncTaskListener(new RAAsyncTask.RAAsyncTaskListener() {
            @Override
            public void onTaskError(String errMsg) {
                async.cancel(true);
                Log.i(TAG, errMsg);
            }

            @Override
            public void onTaskComplete(String jsonContent) {
                if (AndroidUtil.hasHoneycomb()) {
                    new MediaBackfillAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonContent, String.valueOf(version) });
                } else {
                    new MediaBackfillAsync().execute(new String[] { jsonContent, String.valueOf(version) });
                }
                async.cancel(true);
            }
        });

        String url = app.getUrl(JsonType.MEDIA_VERSION);
        url = String.format(url, version);
        Log.d(TAG, url);
        if (AndroidUtil.hasHoneycomb()) {
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
        } else {
            async.execute(new String[] { url });
        }
    }

    /**
     * Runs off the main thread. response[0] is the media JSON and response[1] is the version as
     * decimal text; if parsing fails, the exception is logged and nothing is stored.
     */
    private class MediaAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... response) {
            try {
                MediaCollection medias = new Gson().fromJson(response[0], MediaCollection.class);
                int version = Integer.parseInt(response[1]);
                clearMediaCache(medias);
                Util.initMedias(medias, version);
                this.cancel(true);
            } catch (Exception e) {
                Log.e(TAG, "MediaAsync.doInBackground - Exception" , e);
            }
            return null;
        }

    }

    /**
     * Stores one version's contents, then searches for the next older version to fetch.
     */
    private class ContentBackfillAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... response) {
            try {
                ContentCollection content = new Gson().fromJson(response[0], ContentCollection.class);
                int version = Integer.parseInt(response[1]);

                Util.initContents(content, version);

                // Lower bound of the backfill: the oldest of the latest getNumberOfLatestVersion
                // versions, never below 1. For example, version 10 with 3 latest versions gives
                // min 7, and version 2 with 3 gives 1.
                int min = 1;
                if (app.getVersion() - app.getNumberOfLatestVersion() > 0) {
                    min = app.getVersion() - app.getNumberOfLatestVersion();
                }
                // Walks back from the version below the one just stored, down to min, and queues
                // only the first version not yet stored. Each fetch chains the next through
                // backfillContents, so older versions are filled in one at a time rather than all
                // at once.
                for (int i = (version - 1); i >= min; i--) {
                    Log.i(TAG, String.format("calling ContentBackfillAsync %d of %d", i, min));
                    if (!Util.isVersionExisted(i)) {
                        Util.saveVersion(new VersionInfo(i, null));
                        backfillContents(i);
                        break;
                    }
                }

                // Only when the version just stored sits directly above min does the list refresh.
                // The reload is posted to the main looper because this code runs on a background
                // thread and the reload touches adapters. For example, with min 7, storing version
                // 8 triggers it and storing 9 does not.
                if (version - 1 == min) {
                    logVersions();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadDataToCollection();
                        }
                    });
                }
                this.cancel(true);

            } catch (Exception e) {
                Log.e(TAG, "ContentBackfillAsync.doInBackground - Exception" , e);
            }
            return null;
        }
    }

    /**
     * Unlike MediaAsync, it clears no image cache; unlike ContentBackfillAsync, it saves no
     * VersionInfo before the next fetch and triggers no list refresh. Missing versions are found
     * through Util.isVersionExistedMedia.
     */
    private class MediaBackfillAsync extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... response) {
            try {
                MediaCollection medias = new Gson().fromJson(response[0], MediaCollection.class);
                int version = Integer.parseInt(response[1]);
                Util.initMedias(medias, version);

                // Same lower bound as in ContentBackfillAsync; for example, version 10 with 3
                // latest versions stops the walk at 7.
                int min = 1;
                if (app.getVersion() - app.getNumberOfLatestVersion() > 0) {
                    min = app.getVersion() - app.getNumberOfLatestVersion();
                }

                for (int i = (version - 1); i >= min; i--) {
                    Log.i(TAG, String.format("calling MediaBackfillAsync %d of %d", i, min));
                    if (!Util.isVersionExistedMedia(i)) {
                        backfillMedias(i);
                        break;
                    }
                }

                this.cancel(true);
            } catch (Exception e) {
                Log.e(TAG, "MediaBackfillAsync.doInBackground - Exception" , e);
            }
            return null;
        }
    }

    /**
     * Logs all stored versions on one line, the first prefixed by " v:" and each later one by " -
     * v:", then logs the latest version. It is called from a background thread and only reads Util
     * and writes to the log.
     */
    private void logVersions() {
        List<VersionInfo> vInfos = Util.getAllVersion();
        StringBuilder sb = new StringBuilder();
        for (VersionInfo v : vInfos) {
            if (sb.length() > 0) {
                sb.append(String.format(" - v: %s d: %s", String.valueOf(v.getVersion()), v.getDate()));
            } else {
                sb.append(String.format(" v: %s d: %s", String.valueOf(v.getVersion()), v.getDate()));
            }

        }
        Log.i(TAG, String.format("AppVersion result: %s", sb.toString()));

        VersionInfo version = Util.getLatestVersion();
        Log.i(TAG, String.format("AppVersion Latest: v: %d d: %s", version.getVersion(), version.getDate()));
    }

    /**
     * Records the quiz tab in the application, so loadDataToCollection and the next tab bar
     * restore it, then builds a new quiz adapter from the current questions with no divider.
     */
    @Override
    public void onQuizzes() {
        app.saveLastTabIndex(Constants.TabType.QUIZZES);
        adapter = new RATodayAdapter(getActivity(), collection.getQuestions(), titleHeader);
        lvToday.setDivider(0);
        lvToday.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Remembered so that a tab bar rebuilt in this instance reselects this tab.
        statusBtn = tabNav.getBtnQuizze();
    }

    /**
     * Records the article tab and builds the article adapter from getArticals, which fills the
     * collection's contents on first use, with the article divider height.
     */
    @Override
    public void onArticles() {
        app.saveLastTabIndex(Constants.TabType.ARTICLES);
        articleAdapter = new RAArticlesAdapter(getActivity(), getArticals(), getString(R.string.menu_item_today));
        lvToday.setAdapter(articleAdapter);
        lvToday.setDivider(dividerHeight);

        statusBtn = tabNav.getBtnArticles();
    }

    /**
     * When the collection has no contents, collects each question's lead related content id,
     * choosing the English or the alternate id by the application's language check. It loads the
     * matching contents with Util.getContentByLead and keeps them in the collection, so later
     * calls reuse them; an empty question list gives an empty id list.
     */
    private List<ContentInfo> getArticals() {
        List<ContentInfo> articals = collection.getContents();
        if (articals == null || articals.size() == 0) {
            ArrayList<String> ids = new ArrayList<String>();
            if (app.isCheckLanguageEn()) {
                for (QuestionInfo info : collection.getQuestions()) {
                    ids.add(info.getLeadRelatedContentEng());
                }
            } else {
                for (QuestionInfo info : collection.getQuestions()) {
                    ids.add(info.getLeadRelatedContentAlt());
                }
            }
            articals = Util.getContentByLead(ids);
            collection.setContents(articals);
        }

        return articals;
    }

    /**
     * Full-width params, as tall as the tab bar dimension, anchored to the bottom of the
     * container.
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ra_panel_tab_bottom_h));
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0, 0, 0, 0);
        return params;
    }

    /**
     * Vocabulary selection is ignored here; only the quiz and article tabs change the list.
     */
    @Override
    public void onVocaburary() {
    }

    /**
     * Audio and video selection is ignored in the same way.
     */
    @Override
    public void onAudioAndvideo() {
    }

}
