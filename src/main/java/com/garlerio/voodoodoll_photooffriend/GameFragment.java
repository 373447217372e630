/*
 * Shows the picture given to setPic, lets the user pick a tool and apply it, and reports each step
 * to the host activity as an integer through onGameFragment. Picking a tool hides all frames via
 * clearFrame, shows that tool's frame and sends -1; fire, water and utug then animate and send 3,
 * 2 or 4, while bul arms a touch listener that drops an image per touch and sends 5. Water and
 * utug send 6 or 7 instead while mLock1 or mLock2 is set. OK saves gameLayout as a JPEG at
 * BASE_PATH and sends 1 on success.
 */
package com.garlerio.voodoodoll_photooffriend;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GameFragment extends Fragment implements View.OnClickListener {
    ImageView imageViewW;
    ImageView imageViewF;
    ImageView imageViewU;
    ImageView imageViewFr1;
    ImageView imageViewFr2;
    ImageView imageViewFr3;
    ImageView imageViewFr4;
    ImageView imageViewBul;
    ImageView imageViewWater;
    ImageView imageViewFire;
    ImageView imageViewUtug;
    /**
     * True only between a bul click and the next fire, water or utug action or view creation;
     * while true, the touch listener consumes touches and places images.
     */
    private boolean isBul;
    RelativeLayout gameLayout;
    ImageView imageViewLock1;
    ImageView imageViewLock2;
    /**
     * Built once when the class loads, so every save writes the same file; with a storage root of
     * /storage/emulated/0 and DIRECTORY_PICTURES as Pictures it becomes
     * /storage/emulated/0/Pictures/VoodooDoll/res.jpg.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES +
            "/" + "VoodooDoll/" + "res.jpg";
    /**
     * Collects each placed bul image in touch order; nothing in this class removes them.
     */
    private final Queue<ImageView> buls = new ConcurrentLinkedQueue<>();
    /**
     * Both start true, so the lock images stay visible and water and utug stay gated until setLock
     * clears them.
     */
    public boolean mLock1 = true;
    public boolean mLock2 = true;
    private Uri mPic;

    /**
     * Read only in onCreateView, so a call after the view exists does not change the shown
     * picture.
     */
    public void setPic(Uri pic) {
        mPic = pic;
    }

    /**
     * Only stores the flags; onResume applies them to the lock images, or setLockImage once the
     * view already exists.
     */
    public void setLock(boolean lock1, boolean lock2) {
        mLock1 = lock1;
        mLock2 = lock2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_game, container, false);

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        // Requests from the emulator and from the device id in R.string.ID_DEVICE are marked as
        // test requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getString(R.string.ID_DEVICE)).build();
        mAdView.loadAd(adRequest);

        gameLayout = (RelativeLayout) rootView.findViewById(R.id.gameLayout);
        gameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean made = false;
                // Returning true in bul mode consumes the whole gesture, but only ACTION_DOWN
                // places an image; outside bul mode false is returned and the touch goes unhandled
                // here.
                if (isBul) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            // Placing an image is reported to the host as code 5, after the image
                            // is added.
                            addBul(x, y);
                            OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
                            listener.onGameFragment(5);
                            break;
                        }
                    }
                    made = true;
                }
                return made;
            }
        });
        // Reset on every view creation, so a rebuilt view starts with no tool armed.
        isBul = false;
        imageViewLock1 = (ImageView) rootView.findViewById(R.id.imageViewLock1);
        imageViewLock2 = (ImageView) rootView.findViewById(R.id.imageViewLock2);
        ImageView imageViewPaper = (ImageView) rootView.findViewById(R.id.imageViewPaper);
        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);
        ImageView imageViewOK = (ImageView) rootView.findViewById(R.id.imageViewOK);
        imageViewFr1 = (ImageView) rootView.findViewById(R.id.imageViewFr1);
        imageViewFr2 = (ImageView) rootView.findViewById(R.id.imageViewFr2);
        imageViewFr3 = (ImageView) rootView.findViewById(R.id.imageViewFr3);
        imageViewFr4 = (ImageView) rootView.findViewById(R.id.imageViewFr4);
        imageViewBul = (ImageView) rootView.findViewById(R.id.imageViewBul);
        imageViewWater = (ImageView) rootView.findViewById(R.id.imageViewWater);
        imageViewFire = (ImageView) rootView.findViewById(R.id.imageViewFire);
        imageViewUtug = (ImageView) rootView.findViewById(R.id.imageViewUtug);
        imageViewW = (ImageView) rootView.findViewById(R.id.imageViewW);
        imageViewF = (ImageView) rootView.findViewById(R.id.imageViewF);
        imageViewU = (ImageView) rootView.findViewById(R.id.imageViewU);
        imageViewBack.setOnClickListener(this);
        imageViewOK.setOnClickListener(this);
        imageViewBul.setOnClickListener(this);
        imageViewWater.setOnClickListener(this);
        imageViewFire.setOnClickListener(this);
        imageViewUtug.setOnClickListener(this);
        // Must follow the frame lookups above, as clearFrame dereferences those fields; no frame
        // is shown until a tool is picked.
        clearFrame();
        imageViewPaper.setImageURI(mPic);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only hides locks; a lock hidden here stays hidden even if setLock later sets it back to
        // true, unless setLockImage runs.
        if (!mLock1) imageViewLock1.setVisibility(View.INVISIBLE);
        if (!mLock2) imageViewLock2.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets each lock image both ways from the flags; the image fields are null until onCreateView
     * runs, so calling earlier throws NullPointerException.
     */
    public void setLockImage() {
        if (!mLock1) imageViewLock1.setVisibility(View.INVISIBLE);
        else imageViewLock1.setVisibility(View.VISIBLE);
        if (!mLock2) imageViewLock2.setVisibility(View.INVISIBLE);
        else imageViewLock2.setVisibility(View.VISIBLE);
    }

    public void addBul(float x, float y) {
        int width_bul = getResources().getInteger(R.integer.width_bul);
        int height_bul = getResources().getInteger(R.integer.height_bul);
        // Inflated with no parent, so its size comes only from the layout params set below.
        ImageView bul = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.untouched, null);
        buls.add(bul);
        bul.setLayoutParams(new FrameLayout.LayoutParams(width_bul, height_bul));
        bul.setImageResource(R.drawable.ob1);
        bul.setX(x);
        // Anchors the image's bottom-left corner at the touch point: with height_bul 80, a touch
        // at (200, 500) puts the image at x 200, spanning y 420 to 500.
        bul.setY(y - height_bul);
        gameLayout.addView(bul);
        Animation animationBul = AnimationUtils.loadAnimation(getContext(), R.anim.bul);
        bul.startAnimation(animationBul);
    }

    @Override
    public void onClick(View view) {
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        switch (view.getId()) {
            case R.id.imageViewBack:
                listener.onGameFragment(0);
                break;
            // Arms bul mode; the actual placing happens in the touch listener.
            case R.id.imageViewBul:
                clearFrame();
                imageViewFr1.setVisibility(View.VISIBLE);
                isBul = true;
                listener.onGameFragment(-1);
                break;
            // Unlike water and utug, fire has no lock and no separate method; it sends -1 then 3.
            case R.id.imageViewFire:
                clearFrame();
                isBul = false;
                imageViewW.setVisibility(View.INVISIBLE);
                imageViewU.setVisibility(View.INVISIBLE);
                imageViewFr2.setVisibility(View.VISIBLE);
                listener.onGameFragment(-1);
                Animation animationFire = AnimationUtils.loadAnimation(getContext(), R.anim.fire);
                animationFire.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        imageViewF.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // imageViewF becomes visible only when the animation starts, through the listener
                // above, while imageViewW and imageViewU are hidden at once.
                imageViewF.startAnimation(animationFire);
                listener.onGameFragment(3);
                break;
            case R.id.imageViewWater:
                // While locked, only code 6 is sent; frames, bul mode and images stay as they
                // were.
                if (mLock1) {
                    listener.onGameFragment(6);
                } else {
                    setWater();
                }
                break;
            case R.id.imageViewUtug:
                // Same gating as water, with mLock2 and code 7.
                if (mLock2) {
                    listener.onGameFragment(7);
                } else {
                    setUtug();
                }
                break;
            case R.id.imageViewOK:
                // Code 1 is sent only once the file is written, so the host can rely on it.
                if (takeScreenShot(gameLayout)) {
                    listener.onGameFragment(1);
                }
                break;
        }
    }

    /**
     * Does not check mLock2 itself; onClick checks it before calling. Sends -1 after the frame
     * switch and 4 after starting the animation, with imageViewU shown once the animation starts.
     */
    public void setUtug() {
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        clearFrame();
        isBul = false;
        imageViewW.setVisibility(View.INVISIBLE);
        imageViewF.setVisibility(View.INVISIBLE);
        imageViewFr4.setVisibility(View.VISIBLE);
        listener.onGameFragment(-1);
        Animation animationUtug = AnimationUtils.loadAnimation(getContext(), R.anim.utug);
        animationUtug.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageViewU.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewU.startAnimation(animationUtug);
        listener.onGameFragment(4);
    }

    /**
     * Counterpart of setUtug for water, without checking mLock1: shows frame 3, hides imageViewU
     * and imageViewF, and sends -1 then 2.
     */
    public void setWater() {
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        clearFrame();
        isBul = false;
        imageViewU.setVisibility(View.INVISIBLE);
        imageViewF.setVisibility(View.INVISIBLE);
        imageViewFr3.setVisibility(View.VISIBLE);
        listener.onGameFragment(-1);
        Animation animationWater = AnimationUtils.loadAnimation(getContext(), R.anim.water);
        animationWater.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageViewW.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageViewW.startAnimation(animationWater);
        listener.onGameFragment(2);
    }

    /**
     * Hides all four selection frames so only the one a tool shows afterwards is visible.
     */
    public void clearFrame() {
        imageViewFr1.setVisibility(View.INVISIBLE);
        imageViewFr2.setVisibility(View.INVISIBLE);
        imageViewFr3.setVisibility(View.INVISIBLE);
        imageViewFr4.setVisibility(View.INVISIBLE);
    }

    public boolean takeScreenShot(View v) {
        // The cache is switched off only after SaveBitmap returns, since b is taken from that
        // cache. If getDrawingCache returns null, compress in SaveBitmap throws and the catch
        // there shows the error toast and returns false.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache();
        boolean saved = SaveBitmap(b);
        v.setDrawingCacheEnabled(false);
        return saved;
    }

    /** Returns whether the picture was written; a failure shows a toast. */
    public boolean SaveBitmap(Bitmap bmp) {
        File pic = new File(BASE_PATH);
        try {
            // The mkdirs result is not checked; if the folder cannot be made, creating the file
            // below throws and the catch returns false.
            if (!pic.getParentFile().exists()) {
                pic.getParentFile().mkdirs();
            }
            // createNewFile returns false when res.jpg already exists, which is ignored; opening
            // the stream truncates the existing file, so it is overwritten.
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);
            try {
                // Quality 100 is the JPEG maximum. A false result shows a toast, and the stream is
                // closed whether compress returns or throws.
                boolean save = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                if (!save) {
                    Toast.makeText(getActivity().getApplicationContext(), "Error saved picture", Toast.LENGTH_SHORT).show();
                }
                return save;
            } finally {
                // If close throws, the catch below turns even a successful compress into a false
                // result with the Save ERROR toast.
                fos.close();
            }
        } catch (Exception e) {
            // Any failure here, including directory or file creation, is reported through this
            // toast.
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
