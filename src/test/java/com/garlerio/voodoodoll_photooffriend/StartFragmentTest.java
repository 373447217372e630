/*
 * Checks that the second button opens the developer's page in a browser intent, that play shows
 * CameraFragment under the tag "camera_Fragment", and that a recreated activity still shows only
 * the camera screen.
 */
package com.garlerio.voodoodoll_photooffriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {

    @Test
    public void playOpensTheCameraAndTheOtherButtonTheDevelopersPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.buttonMore).performClick();
        // The browser intent is recorded at once, so no idling is needed before reading it.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.garlerio)), browser.getData());

        activity.findViewById(R.id.buttonPlay).performClick();
        // Idling commits the fragment transaction, so the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("camera_Fragment") instanceof CameraFragment);
    }

    @Test
    public void recreatedActivityShowsTheScreenItHadAlone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onStartFragmentSelected(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate destroys the activity and rebuilds it from saved state. If the new activity
        // added StartFragment again, that newer fragment would be the one found in the container.
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout) instanceof CameraFragment);
    }
}
