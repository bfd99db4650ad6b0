package com.cymeza.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cymeza.cn.lib.model.ContentInfo;

/**
 * Loads a content's (YouTube) URL in a WebView, with the caller's title in the action bar and the
 * content's title under it.
 */
public class RAWebViewPlayerActivity extends Activity {

	private WebView webView;

	public static Intent newInstance(Context context, ContentInfo content, String title) {
		return RAVideoPlayerActivity.newInstance(context, content, title).setClass(context, RAWebViewPlayerActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentInfo content = RAVideoPlayerActivity.showTitles(this);

		webView = new WebView(this);
		setContentView(webView);
		// The YouTube page needs JavaScript, and its links stay in this view.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(content.getUrl());
	}

	@Override
	protected void onPause() {
		// Stops the video's sound while the screen is not shown.
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
