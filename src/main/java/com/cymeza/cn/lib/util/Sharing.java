/*
 * Builds Android share choosers that send an image or text to installed apps, with a different
 * payload for each kind of target. Both dialog methods ask the PackageManager which activities
 * accept a plain-text send, then walk that list matching package names by substring. Matches on
 * "android.email" retarget the chooser's main intent. Matches on the other seven names each get
 * their own explicit-component LabeledIntent, which is added to the chooser as an initial intent.
 * The text variant first parses an HTML body with a custom tag handler that drops style text and
 * image spans, so mail targets get formatted rich text.
 */
package com.cymeza.cn.lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.cymeza.cn.lib.R;
import com.cymeza.cn.lib.model.XMLShare;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class Sharing {
	/**
	 * The log tag is taken from AndroidUtil's simple name, not from this class.
	 */
	private static final String TAG = AndroidUtil.class.getSimpleName();

	/**
	 * Sends a JPEG attachment through the system chooser, with an empty recipient array and the
	 * literal strings "subject" and "body"; any failure from startActivity reaches the caller
	 * through the declared Exception.
	 */
	public static void openSharing( Context context, Uri attachmentUri ) throws Exception {
		Intent emailIntent = new Intent( Intent.ACTION_SEND );
		emailIntent.setType( "image/jpeg" );
		emailIntent.putExtra( Intent.EXTRA_EMAIL, new String[] { "" } );
		emailIntent.putExtra( Intent.EXTRA_SUBJECT, "subject" );
		emailIntent.putExtra( Intent.EXTRA_TEXT, "body" );
		emailIntent.putExtra( Intent.EXTRA_STREAM, attachmentUri );

		context.startActivity( Intent.createChooser( emailIntent, "Sharing Options" ) );
	}

	/**
	 * Only the first description in each XMLShare list is used per channel; an empty or null list
	 * leaves that channel's text empty. The context must be an Activity because the chooser is
	 * started for a result.
	 */
	public static void startDialogShareViaImage(Context context, String dialogTitle, Uri attachmentUri, String mSubject, String mContent, String shortContent, String disclaimer, XMLShare.share shareInfo) {
		final Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml( mContent ));
		emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
		emailIntent.setType("image/*");

		// Initiate the PackageManager, so that
		// you can query the installed applications
		PackageManager pm = context.getPackageManager();

		// Create the Intent from our own defined template
		// which should not be sent to, or shown in the picker
		Intent ourIntent = new Intent(Intent.ACTION_SEND);
		// This intent is only used as a query template; it is never started.
		ourIntent.setType("text/plain");

		// Find out in which applications your intent can be send to.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(ourIntent, 0);

		// Before entering into that loop, you should create
		// an empty List in which you will place your LabeledIntent Objects
		List<LabeledIntent> newIntentList = new ArrayList<LabeledIntent>();
		List<String> packageList = new ArrayList<String>();

		// The disclaimer must not be null. Its newlines become HTML breaks before it is appended
		// after a paragraph tag, so "a\nb" becomes "a<br>b".
		String newContent = disclaimer.replace("\n","<br>");
		// shortContent is overwritten per channel inside the loop, so the caller's original value
		// is kept here for the weibo and bbm targets.
		final String callerShortContent = shortContent;
		// Then you can loop through the resInfo to find e.g. the Intent you are looking for
		for (ResolveInfo ri : resInfo) {

			String packageName = ri.activityInfo.packageName;
			packageList.add(packageName);
			// If several installed packages contain "android.email", the last one matched is the
			// package the base intent is pinned to.
			if (packageName.contains("android.email")) {
				shortContent = "";
				List<XMLShare.email> emailList = shareInfo.getEmail();
				if( emailList!=null && emailList.size()>0 ) {
					shortContent = emailList.get(0).getDesc();
				}
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shortContent + "<p>" + newContent));
				emailIntent.setPackage(packageName);
			}
			else if (packageName.contains("twitter")
					|| packageName.contains("facebook")
					|| packageName.contains("mms")
					|| packageName.contains("android.gm")
					|| packageName.contains("tencent")
					|| packageName.contains("weibo")
					|| packageName.contains("com.bbm")) {

				// An explicit component makes each labeled entry open exactly the resolved
				// activity rather than starting another resolution.
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");

				if (packageName.contains("twitter")) {
					shortContent = "";
					List<XMLShare.twitter> twitterList = shareInfo.getTwitter();
					if( twitterList!=null && twitterList.size()>0 ) {
						shortContent = twitterList.get(0).getDesc();
					}
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				}
				else if (packageName.contains("facebook")) {
					shortContent = "";
					List<XMLShare.facebook> facebookList = shareInfo.getFacebook();
					if( facebookList!=null && facebookList.size()>0 ) {
						shortContent = facebookList.get(0).getDesc();
					}
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
					intent.setType("image/*");
				}
				else if (packageName.contains("mms")) {
					shortContent = "";
					List<XMLShare.sms> smsList = shareInfo.getSms();
					if( smsList!=null && smsList.size()>0 ) {
						shortContent = smsList.get(0).getDesc();
					}
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
					intent.setType("image/*");
				}
				else if (packageName.contains("android.gm")) {
					shortContent = "";
					List<XMLShare.email> emailList = shareInfo.getEmail();
					if( emailList!=null && emailList.size()>0 ) {
						shortContent = emailList.get(0).getDesc();
					}
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shortContent + "<p>" + newContent));
					intent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
					intent.setType("text/html");
				}
				else if (packageName.contains("tencent")) {
					shortContent = "";
					List<XMLShare.wechat> wechatList = shareInfo.getWechat();
					if( wechatList!=null && wechatList.size()>0 ) {
						shortContent = wechatList.get(0).getDesc();
					}
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
					intent.setType("image/*");
				}
				else if (packageName.contains("weibo")) {
					// Uses the caller's text because the shared shortContent may hold another
					// channel's description by this point in the loop.
					intent.putExtra(Intent.EXTRA_TEXT, callerShortContent);
					intent.setType("image/*");
				}
				else if (packageName.contains("com.bbm")) {
					intent.putExtra(Intent.EXTRA_TEXT, callerShortContent);
					intent.setType("image/*");
				}
				else {
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				}

				// Every labeled target gets the same attachment, whatever its type was set to
				// above.
				intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);

				// The label and icon come from the resolved activity, so the entry looks like the
				// app's own chooser item.
				newIntentList.add(new LabeledIntent(intent, packageName,
						ri.loadLabel(pm), ri.icon));
			}
		}

		// convert intentList to array
		LabeledIntent[] extraIntents = newIntentList
				.toArray(new LabeledIntent[newIntentList.size()]);

		// Built after the loop so the package and text set on emailIntent during it are in place.
		Intent openInChooser = Intent.createChooser(emailIntent, dialogTitle );
		// Add the rest of the extra intents
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

		((Activity)context).startActivityForResult(openInChooser, 100);
	}

	/**
	 * Shares a subject plus shortContent and disclaimer joined by a blank line as plain text by
	 * default. Mail targets get htmlContent and the disclaimer rendered as styled text, and
	 * Twitter gets shortContent passed through StringUtil.shorten with a limit of 140.
	 */
	public static void startDialogShareViaText(final Context context, String dialogTitle, String url, String title, final String htmlContent, String shortContent, String disclaimer) {

		context.getResources().getString(R.string.app_name);
		final String subject = String.format("%s", title);
		final String text = String.format("%s\n\n%s", shortContent, disclaimer);

		final Intent theIntent = new Intent();
		// The chooser is later started through the given context, which need not be an Activity.
		theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		theIntent.setAction(Intent.ACTION_SEND);
		theIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		theIntent.putExtra(Intent.EXTRA_TITLE, Html.fromHtml(subject));
		theIntent.putExtra(Intent.EXTRA_TEXT, text);
		theIntent.setType("text/plain");

		PackageManager pm = context.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		Intent openInChooser = Intent.createChooser(theIntent, dialogTitle);
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> newIntentList = new ArrayList<LabeledIntent>();

		// The disclaimer follows the HTML content in a new paragraph, and then the first text/css
		// style block is cut out before parsing.
		String emaiBody = String.format("%s<p>%s", htmlContent, disclaimer);
			emaiBody = removeNoSupportTag(emaiBody);

		// Returning null supplies no drawable for any img source.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				return null;
			}
		};
		// Strips the content of <style> and <img> elements from the parsed body
		Html.TagHandler htmlParser = new Html.TagHandler() {

			// Html.fromHtml calls this with each tag it hands to the handler and with the text
			// built so far.
			@Override
			public void handleTag(boolean opening, String tag,
								  Editable output, XMLReader xmlReader) {
				Log.d(TAG, "tag:" + tag);
				if (tag.equalsIgnoreCase("style")) {
					if (opening) {
						// marks where the style text begins; the bold and italic spans stay
						output.setSpan(new StyleSpan(Typeface.NORMAL), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
					} else {
						// On the closing tag, each StyleSpan carrying the mark flag is found, and
						// everything from its start to the current end is deleted. For example, if
						// "Hi" precedes a style block whose text is "p{}", the mark sits at 2 and
						// "Hip{}" is cut back to "Hi".
						StyleSpan[] list = output.getSpans(0, output.length(),
								StyleSpan.class);
						if (list != null && list.length > 0) {
							for (StyleSpan span : list) {
								// Ordinary bold or italic StyleSpans lack the mark flag and are
								// left alone.
								if (output.getSpanFlags(span) != Spannable.SPAN_MARK_MARK)
									continue;
								int start = output.getSpanStart(span);
								int end = output.length();
								// getSpanStart returns -1 for a span that is no longer
								// attached, so the replace is skipped in that case.
								if (start >= 0 && end >= 0) {
									output.replace(start, end, "");
								}
								output.removeSpan(span);
							}
						}
					}
				}else if (tag.equalsIgnoreCase("img")) {
					// At each closing img tag, every ImageSpan so far is removed together with the
					// characters it covers.
					if (!opening) {
						ImageSpan[] list = output.getSpans(0, output.length(),
								ImageSpan.class);
						if (list != null && list.length > 0) {
							for (ImageSpan span : list) {
								int start = output.getSpanStart(span);
								int end = output.getSpanEnd(span);
								if (start >= 0 && end >= 0) {
									output.replace(start, end, "");
								}
								output.removeSpan(span);
							}
						}
					}
				}
			}

			private void processStrike(boolean opening, Editable output) {

				int len = output.length();

				if (opening) {
					output.setSpan(new StyleSpan(Typeface.NORMAL), len, len, Spannable.SPAN_MARK_MARK);
				} else {
					Object obj = getLast(output, StyleSpan.class);
					int where = output.getSpanStart(obj);
					output.removeSpan(obj);

					if (where != len && where > 0) {
						output.setSpan(new StyleSpan(Typeface.NORMAL), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			private Object getLast(Editable text, Class kind) {
				Object[] objs = text.getSpans(0, text.length(), kind);
				if (objs.length == 0)
					return null;

				for (int i = objs.length; i > 0; i--) {
					if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
						return objs[i - 1];
					}
				}

				return null;
			}
		};

		// Relies on Html.fromHtml returning a SpannableStringBuilder; any other Spanned type would
		// fail this cast.
		SpannableStringBuilder spanned = (SpannableStringBuilder) Html.fromHtml(emaiBody, imgGetter, htmlParser);

		for (int i = 0; i < resInfo.size(); i++) {
			// Repackage each matching target in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			// As in the image variant, the last matching mail package wins, and that app receives
			// the parsed rich text rather than the plain text.
			if (packageName.contains("android.email")) {
				theIntent.setPackage(packageName);
				theIntent.setType("text/html");
				theIntent.putExtra(Intent.EXTRA_TEXT, spanned);
			} else if (packageName.contains("twitter")
					|| packageName.contains("facebook")
					|| packageName.contains("mms")
					|| packageName.contains("android.gm")
					|| packageName.contains("tencent")
					|| packageName.contains("weibo")
					|| packageName.contains("com.bbm")) {

				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");

				if (packageName.contains("twitter")) {
					// Only the Twitter entry passes through StringUtil.shorten; every other target
					// gets shortContent as given.
					String tweetComposer = StringUtil.shorten(shortContent, 140);
					intent.putExtra(Intent.EXTRA_TEXT, tweetComposer);
				} else if (packageName.contains("facebook")) {
					intent.putExtra(Intent.EXTRA_SUBJECT, shortContent);
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				} else if (packageName.contains("mms")) {
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				} else if (packageName.contains("android.gm")) {
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TITLE, Html.fromHtml(subject));
					intent.setType("text/html");
					// The Gmail entry gets the same parsed body as the email app, along with the
					// subject as a title.
					intent.putExtra(Intent.EXTRA_TEXT, spanned);
				} else if (packageName.contains("tencent")) {
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				} else if (packageName.contains("weibo")) {
					intent.putExtra(Intent.EXTRA_SUBJECT,  shortContent);
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				} else if (packageName.contains("com.bbm")) {
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				} else {
					intent.putExtra(Intent.EXTRA_TEXT, shortContent);
				}
				newIntentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
			}
		}

		// convert intentList to array
		LabeledIntent[] extraIntents = newIntentList.toArray( new LabeledIntent[ newIntentList.size() ]);

		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		// A missing chooser activity is only logged, so callers get no signal that nothing opened.
		try {
			context.startActivity(openInChooser);
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "startDialogShareViaText - ActivityNotFoundException" , ex);
		}
	}

	/**
	 * Removes only the first block that opens with exactly this type attribute, together with its
	 * closing tag. Any other style tags are left for the tag handler.
	 */
	private static String removeNoSupportTag(String emaiBody) {
		String tagBegin  = "<style type=\"text/css\">";
		String tagEnd  = "</style>";
		int s = emaiBody.indexOf(tagBegin);
		// The search for the end tag starts after the opening tag's position, so a closing tag
		// earlier in the body is not matched. When no opening tag exists, s is -1, the search
		// starts at 0, and the s check below returns the body unchanged.
		int e = emaiBody.indexOf(tagEnd, s+1);
		if( s>=0 && e>=0 ) {
			String before = "";
			if( s>0 )
				before = emaiBody.substring(0, s);
			// For "a<style type=\"text/css\">x</style>b", s is 1, and the result joins "a" with
			// "b" to give "ab".
			String after = emaiBody.substring(e+tagEnd.length());
			return (before + after);
		}
		return emaiBody;
	}
}
