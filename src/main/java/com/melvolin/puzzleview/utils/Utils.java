/*
 * Static helpers shared by the screens. The banner and interstitial ads share one static
 * InterstitialAd, which initFullAdd must create before showFullAdd can show anything. Asset
 * pictures are listed as "///android_asset/..." paths and decoded into Bitmaps. Boolean and int
 * settings go through the default SharedPreferences. Elapsed milliseconds are formatted as timer
 * text.
 */
package com.melvolin.puzzleview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shared helpers: ads, asset pictures, preferences and the timer text.
 */
public class Utils {

    /**
     * Interstitial made by initFullAdd and shown by showFullAdd.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * Asks the banner for an ad.
     */
    public static void initAdd(Context mContext, AdView mAdView) {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Makes and loads the interstitial shown later by showFullAdd.
     */
    public static void initFullAdd(Context mContext) {
        // Each call replaces the previous interstitial, together with any ad it had loaded.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when it has loaded.
     */
    public static void showFullAdd(Context mContext) {
        // The null check covers showFullAdd being called before initFullAdd. In that case nothing
        // is shown.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Files of assets/folder in asset order, each as "///android_asset/folder/name", the form
     * Glide loads and PlayActivity strips back to an asset path. Empty when there are none.
     */
    public static ArrayList<String> getAssetItems(Context mContext, String folder) {
        ArrayList<String> lstPathList = new ArrayList<>();
        try {
            // If listing the folder throws, the exception is printed and the list comes back
            // empty, because no entries have been added by then.
            for (String name : mContext.getAssets().list(folder)) {
                // For example, folder "easy" and file "6.png" give "///android_asset/easy/6.png".
                lstPathList.add("///android_asset/" + folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lstPathList;
    }

    /**
     * Decodes the picture at an asset path such as "easy/1.png"; null when it cannot be read.
     */
    public static Bitmap getBitmapFromAsset(Context mContext, String path) {
        try {
            InputStream inputStream = mContext.getAssets().open(path);
            // decodeStream returns null for data that is not an image, so a readable non-image
            // file also gives null.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean getPref(Context mContext, String key, boolean defValue) {
        // The two getPref and two setPref overloads are chosen by the type of the value. Reading a
        // key with the other type from the one it was stored with throws ClassCastException from
        // SharedPreferences.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, defValue);
    }

    public static int getPref(Context mContext, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(key, defValue);
    }

    public static void setPref(Context mContext, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getPref right after this sees the new value.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(key, value).apply();
    }

    public static void setPref(Context mContext, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(key, value).apply();
    }

    /**
     * Elapsed time as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formateMilliSeccond(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        // Minutes are taken modulo 60 so that whole hours appear only in the hour prefix. For
        // example, 3,723,000 ms is 3723 s, which gives hours 1, minutes 62 % 60 = 2 and seconds 3,
        // so "1:02:03". 65,000 ms gives "01:05".
        String time = String.format("%02d:%02d", seconds / 60 % 60, seconds % 60);
        // Hours are printed without padding and only when at least 1, so "mm:ss" is kept below one
        // hour.
        return hours > 0 ? hours + ":" + time : time;
    }
}
