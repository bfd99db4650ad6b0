package com.cymeza.cn.util;

import android.content.Context;
import android.util.Log;

import com.cymeza.cn.lib.AnswerType;
import com.cymeza.cn.lib.LanguageType;
import com.cymeza.cn.lib.ResourcesType;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.ContentCollection;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.MediaCollection;
import com.cymeza.cn.lib.model.MediaInfo;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.model.VersionInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The content store: the versions, questions, contents and medias downloaded from the feed. It is
 * kept in memory and written whole, as one JSON file in the app's files folder, on every change.
 * Every method is synchronized, as the feed tasks call it from background threads.
 */
public class Util {

	private static final String TAG = Util.class.getSimpleName();
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** What the store file holds */
	private static class Store {
		List<VersionInfo> versions = new ArrayList<VersionInfo>();
		List<Integer> mediaVersions = new ArrayList<Integer>();
		List<QuestionInfo> questions = new ArrayList<QuestionInfo>();
		List<ContentInfo> contents = new ArrayList<ContentInfo>();
		List<MediaInfo> medias = new ArrayList<MediaInfo>();
	}

	private static File file;
	private static Store store = new Store();

	/**
	 * Opens the store of this app, reading back what an earlier run wrote
	 */
	public static synchronized void init(Context context) {
		file = new File(context.getFilesDir(), "ra_store.json");
		store = new Store();
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				Store read = new Gson().fromJson(in, Store.class);
				if (read != null) {
					store = read;
				}
			} catch (Exception e) {
				Log.e(TAG, "init - Exception", e);
			}
		}
	}

	private static void save() {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Gson().toJson(store, out);
		} catch (Exception e) {
			Log.e(TAG, "save - Exception", e);
		}
	}

	/**
	 * Stores the questions and contents of a version, in place of what was stored for that version.
	 * One copy is kept per id, that of the newest version. Answered questions stay answered.
	 */
	public static synchronized void initContents(ContentCollection collection, int version) {
		Set<String> answered = new HashSet<String>();
		for (QuestionInfo q : store.questions) {
			if (q.getAnswered() == AnswerType.ANSWERED.getValue()) {
				answered.add(q.getId());
			}
		}
		store.questions.removeIf(q -> q.getVersion() == version);
		store.contents.removeIf(c -> c.getVersion() == version);
		if (collection.getQuestions() != null) {
			for (QuestionInfo q : collection.getQuestions()) {
				q.setVersion(version);
				if (answered.contains(q.getId())) {
					q.setAnswered(AnswerType.ANSWERED.getValue());
				}
				QuestionInfo old = question(q.getId());
				if (old == null || old.getVersion() < version) {
					store.questions.remove(old);
					store.questions.add(q);
				}
			}
		}
		if (collection.getContents() != null) {
			for (ContentInfo c : collection.getContents()) {
				c.setVersion(version);
				ContentInfo old = content(c.getNodeId());
				if (old == null || old.getVersion() < version) {
					store.contents.remove(old);
					store.contents.add(c);
				}
			}
		}
		save();
	}

	/**
	 * Stores the medias of a version. One is kept per URL, whatever the case: that of the newest
	 * version, so its md5 is the current one.
	 */
	public static synchronized void initMedias(MediaCollection medias, int version) {
		if (medias.getResults() != null) {
			for (MediaInfo m : medias.getResults()) {
				m.setVersion(version);
				List<MediaInfo> old = getMediasByURL(Collections.singletonList(m));
				if (old.isEmpty() || old.get(0).getVersion() <= version) {
					store.medias.removeAll(old);
					store.medias.add(m);
				}
			}
		}
		if (!store.mediaVersions.contains(version)) {
			store.mediaVersions.add(version);
		}
		save();
	}

	private static QuestionInfo question(String id) {
		for (QuestionInfo q : store.questions) {
			if (q.getId().equals(id)) {
				return q;
			}
		}
		return null;
	}

	private static ContentInfo content(String nodeId) {
		for (ContentInfo c : store.contents) {
			if (c.getNodeId().equals(nodeId)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Records a version, in place of a stored one with the same number
	 */
	public static synchronized void saveVersion(VersionInfo info) {
		store.versions.removeIf(v -> v.getVersion() == info.getVersion());
		store.versions.add(info);
		save();
	}

	public static synchronized boolean isVersionExisted(int version) {
		for (VersionInfo v : store.versions) {
			if (v.getVersion() == version) {
				return true;
			}
		}
		return false;
	}

	public static synchronized boolean isVersionExistedMedia(int version) {
		return store.mediaVersions.contains(version);
	}

	/**
	 * The recorded versions, oldest first
	 */
	public static synchronized List<VersionInfo> getAllVersion() {
		List<VersionInfo> result = new ArrayList<VersionInfo>(store.versions);
		result.sort((a, b) -> a.getVersion() - b.getVersion());
		return result;
	}

	/**
	 * The highest recorded version, null before any
	 */
	public static synchronized VersionInfo getLatestVersion() {
		List<VersionInfo> all = getAllVersion();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/**
	 * The numbers of the newest recorded versions, newest first and at most max of them, dated
	 * within days before the newest date. A version without a date (one filled in from an older
	 * feed) counts as within.
	 */
	public static synchronized List<Integer> getVersionsByHistory(int days, int max) {
		long newest = 0;
		for (VersionInfo v : store.versions) {
			newest = Math.max(newest, time(v.getDate()));
		}
		List<Integer> result = new ArrayList<Integer>();
		List<VersionInfo> all = getAllVersion();
		for (int i = all.size() - 1; i >= 0 && result.size() < max; i--) {
			long t = time(all.get(i).getDate());
			if (t == 0 || t >= newest - days * DAY) {
				result.add(all.get(i).getVersion());
			}
		}
		return result;
	}

	/** The time of a yyyy-MM-dd date, 0 for none */
	private static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The questions of the newest stored versions: versions are taken newest first until there are
	 * at least min questions (or no more versions). Unanswered first, then newest.
	 */
	public static synchronized List<QuestionInfo> getQuestionToday(int min) {
		TreeSet<Integer> versions = new TreeSet<Integer>(Collections.reverseOrder());
		for (QuestionInfo q : store.questions) {
			versions.add(q.getVersion());
		}
		List<QuestionInfo> result = new ArrayList<QuestionInfo>();
		for (int v : versions) {
			if (!result.isEmpty() && result.size() >= min) {
				break;
			}
			for (QuestionInfo q : store.questions) {
				if (q.getVersion() == v) {
					result.add(q);
				}
			}
		}
		new ContentCollection(result).sortQuestion();
		return result;
	}

	public static List<QuestionInfo> getQuestionsByKey(List<Integer> versions, TopicType topic) {
		return questions(versions, topic, null);
	}

	public static List<QuestionInfo> getListQuizByTopics(List<Integer> versions, List<String> topics) {
		return questions(versions, null, topics);
	}

	public static List<ContentInfo> getListArticlesByTopics(List<Integer> versions, TopicType topic, LanguageType language) {
		return contents(versions, topic, null, ResourcesType.ARTICLES, language);
	}

	public static List<ContentInfo> getListArticlesByTopics(List<Integer> versions, List<String> topics, LanguageType language) {
		return contents(versions, null, topics, ResourcesType.ARTICLES, language);
	}

	public static List<ContentInfo> getRelatedContentByResource(List<Integer> versions, TopicType topic,
			ResourcesType resource, LanguageType language) {
		return contents(versions, topic, null, resource, language);
	}

	public static List<ContentInfo> getRelatedContentByResource(List<Integer> versions, List<String> topics,
			ResourcesType resource, LanguageType language) {
		return contents(versions, null, topics, resource, language);
	}

	/**
	 * True when one of the topics is the given type, or is one of the given names, as
	 * TopicType.fromString reads them
	 */
	private static boolean hasTopic(List<String> topics, TopicType type, List<String> names) {
		if (topics == null) {
			return false;
		}
		for (String t : topics) {
			TopicType tt = TopicType.fromString(t);
			if (tt != null && tt == type) {
				return true;
			}
			if (names != null) {
				for (String n : names) {
					if (t.equalsIgnoreCase(n) || (tt != null && tt == TopicType.fromString(n))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static synchronized List<QuestionInfo> questions(List<Integer> versions, TopicType type, List<String> names) {
		List<QuestionInfo> result = new ArrayList<QuestionInfo>();
		for (QuestionInfo q : store.questions) {
			if (versions.contains(q.getVersion()) && hasTopic(q.getTopics(), type, names)) {
				result.add(q);
			}
		}
		return result;
	}

	private static boolean isOf(ContentInfo c, ResourcesType resource, LanguageType language) {
		return resource.getValue().equalsIgnoreCase(c.getResourceType())
				&& language.getValue().equalsIgnoreCase(c.getLanguage());
	}

	/** Contents of the versions, topics, resource type and language, newest version first */
	private static synchronized List<ContentInfo> contents(List<Integer> versions, TopicType type, List<String> names,
			ResourcesType resource, LanguageType language) {
		List<ContentInfo> result = new ArrayList<ContentInfo>();
		for (ContentInfo c : store.contents) {
			if (versions.contains(c.getVersion()) && isOf(c, resource, language) && hasTopic(c.getTopics(), type, names)) {
				result.add(c);
			}
		}
		result.sort((a, b) -> b.getVersion() - a.getVersion());
		return result;
	}

	/**
	 * The stored contents of the node ids, in their order; ids not stored are skipped
	 */
	public static synchronized List<ContentInfo> getContentByLead(List<String> nodeIds) {
		List<ContentInfo> result = new ArrayList<ContentInfo>();
		for (String id : nodeIds) {
			ContentInfo c = content(id);
			if (c != null) {
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * The related contents of a question of the given resource type and language
	 */
	public static synchronized List<ContentInfo> getRelatedContentByQuestionId(String id, ResourcesType resource,
			LanguageType language) {
		List<ContentInfo> result = new ArrayList<ContentInfo>();
		QuestionInfo q = question(id);
		if (q != null && q.getRelatedContents() != null) {
			for (ContentInfo c : getContentByLead(q.getRelatedContents())) {
				if (isOf(c, resource, language)) {
					result.add(c);
				}
			}
		}
		return result;
	}

	/**
	 * The stored medias with the URLs of the given ones, whatever the case
	 */
	public static synchronized List<MediaInfo> getMediasByURL(List<MediaInfo> medias) {
		List<MediaInfo> result = new ArrayList<MediaInfo>();
		for (MediaInfo stored : store.medias) {
			for (MediaInfo m : medias) {
				if (m.getUrl().equalsIgnoreCase(stored.getUrl())) {
					result.add(stored);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Marks the questions with these ids as answered
	 */
	public static synchronized void setQuestionsReplies(List<String> answeredIds) {
		for (QuestionInfo q : store.questions) {
			if (answeredIds.contains(q.getId())) {
				q.setAnswered(AnswerType.ANSWERED.getValue());
			}
		}
		save();
	}
}
