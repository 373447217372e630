// Stand-in for the Appache ads listener (ad services are not rebuilt here): the callbacks the app implements.
package com.appache.appacheads;

public interface AppAcheAdsListener {
    void onFailed();
    void onAdLoaded();
    void onAdClosed();
}
