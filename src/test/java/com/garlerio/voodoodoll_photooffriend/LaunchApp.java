/*
 * Runs the app's launch path on Robolectric and prints what it sees. It finds the launcher
 * activity from the manifest, starts it, advances the clock five seconds, builds the MainActivity
 * that the splash asked for, and writes a screenshot of its window. It makes no assertions: a
 * missing launcher entry or started activity fails with an exception instead.
 */
package com.garlerio.voodoodoll_photooffriend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric as Android's launcher would (README: the start command): not a
 * test, and outside the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, which throws IndexOutOfBoundsException if the manifest declares
        // no launcher activity.
        ResolveInfo splash = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        System.out.println("Launcher activity: " + splash.activityInfo.name);
        // The class is resolved by name from the manifest, and the launcher intent is passed so
        // the activity sees what a home-screen start would give it.
        Activity splashActivity = Robolectric.buildActivity(Class.forName(splash.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        // Five seconds is the splash delay that SplashActivityTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Robolectric records the started intent without opening it, so the next activity is built
        // from it below. A null here makes the print throw.
        Intent next = shadowOf(splashActivity).getNextStartedActivity();
        System.out.println("After 5 s the splash opens: " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen shown: " + main.getSupportFragmentManager().findFragmentById(R.id.layout).getClass().getSimpleName());

        View screen = main.getWindow().getDecorView();
        // The size comes from Robolectric's layout; a zero width or height would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
