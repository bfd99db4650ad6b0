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

	private static final String EXTRA_CONTENT = "RAWebViewPlayerActivity.EXTRA_CONTENT";
	private static final String EXTRA_TITLE = "RAWebViewPlayerActivity.EXTRA_TITLE";

	private WebView webView;

	public static Intent newInstance(Context context, ContentInfo content, String title) {
		Intent intent = new Intent(context, RAWebViewPlayerActivity.class);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentInfo content = (ContentInfo) getIntent().getSerializableExtra(EXTRA_CONTENT);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		getActionBar().setSubtitle(content.getTitle());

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
