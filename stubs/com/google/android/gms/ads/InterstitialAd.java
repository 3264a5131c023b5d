/*
 * Stand-in for Google's mobile ads SDK (not rebuilt here): a full-screen ad that never has an ad
 * loaded, so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false in this stub, whereas the SDK returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
