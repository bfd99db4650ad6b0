package com.cymeza.cn;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.cymeza.cn.lib.Constants;
import com.cymeza.cn.lib.ForceLoadType;
import com.cymeza.cn.lib.LanguageType;
import com.cymeza.cn.lib.model.VersionInfo;
import com.cymeza.cn.util.RAStoreYouScore;
import com.cymeza.cn.util.Util;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

/**
 * App-wide state: the settings of res/values/settings.xml, the version of the content on the
 * server (kept in SharedPreferences with the tooltip counter and the last tab), the versions the
 * topic screens read, and the content store opened at start.
 */
public class RAApplication extends Application {

	public static final String MY_FACEBOOK_APP_ID = "0";

	private static final String KEY_VERSION = "version";
	private static final String KEY_TOOLTIP = "tooltip_counter";
	private static final String KEY_TAB = "last_tab";

	private boolean forceShowTooltipPopup;
	private int forceLoadContent = ForceLoadType.DISABLE.getValue();
	private List<Integer> versions;
	private RAStoreYouScore storeYouScore;

	@Override
	public void onCreate() {
		super.onCreate();
		Util.init(this);
	}

	private SharedPreferences prefs() {
		return getSharedPreferences("ra_settings", Context.MODE_PRIVATE);
	}

	public boolean getForceShowTooltipPopup() {
		return forceShowTooltipPopup;
	}

	public void setForceShowTooltipPopup(boolean show) {
		forceShowTooltipPopup = show;
	}

	public boolean getShowCounter() {
		return prefs().getInt(KEY_TOOLTIP, 0) < getResources().getInteger(R.integer.ra_tooltip_max_counter);
	}

	public void increaseTooltipCounter() {
		prefs().edit().putInt(KEY_TOOLTIP, prefs().getInt(KEY_TOOLTIP, 0) + 1).apply();
	}

	/**
	 * Keeps the version JSON of the server as it came; the versions are then read from the store again
	 */
	public void saveVersion(String json) {
		prefs().edit().putString(KEY_VERSION, json).apply();
		versions = null;
	}

	/**
	 * The number of the saved version JSON, 0 before any
	 */
	public int getVersion() {
		String json = prefs().getString(KEY_VERSION, null);
		return json == null ? 0 : new Gson().fromJson(json, VersionInfo.class).getVersion();
	}

	public void setVersions(List<Integer> versions) {
		this.versions = versions;
	}

	/**
	 * The versions the topic screens read: those last set, else the store's recent ones
	 */
	public List<Integer> getVersions() {
		if (versions == null) {
			versions = Util.getVersionsByHistory(getHistoryDateCount(), getMaxFeedNumber());
		}
		return versions;
	}

	public int getForceLoadContent() {
		return forceLoadContent;
	}

	public void setForceLoadContent(int forceLoadContent) {
		this.forceLoadContent = forceLoadContent;
	}

	public int getHistoryDateCount() {
		return getResources().getInteger(R.integer.ra_history_date_count);
	}

	public int getMaxFeedNumber() {
		return getResources().getInteger(R.integer.ra_max_feed_number);
	}

	public int getTodayMinimumArticleItem() {
		return getResources().getInteger(R.integer.ra_today_minimum_article_item);
	}

	public int getNumberOfLatestVersion() {
		return getResources().getInteger(R.integer.ra_number_of_latest_version);
	}

	public LanguageType getDeviceSystemLanguage() {
		return LanguageType.fromLanguage(Locale.getDefault().getLanguage());
	}

	public boolean isCheckLanguageEn() {
		return getDeviceSystemLanguage() == LanguageType.ENGLISH;
	}

	public Locale getAltLocale() {
		return Locale.SIMPLIFIED_CHINESE;
	}

	/**
	 * Resources are read in the given locale from now on
	 */
	public void changeDefaultLanguage(Locale locale) {
		Locale.setDefault(locale);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.setLocale(locale);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	public boolean isChineseVersion() {
		return getResources().getBoolean(R.bool.ra_chinese_version);
	}

	public Constants.TabType getLastTabIndex() {
		return Constants.TabType.valueOf(prefs().getString(KEY_TAB, Constants.TabType.QUIZZES.name()));
	}

	public void saveLastTabIndex(Constants.TabType type) {
		prefs().edit().putString(KEY_TAB, type.name()).apply();
	}

	/**
	 * The feed URL on the server of the settings. TODAY and MEDIA_VERSION keep a %d for the version.
	 */
	public String getUrl(JsonType type) {
		String server = getString(R.string.ra_server_url);
		switch (type) {
		case TODAY:
			return getString(R.string.ra_url_today, server);
		case MEDIA_VERSION:
			return getString(R.string.ra_url_media_version, server);
		default:
			return getString(R.string.ra_url_version, server);
		}
	}

	public RAStoreYouScore getStoreYouScore() {
		if (storeYouScore == null) {
			storeYouScore = new RAStoreYouScore(this);
		}
		return storeYouScore;
	}
}
