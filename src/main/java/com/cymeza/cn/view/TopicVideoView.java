/*
 * Shows a topic question's image and, for .mp4 URLs, a play button that hands the video to a
 * full-screen activity. It also implements the SurfaceHolder callback: on surface creation it
 * makes a new MediaPlayer, prepares the stored URL in an AsyncTask, and opens a full-screen dialog
 * if preparation succeeds. As RAVideoController's MediaPlayerControl, it forwards position,
 * duration, pause, seek and start to that player. initData must run before the surface is created
 * so that urlVideo is set.
 */
package com.cymeza.cn.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cymeza.cn.R;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.RAPlayVideoFullScreenActivity;
import com.cymeza.cn.lib.ui.VideoFullScreenDialog;
import com.cymeza.cn.lib.view.RAVideoController;

import java.io.IOException;

public class TopicVideoView implements MediaPlayer.OnPreparedListener,
        View.OnTouchListener, RAVideoController.MediaPlayerControl, SurfaceHolder.Callback,
        View.OnClickListener {

    private static final String TAG = TopicVideoView.class.getSimpleName();

    private FrameLayout containerVideo;
    private SurfaceView videoSurface;
    private MediaPlayer mediaPlayer;
    private RAVideoController controller;
    private SurfaceHolder videoHolder;
    private String urlVideo;
    private ImageView imgQuestion;
    private Context context;
    private ProgressBar progressBar;
    private View videoPlayButton;
    private RelativeLayout containerImage;
    private Fragment fragment;

    /**
     * Views are bound at once. initData casts context to RAMainActivity to load images, so context
     * must be one.
     */
    public TopicVideoView(Context context, View v, Fragment fr) {
        this.context = context;
        fragment = fr;
        initViews(v);
    }

    private void initViews(View v) {
        controller = new RAVideoController(context);
        containerVideo = (FrameLayout) v
                .findViewById(R.id.container_video_surface);
        containerImage = (RelativeLayout) v
                .findViewById(R.id.layout_img_topic_detail);

        progressBar = (ProgressBar) v
                .findViewById(R.id.prog_topic_detail_question);
        // Draws the spinner above its sibling views in the same parent.
        progressBar.bringToFront();

        imgQuestion = (ImageView) v
                .findViewById(R.id.img_topic_detail_question);
        videoSurface = (SurfaceView) v
                .findViewById(R.id.video_topic_detail_question);

        videoPlayButton = v.findViewById(R.id.img_video_player);
    }

    /**
     * Every branch hides the video container and shows the image. Only a URL ending in ".mp4" also
     * shows the play button, and the check is case-sensitive: "clip.MP4" gets just the image. The
     * button is hidden first so a reused view does not keep it from an earlier .mp4 item.
     */
    public void initData(String urlImage, String urlVideo) {
        this.urlVideo = urlVideo;
        boolean noVideo = (urlVideo == null || urlVideo.isEmpty());
        videoPlayButton.setVisibility(View.GONE);
        if (noVideo) {
            this.containerVideo.setVisibility(View.GONE);
            this.containerImage.setVisibility(View.VISIBLE);
            ((RAMainActivity) context).getImageCached().loadImage(urlImage,
                    imgQuestion);
        } else {
            if (urlVideo.endsWith(".mp4")) {
                this.containerVideo.setVisibility(View.GONE);
                this.containerImage.setVisibility(View.VISIBLE);
                videoPlayButton.setVisibility(View.VISIBLE);
                videoPlayButton.setOnClickListener(this);

                ((RAMainActivity) context).getImageCached().loadImage(
                        urlImage, imgQuestion);
            } else {
                this.containerVideo.setVisibility(View.GONE);
                this.containerImage.setVisibility(View.VISIBLE);
                ((RAMainActivity) context).getImageCached().loadImage(
                        urlImage, imgQuestion);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        progressBar.setVisibility(View.VISIBLE);
        videoHolder = holder;
        mediaPlayer = new MediaPlayer();
        new RAPlayerAsync().execute(urlVideo);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.i(TAG, "surfaceChanged");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (controller != null) {

            controller.show();
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        controller.setMediaPlayer(this);
        controller.setAnchorView(containerVideo);

        if (!getMediaPlayer().isPlaying()) {
            getMediaPlayer().start();
        }

    }

    @Override
    public boolean canPause() {

        return true;
    }

    @Override
    public boolean canSeekBackward() {

        return true;
    }

    @Override
    public boolean canSeekForward() {

        return true;
    }

    @Override
    public int getBufferPercentage() {

        // Always reports no buffering progress.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return getMediaPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {

        return getMediaPlayer().getDuration();
    }

    @Override
    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    @Override
    public void pause() {
        getMediaPlayer().pause();

    }

    @Override
    public void seekTo(int i) {
        getMediaPlayer().seekTo(i);
    }

    /**
     * A start from the controller also opens the full-screen dialog, which shares this holder and
     * this player.
     */
    @Override
    public void start() {
        getMediaPlayer().start();
        openVideoInFullScreen();
    }

    private void openVideoInFullScreen() {
        // Open video in full screen only while the fragment is attached
        if (fragment.getActivity() != null) {

            VideoFullScreenDialog dlg = new VideoFullScreenDialog(context,
                    videoHolder, mediaPlayer);
            dlg.show();
        } else {
            Log.d(TAG, "don't open video in full screen");
        }

    }

    /**
     * Always false. toggleFullScreen does nothing, so the controller's full-screen toggle has no
     * effect here.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    /**
     * @return (@link MediaPlayer)
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * doInBackground runs on a worker thread and sets the source and display, then calls prepare()
     * synchronously. It returns false if any of the caught exceptions is thrown. onPostExecute
     * runs on the main thread: it hides the spinner, makes the surface background transparent, and
     * opens the full-screen dialog only on success.
     */
    class RAPlayerAsync extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            videoSurface.setBackgroundColor(context.getResources().getColor(
                    R.color.ra_color_transparent));
            if (result) {
                openVideoInFullScreen();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean isAllow = true;
            try {
                Log.i(TAG, "URL : " + params[0]);
                getMediaPlayer().setDataSource(params[0]);
                getMediaPlayer().setDisplay(videoHolder);
                getMediaPlayer().prepare();
            } catch (IllegalArgumentException e) {
                isAllow = false;
                Log.e("IllegarArgument", e.getMessage());
            } catch (SecurityException | IllegalStateException | IOException e) {
                isAllow = false;
            }
            return isAllow;
        }
    }

    public ImageView getImgQuestion() {
        return imgQuestion;
    }

    @Override
    public void onClick(View v) {
        // The play button opens the full-screen activity with the URL and the image container's
        // current height.
        switch (v.getId()) {
            case R.id.img_video_player:
                RAPlayVideoFullScreenActivity.playVideo(context, urlVideo,
                        containerImage.getHeight());
                break;

            default:
                break;
        }
    }
}
