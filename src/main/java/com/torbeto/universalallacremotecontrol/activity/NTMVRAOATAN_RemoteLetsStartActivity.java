/*
 * Shows the step before remote matching: it reads the chosen brand's remote list, shows how many
 * remotes were found, and opens NTMVRAOATAN_NewRemoteMatchActivity with the same extras when the
 * start image is tapped. Whether the "data" extra is present decides the source: the bundled asset
 * JSON or files unpacked on external storage. onResume uses the same test, and restarts the app if
 * the storage files are gone. Sizes are scaled against a 1080x1920 reference screen. A native ad
 * loads into a hidden frame, which is shown once an ad arrives. The static instance references and
 * the ad are released in onDestroy.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.torbeto.universalallacremotecontrol.R;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NTMVRAOATAN_RemoteLetsStartActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the same instance, so
     * a newer instance's reference is not wiped by an older one being destroyed.
     */
    public static NTMVRAOATAN_RemoteLetsStartActivity remoteLetsStartActivity;
    TextView header;
    ImageView back;
    Handler code_handler = new Handler();
    /**
     * Set by loadCurrentRemote or loadCurrentRemoteStorage before txt0 reads it; it stays 0 if the
     * JSON load throws.
     */
    int remote_size;
    ImageView txt_lets_start;

    RelativeLayout ln_top;


    boolean dialog = false;

    public static NTMVRAOATAN_RemoteLetsStartActivity activity;

    int index = 1;


    //    Admob Native Ads Initilization
    private AdLoader adLoader;
    private FrameLayout flNativeAds;
    /**
     * Static so that onDestroy can destroy the last ad delivered to the listener in loadNativeAds.
     */
    public static UnifiedNativeAd loadedNativeAd;
    public UnifiedNativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked before the layout is inflated, so sizes taken from the display
        // metrics below are portrait sizes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_remote_lets_start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Admob Native Ads Initilization
        initNativeAdvanceAds();

        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        txt_lets_start = findViewById(R.id.txt_lets_start);
        // Multiplying before dividing keeps integer precision: on a 720x1280 screen the width is
        // 720*615/1080 = 410 px and the height is 1280*117/1920 = 78 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 615/1080,getResources().getDisplayMetrics().heightPixels * 117/1920);
        txt_lets_start.setLayoutParams(params);

        // Only the presence of "data" matters, not its value; onResume and the start click make
        // the same check.
        if (getIntent().hasExtra("data")) {
            Log.e("from","Asstes");
            // Has to run before txt0's text is built further down, because that text reads
            // remote_size.
            loadCurrentRemote(getIntent().getStringExtra("remote"));
        } else {
            Log.e("from","Storage");
            loadCurrentRemoteStorage(getIntent().getStringExtra("remote"));
        }

        header = findViewById(R.id.header);
        // A missing remote_name extra is concatenated as the text "null".
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");

        Typeface mediumFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(mediumFont);

        remoteLetsStartActivity = this;
        ln_top = findViewById(R.id.ln_top);
        // The width factor 1080/1080 gives the full screen width; the height on a 1280 px tall
        // screen is 1280*160/1920 = 106 px.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080/1080,getResources().getDisplayMetrics().heightPixels * 160/1920);
        ln_top.setLayoutParams(topParams);



        final TextView txt1 = this.findViewById(R.id.txt1);
        txt1.setText("Point the remote at TV and tap the button.");

        // On a device without a consumer IR emitter, a modal dialog is shown that neither the back
        // key nor an outside touch can close, so OK, which finishes the activity, is the only way
        // out. show() does not block, so the rest of onCreate still runs underneath.
        Boolean isIR  = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);
        if (!isIR) {
            final AlertDialog notSupportedDialog = new AlertDialog.Builder(this).create();
            notSupportedDialog.setTitle("Device Not Supported");
            notSupportedDialog.setCancelable(false);
            notSupportedDialog.setCanceledOnTouchOutside(false);
            notSupportedDialog.setMessage("Sorry! Your device not supported Infrared sensor for connecting remote");
            // Finishes the screen too if the dialog is cancelled in code, since back and outside
            // touches are disabled above.
            notSupportedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            notSupportedDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            notSupportedDialog.show();
        }



        final TextView txt2 = this.findViewById(R.id.txt2);
        txt2.setText("Make sure TV responds.");

        back = findViewById(R.id.id_back);

        TextView txt0 = this.findViewById(R.id.txt0);

        Typeface heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Heavy_0.otf");
        txt0.setTypeface(heavyFont);

        TextView step2Label = this.findViewById(R.id.t2);
        TextView step1Label = this.findViewById(R.id.t1);
        step1Label.setTypeface(mediumFont);
        step2Label.setTypeface(mediumFont);

        final TextView step2Text = this.findViewById(R.id.txt2);
        final TextView answerText = this.findViewById(R.id.txt3);
        final TextView step1Text = this.findViewById(R.id.txt1);

        step1Text.setTypeface(mediumFont);
        step2Text.setTypeface(mediumFont);
        answerText.setTypeface(mediumFont);

        // Shows "We found 0 remotes" when the remote list could not be read.
        txt0.setText("We found " + remote_size + " remotes for your " + getIntent().getStringExtra("remote_name") + " " + getIntent().getStringExtra("type"));

        ImageView back = findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both sides come from the screen width so the button stays square: on a 720 px wide
        // screen it is 720*65/1080 = 43 px with a left margin of 720*20/1080 = 13 px.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65/1080,getResources().getDisplayMetrics().widthPixels * 65/1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20/1080,0,0,0);
        back.setLayoutParams(backParams);

        txt_lets_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same remote, folder, remote_name and type extras go forward; "data" is added
                // only when this screen had it, so the next screen makes the same asset or storage
                // choice.
                Intent intent = new Intent(NTMVRAOATAN_RemoteLetsStartActivity.this, NTMVRAOATAN_NewRemoteMatchActivity.class);
                intent.putExtra("remote", getIntent().getStringExtra("remote"));
                intent.putExtra("folder", getIntent().getStringExtra("folder"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                if (getIntent().hasExtra("data")) {
                    intent.putExtra("data","fromassets");
                }
                startActivity(intent);


            }
        });


    }


    /**
     * Reads the asset JSON array for this remote file within the "folder" extra through
     * NTMVRAOATAN_Share. Any exception is printed and swallowed, leaving remote_size unchanged.
     */
    private void loadCurrentRemote(String remote) {
        try {
            JSONArray remotes = NTMVRAOATAN_Share.getJSONObjectFromFile(this, remote,getIntent().getStringExtra("folder"));
            // The count is the number of remotes in the brand's JSON array.
            remote_size = remotes.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as loadCurrentRemote, but reads the copy unpacked on external storage, with the same
     * handling of failures.
     */
    private void loadCurrentRemoteStorage(String remote) {
        try {
            JSONArray remotes = NTMVRAOATAN_Share.getJSONObjectFromFileStorage(this, remote,getIntent().getStringExtra("folder"));
            remote_size = remotes.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, including the return from the match screen, so files deleted while
        // away are caught.
        if (getIntent().hasExtra("data")) {
            Log.e("from","Asstes");
        } else {
            Log.e("from","Storage");
            // The folder and remote extras are joined with no separator between them; if that
            // unpacked file is missing the app is restarted.
            if (!new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + getIntent().getStringExtra("folder")+getIntent().getStringExtra("remote")).exists()) {
                NTMVRAOATAN_Share.RestartApp(NTMVRAOATAN_RemoteLetsStartActivity.this);
            }

            // The downloaded archive must also still exist. The two checks are independent, so
            // both can call RestartApp.
            if (!new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip").exists()) {
                NTMVRAOATAN_Share.RestartApp(NTMVRAOATAN_RemoteLetsStartActivity.this);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the native ad go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (remoteLetsStartActivity == this) {
            remoteLetsStartActivity = null;
        }
        if (loadedNativeAd != null) {
            loadedNativeAd.destroy();
            loadedNativeAd = null;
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
    }

    //Admob Native Ads Code
    private void initNativeAdvanceAds() {
        // Binds each asset view of the ad layout to nativeAdView so that populateNativeAdView can
        // reach them through its getters. It needs setContentView to have run first, and it keeps
        // the frame GONE until an ad is loaded.
        this.flNativeAds = (FrameLayout) findViewById(R.id.flNativeAds);
        this.flNativeAds.setVisibility(View.GONE);
        this.nativeAdView = (UnifiedNativeAdView) findViewById(R.id.ad_view);
        this.nativeAdView.setMediaView((MediaView) this.nativeAdView.findViewById(R.id.ad_media));
        this.nativeAdView.setHeadlineView(this.nativeAdView.findViewById(R.id.ad_headline));
        this.nativeAdView.setBodyView(this.nativeAdView.findViewById(R.id.ad_body));
        this.nativeAdView.setCallToActionView(this.nativeAdView.findViewById(R.id.ad_call_to_action));
        this.nativeAdView.setIconView(this.nativeAdView.findViewById(R.id.ad_icon));
        this.nativeAdView.setStarRatingView(this.nativeAdView.findViewById(R.id.ad_stars));
        this.nativeAdView.setAdvertiserView(this.nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();
    }

    /**
     * Fills the headline, body and button text directly. Icon, star rating and advertiser are
     * optional: each is INVISIBLE when absent, which keeps its space in the layout. setNativeAd is
     * called last, once every asset view holds its content.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The callback only passes to the default behaviour; nothing here reacts to the video
        // ending.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAds() {
        // Ad video starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        this.adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_remote_lets_start_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only when the loader reports that no load is still
                        // running; until then the frame stays hidden.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            loadedNativeAd = unifiedNativeAd;
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    // On failure only a log line is written, and the ad frame stays GONE.
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("RemoteLetsStart", "The previous native ad failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                }).withNativeAdOptions(adOptions)
                .build();

        // The request comes from ConsentSDK.getAdRequest, which builds it for this activity.
        this.adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }
}
