/*
 * Opens the game screen by pressing play and reporting a shot as 2. The tests then check needle
 * marks, the fire effect, the water effect unlocked by a video, and back handling. Video readiness
 * is driven through UnityAds.setReady, which the app then reads through isReady.
 */
package com.garlerio.voodoodoll_photooffriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    MainActivity activity;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onStartFragmentSelected(1);
        idle();
        activity.onCameraFragment(2);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void needleTapsPutMarksWithTheirBottomAtTheTap() {
        ViewGroup gameLayout = (ViewGroup) view(R.id.gameLayout);
        int before = gameLayout.getChildCount();
        // Before a tool is chosen, a tap adds no child.
        tap(gameLayout, 50, 200);
        assertEquals(before, gameLayout.getChildCount());

        click(R.id.imageViewBul);
        assertTrue(shown(R.id.imageViewFr1));
        tap(gameLayout, 50, 200);
        assertEquals(before + 1, gameLayout.getChildCount());
        View mark = gameLayout.getChildAt(before);
        // The x matches the tap, and y plus height_bul matches it too, so the mark's bottom edge
        // sits at the tap. For example, with a height of 40, a tap at 200 puts its top at 160.
        assertEquals(50f, mark.getX(), 0.01f);
        assertEquals(200f, mark.getY() + activity.getResources().getInteger(R.integer.height_bul), 0.01f);
    }

    /**
     * A down and an up at the same point and time form a single tap. The coordinates are relative
     * to the view.
     */
    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fireShowsItsFrameAndOverlayAndHidesTheOthers() {
        // Both overlays are shown first, so the test can see fire hide them.
        view(R.id.imageViewW).setVisibility(View.VISIBLE);
        view(R.id.imageViewU).setVisibility(View.VISIBLE);
        click(R.id.imageViewFire);
        assertTrue(shown(R.id.imageViewFr2));
        assertTrue(shown(R.id.imageViewF));
        assertFalse(shown(R.id.imageViewW));
        assertFalse(shown(R.id.imageViewU));
    }

    @Test
    public void waterUnlocksOnlyAfterTheVideo() {
        // While water is locked, tapping it opens the dialog instead of the effect, and NO closes
        // it.
        click(R.id.imageViewWater);
        assertFalse(shown(R.id.imageViewW));
        click(R.id.textViewNO);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));

        click(R.id.imageViewWater);
        // YES with no video ready only shows the wait toast, and the first lock stays.
        click(R.id.textViewYES);
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.imageViewLock1));

        // From here isReady reports a video, so YES can go on.
        UnityAds.setReady(true);
        click(R.id.textViewYES);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
        assertFalse(shown(R.id.imageViewLock1));
        assertTrue(shown(R.id.imageViewLock2));
        click(R.id.imageViewWater);
        assertTrue(shown(R.id.imageViewFr3));
        assertTrue(shown(R.id.imageViewW));
    }

    @Test
    public void backClosesTheDialogFirstThenReturnsToTheCamera() {
        // With the dialog open, back closes only the dialog, and the game screen stays.
        click(R.id.imageViewUtug);
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
        assertTrue(screen() instanceof GameFragment);

        click(R.id.imageViewBack);
        assertTrue(screen() instanceof CameraFragment);
    }
}
