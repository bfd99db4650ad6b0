package com.cymeza.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.adapter.RAArticlesAdapter;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.PodCastCollection;
import com.cymeza.cn.lib.ui.RAListView;

/**
 * The related audio and video of a question; a tap plays one.
 */
public class RAPodcastsFragment extends RABaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = RAPodcastsFragment.class.getSimpleName();
    private static final String TITLE = "ra_podcasts_title";
    private static final String SUB_TITLE = "ra_podcasts_sub_title";

    private PodCastCollection collection;
    private String title;
    private String subTitle;

    public RAPodcastsFragment() {
    }

    public RAPodcastsFragment(PodCastCollection collection, String title, String subTitle) {
        this.collection = collection;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * YouTube links play in a web page, any other URL in the video player.
     */
    public static void play(RAMainActivity activity, ContentInfo content, TopicType topicType, String title) {
        String url = content.getUrl() == null ? "" : content.getUrl();
        if (url.contains("youtube") || url.contains("youtu.be")) {
            activity.onYoutubeItemPressed(content, topicType, title);
        } else {
            activity.onVideoItemPressed(content, topicType, title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (collection == null && savedInstanceState != null) {
            collection = (PodCastCollection) savedInstanceState.getSerializable(TAG);
            title = savedInstanceState.getString(TITLE);
            subTitle = savedInstanceState.getString(SUB_TITLE);
        }
        super.onCreateView(title, subTitle, false);

        RAListView lv = new RAListView(getActivity());
        lv.setHeader(getResources().getInteger(R.integer.ra_topic_list_header_h));
        lv.setDivider(getResources().getDimensionPixelSize(R.dimen.ra_divider_h));
        lv.setAdapter(new RAArticlesAdapter(getActivity(), collection.getResults(), title));
        lv.setOnItemClickListener(this);
        return lv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, this.collection);
        outState.putString(TITLE, this.title);
        outState.putString(SUB_TITLE, this.subTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentInfo content = (ContentInfo) parent.getItemAtPosition(position);
        if (content != null) {
            play((RAMainActivity) getActivity(), content, TopicType.fromString(title), title);
        }
    }
}
