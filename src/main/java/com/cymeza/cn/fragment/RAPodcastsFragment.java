/*
 * Shows a podcast collection through the list that RAArticleFragment builds and plays the tapped
 * entry. The static play method is also called by RATopicContentFragment, so the choice between
 * the web player and the video player is made in one place.
 */
package com.cymeza.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.PodCastCollection;
import com.cymeza.cn.lib.ui.RAListView;

/**
 * The related audio and video of a question; a tap plays one.
 */
public class RAPodcastsFragment extends RAArticleFragment implements AdapterView.OnItemClickListener {

    public RAPodcastsFragment() {
    }

    public RAPodcastsFragment(PodCastCollection collection, String title, String subTitle) {
        super(collection, title, subTitle);
    }

    /**
     * YouTube links play in a web page, any other URL in the video player.
     */
    public static void play(RAMainActivity activity, ContentInfo content, TopicType topicType, String title) {
        // A null URL counts as empty, which matches neither host and so goes to the video player.
        String url = content.getUrl() == null ? "" : content.getUrl();
        if (url.contains("youtube") || url.contains("youtu.be")) {
            activity.onYoutubeItemPressed(content, topicType, title);
        } else {
            activity.onVideoItemPressed(content, topicType, title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on the superclass returning an RAListView as its root view.
        View lv = super.onCreateView(inflater, container, savedInstanceState);
        ((RAListView) lv).setOnItemClickListener(this);
        return lv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row with no item yields null and is ignored.
        ContentInfo content = (ContentInfo) parent.getItemAtPosition(position);
        if (content != null) {
            // The topic type is derived from the screen title.
            play((RAMainActivity) getActivity(), content, TopicType.fromString(title), title);
        }
    }
}
