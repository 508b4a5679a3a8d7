/*
 * Starts the Mobile Ads SDK once when the process starts, before any activity runs, and logs the
 * initialization status the SDK reports when it finishes.
 */
package com.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ApplicationHealthCheckUp extends Application {
   private final String TAG= ApplicationHealthCheckUp.class.getSimpleName();
   private Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Called after super.onCreate so the application context is ready; MobileAds.initialize
        // returns at once and the listener runs later.
        this.initializeAdSdk();
    }
    private void initializeAdSdk() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, initializationStatus.toString());
            }
        });
    }

}
