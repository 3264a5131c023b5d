/*
 * Stand-in for Google's mobile ads SDK (not rebuilt here): a banner view that layouts can hold.
 * It is asked for ads and shows none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub, whereas the SDK's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
