/*
 * Reaches the end screen by pressing play, reporting a saved shot as 2 without taking one, and
 * tapping OK on the game screen. The tests then check the written result, the gallery copy,
 * sharing, the Instagram path and going back. Each click is followed by a one-second advance of
 * the main looper.
 */
package com.garlerio.voodoodoll_photooffriend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EndFragmentTest {

    MainActivity activity;

    @Before
    public void finishTheGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onStartFragmentSelected(1);
        idle();
        // No picture is taken here; the game opens with whatever file is already at the path.
        activity.onCameraFragment(2);
        idle();
        click(R.id.imageViewOK);
    }

    void idle() {
        // Moves the looper clock forward one second, running posted tasks due in that window as
        // well as those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    @Test
    public void okSavesTheGameAreaAndOpensTheEndScreen() {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Bounds-only decoding reads size and type without loading pixels. A positive width and a
        // JPEG type show that a real image was written.
        BitmapFactory.decodeFile(GameFragment.BASE_PATH, size);
        assertTrue(size.outWidth > 0);
        assertEquals("image/jpeg", size.outMimeType);
        assertTrue(screen() instanceof EndFragment);
    }

    @Test
    public void saveCopiesTheResultToTheGallery() throws Exception {
        // The copy is named by a millisecond count taken at save time; for example, a name of
        // 12345.jpg passes only if before is at most 12345.
        long before = System.currentTimeMillis();
        click(R.id.buttonSave);
        File copy = new File(activity.new_path);
        // getParent drops the trailing slash, so one is added before comparing with SAVE_PATH.
        assertEquals(MainActivity.SAVE_PATH, copy.getParent() + "/");
        assertTrue(Long.parseLong(copy.getName().replace(".jpg", "")) >= before);
        assertArrayEquals(Files.readAllBytes(new File(GameFragment.BASE_PATH).toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(activity.getString(R.string.save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheResult() {
        click(R.id.buttonShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(GameFragment.BASE_PATH)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instagramShareNeedsTheApp() {
        click(R.id.buttonInstagram);
        // Without the package installed, only the pack toast appears and nothing is started.
        assertEquals(activity.getString(R.string.pack), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // After this the package manager reports the package, and the share intent is aimed at it.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        click(R.id.buttonInstagram);
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void backReturnsToTheGame() {
        click(R.id.buttonBack);
        assertTrue(screen() instanceof GameFragment);
    }
}
