package com.cymeza.cn.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a playing MediaPlayer on a full-screen SurfaceView. When the dialog's surface goes, the
 * player is handed back to the holder it was shown on before.
 */
public class VideoFullScreenDialog extends Dialog implements SurfaceHolder.Callback {

	private SurfaceHolder inlineHolder;
	private MediaPlayer mediaPlayer;

	public VideoFullScreenDialog(Context context, SurfaceHolder holder, MediaPlayer mediaPlayer) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.inlineHolder = holder;
		this.mediaPlayer = mediaPlayer;
		SurfaceView surface = new SurfaceView(context);
		surface.getHolder().addCallback(this);
		setContentView(surface);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaPlayer.setDisplay(inlineHolder);
	}
}
