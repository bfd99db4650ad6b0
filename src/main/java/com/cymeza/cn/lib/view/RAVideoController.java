/*
 * A hidden overlay holding one centered button that toggles play and pause on the control given to
 * setMediaPlayer. show() does nothing until setAnchorView has put the overlay into a parent. Then
 * it refreshes the icon, makes the overlay visible and restarts a timer that hides it again. Each
 * click flips the player's state and calls show, so the icon follows and the timer restarts.
 */
package com.cymeza.cn.lib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * A play/pause button laid over an anchor view. show() makes it visible for a few seconds.
 */
public class RAVideoController extends FrameLayout implements View.OnClickListener {

	/**
	 * Milliseconds the overlay stays visible after the last show().
	 */
	private static final int SHOW_TIMEOUT = 3000;

	public interface MediaPlayerControl {
		boolean canPause();
		boolean canSeekBackward();
		boolean canSeekForward();
		int getBufferPercentage();
		int getCurrentPosition();
		int getDuration();
		boolean isPlaying();
		void pause();
		void seekTo(int pos);
		void start();
		boolean isFullScreen();
		void toggleFullScreen();
	}

	private MediaPlayerControl player;
	private ImageButton pausePlay;

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public RAVideoController(Context context) {
		super(context);
		pausePlay = new ImageButton(context);
		pausePlay.setOnClickListener(this);
		addView(pausePlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	/**
	 * Lays the controller over the anchor, moving it from any earlier anchor.
	 */
	public void setAnchorView(ViewGroup view) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		view.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Does nothing until a player and an anchor are set.
	 */
	public void show() {
		if (player == null || getParent() == null) {
			return;
		}
		updatePausePlay();
		setVisibility(View.VISIBLE);
		// Removing the pending hide first means repeated calls push the hide back, instead of
		// hiding at the first call's deadline.
		removeCallbacks(hide);
		postDelayed(hide, SHOW_TIMEOUT);
	}

	@Override
	public void onClick(View v) {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		// show() runs after the toggle, so the icon shows the state the player has just taken.
		show();
	}

	private void updatePausePlay() {
		pausePlay.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}
}
