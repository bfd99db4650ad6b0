/*
 * Builds a side menu from three sections: top entries, the topic list and a single score footer.
 * Their entries come from parallel string and icon resource arrays, are wrapped in a sectioned
 * adapter with a pinned header, and clicks route to screen fragments through the hosting main
 * activity. Topic clicks resolve content through a static cache keyed first by app version, then
 * by topic, which is rebuilt when entries are missing, empty or flagged for forced loading. A
 * three-step tooltip walkthrough chains itself, each popup's dismissal opening the next.
 * onActivityCreated sets listView, app and quickAction, so updateScore, updateTooltipPopup and
 * getListContainer depend on it having run.
 */
package com.cymeza.cn.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.adapter.RASepTopicMenuAdapter;
import com.cymeza.cn.adapter.RATopicMenuAdapter;
import com.cymeza.cn.lib.ForceLoadType;
import com.cymeza.cn.lib.ResourcesType;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.TopicMenuInfo;
import com.cymeza.cn.lib.ui.RAHeaderListView;
import com.cymeza.cn.lib.ui.RAQuickAction;
import com.cymeza.cn.util.Util;
import com.cymeza.cn.util.WebtrendsUtil;
import com.cymeza.cn.view.CollectionTopicContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class RATopicMenuFragment extends ListFragment
{
    /**
     * Saved in onCreateView and reused in onActivityCreated to inflate the footer, which relies on
     * onCreateView running first.
     */
    private LayoutInflater inflater;

    private RAHeaderListView listView;

    private RAMainActivity activity;

    private RAApplication app;

    private RAQuickAction quickAction;

    /**
     * TOOLTIP_NONE hides the walkthrough popup; the three step values are passed to
     * updateTooltipPopup and chain 0 to 1 to 2 through the dismiss listener.
     */
    public static final int TOOLTIP_NONE = -1;

    public static final int TOOLTIP_STEP1 = 0;

    public static final int TOOLTIP_STEP2 = 1;

    public static final int TOOLTIP_STEP3 = 2;

    /**
     * Replaced with a new empty map at the start of every getTopicMenus call, so it only ever
     * holds the list built by the current call.
     */
    private TreeMap<MenuSessionType, List<TopicMenuInfo>> menuSession;

    public enum MenuSessionType {
        TOP_SESSION, TOPIC_SESSION, FOOTER_SESSION
    }

    /**
     * Static, so it is shared by every instance of this fragment; getCollection clears it whenever
     * the version changes, so it holds entries for a single version at a time.
     */
    static Map<Integer, Map<TopicMenuInfo, CollectionTopicContent>> collections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;

        return inflater.inflate(R.layout.ra_topic_menu_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Forces the inflated root to fill its parent in both directions before the base class
        // sees it.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        listView = (RAHeaderListView) getListView();
        activity = (RAMainActivity) getActivity();
        app = (RAApplication) activity.getApplication();

        // The footer row is added before setAdapter, the order ListView requires on older platform
        // versions for footers to appear.
        View footerView = inflater.inflate(R.layout.ra_topic_menu_copy_item, null);
        listView.addFooterView(footerView);

        RASepTopicMenuAdapter adapters = getAdapters();

        // The root is passed only to produce proper layout params; attachToRoot is false, so the
        // view is handed to the list as its pinned header instead of joining the layout.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ra_topic_menu_header,
                (ViewGroup) getActivity().findViewById(R.id.root), false);

        listView.setPinnedHeaderView(headerView);
        listView.setAdapter(adapters);
        // The same section adapter serves as the list's scroll listener, so it receives scroll
        // events alongside supplying rows.
        listView.setOnScrollListener(adapters);
        listView.setDividerHeight(0);

        // Created last; updateTooltipPopup calls show and dismiss on it and needs it to exist.
        quickAction = new RAQuickAction(getActivity());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // With a footer added, the list wraps the adapter, and the footer row's item is null, so a
        // null topic here means the footer row was tapped.
        TopicMenuInfo topic = (TopicMenuInfo) l.getAdapter().getItem(position);
        String pageNameScreenView = "";
        Fragment newContent;
        String appName = getResources().getString(R.string.app_data_source_name);

        if (topic == null) {
            pageNameScreenView = getResources().getString(R.string.ra_fragment_header_about);
            switchFragment(new RAAboutFragment(), RAAboutFragment.TAG);
            WebtrendsUtil.onInstanceScreenView(appName, pageNameScreenView);
        } else {
            // Only TODAY, CAMERA and the cached-collection branch assign a fragment; a null result
            // skips both the switch and the screen-view tracking call.
            newContent = null;
            if (topic.getTopicType() == TopicType.TODAY) {
                pageNameScreenView = getResources().getString(R.string.menu_item_today);
                newContent = new RATodayFragment(getActivity(), pageNameScreenView);
            } else if (topic.getTopicType() == TopicType.CAMERA) {
                pageNameScreenView = getResources().getString(R.string.cam_header_title_choose_scence);
                newContent = new RAImageCaptureFragment(pageNameScreenView);
            } else if (topic.getTopicType() == TopicType.YOU_SCORE) {
                // The score entry opens no screen
            } else {
                // Other topic types go through the cache; sortQuestion runs on the cached object
                // on every click, not only when it is rebuilt.
                CollectionTopicContent collection = getCollection(app, topic);
                 collection.sortQuestion();
                 newContent = new RATopicContentFragment(getActivity(), collection);
            }

            if (newContent != null) {
                switchFragment(newContent, "");
                WebtrendsUtil.onInstanceScreenView(appName, pageNameScreenView);
            }
        }
    }

    /**
     * Returns the content for a topic under the current app version, loading articles, questions,
     * vocabulary and audio/video from Util when needed and caching the result.
     */
    public static CollectionTopicContent getCollection(RAApplication app, TopicMenuInfo topic) {
        Integer currentVersion = app.getVersion();

        if (collections == null) {
            collections = new HashMap<Integer, Map<TopicMenuInfo, CollectionTopicContent>>();
        }

        // Dropping every other version's entries here means a version change invalidates the whole
        // cache.
        if (!collections.containsKey(currentVersion)) {
            collections.clear();
        }

        // Rebuilds when nothing is cached, the cached contents are empty, the app-wide flag is
        // ALWAYS or FULL_CONTENT, or the cached entry's own flag is not DISABLE. Example: with the
        // flag at FULL_CONTENT, the first call rebuilds, the flag is reset to DISABLE and stored
        // on the entry, so the next call reuses the cache as long as contents are non-empty.
        if (collections.get(currentVersion) == null
                || !collections.get(currentVersion).containsKey(topic)
                || collections.get(currentVersion).get(topic).getContents().size() == 0
                || app.getForceLoadContent() == ForceLoadType.ALWAYS.getValue()
                || app.getForceLoadContent() == ForceLoadType.FULL_CONTENT.getValue()
                || collections.get(currentVersion).get(topic).getForceLoad() != ForceLoadType.DISABLE
                        .getValue()) {

            CollectionTopicContent collection = new CollectionTopicContent();
            collection.setInfo(topic);

            // Each rebuild recomputes the app-wide versions list from history count and max feed
            // number, changing state other callers of app.getVersions see.
            app.setVersions(Util.getVersionsByHistory(app.getHistoryDateCount(),
                    app.getMaxFeedNumber()));
            collection.setContents(Util.getListArticlesByTopics(app.getVersions(),
                    topic.getTopicType(), app.getDeviceSystemLanguage()));
            collection.setQuestions(Util
                    .getQuestionsByKey(app.getVersions(), topic.getTopicType()));
            collection.setVocaburaries(Util.getRelatedContentByResource(app.getVersions(), collection
                    .getInfo().getTopicType(), ResourcesType.ELLS, app.getDeviceSystemLanguage()));
            collection.setAudioAndvideos(Util.getRelatedContentByResource(app.getVersions(),
                    collection.getInfo().getTopicType(), ResourcesType.VIDEOS,
                    app.getDeviceSystemLanguage()));

            // Null when this version was just cleared or never cached, so a fresh inner map is
            // created.
            Map<TopicMenuInfo, CollectionTopicContent> maps = collections.get(currentVersion);

            if (maps == null) {
                maps = new HashMap<TopicMenuInfo, CollectionTopicContent>();
            }

            // FULL_CONTENT is one-shot and collapses to DISABLE; ALWAYS is left alone, so under
            // ALWAYS every call keeps rebuilding.
            if (app.getForceLoadContent() == ForceLoadType.FULL_CONTENT.getValue()
                    || app.getForceLoadContent() == ForceLoadType.DISABLE.getValue()) {
                app.setForceLoadContent(ForceLoadType.DISABLE.getValue());
            }

            collection.setForceLoad(app.getForceLoadContent());

            maps.put(topic, collection);
            collections.put(currentVersion, maps);
        }

        // Either branch leaves an entry for this version and topic, so the lookup succeeds.
        return collections.get(currentVersion).get(topic);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Asks the section adapter to redraw its rows, for instance after the score shown in the
     * footer entry changes.
     */
    public void updateScore() {
        RASepTopicMenuAdapter menuAdapters = (RASepTopicMenuAdapter) listView.getAdapter();
        menuAdapters.notifyDataSetChanged();
    }

    /**
     * Does nothing when the fragment is detached or hosted by another activity type, so no content
     * switch happens then.
     */
    private void switchFragment(Fragment fragment, String tag) {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof RAMainActivity) {
            RAMainActivity ra = (RAMainActivity) getActivity();

            ra.setUpContentView(fragment, tag);
        }
    }

    /**
     * Sections are added in array order, pairing headerSections[i] with adapters[i]; only the
     * middle section gets the localized header title, and the footer section uses the score row
     * layout.
     */
    private RASepTopicMenuAdapter getAdapters() {
        RASepTopicMenuAdapter sectionAdapter = new RASepTopicMenuAdapter(getActivity());

        RATopicMenuAdapter[] adapters = new RATopicMenuAdapter[] {
                new RATopicMenuAdapter(getActivity(), getTopicMenus(getActivity(),
                        MenuSessionType.TOP_SESSION), R.layout.ra_topic_menu_item),
                new RATopicMenuAdapter(getActivity(), getTopicMenus(getActivity(),
                        MenuSessionType.TOPIC_SESSION), R.layout.ra_topic_menu_item),
                new RATopicMenuAdapter(getActivity(), getTopicMenus(getActivity(),
                        MenuSessionType.FOOTER_SESSION), R.layout.ra_topic_menu_you_score) };

        String headerTitle = getResources().getString(R.string.menu_item_header);
        String[] headerSections = { "NO_HEADER_1", headerTitle, "NO_HEADER_2" };

        for (int i = 0; i < headerSections.length; i++) {
            sectionAdapter.addSection(headerSections[i], adapters[i]);
        }

        return sectionAdapter;
    }

    /**
     * The FOOTER_SESSION case builds one entry whose TopicType is parsed from a string resource,
     * using the same text for name and description.
     */
    public List<TopicMenuInfo> getTopicMenus(Activity context, MenuSessionType sessionType) {

        menuSession = new TreeMap<MenuSessionType, List<TopicMenuInfo>>();

        switch (sessionType) {
        case TOP_SESSION:
            if (menuSession.get(sessionType) == null) {
                menuSession.put(sessionType,
                        getTopicMenus(context, R.array.topics_top, R.array.topics_hint_top, R.array.topics_icon_top));
            }
            break;
        case TOPIC_SESSION:
            if (menuSession.get(sessionType) == null) {
                menuSession.put(sessionType,
                        getTopicMenus(context, R.array.topics, R.array.topics_hint, R.array.topics_icon));
            }
            break;
        case FOOTER_SESSION:
            if (menuSession.get(sessionType) == null) {
                List<TopicMenuInfo> topicMenu = new ArrayList<TopicMenuInfo>();
                RAApplication app = (RAApplication) context.getApplicationContext();

                String yourScoreId = app.getResources().getString(R.string.menu_item_hint_store);
                String yourScoreDescription = app.getResources().getString(R.string.menu_item_store);

                TopicMenuInfo menu = new TopicMenuInfo();
                TopicType topicType = TopicType.fromString(yourScoreId);
                menu.setIdTopic(topicType.getId());
                menu.setNameTopic(yourScoreDescription);
                menu.setDescTopic(yourScoreDescription);
                menu.setResIconTopic(R.drawable.ic_menu_score);
                menu.setTopicType(topicType);
                topicMenu.add(menu);

                menuSession.put(sessionType, topicMenu);
            }
            break;
        }
        return menuSession.get(sessionType);
    }

    /**
     * The name, hint and icon arrays are read in parallel by index, so the hint and icon arrays
     * must be at least as long as the names array; each hint string is parsed into the entry's
     * TopicType.
     */
    private static List<TopicMenuInfo> getTopicMenus(Activity context, int topicNames,
            int topicHintNames, int topicImages) {
        RAApplication app = (RAApplication) context.getApplicationContext();
        Locale defaultLocale = Locale.getDefault();
        Locale altLocale = app.getAltLocale();

        String[] topic =
                context.getResources().getStringArray(topicNames);

        String[] topicHint =
                context.getResources().getStringArray(topicHintNames);

        TypedArray topicImgs = context.getResources().obtainTypedArray(
                topicImages);

        // By default the hint strings become descriptions; when English checking is on, the names
        // array is reread under the alternate locale instead and the default locale is restored,
        // so later resource reads are unaffected.
        String[] topicAlHint = topicHint;
        if (app.isCheckLanguageEn()) {
            app.changeDefaultLanguage(altLocale);
            topicAlHint = context.getResources().getStringArray(topicNames);
            app.changeDefaultLanguage(defaultLocale);
        }

        List<TopicMenuInfo> menus = new ArrayList<TopicMenuInfo>();

        for (int i = 0; i < topic.length; i++) {
            TopicMenuInfo menu = new TopicMenuInfo();
            TopicType topicType = TopicType.fromString(topicHint[i]);
            menu.setIdTopic(topicType.getId());
            menu.setNameTopic(topic[i]);
            menu.setDescTopic(topicAlHint[i]);
            // An icon slot with no resource yields -1.
            menu.setResIconTopic(topicImgs.getResourceId(i, -1));
            menu.setTopicType(topicType);
            menus.add(menu);
        }

        // TypedArray instances must be recycled after use.
        topicImgs.recycle();
        return menus;
    }

    public RAHeaderListView getListContainer() {
        return listView;
    }

    /**
     * Steps 0 to 2 pick an anchor view and texts; the Chinese version anchors on visible list
     * children by position, so the chosen view depends on the current scroll, while other versions
     * ask the topic adapters for item containers.
     */
    public void updateTooltipPopup(final int index) {
        RASepTopicMenuAdapter sectionAdapter = (RASepTopicMenuAdapter) listView.getAdapter();
        List<RATopicMenuAdapter> topicMenuAdapters = sectionAdapter.getTopicMenuAdapters();

        View img = null;
        String tContent = "", tStep = "", tTitle = "";
        Resources resources = getActivity().getResources();

        // Ending the walkthrough dismisses the popup and re-enables the list and its scrolling.
        if (index == TOOLTIP_NONE) {
            quickAction.dismiss();
            listView.setEnabled(true);
            listView.setScrollContainer(true);
        } else {
            if (index == TOOLTIP_STEP1) {
                if (app.isChineseVersion()) {
                    img = listView.getChildAt(2).findViewById(R.id.list_header_title);
                } else {
                    img = topicMenuAdapters.get(1).getPopupItemContainer(0);
                }

                tContent = resources.getString(R.string.ra_tooltip_welcome);
                tStep = resources.getString(R.string.ra_tooltip_step_1);
                tTitle = resources.getString(R.string.ra_tooltip_next);
            } else if (index == TOOLTIP_STEP2) {
            	if (app.isChineseVersion()) {
            		img = listView.getChildAt(3).findViewById(R.id.ic_menu_topic);
            	} else {
            		img = topicMenuAdapters.get(1).getPopupItemContainer(3);
            	}

                tContent = resources.getString(R.string.ra_tooltip_listening);
                tStep = resources.getString(R.string.ra_tooltip_step_2);
                tTitle = resources.getString(R.string.ra_tooltip_next);
            } else if (index == TOOLTIP_STEP3) {
            	if (app.isChineseVersion()) {
                    img = listView.getChildAt(1).findViewById(R.id.ic_menu_topic);
                } else {
                    img = topicMenuAdapters.get(0).getPopupItemContainer(1);
                }

                tContent = resources.getString(R.string.ra_tooltip_aussiegram);
                tStep = resources.getString(R.string.ra_tooltip_step_3);
                tTitle = resources.getString(R.string.ra_tooltip_start);
            }

            // The last argument is true only on step 3, which also uses the start label instead of
            // next.
            quickAction.setContent(tContent, tStep, tTitle, index == TOOLTIP_STEP3);
            // Dismissing step 1 opens step 2, and dismissing step 2 opens step 3 and re-enables
            // the list; dismissing step 3 ends the chain.
            quickAction.setOnDismissListener(new RAQuickAction.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (index == TOOLTIP_STEP1) {
                        updateTooltipPopup(TOOLTIP_STEP2);
                    } else if (index == TOOLTIP_STEP2) {
                        updateTooltipPopup(TOOLTIP_STEP3);
                        listView.setEnabled(true);
                        listView.setScrollContainer(true);
                    }
                }
            });

            // Shown only when an anchor was found and the sliding menu is open; otherwise the step
            // is skipped and no dismissal chain follows.
            if (img != null && activity.getSlideLayout().isMenuShowing()) {
                quickAction.show(img);
            } 
        }
    }
}
