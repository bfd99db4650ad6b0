/*
 * Shows an ArticleCollection's results as a list under a header with a title and a sub title. The
 * collection and the titles come in through the constructor. When the framework re-creates the
 * fragment through the empty constructor, they come back from the bundle written in
 * onSaveInstanceState.
 */
package com.cymeza.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymeza.cn.R;
import com.cymeza.cn.adapter.RAArticlesAdapter;
import com.cymeza.cn.lib.model.ArticleCollection;
import com.cymeza.cn.lib.ui.RAListView;

/**
 * The related articles of a question, under its topic title.
 */
public class RAArticleFragment extends RABaseFragment {
    public static final String TAG = RAArticleFragment.class.getSimpleName();
    private static final String TITLE = "ra_article_title";
    private static final String SUB_TITLE = "ra_article_sub_title";

    private ArticleCollection collection;
    protected String title;
    private String subTitle;

    /**
     * Needed so the framework can re-create the fragment; the fields stay null until onCreateView
     * reads the saved state.
     */
    public RAArticleFragment() {
    }

    public RAArticleFragment(ArticleCollection collection, String title, String subTitle) {
        this.collection = collection;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state is read only when nothing was passed in, so a fragment built with data keeps
        // that data.
        if (collection == null && savedInstanceState != null) {
            collection = (ArticleCollection) savedInstanceState.getSerializable(TAG);
            title = savedInstanceState.getString(TITLE);
            subTitle = savedInstanceState.getString(SUB_TITLE);
        }
        super.onCreateView(title, subTitle, false);

        RAListView lv = new RAListView(getActivity());
        // The header height and the divider spacing come from resources. The title also goes to
        // the adapter.
        lv.setHeader(getResources().getInteger(R.integer.ra_topic_list_header_h));
        lv.setDivider(getResources().getDimensionPixelSize(R.dimen.ra_divider_h));
        lv.setAdapter(new RAArticlesAdapter(getActivity(), collection.getResults(), title));
        return lv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, this.collection);
        outState.putString(TITLE, this.title);
        outState.putString(SUB_TITLE, this.subTitle);
    }
}
