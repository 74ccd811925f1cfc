/*
 * Shows a fixed portrait grid of device-type tiles and opens the matching selection screen for
 * each tap, plus rate and share buttons that point at this app's store listing. onCreate runs a
 * fixed sequence: ad loading, view lookup in init, preferences and the storage permission request,
 * pixel sizing, then listener wiring. The sizing and wiring steps depend on the view fields that
 * init fills. A banner sized to the full screen width goes into the layout's ad container, and an
 * interstitial is loaded at start. The static fields point at the current instance and are cleared
 * in onDestroy.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;

public class NTMVRAOATAN_SelectRemoteActivity extends Activity {

    SharedPreferences sharedpreferences;
    ImageView btn_tv, back;
    ImageView btn_ac, btn_cable, btn_fan, btn_av_device, btn_dvd_player, btn_dslr, btn_projector;
    Button btn_rate;
    Button btn_share;
    RelativeLayout ln_top;
    Boolean openact = false;
    SharedPreferences.Editor editor;
    /**
     * Both statics point at the newest instance. `activity` is set before ads load;
     * `selectRemoteActivity` is set only after all setup in onCreate has run.
     */
    public static NTMVRAOATAN_SelectRemoteActivity activity;
    public static NTMVRAOATAN_SelectRemoteActivity selectRemoteActivity;

    private ArrayList<String> permissionsToRequest;
    /**
     * Storage permissions checked at startup on API 23 and up; only those not yet granted and
     * still allowed by their MyPrefs flag are requested.
     */
    private String[] listPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    AdView adView;
    private FrameLayout adContainerView;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is fixed, which matches ReSize scaling against a 1080 by 1920 portrait
        // reference.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // The content view must be set before loadBanner and init, because both look up views in
        // this layout.
        setContentView(R.layout.ntmvraoatan_activity_main2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        loadInterstitial();
        loadBanner();
        // init must run before ReSize and clickListener, which dereference the view fields it
        // assigns.
        init();
        SharedPref();
        ReSize();
        clickListener();
        selectRemoteActivity = this;
    }

    private void SharedPref() {

        // shouldWeAsk reads this same MyPrefs file, so the preferences must be opened before
        // findUnAskedPermissions runs below.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // checkSelfPermission and requestPermissions exist only from API 23, so older devices skip
        // the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsToRequest = findUnAskedPermissions(new ArrayList<String>(Arrays.asList(listPermission)));
            //permissions not yet granted that we may still ask for
            if (permissionsToRequest.size() > 0) {
                // Request code 200 comes back in onRequestPermissionsResult. The dialog is
                // asynchronous, so onCreate carries on without waiting.
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 200);
            }

        }
    }

    private void clickListener() {

        btn_tv.setOnClickListener(new onTv());

        btn_cable.setOnClickListener(new onCable());
        btn_fan.setOnClickListener(new onFan());

        btn_ac.setOnClickListener(new onAC());

        btn_av_device.setOnClickListener(new onAVDevice());

        btn_dvd_player.setOnClickListener(new onDVDPlayer());

        // Tries the store app's market scheme first. If no activity resolves it,
        // ActivityNotFoundException falls back to the web listing for the same package.
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        // Shares the web store link for this package as plain text; the system resolves which app
        // receives it.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        btn_projector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_SelectPROJActivity.class));
            }
        });


        btn_dslr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_SelectDSLRActivity.class));
            }
        });
    }

    class onDVDPlayer implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_SelectDVDActivity.class));
        }
    }

    class onAVDevice implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_SelectAVActivity.class));
        }
    }

    class onAC implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_SelectACActivity.class));
        }
    }

    class onFan implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_FanActivity.class));
            // Unlike the other tiles, the fan tile finishes this screen after starting the next
            // one, so back from the fan screen does not return here.
            finish();
        }
    }

    class onCable implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_SelectNETBOXActivity.class));
        }
    }

    /**
     * Sizes views in pixels as fractions of a 1080-wide, 1920-tall reference, multiplying before
     * dividing so integer division keeps precision. For example, on a 720 px wide screen a tile is
     * 720*354/1080 = 236 px square and the back icon is 720*65/1080 = 43 px.
     */
    private void ReSize() {

        RelativeLayout.LayoutParams paramsback = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        paramsback.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsback.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(paramsback);


        // Tiles are square because screen width drives both dimensions. Only tv, fan and av_device
        // get the 10/1080 left margin.
        LinearLayout.LayoutParams tv = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        tv.setMargins(getResources().getDisplayMetrics().widthPixels * 10 / 1080, 0, 0, 0);
        btn_tv.setLayoutParams(tv);

        // The header takes the full screen width, and its height scales with screen height: 1280
        // px tall gives 1280*160/1920 = 106 px.
        RelativeLayout.LayoutParams paramstop = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(paramstop);

        LinearLayout.LayoutParams cable = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        btn_cable.setLayoutParams(cable);

        LinearLayout.LayoutParams fan = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        fan.setMargins(getResources().getDisplayMetrics().widthPixels * 10 / 1080, 0, 0, 0);
        btn_fan.setLayoutParams(fan);

        LinearLayout.LayoutParams ac = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        btn_ac.setLayoutParams(ac);

        LinearLayout.LayoutParams av_device = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        av_device.setMargins(getResources().getDisplayMetrics().widthPixels * 10 / 1080, 0, 0, 0);
        btn_av_device.setLayoutParams(av_device);

        LinearLayout.LayoutParams dvd_player = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        btn_dvd_player.setLayoutParams(dvd_player);

        LinearLayout.LayoutParams projector = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        btn_projector.setLayoutParams(projector);

        LinearLayout.LayoutParams dslr = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 354 / 1080, getResources().getDisplayMetrics().widthPixels * 354 / 1080);
        btn_dslr.setLayoutParams(dslr);
    }

    private void init() {

        btn_tv = findViewById(R.id.btn_tv);
        back = findViewById(R.id.id_back);
        ln_top = findViewById(R.id.ln_top);
        btn_cable = findViewById(R.id.btn_cable);
        btn_fan = findViewById(R.id.btn_fan);
        btn_rate = findViewById(R.id.btn_rate);
        btn_share = findViewById(R.id.btn_share);
        btn_ac = findViewById(R.id.btn_ac);
        btn_dvd_player = findViewById(R.id.btn_dvd_player);
        btn_av_device = findViewById(R.id.btn_av_device);
        btn_projector = findViewById(R.id.btn_projector);
        btn_dslr = findViewById(R.id.btn_dslr);

        TextView t11;
        t11 = findViewById(R.id.t11);

        // The font is read from the assets folder on each creation; createFromAsset throws if the
        // file is not found.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        t11.setTypeface(font);

        back.setOnClickListener(new onBack());
    }

    class onBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    }

    /**
     * Annotated for API 23 because Activity.checkSelfPermission only exists from there; it is
     * reached only through the SDK_INT guard in SharedPref.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Keeps, in input order, the wanted permissions that are neither granted nor switched off in
     * MyPrefs. An empty result means SharedPref makes no request.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {

        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm) && shouldWeAsk(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * The permission's own name is its preference key. A missing key counts as true, so a
     * permission is asked about until that key holds false.
     */
    private boolean shouldWeAsk(String permission) {
        return (sharedpreferences.getBoolean(permission, true));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array is delivered when the request is interrupted, so there are no
        // results to read.
        if (permissions.length == 0) {
            return;
        }

        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectRemoteActivity == this) {
            selectRemoteActivity = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and resets the static MainSplashActivity.checkAds
        // to 0 on every back press here.
        MainSplashActivity.checkAds = 0;
    }


    class onTv implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("display", "Not Loaded_pela");

            startActivity(new Intent(NTMVRAOATAN_SelectRemoteActivity.this, NTMVRAOATAN_TvChoiceActivity.class));
        }
    }

    /**
     * Needs the content view set, since ad_view_container must exist. The AdView is added to the
     * container before its size is set and the request built by ConsentSDK is loaded.
     */
    private void loadBanner() {

        adContainerView = (FrameLayout)findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_remote_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, truncating with the cast: 1080 px at density
     * 2.625 gives (int)411.4 = 411 dp.
     */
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

    /**
     * Each call builds a new InterstitialAd object with this screen's unit id and starts loading
     * it.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_remote_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }
}
