/*
 * Lists the questions of a ContentCollection in an RATodayAdapter below a header with a title and
 * sub title. The collection and both titles come from the constructor or, after recreation, from
 * the saved state under three keys, and onSaveInstanceState writes them back. The collection is
 * sorted again each time the view is built, before the adapter takes its question list.
 */
package com.cymeza.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymeza.cn.R;
import com.cymeza.cn.adapter.RATodayAdapter;
import com.cymeza.cn.lib.model.ContentCollection;
import com.cymeza.cn.lib.ui.RAListView;

/**
 * The related quizzes of a question, unanswered first; a tap opens one.
 */
public class RAQuizFragment extends RABaseFragment {
    public static final String TAG = RAQuizFragment.class.getSimpleName();
    private static final String TITLE = "ra_quiz_title";
    private static final String SUB_TITLE = "ra_quiz_sub_title";

    private ContentCollection collection;
    private String title;
    private String subTitle;

    public RAQuizFragment() {
    }

    public RAQuizFragment(ContentCollection collection, String title, String subTitle) {
        this.collection = collection;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three values are restored together, and only when the constructor left the
        // collection null.
        if (collection == null && savedInstanceState != null) {
            collection = (ContentCollection) savedInstanceState.getSerializable(TAG);
            title = savedInstanceState.getString(TITLE);
            subTitle = savedInstanceState.getString(SUB_TITLE);
        }
        super.onCreateView(title, subTitle, false);
        // Sorting happens before the adapter is created, so the adapter receives the ordered list,
        // including questions answered since the screen was last shown.
        collection.sortQuestion();

        RAListView lv = new RAListView(getActivity());
        lv.setHeader(getResources().getInteger(R.integer.ra_topic_list_header_h));
        // Zero gives no divider between the quiz rows.
        lv.setDivider(0);
        // The title also goes to the adapter.
        lv.setAdapter(new RATodayAdapter(getActivity(), collection.getQuestions(), title));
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
