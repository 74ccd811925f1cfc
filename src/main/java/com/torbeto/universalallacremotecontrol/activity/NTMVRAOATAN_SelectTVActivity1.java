/*
 * Lists fixed smart-TV model names and sends any tapped row to the Wi-Fi TV remote screen. Row
 * taps and back share one pattern: if the interstitial is loaded, the action waits until the ad
 * closes and a new interstitial is then loaded; otherwise it happens at once. A width-sized
 * adaptive banner fills the ad container, and the header and back icon are scaled from a 1080 by
 * 1920 reference. The static activity field points at the newest instance until onDestroy clears
 * it.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.R;

public class NTMVRAOATAN_SelectTVActivity1 extends Activity {
    ListView simpleList;
    RelativeLayout ln_top;
    public static NTMVRAOATAN_SelectTVActivity1 activity;

    /**
     * Row order is only display order. Every row leads to the same screen, and the position is not
     * passed on.
     */
    String[] tvModels = {"SONY Bravia TV - Android", "LG Smart TV", "TCL TV - Android", "TCL TV - Roku",
            "Sharp Aquos - Android", "Sharp Aquos - Roku", "Hisense TV - Roku", "Insignia TV - Roku",
            "Roku Express + Roku Media Player",
            "Pholips TV - Android", "Arcelik TV - Android", "Vestel TV - Android", "KAON 4K - Android", "Razor Forge TV - Android", "LeEco - Android", "Google Nexus - Android", "Xiomi Mi Box - Android",
            "LMT TV iekarta - Android", "Nvidia Shield - Android", "FreeBoc Mini 4k - Android", "Tsuyata Stick - Android", "LEONET LifeStick - Android"};

    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ntmvraoatan_activity_select_tv1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        loadBanner();
        // interstitialAd has to be assigned here, before any row tap or back press, since both
        // call isLoaded on it.
        loadInterstitial();

        simpleList = findViewById(R.id.simpleListView);

        // The typeface is created once and captured by the adapter below, so rows share one
        // Typeface instead of reading the asset for each row.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.ntmvraoatan_activity_list_view, R.id.textView, tvModels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;

                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.ntmvraoatan_activity_list_view, null);
                }
                TextView rowText = (TextView) view.findViewById(R.id.textView);
                rowText.setText(tvModels[position]);

                rowText.setTypeface(font);

                return view;
            }
        };


        simpleList.setAdapter(adapter);
        simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (interstitialAd.isLoaded()) {

                    // The listener is attached before show, so navigation happens only once the ad
                    // is dismissed.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_SelectTVActivity1.this, NTMVRAOATAN_WifiTvMain.class);
                            startActivity(intent);

                            // A shown interstitial is single-use, so a new one is created and
                            // loaded for the next tap or back press.
                            loadInterstitial();


                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_SelectTVActivity1.this, NTMVRAOATAN_WifiTvMain.class);
                    startActivity(intent);
                }

            }
        });


        ImageView back = findViewById(R.id.id_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Uses the same width scaling as the other screens: a 720 px wide screen gets a 43 px back
        // icon with a 720*20/1080 = 13 px left margin.
        RelativeLayout.LayoutParams paramsback = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        paramsback.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsback.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(paramsback);

        ln_top = findViewById(R.id.ln_top);
        RelativeLayout.LayoutParams paramstop = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(paramstop);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here. finish closes the screen, either after the ad
        // closes or right away.
        if (interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();

                    loadInterstitial();
                }
            });

            interstitialAd.show();

        } else {
            finish();

        }
    }

    private void loadBanner() {

        adContainerView = (FrameLayout)findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_tv1_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Ad width in dp from the full screen width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    InterstitialAd interstitialAd;

    /**
     * Replaces the field with a new ad object each time, so a listener set on the previous object
     * does not carry over.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_tv1_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
