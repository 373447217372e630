/*
 * Robolectric tests that bring MainActivity to the camera screen and check the shot, the gallery
 * pick with its square crop, the case with no crop app, and a cancelled pick. DeviceCamera
 * replaces takePicture so that the JPEG callback runs at once with bytes the test chooses.
 * openCamera calls the surface callbacks itself, and that is what opens the camera and starts its
 * preview in CameraFragment.
 */
package com.garlerio.voodoodoll_photooffriend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFragmentTest.DeviceCamera.class)
public class CameraFragmentTest {

    /** Plays the device: Robolectric's camera hands takePicture no bytes. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static, so each test sets it before pressing the shot button.
         */
        static byte[] frame;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Runs synchronously with a null camera; CameraFragment's callback does not read that
            // argument.
            jpeg.onPictureTaken(frame, null);
        }
    }

    /**
     * Only this Uri travels through the pick result; no file is created at it.
     */
    static final Uri PICKED = Uri.fromFile(new File("/sdcard/DCIM/friend.jpg"));

    MainActivity activity;
    CameraFragment camera;

    @Before
    public void openCamera() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1 is StartFragment's play index. Idling lets the fragment transaction commit, so the
        // camera screen exists before it is looked up.
        activity.onStartFragmentSelected(1);
        idle();
        camera = (CameraFragment) screen();
        // Calling surfaceCreated on each registered callback opens the camera and starts the
        // preview, as a real surface would.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    @Test
    public void shotSavesTheFrameAndOpensTheGameWithIt() throws Exception {
        assertTrue(shadowOf(camera.camera).isPreviewing());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 6 image is used so that width 8 can later show the game screen decoded this
        // exact file.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DeviceCamera.frame = jpeg.toByteArray();

        activity.findViewById(R.id.buttonShot).performClick();
        idle();
        // Byte-for-byte equality shows savePicture writes the frame unchanged.
        assertArrayEquals(DeviceCamera.frame, Files.readAllBytes(new File(CameraFragment.BASE_PATH).toPath()));
        assertTrue(screen() instanceof GameFragment);
        ImageView paper = (ImageView) activity.findViewById(R.id.imageViewPaper);
        assertEquals(8, ((BitmapDrawable) paper.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryPickIsCroppedSquareAndOpensTheGame() {
        Intent pick = pickFromGallery();
        // The result is delivered against the same pick intent, as the system would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
        idle();
        // After the pick the camera screen stays, because the app now waits for the crop.
        assertTrue(screen() instanceof CameraFragment);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop request asks for a 1:1 square with an output width of 256.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        assertEquals(1, crop.getIntExtra("aspectY", 0));
        assertEquals(256, crop.getIntExtra("outputX", 0));

        Bitmap square = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the "data" extra.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        idle();
        // The saved file decodes at width 256, so the cropped bitmap itself was written.
        assertEquals(256, BitmapFactory.decodeFile(CameraFragment.BASE_PATH).getWidth());
        assertTrue(screen() instanceof GameFragment);
    }

    @Test
    public void withNoCropAppTheGameOpensWithAToast() {
        Intent pick = pickFromGallery();
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // device without a crop app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
        idle();
        assertEquals(activity.getString(R.string.crop_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof GameFragment);
    }

    @Test
    public void cancelledPickRestartsThePreview() {
        Intent pick = pickFromGallery();
        // The preview is stopped by hand so that its restart after the cancel can be seen.
        camera.camera.stopPreview();
        assertFalse(shadowOf(camera.camera).isPreviewing());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertTrue(screen() instanceof CameraFragment);
    }

    /**
     * Clicks the gallery button, checks the pick asks for images, and returns the intent so the
     * result can be delivered against it.
     */
    private Intent pickFromGallery() {
        activity.findViewById(R.id.buttonGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }
}
