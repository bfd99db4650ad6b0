/*
 * Plays a video from a URL over the full screen with a media controller, started by playVideo with
 * an optional height in pixels. The height is used in portrait and is replaced by MATCH_PARENT in
 * landscape, both at creation and on each orientation change. Playback starts when the player is
 * prepared, which also hides the progress view. While the ringer volume is zero, the music stream
 * is muted from onStart and its volume is restored in onStop.
 */
package com.cymeza.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.AppEventsLogger;

public class RAPlayVideoFullScreenActivity extends Activity implements MediaPlayer.OnPreparedListener {

    private VideoView mVideoView;
    private View mProgressView;
    private static final String EXTRA_VIDEO_URL = "PlayVideoFullScreenActivity.EXTRA_VIDEO_URL";
    private static final String EXTRA_VIDEO_HEIGHT = "PlayVideoFullScreenActivity.EXTRA_VIDEO_HEIGHT";
    private int mVideoHeight;	//pixel
    
    private AudioManager audio;
	private int currentVolume;

    public static void playVideo(Context context, String videoUrl, int height) {
        Intent intent = new Intent(context, RAPlayVideoFullScreenActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        // The height extra is only added when positive; onCreate reads a missing extra as 0, which
        // means the layout height is left as it is.
        if (height > 0) {
        	intent.putExtra(EXTRA_VIDEO_HEIGHT, height);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ra_play_video_full_screen);
        mVideoView = (VideoView)  findViewById(R.id.surface_view);
        mProgressView = findViewById(R.id.progressBar);
        
        mVideoHeight = getIntent().getIntExtra(EXTRA_VIDEO_HEIGHT, 0);
        // In portrait without a height the view keeps the height from the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	if (mVideoHeight > 0) {
        		ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                lp.height = mVideoHeight;
                mVideoView.setLayoutParams(lp);
        	}
        } else {
        	ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.setLayoutParams(lp);
        }
        
        String path = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        mVideoView.setVideoPath(path);

        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mProgressView.setVisibility(View.GONE);

        // Starts the player only if it is not already playing, so a second prepared callback does
        // not restart it.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
    
    @Override
	protected void onStart() {
    	//mute music while the ringer is silent
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
        // A ring volume of 0 is taken as a silent phone: the music volume is saved, e.g. 7, and
        // set to 0 until onStop.
        if(ringVolume <= 0){
        	currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        	setVolume(0);
        }
		super.onStart();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, RAApplication.MY_FACEBOOK_APP_ID);
	}
    
    @Override
	protected void onStop() {
    	// Restores the saved volume only when it is above 0, then resets it so a later onStop
    	// without a new mute changes nothing, e.g. 7 is set back once.
    	if(currentVolume > 0) setVolume(currentVolume);
    	currentVolume = 0;
		super.onStop();
	}
    
    /**
   	 * Set volume of the music stream
   	 * @param volume volume to set
   	 */
   	private void setVolume(int volume) {
   		// Flag 0 changes the volume without showing the system volume UI.
   		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
   	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		
		// Applies the same height rules as onCreate when the orientation changes, with portrait
		// and no height leaving the current height unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.setLayoutParams(lp);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mVideoHeight > 0) {
        		ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                lp.height = mVideoHeight;
                mVideoView.setLayoutParams(lp);
        	}
		}
	}
}
