/*
 * Bundles one topic's menu info with its content, question, vocabulary and audio/video lists so
 * the bundle can pass between components as a Serializable or Parcelable. sortQuestion reorders
 * the question list in place: unanswered questions first, and newest first within each group. The
 * parcel carries the info and the four lists in a fixed order that CREATOR reads back. forceLoad
 * is kept in memory and in the Serializable form, but the parcel does not carry it.
 */
package com.cymeza.cn.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymeza.cn.lib.AnswerType;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.model.TopicMenuInfo;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionTopicContent implements Serializable, Parcelable {

	private static final long serialVersionUID = 2900492188342178957L;
	private TopicMenuInfo info;
	private List<ContentInfo> contents;
	private List<QuestionInfo> questions;
	private List<ContentInfo> vocaburaries;
	private List<ContentInfo> audioAndvideos;
	private int forceLoad;

	public TopicMenuInfo getInfo() {
		return info;
	}

	public void setInfo(TopicMenuInfo info) {
		this.info = info;
	}

	public List<ContentInfo> getContents() {
		return contents;
	}

	public void setContents(List<ContentInfo> contents) {
		this.contents = contents;
	}

	public List<QuestionInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuestionInfo> questions) {
		this.questions = questions;
	}

	public List<ContentInfo> getVocaburaries() {
		return vocaburaries;
	}

	public void setVocaburaries(List<ContentInfo> vocaburaries) {
		this.vocaburaries = vocaburaries;
	}

	public List<ContentInfo> getAudioAndvideos() {
		return audioAndvideos;
	}

	public void setAudioAndvideos(List<ContentInfo> audioAndvideos) {
		this.audioAndvideos = audioAndvideos;
	}

	/**
	 * Sorts the list held by this object in place, so callers holding the same list see the new
	 * order. questions must be set first, because Collections.sort throws on a null list.
	 */
	public void sortQuestion() {
		Collections.sort(this.questions, new CompareQuestion());
	}

	private class CompareQuestion implements Comparator<QuestionInfo> {
		@Override
		public int compare(QuestionInfo q1, QuestionInfo q2) {

			Long update1 = Long.valueOf(q1.getUpdated());
			Long update2 = Long.valueOf(q2.getUpdated());

			// Any answered value other than UNANSWER's counts as answered. Example: q1 answered
			// and q2 unanswered gives 1, so q2 sorts first. With both unanswered, updated 5 for q1
			// and 9 for q2, update2.compareTo(update1) is positive, so the question updated at 9
			// comes first.
			boolean isAnswer1 = q1.getAnswered() != AnswerType.UNANSWER.getValue();
			boolean isAnswer2 = q2.getAnswered() != AnswerType.UNANSWER.getValue();

			// unanswered questions first, then newest first
			return isAnswer1 ? (isAnswer2 ? update2.compareTo(update1) : 1) :
					(isAnswer2 ? -1 : update2.compareTo(update1));

		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

		// Must stay in the same order as the reads in createFromParcel.
		dest.writeSerializable(info);
		dest.writeList(this.contents);
		dest.writeList(this.questions);
		dest.writeList(this.vocaburaries);
		dest.writeList(this.audioAndvideos);
	}

	public static final Parcelable.Creator<CollectionTopicContent> CREATOR = new Parcelable.Creator<CollectionTopicContent>() {
		public CollectionTopicContent createFromParcel(Parcel in) {
			CollectionTopicContent collection = new CollectionTopicContent();
			collection.info = (TopicMenuInfo) in.readSerializable();
			collection.contents = in.readArrayList(ContentInfo.class.getClassLoader());
			collection.questions = in.readArrayList(QuestionInfo.class.getClassLoader());
			collection.vocaburaries = in.readArrayList(ContentInfo.class.getClassLoader());
			collection.audioAndvideos = in.readArrayList(ContentInfo.class.getClassLoader());
			return collection;
		}

		public CollectionTopicContent[] newArray(int size) {
			return new CollectionTopicContent[size];
		}
	};

	public int getForceLoad() {
		return forceLoad;
	}

	public void setForceLoad(int forceLoad) {
		this.forceLoad = forceLoad;
	}
}
