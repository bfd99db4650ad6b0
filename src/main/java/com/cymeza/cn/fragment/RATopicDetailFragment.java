package com.cymeza.cn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.lib.AnswerType;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.util.Util;
import com.cymeza.cn.view.CollectionContentDetail;
import com.cymeza.cn.view.TopicDetailView;
import com.cymeza.cn.view.TopicVideoView;

/**
 * One question: its image or video, its lead content, vocabulary and related lists. Opening it
 * counts the question as answered.
 */
public class RATopicDetailFragment extends RABaseFragment {
    public static final String TAG = RATopicDetailFragment.class.getSimpleName();
    private static final String TOPIC_TITLE = "ra_topic_detail_title";

    private QuestionInfo question;
    private String topicTitle;
    private CollectionContentDetail detail;

    public RATopicDetailFragment() {
    }

    public RATopicDetailFragment(QuestionInfo question, String topicTitle) {
        this.question = question;
        this.topicTitle = topicTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            question = (QuestionInfo) savedInstanceState.getSerializable(TAG);
            topicTitle = savedInstanceState.getString(TOPIC_TITLE);
        } else {
            recordAnswer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(topicTitle, null, false);
        RAApplication app = (RAApplication) getActivity().getApplication();
        View v = inflater.inflate(R.layout.ra_topic_detail_layout, null);

        // the lookups run once per fragment; returning from a related list reuses them
        if (detail == null) {
            detail = new CollectionContentDetail();
            detail.setQuestion(question);
            detail.setTopicTitle(topicTitle);
            detail.initData(app.getDeviceSystemLanguage());
        }

        new TopicVideoView(getActivity(), v, this).initData(question.getImage(), question.getVideo());

        String leadId = app.isCheckLanguageEn() ? question.getLeadRelatedContentEng()
                : question.getLeadRelatedContentAlt();
        ContentInfo lead = detail.getContentInfos().get(leadId);
        TopicDetailView detailView = new TopicDetailView(getActivity(), v, this);
        detailView.initData(lead, question.getTitle(), lead == null ? null : lead.getTitle());
        detailView.initRelatedVocab(detail.getVocabs());
        detailView.initRelatedContent(detail, question.getTopics(), leadId);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, this.question);
        outState.putString(TOPIC_TITLE, this.topicTitle);
    }

    /**
     * Stores the question as answered, marks the shown question so the lists sort it after the
     * unanswered ones, and updates the You score of the menu.
     */
    private void recordAnswer() {
        RAApplication app = (RAApplication) getActivity().getApplication();
        app.getStoreYouScore().addResult(question.getId());
        Util.setQuestionsReplies(app.getStoreYouScore().getResults());
        question.setAnswered(AnswerType.ANSWERED.getValue());
        try {
            ((RAMainActivity) getActivity()).updateScore();
        } catch (Exception e) {
            Log.e(TAG, "updateScore - Exception", e);
        }
    }

    public void switchFragment(Fragment fragment, String tag) {
        ((RAMainActivity) getActivity()).setUpContentView(fragment, tag);
    }
}
