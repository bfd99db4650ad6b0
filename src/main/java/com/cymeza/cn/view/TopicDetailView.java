/*
 * Drives a topic detail screen from views found under a given root. It shows the titles, renders
 * an item's teaser and text in a WebView, and shows or hides the related vocabulary, article,
 * podcast and quiz sections. initRelatedContent fills any missing quiz and article lists on the
 * given CollectionContentDetail. The valid* helpers then store each non-empty list as the tag on
 * its row. onClick reads that tag back and asks the owning RATopicDetailFragment to switch to a
 * matching list fragment titled with headerTitle. So initRelatedContent must run before any row is
 * clicked.
 */
package com.cymeza.cn.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.adapter.RAVocabularyAdapter;
import com.cymeza.cn.fragment.RAArticleFragment;
import com.cymeza.cn.fragment.RAPodcastsFragment;
import com.cymeza.cn.fragment.RAQuizFragment;
import com.cymeza.cn.fragment.RATopicDetailFragment;
import com.cymeza.cn.lib.ResourcesType;
import com.cymeza.cn.lib.model.ArticleCollection;
import com.cymeza.cn.lib.model.ContentCollection;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.PodCastCollection;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.ui.RALinearView;
import com.cymeza.cn.lib.util.StringUtil;
import com.cymeza.cn.util.Util;

import java.util.List;

public class TopicDetailView implements View.OnClickListener {

    // Controls
    private FrameLayout fraContent;
    private TextView lblTitle, lblSubTitle;

    // Related vocab
    private LinearLayout vocabList;
    private RALinearView vocabView;

    // Related Content
    private LinearLayout relatedList;

    private TextView lblHintArticle;
    private LinearLayout articlesList;

    private TextView lblHintPodcast;
    private LinearLayout podcastsList;

    private TextView lblHintQuiz;
    private TextView lineQuiz;
    private LinearLayout quizList;

    private String mainTitle;
    private String headerTitle;

    private Activity activity;
    private Fragment fr;
    private RAApplication app;

    /**
     * The application must be an RAApplication or the cast throws. Fields start null in a new
     * instance, so every guarded block runs and binds its views from v. The article, podcast and
     * quiz rows use this object as their click listener.
     */
    public TopicDetailView(Activity activity, View v, Fragment fr) {

        this.fr = fr;
        this.activity = activity;
        this.app = (RAApplication) this.activity.getApplication();

        if (this.fraContent == null) {
            this.fraContent = (FrameLayout) v.findViewById(R.id.wv_content_topic_detail);
        }

        if (this.lblTitle == null) {
            this.lblTitle = (TextView) v.findViewById(R.id.lbl_title_topic_detail);
            this.lblSubTitle = (TextView) v.findViewById(R.id.lbl_title_topic_detail_child);
        }

        if (this.vocabList == null) {
            this.vocabList = (LinearLayout) v.findViewById(R.id.layout_list_ralated_vocab);
            this.vocabView = (RALinearView) v.findViewById(R.id.list_ralated_vocab);

        }

        if (this.relatedList == null) {
            this.relatedList = (LinearLayout) v.findViewById(R.id.layout_list_ralated_content);

            this.lblHintArticle = (TextView) v.findViewById(R.id.lbl_related_content_article_hint);
            this.articlesList = (LinearLayout) v.findViewById(R.id.list_related_content_articles);
            this.articlesList.setOnClickListener(this);

            this.lblHintPodcast = (TextView) v.findViewById(R.id.lbl_related_content_podcast_hint);
            this.podcastsList = (LinearLayout) v.findViewById(R.id.list_related_content_podcasts);
            this.podcastsList.setOnClickListener(this);

            this.lblHintQuiz = (TextView) v.findViewById(R.id.lbl_related_content_quiz_hint);
            this.lineQuiz = (TextView) v.findViewById(R.id.lbl_quiz_divider);
            this.quizList = (LinearLayout) v.findViewById(R.id.list_related_content_quiz);
            this.quizList.setOnClickListener(this);
        }
    }

    /**
     * A null info does nothing, so the earlier titles and content stay on screen. Otherwise it
     * sets both titles, replaces the WebView content, and hides the three related-content hints
     * when the app language check reports English.
     */
    public void initData(ContentInfo info, String mainTitle, String subTitle) {
        if (info != null) {
            this.mainTitle = mainTitle;
            updateTextLayout(this.lblTitle, mainTitle);
            updateTextLayout(this.lblSubTitle, subTitle);

            // load data
            StringBuilder htmlContent = new StringBuilder();
            // The teaser and the text are joined with one space. A null part is left out.
            htmlContent.append(info.getTeaser() == null ? "" : info.getTeaser()).append(" ").append(info.getText() == null ? "" : info.getText());

            // The tag marks the WebView so a later call can find it and reuse it instead of
            // building another one.
            String contentWebViewTag = "contentWebViewTag";

            // The lookup happens before removeAllViews, because after that call the frame no
            // longer holds the view.
            View wvContent = this.fraContent.findViewWithTag(contentWebViewTag);

            // remove all old before add
            this.fraContent.removeAllViews();
            // On the first call it builds a WebView that cannot take focus or clicks, lays it out
            // as a single column and sizes it to its content. clearCache(true) drops cached
            // resources before the HTML, formatted by StringUtil.formatHtml, is loaded with no
            // base URL.
            if (wvContent == null) {
                WebView wv = new WebView(this.activity);
                wv.setTag(contentWebViewTag);
                wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wv.setFocusableInTouchMode(false);
                wv.setFocusable(false);
                wv.setClickable(false);
                wv.setLayoutParams(new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.WRAP_CONTENT, SlidingPaneLayout.LayoutParams.WRAP_CONTENT));
                wv.clearCache(true);
                wv.loadDataWithBaseURL(null, StringUtil.formatHtml(activity, htmlContent.toString()), "text/html", "utf-8", null);
                wvContent = wv;
            } else {
                // The reused WebView gets fresh layout params and has the new HTML reloaded into
                // it.
                this.fraContent.removeView(wvContent);
                wvContent.setLayoutParams(new SlidingPaneLayout.LayoutParams(SlidingPaneLayout.LayoutParams.WRAP_CONTENT, SlidingPaneLayout.LayoutParams.WRAP_CONTENT));
                ((WebView) wvContent).clearCache(true);
                ((WebView) wvContent).loadDataWithBaseURL(null, StringUtil.formatHtml(activity, htmlContent.toString()), "text/html", "utf-8", null);
            }
            // In both branches exactly one WebView ends up in the frame.
            this.fraContent.addView(wvContent);

            boolean isEnglish = this.app.isCheckLanguageEn();
            lblHintArticle.setVisibility(isEnglish ? View.GONE : View.VISIBLE);
            lblHintPodcast.setVisibility(isEnglish ? View.GONE : View.VISIBLE);
            lblHintQuiz.setVisibility(isEnglish ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null or empty list hides the whole vocabulary section. Otherwise each call builds a new
     * adapter over results.
     */
    public void initRelatedVocab(List<ContentInfo> results) {
        if (results == null || results.size() == 0) {
            this.vocabList.setVisibility(View.GONE);
        } else {
            this.vocabList.setVisibility(View.VISIBLE);
            RAVocabularyAdapter adapter = new RAVocabularyAdapter(this.activity, results, "");
            this.vocabView.setAdapter(adapter);
            this.vocabView.requestFocus();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The quiz and article lists are stored on contentDetail and fetched only while null, so later
     * calls and a parceled copy reuse them. An empty list counts as already loaded and is not
     * fetched again. Podcasts are fetched again on every call.
     */
    public void initRelatedContent(CollectionContentDetail contentDetail, List<String> topics, String Idlead) {

        // Load related quizzes and articles only once
        if (contentDetail.getResultsQuiz() == null) {
            contentDetail.setResultsQuiz(Util.getListQuizByTopics(this.app.getVersions(), topics));
        }

        if (contentDetail.getResultsArticles() == null) {
            contentDetail.setResultsArticles(
                    Util.getListArticlesByTopics(this.app.getVersions(), topics, this.app.getDeviceSystemLanguage()));
        }

        // Check Articles have any resources
        boolean isArticles = validListArticles(contentDetail.getResultsArticles());
        boolean isPodcasts = validListPodcasts(topics);
        boolean isQuiz = validListQuiz(contentDetail.getResultsQuiz());

        // The quiz divider shows only when both the article and quiz rows show. Example: articles
        // present and no quiz gives a hidden divider, while the section stays visible because
        // isArticles is true.
        lineQuiz.setVisibility((isArticles && isQuiz) ? View.VISIBLE : View.GONE);
        this.relatedList.setVisibility((isArticles
                || isPodcasts
                || isQuiz) ? View.VISIBLE : View.GONE);

        // onClick passes this title as the header of the fragment it opens.
        this.headerTitle = contentDetail.getTopicTitle();
    }

    /**
     * Opens the related content list in the parent fragment
     */
    @Override
    public void onClick(View v) {
        // The tag holds the list stored by validListArticles.
        if (v.getId() == R.id.list_related_content_articles) {
            // Unchecked cast. It holds only if the tag was set by validListArticles.
            List<ContentInfo> results = (List<ContentInfo>) v.getTag();
            String titleChild = this.activity.getResources().getString(R.string.ra_content_type_articles);
            RAArticleFragment relatedFragment = new RAArticleFragment(new ArticleCollection(results), this.headerTitle, titleChild);

            // The switch happens only when the host fragment is an RATopicDetailFragment. With any
            // other host, the click does nothing.
            if (this.fr instanceof RATopicDetailFragment) {
                ((RATopicDetailFragment) this.fr).switchFragment(relatedFragment, RAArticleFragment.TAG);
            }
        } else if (v.getId() == R.id.list_related_content_podcasts) {
            List<ContentInfo> results = (List<ContentInfo>) v.getTag();
            String titleChild = this.activity.getResources().getString(R.string.ra_content_type_podcasts);
            Fragment relatedFragment = new RAPodcastsFragment(new PodCastCollection(results), this.headerTitle, titleChild);

            // The podcast and quiz branches also pass RAArticleFragment.TAG, so all three screens
            // use one tag in switchFragment.
            if (this.fr instanceof RATopicDetailFragment) {
                ((RATopicDetailFragment) this.fr).switchFragment(relatedFragment, RAArticleFragment.TAG);
            }
        } else if (v.getId() == R.id.list_related_content_quiz) {
            List<QuestionInfo> results = (List<QuestionInfo>) v.getTag();
            String titleChild = this.activity.getResources().getString(R.string.ra_content_type_quiz);
            RAQuizFragment relatedFragment = new RAQuizFragment(new ContentCollection(results), this.headerTitle, titleChild);

            if (this.fr instanceof RATopicDetailFragment) {
                ((RATopicDetailFragment) this.fr).switchFragment(relatedFragment, RAArticleFragment.TAG);
            }
        }
    }

    /**
     * With a non-empty list, it shows the row and stores the list as the row's tag for onClick.
     * Otherwise it hides the row, and a hidden row receives no clicks. validListArticles follows
     * the same pattern.
     */
    private boolean validListQuiz(List<QuestionInfo> resultQuiz) {
        boolean isAllow = false;
        if (resultQuiz != null && resultQuiz.size() > 0) {
            this.quizList.setTag(resultQuiz);
            this.quizList.setVisibility(View.VISIBLE);
            isAllow = true;
        } else {
            this.quizList.setVisibility(View.GONE);
        }
        return isAllow;
    }

    private boolean validListArticles(List<ContentInfo> resultArticle) {
        boolean isAllow = false;
        if (resultArticle != null && resultArticle.size() > 0) {
            this.articlesList.setTag(resultArticle);
            this.articlesList.setVisibility(View.VISIBLE);
            isAllow = true;
        } else {
            this.articlesList.setVisibility(View.GONE);
        }
        return isAllow;
    }

    /**
     * Unlike the other two helpers, it fetches its own list from Util on each call, using the
     * VIDEOS resource type and the device language.
     */
    private boolean validListPodcasts(List<String> topics) {
        boolean isAllow = false;
        List<ContentInfo> results = Util.getRelatedContentByResource(this.app.getVersions(),
                topics, ResourcesType.VIDEOS, app.getDeviceSystemLanguage());

        if (results != null && results.size() > 0) {
            this.podcastsList.setTag(results);
            this.podcastsList.setVisibility(View.VISIBLE);
            isAllow = true;
        } else {
            this.podcastsList.setVisibility(View.GONE);
        }
        return isAllow;
    }

    /**
     * Removes every "<p>&nbsp;</p>" paragraph, parses the rest as HTML and trims trailing blank
     * lines through StringUtil. Null or empty text clears the label and hides it.
     */
    private void updateTextLayout(TextView tv, String content) {
        if (content != null && !content.isEmpty()) {
            content = content.replaceAll("<p>&nbsp;</p>", "");
            tv.setText(StringUtil.noTrailingwhiteLines(Html.fromHtml(content)));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }
}
