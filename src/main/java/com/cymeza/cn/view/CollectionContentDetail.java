/*
 * Holds the data behind one question's detail screen: the question, its lead related content keyed
 * by node id, its related vocabulary, related article and quiz lists that are filled on first use,
 * the language and the topic title. initData reads the question's lead ids, so setQuestion must be
 * called before it. The object can travel between Android components as a Parcelable.
 * writeToParcel and CREATOR handle the same seven fields in the same order.
 */
package com.cymeza.cn.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymeza.cn.lib.LanguageType;
import com.cymeza.cn.lib.ResourcesType;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionContentDetail implements Serializable, Parcelable {

	private static final long serialVersionUID = -5106746407743366184L;
	private Map<String, ContentInfo> contentInfos;
	private List<ContentInfo> vocabs;
	private List<ContentInfo> resultsArticles;
	private List<QuestionInfo> resultsQuiz;
	private QuestionInfo question;
	private LanguageType languageType;
	private String topicTitle;

	public Map<String, ContentInfo> getContentInfos() {
		return contentInfos;
	}

	public void setContentInfos(Map<String, ContentInfo> contentInfos) {
		this.contentInfos = contentInfos;
	}

	public List<ContentInfo> getVocabs() {
		return vocabs;
	}

	public void setVocabs(List<ContentInfo> vocabs) {
		this.vocabs = vocabs;
	}

	public LanguageType getLanguageType() {
		return languageType;
	}

	public void setLanguageType(LanguageType languageType) {
		this.languageType = languageType;
	}

	public QuestionInfo getQuestion() {
		return question;
	}

	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	/**
	 * Rebuilds contentInfos and vocabs from the current question. It throws if question was never
	 * set. The languageType parameter picks the vocabulary language, and the languageType field is
	 * left unchanged.
	 */
	public void initData(LanguageType languageType) {

		// The two lead ids are passed as a list, alt first and English second. Either id may be
		// null if the question lacks it.
		List<String> rctIDs = new ArrayList<String>();
		rctIDs.add(question.getLeadRelatedContentAlt());
		rctIDs.add(question.getLeadRelatedContentEng());
		List<ContentInfo> cInfos = Util.getContentByLead(rctIDs);
		// A new map on each call drops entries left from an earlier question. Keys are node ids,
		// so a later item with the same id overwrites an earlier one. For example, if both leads
		// resolve to node 7, the map keeps one entry.
		contentInfos = new HashMap<String, ContentInfo>();
		for (ContentInfo c : cInfos) {
			this.contentInfos.put(c.getNodeId(), c);
		}
		// related vocabulary for the question
		this.vocabs = Util.getRelatedContentByQuestionId(this.question.getId(), ResourcesType.ELLS, languageType);
	}

	public List<ContentInfo> getResultsArticles() {
		return resultsArticles;
	}

	public void setResultsArticles(List<ContentInfo> resultsArticles) {
		this.resultsArticles = resultsArticles;
	}

	public List<QuestionInfo> getResultsQuiz() {
		return resultsQuiz;
	}

	public void setResultsQuiz(List<QuestionInfo> resultsQuiz) {
		this.resultsQuiz = resultsQuiz;
	}

	/**-----IMPLEMENT PARCELABLE OBJECT--------------- ***/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel exactly: map, vocabs, articles, quiz,
		// question, language, title. Reordering only one side would load values into the wrong
		// fields.
		dest.writeMap(this.contentInfos);
		dest.writeList(this.vocabs);
		dest.writeList(this.resultsArticles);
		dest.writeList(this.resultsQuiz);
		dest.writeSerializable(this.question);
		dest.writeSerializable(this.languageType);
		dest.writeString(this.topicTitle);
	}

	public static final Parcelable.Creator<CollectionContentDetail> CREATOR = new Parcelable.Creator<CollectionContentDetail>() {
		public CollectionContentDetail createFromParcel(Parcel in) {
			CollectionContentDetail detail = new CollectionContentDetail();
			// Each collection is read with its element class's loader so the elements can be
			// rebuilt. The question and the language come back through Java serialization.
			detail.contentInfos = in.readHashMap(ContentInfo.class.getClassLoader());
			detail.vocabs = in.readArrayList(ContentInfo.class.getClassLoader());
			detail.resultsArticles = in.readArrayList(ContentInfo.class.getClassLoader());
			detail.resultsQuiz = in.readArrayList(QuestionInfo.class.getClassLoader());
			detail.question = (QuestionInfo) in.readSerializable();
			detail.languageType = (LanguageType) in.readSerializable();
			detail.topicTitle = in.readString();
			return detail;
		}

		public CollectionContentDetail[] newArray(int size) {
			return new CollectionContentDetail[size];
		}
	};

}
