/*
 * Hosts the app's screens as fragments in one container and turns each button index reported
 * through the OnSelectedButtonListener callbacks into navigation, sounds, ads, sharing or file
 * saving. The path runs from the start screen to the camera screen, then through a gallery pick
 * and crop in onActivityResult, then to the game screen and the end screen. Each step replaces the
 * fragment in R.id.layout, and most steps push to the back stack so onBackPressed can walk back.
 * The callbacks share the ad counters, the two video-lock flags, gameMode and the picture Uri that
 * the crop result is written behind.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    /**
     * Request codes that onActivityResult switches on: a gallery pick leads to a crop request, and
     * a crop leads to the game screen.
     */
    static final int GALLERY_REQUEST = 2;
    static final int PIC_CROP = 3;

    /**
     * Package names passed to shareResult(String) to aim a share at one app via setPackage;
     * isAppInstall checks them first.
     */
    private static final String APP_Insta = "com.instagram.android";
    private static final String APP_VK = "com.vkontakte.android";

    /**
     * Created once in initializeSoundEffects with room for two streams at a time; every play call
     * below checks it for null first.
     */
    public SoundPool soundPool;
    /**
     * Keyed by the *_SOUND_ID constants, with the IDs that SoundPool.load returned as values;
     * loading is asynchronous, so a sound may not be ready right at startup.
     */
    public Map<Integer, Integer> soundMap;
    /**
     * Music stream volume read once at startup and reused for every play call; it is not refreshed
     * if the user changes the volume later.
     */
    public int volume;

    /**
     * Destination of the last save from the end screen, built from SAVE_PATH and the current time
     * in milliseconds.
     */
    public String new_path;

    /**
     * Folder under the shared Pictures directory where saved results are copied; it ends with a
     * slash so a file name can be appended directly.
     */
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES +"/VoodooDoll/";
    /**
     * Keys of soundMap and the sound ID argument passed to soundPool.play below.
     */
    public static final int HIT_SOUND_ID = 1;
    public static final int BUL_SOUND_ID = 2;
    public static final int WATER_SOUND_ID = 3;
    public static final int FIRE_SOUND_ID = 4;
    public static final int UTUG_SOUND_ID = 5;

    /**
     * Flags for the two video-gated game modes (buttons 6 and 7); both start true in onCreate, and
     * only onDialogSelected sets one to false after a Unity video is shown.
     */
    private boolean mVideoAD1;
    private boolean mVideoAD2;

    /**
     * Button index of the last onGameFragment call; onDialogSelected reads it to know which flag a
     * watched video clears.
     */
    private int gameMode;

    private InterstitialAd mInterstitialAd;
    /**
     * ads picks the network in showADS by parity (even for the Google interstitial, odd for the
     * AdsDialog); countADS counts actions since the last ad and must exceed 1 before one shows.
     */
    int ads=1;
    int countADS=1;
    AdsDialog appacheADS;

    /**
     * Points at CameraFragment.BASE_PATH; SaveBitmap writes the cropped image to that same file,
     * so the game screen sees the new picture through this unchanged Uri.
     */
    Uri picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme must run before super.onCreate and setContentView for the theme to apply to
        // this activity's views.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Init Google Ads
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        // The interstitial is loaded now and reloaded each time one is closed, so a loaded ad can
        // be waiting when showADS or showGoogleADS asks.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        //Init Appache ADS
        appacheADS = new AdsDialog();
        // Only the close event does anything: loading the next ad there keeps one ready for
        // showADS.
        appacheADS.setListener(new AppAcheAdsListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                requestNewAppacheADS();
            }
        });
        requestNewAppacheADS();

        //Init Unity ADS
        UnityAds.initialize (this, getString(R.string.Unity_ID), null);
        // Both flags start true, so both modes reach GameFragment.setLock as true until a video is
        // watched.
        mVideoAD1 = true;
        mVideoAD2 = true;

        //Init Sound
        initializeSoundEffects(this);

        picture = Uri.parse(CameraFragment.BASE_PATH);

        // A recreated activity gets its screens back from the saved state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            StartFragment s_fragment = new StartFragment();
            fragmentTransaction.add(R.id.layout, s_fragment, "start_fragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * Asks the AdsDialog to load its next ad; called at startup and after each close.
     */
    private void requestNewAppacheADS (){
        appacheADS.LoadAd("YOUR_APPACHE_AD_ID", getApplicationContext() );
    }

    /**
     * Shows an ad on every second qualifying call, alternating networks. From ads=1 and
     * countADS=1, the first call only raises countADS to 2. The second call sees 2>1, picks the
     * AdsDialog because ads is odd, leaves countADS at 1 and sets ads to 2. The fourth call then
     * shows the Google interstitial. The counter and parity advance even when the chosen ad is not
     * loaded, so that turn is simply lost.
     */
    public void showADS(){
        if(countADS > 1) {
            if (ads%2==0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else {
                if (appacheADS.isLoaded()) {
                    appacheADS.show(getSupportFragmentManager(), "tag");
                }
            }
            countADS = 0;
            ads++;
        }
        countADS++;
    }

    /**
     * Shows only the Google interstitial, and only if it is loaded and countADS exceeds 1; after a
     * show countADS ends at 1, so one more counted action is needed first. Unlike showADS it
     * leaves ads untouched.
     */
    public void showGoogleADS(){
        if (mInterstitialAd.isLoaded()) {
            if(countADS > 1) {
                mInterstitialAd.show();
                countADS = 0;
            }
        }
        countADS++;
    }

    /**
     * Marks the emulator and the device ID from resources as test devices, so those get test ads
     * rather than live ones.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd.loadAd(adRequestI);
    }

    private void initializeSoundEffects(Context context) {

        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        AudioManager audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        soundMap = new HashMap<>();

        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));
        soundMap.put(BUL_SOUND_ID, soundPool.load(context, R.raw.bul, 1));
        soundMap.put(WATER_SOUND_ID, soundPool.load(context, R.raw.water, 1));
        soundMap.put(FIRE_SOUND_ID, soundPool.load(context, R.raw.fire, 1));
        soundMap.put(UTUG_SOUND_ID, soundPool.load(context, R.raw.utug, 1));
    }

    /**
     * Click sound for ordinary presses; the game screen's weapon buttons play their own sounds
     * instead.
     */
    private void playSound() {
        if (soundPool != null)
            soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1f);

    }

    /**
     * Start screen buttons: 1 opens the camera screen on the back stack, and 2 opens the link in
     * the garlerio string resource and counts toward the ad threshold. Any other index only plays
     * the click.
     */
    @Override
    public void onStartFragmentSelected(int buttonIndex) {

        playSound();

        switch (buttonIndex) {
            case 1:
                showGoogleADS();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CameraFragment cam_fragment = new CameraFragment();
                fragmentTransaction.replace(R.id.layout, cam_fragment, "camera_Fragment");
                // The back stack entry lets onBackPressed return to the start screen and gives
                // showADS its turn there.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 2:
                countADS++;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.garlerio)));
                startActivity(browserIntent);
                break;
        }

    }

    /**
     * Camera screen buttons: 0 goes back, 1 opens the gallery picker whose result arrives in
     * onActivityResult as GALLERY_REQUEST, and 2 opens the game with the current picture and both
     * flags.
     */
    @Override
    public void onCameraFragment(int buttonIndex) {

        playSound();
        switch (buttonIndex) {
            case 0:
                onBackPressed();
                break;
            case 1:
                countADS++;
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
                break;
            case 2:
                showGoogleADS();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                GameFragment new_fragment = new GameFragment();
                new_fragment.setPic(picture);
                new_fragment.setLock(mVideoAD1,mVideoAD2);
                fragmentTransaction.replace(R.id.layout, new_fragment, "game_Fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Game screen buttons; every press counts toward the ad threshold and is stored in gameMode
     * first. 0 goes back and 1 moves to the end screen. 2 to 5 play the WATER, FIRE, UTUG and BUL
     * sounds without the click. 6 and 7 lay the video dialog over R.id.dialogLayout without using
     * the back stack.
     */
    @Override
    public void onGameFragment(int buttonIndex) {
        countADS++;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Created on every call but only added for indexes 6 and 7; the other branches never
        // commit it.
        DialogFragment dialogFragment = new DialogFragment();
        gameMode = buttonIndex;

        switch (buttonIndex) {
            case 0:
                playSound();
                onBackPressed();
                break;
            case 1:
                playSound();
                showGoogleADS();
                EndFragment endFragment = new EndFragment();
                fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 2:
                if (soundPool != null)
                    soundPool.play(WATER_SOUND_ID, volume, volume, 1, 0, 1f);
                break;
            case 3:
                if (soundPool != null)
                    soundPool.play(FIRE_SOUND_ID, volume, volume, 1, 0, 1f);
                break;
            case 4:
                if (soundPool != null)
                    soundPool.play(UTUG_SOUND_ID, volume, volume, 1, 0, 1f);
                break;
            case 5:
                if (soundPool != null)
                    soundPool.play(BUL_SOUND_ID, volume, volume, 1, 0, 1f);
                break;
            case 6:
                playSound();
                // Added, not replaced, so the game screen stays underneath; onBackPressed and
                // onDialogSelected remove it by its tag.
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                fragmentTransaction.commit();
                break;
            case 7:
                playSound();
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                fragmentTransaction.commit();
                break;
            default:
                playSound();
                break;
        }
    }

    /**
     * Video dialog buttons: 1 closes the dialog. 2 shows a Unity video when the SDK is initialized
     * and ready; otherwise it toasts a wait message and leaves the dialog open. Other indexes only
     * play the click.
     */
    @Override
    public void onDialogSelected(int buttonIndex) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        playSound();

        switch (buttonIndex) {
            case 1:
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;
            case 2:
                if(UnityAds.isInitialized()&UnityAds.isReady()) {
                    UnityAds.show(this);

                    // gameMode still holds 6 or 7 from the button that opened this dialog, so only
                    // that mode's flag is cleared; it changes as soon as show is called, without
                    // waiting for the video to end.
                    if (gameMode == 6) {
                        mVideoAD1 = false;
                    }
                    if (gameMode == 7) {
                        mVideoAD2 = false;
                    }

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                    // Relies on the game screen still being in the manager under its tag, since
                    // the dialog sits on top of it; the new flags are pushed to it and its lock
                    // images redrawn.
                    GameFragment gameFragment = (GameFragment) fragmentManager.findFragmentByTag("game_Fragment");
                    gameFragment.setLock(mVideoAD1, mVideoAD2);
                    gameFragment.setLockImage();
                }else{
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * End screen buttons, each counting toward the ad threshold: 0 goes back, 1 and 2 share to the
     * two target apps, 3 copies the result under SAVE_PATH, and 4 sends it to any app handling
     * ACTION_SEND.
     */
    @Override
    public void onEndClickButton(int buttonIndex) {

        playSound();
        countADS++;
        switch (buttonIndex) {
            case 0:
                onBackPressed();
                break;
            case 1:
                shareResult(APP_Insta);
                break;
            case 2:
                shareResult(APP_VK);
                break;
            case 3:
                // For example, a press at 1234567890123 ms writes SAVE_PATH + 1234567890123.jpg,
                // so each press makes a new file copied byte for byte from GameFragment.BASE_PATH.
                new_path = SAVE_PATH + Long.toString(System.currentTimeMillis()) + ".jpg";
                copyFile(GameFragment.BASE_PATH, new_path);
                break;
            case 4:
                shareResult();
                break;
        }
    }

    /**
     * A successful pick goes to the system crop action for a square 256 by 256 result returned
     * inline as a Bitmap; a cancelled pick refreshes the camera screen instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Default picture for branches that get no Uri from the result; it points at the same file
        // SaveBitmap writes.
        Uri pic = Uri.parse(CameraFragment.BASE_PATH);

        switch (requestCode) {
            case GALLERY_REQUEST:
                if (resultCode == RESULT_OK) {
                    pic = imageReturnedIntent.getData();

                    try {
                        Intent cropIntent = new Intent("com.android.camera.action.CROP");

                        cropIntent.setDataAndType(pic, "image/*");
                        cropIntent.putExtra("crop", "true");
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", 256);
                        cropIntent.putExtra("outputY", 256);
                        // return-data asks the crop activity to put the Bitmap in the result
                        // extras under "data", which the PIC_CROP branch reads.
                        cropIntent.putExtra("return-data", true);

                        startActivityForResult(cropIntent, PIC_CROP);
                        // The game opens when the crop comes back (PIC_CROP).
                        break;

                    } catch (ActivityNotFoundException anfe) {
                        // Reached only when no activity handles the crop action.
                        Toast.makeText(this, getString(R.string.crop_error), Toast.LENGTH_SHORT).show();
                        onCameraFragment(2);
                    }

                    // Runs only after the catch above, since a successful crop launch breaks out
                    // first; it shows the picked image Uri uncropped.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    GameFragment new_fragment = new GameFragment();
                    new_fragment.setPic(pic);
                    fragmentTransaction.replace(R.id.layout, new_fragment, "game_Fragment");
                    fragmentTransaction.commit();
                }else{
                    // The picker was launched from the camera screen, so that screen is looked up
                    // under its tag to refresh it.
                    CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("camera_Fragment");
                    cameraFragment.refreshCamera();
                }
                break;
            case PIC_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped Bitmap is written over CameraFragment.BASE_PATH, so picture,
                    // which points at that file, shows it on the game screen.
                    Bitmap thePic = imageReturnedIntent.getExtras().getParcelable("data");

                    SaveBitmap(thePic);

                    // Shown directly, without the countADS threshold used elsewhere.
                    if(mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    GameFragment new_fragment = new GameFragment();
                    new_fragment.setPic(picture);
                    fragmentTransaction.replace(R.id.layout, new_fragment, "game_Fragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else{
                    // A cancelled crop still opens the game, using the default pic that points at
                    // the BASE_PATH file, so the previous picture is shown again.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    GameFragment new_fragment = new GameFragment();
                    new_fragment.setPic(pic);
                    fragmentTransaction.replace(R.id.layout, new_fragment, "game_Fragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                break;
        }
    }

    /**
     * Writes the bitmap to CameraFragment.BASE_PATH as PNG, creating parent folders first; PNG is
     * lossless, so the quality value of 100 has no effect. Any exception, such as a null bitmap,
     * ends in the Save ERROR toast.
     */
    private void SaveBitmap(Bitmap bitmap) {

        File pic = new File(CameraFragment.BASE_PATH);

        try {
            if (!pic.getParentFile().exists()) {
                pic.getParentFile().mkdirs();
            }
            pic.createNewFile();

            FileOutputStream fos = new FileOutputStream(pic);
            try {
                boolean res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                // compress returns false when encoding fails without throwing; that case gets its
                // own toast.
                if (!res  ){
                    Toast.makeText(getApplicationContext(), "Error saved picture", Toast.LENGTH_SHORT).show();
                }
            } finally {
                // Closing in finally releases the stream even if compress throws.
                fos.close();
            }

        } catch (Exception ignored) {

            Toast.makeText(getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shares the game result file as a file Uri with the share text to any app handling
     * ACTION_SEND; no chooser is forced.
     */
    private void shareResult() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(share);

    }

    /**
     * Same share, but setPackage limits it to one app, and it runs only when isAppInstall finds
     * that package; otherwise the user sees only the toast from isAppInstall.
     */
    private void shareResult(String pack) {

        if (isAppInstall(pack)) {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/gif");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            share.setPackage(pack);
            startActivity(share);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch is the usual not-installed path; both failure paths show the same toast and return
     * false.
     */
    private boolean isAppInstall( String pack ) {
        boolean install = false;

        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(pack, 0);
            if (info != null) {
                install = true;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        }

        return install;
    }

    /**
     * Copies inputPath to outputPath in 1024-byte chunks and toasts on success. read returns how
     * many bytes it filled, so only that many are written, and -1 marks end of file. Failures are
     * logged under "tag" with no toast.
     */
    private void copyFile(String inputPath, String outputPath) {

        InputStream in_str;
        OutputStream out_str;

        try {
            //create output directory if it doesn't exist
            File outFile = new File(outputPath);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            // createNewFile does nothing if the file exists; the FileOutputStream below truncates
            // it either way.
            outFile.createNewFile();
            
            in_str = new FileInputStream(inputPath);

            out_str = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in_str.read(buffer)) != -1) {

                out_str.write(buffer, 0, read);
            }
            in_str.close();

            // write the output file
            out_str.flush();
            out_str.close();

            Toast.makeText(getApplicationContext(), getString(R.string.save), Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * While the video dialog is showing, a back press closes only the dialog; if the dialog is
     * present but not visible, the press does nothing. Otherwise, leaving a screen on the back
     * stack first gives showADS its turn, then normal back navigation runs, which closes the
     * activity from the start screen.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");

        if (dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
            }
        } else {
            if(fragmentManager.getBackStackEntryCount() != 0) {
                showADS();
            }
            super.onBackPressed();
        }

    }

}
