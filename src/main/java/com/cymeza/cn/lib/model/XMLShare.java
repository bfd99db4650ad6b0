/*
 * Plain holders for share texts. share keeps one list per app and hands each out through its
 * getter, so a reader fills the lists in place. Each entry type wraps a single desc string, set by
 * its constructor.
 */
package com.cymeza.cn.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The share texts of each app, as read from the share XML resource: share holds one list per app,
 * and each entry its text (desc).
 */
public class XMLShare {

	public static class share {
		/**
		 * The lists start empty, so an app with no entries gives an empty list rather than null.
		 * The getters return these same lists, not copies.
		 */
		private List<email> email = new ArrayList<email>();
		private List<twitter> twitter = new ArrayList<twitter>();
		private List<facebook> facebook = new ArrayList<facebook>();
		private List<sms> sms = new ArrayList<sms>();
		private List<wechat> wechat = new ArrayList<wechat>();

		public List<email> getEmail() {
			return email;
		}

		public List<twitter> getTwitter() {
			return twitter;
		}

		public List<facebook> getFacebook() {
			return facebook;
		}

		public List<sms> getSms() {
			return sms;
		}

		public List<wechat> getWechat() {
			return wechat;
		}
	}

	/**
	 * The entry classes all look the same. desc has no setter, so an entry's text can't change
	 * once built.
	 */
	public static class email {
		private String desc;

		public email(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	public static class twitter {
		private String desc;

		public twitter(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	public static class facebook {
		private String desc;

		public facebook(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	public static class sms {
		private String desc;

		public sms(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}

	public static class wechat {
		private String desc;

		public wechat(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}
}
