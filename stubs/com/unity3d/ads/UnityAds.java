// Stand-in for Unity Ads (ad services are not rebuilt here): initialize makes it initialised, but no
// video is ever ready unless a test's own call to setReady makes it so; show uses the video up.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    private static boolean initialized;
    private static boolean ready;

    private UnityAds() {
    }

    /** The listener is any object here: the app passes none. */
    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        ready = false;
    }

    /** For tests only: plays the ad network delivering (or withdrawing) a video. */
    public static void setReady(boolean videoReady) {
        ready = videoReady;
    }
}
