// Stand-in for the Appache ads dialog (ad services are not rebuilt here): a support DialogFragment
// shown with show(FragmentManager, String); no ad ever loads.
package com.appache.appacheads;

import android.content.Context;
import android.support.v4.app.DialogFragment;

public class AdsDialog extends DialogFragment {

    public void setListener(AppAcheAdsListener listener) {
    }

    public void LoadAd(String adId, Context context) {
    }

    public boolean isLoaded() {
        return false;
    }
}
