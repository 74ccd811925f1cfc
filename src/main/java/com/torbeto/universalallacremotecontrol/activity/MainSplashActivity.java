/*
 * Launch screen that sizes a GIF, asks for ad consent when needed, and then shows a full-screen ad
 * before opening NTMVRAOATAN_SplashHomeActivity. The consent form appears only when no consent
 * flag is stored, a network is connected and ConsentSDK places the user in the EEA; otherwise the
 * ad load starts at once. The ad listener drives the exit: the screen stays until the ad loads and
 * is closed or fails to load, and either path starts the next activity and finishes this one.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.torbeto.universalallacremotecontrol.R;

import pl.droidsonroids.gif.GifImageView;

public class MainSplashActivity extends AppCompatActivity {

    GifImageView gif;
    private ConsentSDK consentSDK;
    public static int checkAds;
    InterstitialAd interstitialAd;
    Context cn;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash);
        cn =this;
        checkAds = 1;
        init();
        ReSize();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initConsentSDK(MainSplashActivity.this);
        // Short-circuit order reads the stored flag first, so the network and location checks run
        // only while consent is not yet done.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(MainSplashActivity.this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The flag is saved whatever the result, so the form is not shown again on
                    // later launches, and the dialog is then dismissed through the builder's
                    // static field.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }
    }


    private void init() {
        gif = findViewById(R.id.gif);
    }

    private void ReSize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The GIF box is 200 by 300 on a 1080 px wide screen, both sides scaled by width, e.g. 720
        // px wide gives 133 by 200.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 200 / 1080, width * 300 / 1080);
        gif.setLayoutParams(params);
    }

    private void initConsentSDK(Context mContext) {
        consentSDK = new ConsentSDK.Builder(MainSplashActivity.this)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.admob_publisher_id)) // Add your admob publisher id
                .build();
    }

    private void goToMain() {
        loadInterstitial();
    }

    void setPref() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so a first launch counts as not done.
        return preferences.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_main_splash_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(cn,NTMVRAOATAN_SplashHomeActivity.class));
                finish();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                startActivity(new Intent(cn,NTMVRAOATAN_SplashHomeActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                // Shows as soon as loading ends, and the next screen opens only from onAdClosed or
                // onAdFailedToLoad.
                interstitialAd.show();
            }
        });

        interstitialAd.loadAd(ConsentSDK.getAdRequest(MainSplashActivity.this));
    }
}
