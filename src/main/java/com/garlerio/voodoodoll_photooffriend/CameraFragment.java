/*
 * Shows a live camera preview on a SurfaceView and reports each button to the host activity as a
 * number. The surface callbacks own the camera's lifetime: surfaceCreated opens it and starts the
 * preview, surfaceChanged restarts the preview through refreshCamera, and surfaceDestroyed stops
 * and releases it and clears the field. A shot is taken only while a camera is open. Its JPEG
 * bytes are written to BASE_PATH by savePicture before the host is told 2, so the next screen
 * finds the file already written.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera screen: a live preview on its surface. Host activity must implement
 * OnSelectedButtonListener: back 0, gallery 1, and 2 once a shot is saved at BASE_PATH.
 */
public class CameraFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * The photo that the game shows: the camera's shot or the gallery's crop.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES +
            "/" + "VoodooDoll/" + "photo.jpg";

    /**
     * Null until surfaceCreated opens it, and null again after surfaceDestroyed. onClick,
     * refreshCamera and surfaceDestroyed each check it before use.
     */
    Camera camera;
    /**
     * Kept so that refreshCamera can reattach the preview outside the surface callbacks.
     */
    SurfaceHolder surfaceHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering this fragment is what opens and releases the camera. Without it no camera is
        // ever opened, and the shot button does nothing.
        surfaceHolder.addCallback(this);
        rootView.findViewById(R.id.buttonBack).setOnClickListener(this);
        rootView.findViewById(R.id.buttonGallery).setOnClickListener(this);
        rootView.findViewById(R.id.buttonShot).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Final because the picture callback below captures it. The cast throws ClassCastException
        // if the host does not implement the interface.
        final OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        switch (view.getId()) {
            case R.id.buttonBack:
                listener.onCameraFragment(0);
                break;
            case R.id.buttonGallery:
                listener.onCameraFragment(1);
                break;
            case R.id.buttonShot:
                // A tap before the surface exists, or after the camera failed to open, is ignored.
                if (camera != null) {
                    // Only the JPEG callback is given, and it runs after the capture finishes
                    // rather than during this click.
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // Saving comes before reporting, so the game screen can read the file.
                            // savePicture catches its own errors, so 2 is reported whether or not
                            // the write succeeded.
                            savePicture(data);
                            listener.onCameraFragment(2);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Writes the shot's JPEG bytes to BASE_PATH, creating the folder. Failures only show a toast.
     */
    private void savePicture(byte[] data) {
        File pic = new File(BASE_PATH);
        try {
            // The parent is never null here, because BASE_PATH contains folders. If mkdirs cannot
            // make the folder, the FileOutputStream below throws and the toast is shown.
            if (!pic.getParentFile().exists()) {
                pic.getParentFile().mkdirs();
            }
            // Opening the stream truncates any earlier photo at the same path, so each shot
            // replaces the last.
            FileOutputStream fos = new FileOutputStream(pic);
            // The finally closes the file even when write throws. That exception then reaches the
            // outer catch.
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts the preview on the surface, for instance after a cancelled gallery pick.
     */
    public void refreshCamera() {
        // Does nothing while no camera is open, for example before surfaceCreated or after a
        // failed open.
        if (camera == null) return;
        // Stopping first lets the preview restart on a surface whose size or format has just
        // changed. The exception is swallowed because no preview may be running.
        try {
            camera.stopPreview();
        } catch (Exception ignored) {
            // The preview was not running.
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("tag", "Preview error: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns the first back-facing camera, or null if there is none. With
            // null, the next line throws, which is caught and logged, and camera stays null.
            camera = Camera.open();
            // Rotates only the on-screen preview so that it reads upright in portrait. The bytes
            // passed to onPictureTaken are not rotated by this call.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("tag", "Camera error: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing frees the camera for other apps. Nulling the field makes onClick and
        // refreshCamera skip their work until a new surface is created.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
