/*
 * Builds one topic screen: a single RAListView under a bottom tab bar, where each tab swaps the
 * list's adapter and divider. The tab index 0 to 3 (quizzes, articles, vocabulary, audio and
 * video) is kept in a field, set by showList and saved with the collection, so a recreated
 * fragment reopens the same tab. Only the audio and video tab has an item click listener; showList
 * clears it for every other tab. Taps on that tab play through RAPodcastsFragment.play.
 */
package com.cymeza.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.cymeza.cn.R;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.adapter.RAArticlesAdapter;
import com.cymeza.cn.adapter.RATodayAdapter;
import com.cymeza.cn.adapter.RAVocabularyAdapter;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.ui.RAListView;
import com.cymeza.cn.lib.ui.RATabNavigation;
import com.cymeza.cn.view.CollectionTopicContent;

/**
 * One topic: its quizzes, articles, vocabulary and audio and video, one list per tab.
 */
public class RATopicContentFragment extends RABaseFragment implements RATabNavigation.NavigationListener,
        AdapterView.OnItemClickListener {
    public static final String TAG = RATopicContentFragment.class.getSimpleName();
    private static final String TOPIC_TAB = "ra_topic_content_tab";

    /**
     * Comes from the constructor or from the saved state.
     */
    private CollectionTopicContent collection;
    private RAListView lvTopic;
    /**
     * Values other than 1, 2 or 3 fall back to the quizzes tab.
     */
    private int tab;

    public RATopicContentFragment() {
    }

    public RATopicContentFragment(Activity activity, CollectionTopicContent collection) {
        this.collection = collection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The collection and the tab are restored together. A collection given to the constructor
        // keeps the field's starting tab, 0.
        if (collection == null && savedInstanceState != null) {
            collection = (CollectionTopicContent) savedInstanceState.getSerializable(TAG);
            tab = savedInstanceState.getInt(TOPIC_TAB);
        }
        super.onCreateView(getTitle(), null, false);
        // questions answered meanwhile move after the unanswered ones
        collection.sortQuestion();

        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View v = inflater.inflate(R.layout.ra_today_content_layout, null);
        FrameLayout frame = (FrameLayout) v.findViewById(R.id.ra_topic_today_container);

        lvTopic = new RAListView(getActivity());
        // The footer height from resources gives the last rows room to scroll clear of the tab
        // bar.
        lvTopic.setFootter(getResources().getInteger(R.integer.ra_topic_list_footter_h));
        lvTopic.setHeader(getResources().getInteger(R.integer.ra_topic_list_header_h));
        frame.addView(lvTopic, lvTopic.getParams());

        // the tab bar lies over the list's footer
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.ra_panel_tab_bottom_h);
        // Receives the current tab index, so it starts from the tab restored above.
        RATabNavigation tabNav = new RATabNavigation(getActivity(), tabHeight, tab);
        tabNav.setTabListener(this);
        frame.addView(tabNav, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tabHeight,
                Gravity.BOTTOM));

        // reopen the tab last shown
        switch (tab) {
            // For example, after a rotation on the vocabulary tab, tab is 2 and onVocaburary runs.
            case 1:
                onArticles();
                break;
            case 2:
                onVocaburary();
                break;
            case 3:
                onAudioAndvideo();
                break;
            default:
                onQuizzes();
                break;
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, this.collection);
        outState.putInt(TOPIC_TAB, this.tab);
    }

    private String getTitle() {
        return collection.getInfo().getNameTopic();
    }

    @Override
    public void onQuizzes() {
        // Quiz rows are shown with no divider.
        showList(0, new RATodayAdapter(getActivity(), collection.getQuestions(), getTitle()), 0);
    }

    @Override
    public void onArticles() {
        showList(1, new RAArticlesAdapter(getActivity(), collection.getContents(), getTitle()),
                getResources().getDimensionPixelSize(R.dimen.ra_divider_h));
    }

    @Override
    public void onVocaburary() {
        showList(2, new RAVocabularyAdapter(getActivity(), collection.getVocaburaries(), getTitle()),
                getResources().getDimensionPixelSize(R.dimen.ra_divider_h));
    }

    @Override
    public void onAudioAndvideo() {
        showList(3, new RAArticlesAdapter(getActivity(), collection.getAudioAndvideos(), getTitle()),
                getResources().getDimensionPixelSize(R.dimen.ra_divider_h));
        // This must come after showList, which clears the listener first; set before it, the
        // listener would be removed.
        lvTopic.setOnItemClickListener(this);
    }

    private void showList(int tab, ListAdapter adapter, int dividerHeight) {
        // Records the tab for onSaveInstanceState.
        this.tab = tab;
        // Cleared first so that a tab without playback does not keep the audio and video tab's
        // listener.
        lvTopic.setOnItemClickListener(null);
        lvTopic.setDivider(dividerHeight);
        lvTopic.setAdapter(adapter);
    }

    /**
     * Plays the tapped audio or video. The empty header and footer rows hold no item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentInfo content = (ContentInfo) parent.getItemAtPosition(position);
        if (content != null) {
            // Unlike RAPodcastsFragment, the topic type here comes from the collection's info
            // rather than from the title.
            RAPodcastsFragment.play((RAMainActivity) getActivity(), content, collection.getInfo().getTopicType(),
                    getTitle());
        }
    }
}
