/*
 * Shows an interstitial ad a fixed delay after loadInterstitial is called. loadInterstitial gets a
 * Runnable from giveInterstitial, stores it and a new Handler in static fields, and posts it 11
 * seconds out; stopInterstitial removes that posting. When the Runnable runs it switches to the
 * activity's UI thread, creates and loads an ad, and a listener shows the ad once loading
 * finishes. Because the state is static and replaced on every load, only the most recent posting
 * can be cancelled.
 */
package com.privolix.krishna_4d;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial {

    public static final String ID ="ca-app-pub-0000000000000000/0000000000";
    public static final String TAG = "Interstitial";
    /**
     * Shared by loadInterstitial and stopInterstitial; each load replaces both fields.
     */
    public static Runnable loader;
    public static Handler handler;

        public static void loadInterstitial(Activity activity){
            loader=giveInterstitial(activity);
            // new Handler() binds to the calling thread's Looper, so the Runnable later runs on
            // that thread.
            handler = new Handler();
            handler.postDelayed(loader,11000);
        }

        public static void stopInterstitial(Activity activity){
            // Removes the Runnable only if it has not run yet; an ad already requested still loads
            // and shows.
            handler.removeCallbacks(loader);
        }

        public static Runnable giveInterstitial(Activity activity) {
                // Also stores the Runnable in the static loader field as a side effect, not just
                // as the return value.
                loader = new Runnable() {
                    public void run() {
                        Log.d(TAG, "Loading Admob interstitial...");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                final InterstitialAd interstitial = new InterstitialAd(activity);
                                interstitial.setAdUnitId(ID);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitial.loadAd(adRequest);
                                // The listener shows the ad as soon as loading completes, without
                                // waiting for any other event.
                                interstitial.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        displayInterstitial(interstitial);
                                    }
                                });
                            }
                        });

                    }
                };


            return loader;
        }

        private static void displayInterstitial(InterstitialAd interstitial) {
            // Guards show() so it is only called on an ad that reports itself loaded.
            if (interstitial.isLoaded())
                interstitial.show();

        }

}
