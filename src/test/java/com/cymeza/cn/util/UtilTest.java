/*
 * Exercises Util's static content store directly, with no screen. It stores question and content
 * feeds per version, picks Today's questions across versions, and filters content by topic,
 * language, resource type and version. It also keeps media hashes by URL and holds the version
 * history. Small helpers build Gson feeds from compact entry strings and turn results back into id
 * lists for comparison.
 */
package com.cymeza.cn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymeza.cn.lib.AnswerType;
import com.cymeza.cn.lib.LanguageType;
import com.cymeza.cn.lib.ResourcesType;
import com.cymeza.cn.lib.TopicType;
import com.cymeza.cn.lib.model.ContentCollection;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.model.MediaCollection;
import com.cymeza.cn.lib.model.QuestionInfo;
import com.cymeza.cn.lib.model.VersionInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the content store that the Today and topic screens rest on */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private static ContentCollection feed(String questions, String contents) {
		String json = "{questions:[" + questions + "],contents:[" + contents + "]}";
		// Each entry from q or c ends with a comma. Dropping the one before a closing bracket
		// keeps the JSON valid, and an empty part gives an empty array.
		return new Gson().fromJson(json.replace(",]", "]"), ContentCollection.class);
	}

	private static String q(String id, long updated, String topic, String... related) {
		// Gson writes the related ids as a JSON array, so passing none gives [].
		return String.format("{id:'%s',updated:%d,topics:['%s'],relatedContents:%s},", id, updated, topic, new Gson().toJson(related));
	}

	private static String c(String id, String resource, String language, String topic) {
		return String.format("{nodeId:'%s',resourceType:'%s',language:'%s',topics:['%s']},", id, resource, language, topic);
	}

	private static List<String> ids(List<?> list) {
		List<String> ids = new ArrayList<String>();
		for (Object o : list) {
			ids.add(o instanceof QuestionInfo ? ((QuestionInfo) o).getId() : ((ContentInfo) o).getNodeId());
		}
		return ids;
	}

	@Test
	public void todayTakesNewestVersionsUntilMinimumAndIsKept() {
		Util.initContents(feed(q("q1a", 1, "Business") + q("q1b", 2, "Business") + q("q1c", 3, "Business"), ""), 1);
		Util.initContents(feed(q("q2a", 21, "Business") + q("q2b", 20, "Business"), ""), 2);
		Util.initContents(feed(q("q3a", 30, "Business"), ""), 3);

		// Versions are taken newest first until the minimum is met. For 1, version 3 alone is
		// enough. For 3, versions 3 and 2 give q3a, then q2a (updated 21) before q2b (20). For 4,
		// version 1 is added, six questions in all.
		assertEquals(Arrays.asList("q3a"), ids(Util.getQuestionToday(1)));
		assertEquals(Arrays.asList("q3a", "q2a", "q2b"), ids(Util.getQuestionToday(3)));
		assertEquals(6, Util.getQuestionToday(4).size());

		// answered last; the mark survives a new download of its version and a new start
		Util.setQuestionsReplies(Arrays.asList("q2a"));
		Util.initContents(feed(q("q2a", 21, "Business") + q("q2b", 20, "Business"), ""), 2);
		Util.init(RuntimeEnvironment.getApplication());
		List<QuestionInfo> today = Util.getQuestionToday(3);
		// q2a, though newer than q2b, now comes last and still carries the answered mark.
		assertEquals(Arrays.asList("q3a", "q2b", "q2a"), ids(today));
		assertEquals(AnswerType.ANSWERED.getValue(), today.get(2).getAnswered());
	}

	@Test
	public void filtersByTopicLanguageResourceAndVersion() {
		Util.initContents(feed(q("qb", 1, "Business", "e1", "v1", "a1") + q("qt", 1, "Travel and Nature"),
				c("a1", "articles", "en", "Business") + c("a2", "articles", "zh", "Business")
						+ c("a3", "articles", "en", "Travel & Nature") + c("e1", "ells", "en", "Business")
						+ c("v1", "videos", "en", "Business")), 1);
		Util.initContents(feed("", c("a4", "articles", "en", "Business")), 2);
		List<Integer> v1 = Arrays.asList(1);

		assertEquals(Arrays.asList("a1"), ids(Util.getListArticlesByTopics(v1, TopicType.BUSINESS, LanguageType.ENGLISH)));
		// With both versions, version 2's a4 comes before version 1's a1.
		assertEquals(Arrays.asList("a4", "a1"),
				ids(Util.getListArticlesByTopics(Arrays.asList(1, 2), TopicType.BUSINESS, LanguageType.ENGLISH)));
		assertEquals(Arrays.asList("a2"), ids(Util.getListArticlesByTopics(v1, TopicType.BUSINESS, LanguageType.CHINESE)));
		// Looking up "Travel and Nature" finds a3, which is stored under "Travel & Nature".
		assertEquals(Arrays.asList("a3"),
				ids(Util.getListArticlesByTopics(v1, Arrays.asList("Travel and Nature"), LanguageType.ENGLISH)));
		assertEquals(Arrays.asList("e1"),
				ids(Util.getRelatedContentByResource(v1, TopicType.BUSINESS, ResourcesType.ELLS, LanguageType.ENGLISH)));
		assertEquals(Arrays.asList("v1"), ids(Util.getRelatedContentByResource(v1, Arrays.asList("Business"),
				ResourcesType.VIDEOS, LanguageType.ENGLISH)));
		assertEquals(Arrays.asList("qt"), ids(Util.getQuestionsByKey(v1, TopicType.TRAVEL)));
		assertEquals(Arrays.asList("qb"), ids(Util.getListQuizByTopics(v1, Arrays.asList("Business"))));
		assertEquals(Arrays.asList("e1"),
				ids(Util.getRelatedContentByQuestionId("qb", ResourcesType.ELLS, LanguageType.ENGLISH)));
		// The order of the given lead ids is kept, and the unknown zz is skipped.
		assertEquals(Arrays.asList("a3", "a1"), ids(Util.getContentByLead(Arrays.asList("a3", "zz", "a1"))));
	}

	@Test
	public void mediaKeepsTheMd5OfTheNewestVersionPerUrl() {
		Gson gson = new Gson();
		MediaCollection a = gson.fromJson("{results:[{url:'http://h/i.png',md5:'a'}]}", MediaCollection.class);
		// The lookup URL differs from the stored one only in case, and it still matches.
		MediaCollection asked = gson.fromJson("{results:[{url:'HTTP://H/I.PNG',md5:'x'}]}", MediaCollection.class);
		Util.initMedias(a, 1);
		assertEquals("a", Util.getMediasByURL(asked.getResults()).get(0).getMd5());
		Util.initMedias(gson.fromJson("{results:[{url:'http://h/I.png',md5:'b'}]}", MediaCollection.class), 2);
		Util.initMedias(a, 1); // an older version filled in later
		assertEquals(1, Util.getMediasByURL(asked.getResults()).size());
		// Version 2's entry for the same URL wins even after version 1 is stored again later, and
		// only one entry comes back.
		assertEquals("b", Util.getMediasByURL(asked.getResults()).get(0).getMd5());
		assertTrue(Util.isVersionExistedMedia(1) && Util.isVersionExistedMedia(2));
		assertFalse(Util.isVersionExistedMedia(3));
	}

	@Test
	public void historyKeepsRecentVersionsNewestFirst() {
		Util.saveVersion(new VersionInfo(1, "2026-10-01"));
		Util.saveVersion(new VersionInfo(2, null));
		Util.saveVersion(new VersionInfo(3, "2026-11-20"));
		Util.saveVersion(new VersionInfo(4, "2026-12-01"));
		// Version 1 is left out, while version 2, which has no date, is kept. The second argument
		// caps the count, so 2 gives 4 and 3.
		assertEquals(Arrays.asList(4, 3, 2), Util.getVersionsByHistory(30, 10));
		assertEquals(Arrays.asList(4, 3), Util.getVersionsByHistory(30, 2));
		assertEquals(4, Util.getLatestVersion().getVersion());
	}
}
