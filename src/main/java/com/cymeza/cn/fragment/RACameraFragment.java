/*
 * Shows a live camera preview on a SurfaceView with a scene image over it, and captures a photo
 * with that scene drawn into it. The camera is opened on resume, on the permission result and when
 * the surface is created. It is released on pause, when the surface goes away and after a capture
 * is saved. The preview starts only once both the camera and the surface holder exist. A capture
 * writes a JPEG to the app's files and hands its path to RACameraGalleryFragment through
 * RAMainActivity.
 */
package com.cymeza.cn.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera preview with the chosen scene over it. A capture saves the photo with the scene drawn
 * over it as a JPEG in app storage and opens the gallery screen on it.
 */
public class RACameraFragment extends RABaseFragment implements SurfaceHolder.Callback,
        Camera.PictureCallback {
    public static final String TAG = RACameraFragment.class.getSimpleName();
    private static final String PHOTO_FILE = "ra_aussiegram.jpg";

    /**
     * The scene's drawable resource id. 0 means none was given, and onCreateView then treats the
     * fragment as re-created.
     */
    private int scene;
    private Camera camera;
    private SurfaceHolder holder;

    public RACameraFragment() {
    }

    /**
     * @param scene the drawable resource of the scene
     */
    public RACameraFragment(int scene) {
        this.scene = scene;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After re-creation through the empty constructor, the scene is read back from the state
        // saved under TAG.
        if (scene == 0 && savedInstanceState != null) {
            scene = savedInstanceState.getInt(TAG);
        }
        super.onCreateView(getString(R.string.ra_cam_header_title_camera), null, false);

        View v = inflater.inflate(R.layout.ra_camera_layout, container, false);
        ((ImageView) v.findViewById(R.id.ra_cam_scene)).setImageResource(scene);
        ((SurfaceView) v.findViewById(R.id.ra_cam_preview)).getHolder().addCallback(this);
        v.findViewById(R.id.ra_cam_capture).setOnClickListener(this);
        // The answer arrives in onRequestPermissionsResult, which tries to open the camera again;
        // until then restartCamera does nothing.
        if (!hasCameraPermission()) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG, this.scene);
    }

    @Override
    public void onResume() {
        super.onResume();
        restartCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs whatever the user answered. restartCamera checks the permission itself, so a denial
        // leaves the camera closed.
        restartCamera();
    }

    /**
     * Opens the camera if it is not open, and starts the preview once the surface is there. Without
     * the camera permission nothing is opened, so a capture does nothing.
     */
    public void restartCamera() {
        if (!hasCameraPermission()) {
            return;
        }
        // Repeated calls from resume, surface creation and the permission result reuse the open
        // camera instead of opening it a second time.
        if (camera == null) {
            camera = Camera.open();
        }
        if (holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "restartCamera - IOException", e);
            }
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        restartCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared first, so a later restartCamera does not attach a surface that is
        // gone.
        this.holder = null;
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        // With no open camera, because there is no permission or it was already released, the tap
        // is ignored.
        if (v.getId() == R.id.ra_cam_capture && camera != null) {
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        // The decoded bitmap is copied to a mutable ARGB_8888 one so that a Canvas can draw the
        // scene onto it.
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.ARGB_8888, true);
        // The scene is stretched over the whole photo, as it is over the preview.
        Drawable sceneImage = getResources().getDrawable(scene);
        sceneImage.setBounds(0, 0, photo.getWidth(), photo.getHeight());
        sceneImage.draw(new Canvas(photo));

        File file = new File(getActivity().getFilesDir(), PHOTO_FILE);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 90 of 100. Every capture uses the same file name, so each one overwrites
            // the last.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "onPictureTaken - IOException", e);
            return;
        }
        // The camera is freed before the gallery screen is shown.
        releaseCamera();
        ((RAMainActivity) getActivity()).setUpContentView(new RACameraGalleryFragment(file.getPath()), RACameraGalleryFragment.TAG);
    }
}
