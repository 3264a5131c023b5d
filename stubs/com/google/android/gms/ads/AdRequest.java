/*
 * Stand-in for Google's mobile ads SDK (not rebuilt here): an ad request and its builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
