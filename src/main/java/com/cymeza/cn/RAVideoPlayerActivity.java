package com.cymeza.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cymeza.cn.lib.model.ContentInfo;

/**
 * Plays a content's video URL in a VideoView, with the caller's title in the action bar and the
 * content's title under it.
 */
public class RAVideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener {

	private static final String EXTRA_CONTENT = "RAVideoPlayerActivity.EXTRA_CONTENT";
	private static final String EXTRA_TITLE = "RAVideoPlayerActivity.EXTRA_TITLE";

	public static Intent newInstance(Context context, ContentInfo content, String title) {
		Intent intent = new Intent(context, RAVideoPlayerActivity.class);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentInfo content = showTitles(this);

		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setVideoPath(content.getUrl());
		videoView.requestFocus();
	}

	/**
	 * Shows the caller's title and the content's title of a player started by newInstance, and
	 * returns its content.
	 */
	static ContentInfo showTitles(Activity player) {
		ContentInfo content = (ContentInfo) player.getIntent().getSerializableExtra(EXTRA_CONTENT);
		player.setTitle(player.getIntent().getStringExtra(EXTRA_TITLE));
		player.getActionBar().setSubtitle(content.getTitle());
		return content;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
	}
}
