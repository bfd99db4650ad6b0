/*
 * Keeps opened question ids as a string set under one key in a private preferences file.
 * getResults copies the set into a list in no fixed order, and adding an id twice keeps one copy.
 */
package com.cymeza.cn.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The You score: ids of the questions the user has opened, kept in SharedPreferences
 */
public class RAStoreYouScore {

	private static final String KEY = "answered";
	private final SharedPreferences prefs;

	public RAStoreYouScore(Context context) {
		prefs = context.getSharedPreferences("ra_you_score", Context.MODE_PRIVATE);
	}

	public List<String> getResults() {
		return new ArrayList<String>(prefs.getStringSet(KEY, new HashSet<String>()));
	}

	public void addResult(String questionId) {
		// The stored set is copied before it is changed, because Android does not allow changing
		// the set that getStringSet returns.
		Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY, new HashSet<String>()));
		ids.add(questionId);
		prefs.edit().putStringSet(KEY, ids).apply();
	}
}
