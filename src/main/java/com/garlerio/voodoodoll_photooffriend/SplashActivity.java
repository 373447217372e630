/*
 * Shows a fullscreen splash, then opens MainActivity, racing an interstitial load against a 5000
 * ms timer. The shared Started flag lets only the first to arrive act. If the ad loads first, it
 * is shown and MainActivity opens once it is closed. If the timer fires first, MainActivity opens
 * at once and a later load shows nothing. finish takes the splash off the back stack in both
 * paths.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    boolean Started;
    Handler DelayedStart;
    Runnable startMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ID_DEVICE)).build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!Started) {
                    Started = true;
                    mInterstitialAd.show();
                }
            }
            @Override
            public void onAdClosed() {
                // Reached only after the ad shown in onAdLoaded is closed, since that is the only
                // show call here.
                Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        DelayedStart = new Handler();
        startMain = new Runnable() {
            @Override
            public void run() {
            if (!Started) {
                Started = true;
                Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
            }
        };
        // 5000 ms is the longest the splash waits for the ad before moving on.
        DelayedStart.postDelayed(startMain, 5000);

    }

    @Override
    protected void onDestroy() {
        // A splash left before the timer fires opens nothing later.
        DelayedStart.removeCallbacks(startMain);
        super.onDestroy();
    }
}
