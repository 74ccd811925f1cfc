/*
 * Shows a fullscreen fan remote whose buttons send fixed infrared timing patterns through the
 * platform consumer IR service, with a banner ad and an interstitial ad around it. onCreate builds
 * the layout, starts loading both ads, looks up the IR service and, if the service exists, checks
 * that it can emit at 38 kHz, ending the process if it cannot. A button click reaches btn_remote,
 * which picks a pattern by view id and hands it to fanTransmit on a new thread. The back button
 * shows the interstitial first when one has loaded, and the activity finishes once that ad is
 * closed.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.R;

public class NTMVRAOATAN_FanActivity extends Activity {

    /**
     * Null when the device has no consumer IR service; btn_remote checks for null before any send,
     * and the field is then read from the worker thread started there.
     */
    ConsumerIrManager irman;

    /**
     * Replaced by loadInterstitial during creation and again after a shown ad closes;
     * onBackPressed reads it without a null check, so it has to be assigned before back can be
     * pressed.
     */
    InterstitialAd interstitialAd;
    RelativeLayout ln_top;

    /**
     * Alternating on and off durations in microseconds, as ConsumerIrManager.transmit takes them,
     * starting with an on period; fanTransmit sends every one of these arrays at the 38000 Hz
     * carrier.
     */
    final int SIG_FANHIGH[] = {1250, 450, 1250, 400, 450, 1250, 1250, 400, 1300, 400, 400, 1250, 400, 1300, 400, 1250, 450, 1250, 400, 1250, 1250, 450, 400};
    final int SIG_FANLOW[] = {1250, 450, 1250, 400, 450, 1250, 1250, 400, 1250, 450, 400, 1250, 450, 1250, 400, 1250, 1250, 450, 400, 1250, 450, 1250, 400};
    final int SIG_FANMED[] = {1250, 450, 1300, 350, 450, 1250, 1250, 400, 1250, 450, 400, 1250, 450, 1250, 400, 1250, 450, 1250, 1250, 400, 450, 1250, 400};
    final int SIG_FANOFF[] = {1250, 450, 1250, 400, 450, 1250, 1250, 400, 1250, 450, 400, 1250, 450, 1250, 400, 1250, 450, 1250, 400, 1250, 450, 1250, 1250};
    final int SIG_LIGHTOFF[] = {1300, 400, 1250, 400, 450, 1250, 1250, 400, 1300, 400, 400, 1250, 450, 1250, 1250, 400, 450, 1250, 400, 1250, 450, 1250, 400};
    final int SIG_LIGHTON[] = {1200, 450, 1250, 400, 450, 1250, 1250, 400, 1300, 400, 400, 1250, 1300, 400, 400, 1250, 450, 1250, 400, 1250, 450, 1250, 400};


    private FrameLayout adContainerView;
    AdView adView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why the title and
        // fullscreen settings come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ntmvraoatan_activity_fan);

        loadBanner();
        loadInterstitial();

        // The screen stays on while this activity is visible, so it does not dim between button
        // presses.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initStatusBar();

        // The lookup returns null on devices without that service, and then the frequency check
        // is skipped.
        irman = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);

        if (irman != null) {
            checkDeviceIRBlasterValid();
        }

        ImageView backBtn = (ImageView) findViewById(R.id.id_back);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





        // Sizes scale with screen width against a 1080-pixel reference, multiplying before the
        // integer division: on a 720-pixel-wide screen the back icon is 720*65/1080 = 43 pixels
        // square, with a 720*20/1080 = 13 pixel left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int)getResources().getDisplayMetrics().widthPixels * 65 / 1080, (int)getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins( (int)getResources().getDisplayMetrics().widthPixels*20 / 1080, 0, 0, 0);
        backBtn.setLayoutParams(backParams);


        ln_top = (RelativeLayout) findViewById(R.id.ln_top);

        // The top bar spans the full width and takes 160/1920 of the height, for example
        // 1280*160/1920 = 106 pixels on a 1280-pixel-tall screen.
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams((int)getResources().getDisplayMetrics().widthPixels * 1080 / 1080, (int)getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topBarParams);


    }

    /**
     * Looks for any reported carrier range that contains 38000 Hz, the only frequency fanTransmit
     * uses. If no range does, a dialog explains the problem, and both its button and its dismissal
     * end the process with System.exit(0). If getCarrierFrequencies throws
     * UnsupportedOperationException, the method only shows a toast and the screen stays open.
     */
    @SuppressLint("NewApi")
    private void checkDeviceIRBlasterValid() {
        try {
            boolean freqSupported = false;
            for (ConsumerIrManager.CarrierFrequencyRange range : irman.getCarrierFrequencies()) {
                if (range.getMinFrequency() <= 38000 && range.getMaxFrequency() >= 38000) {
                    freqSupported = true;
                    break;
                }
            }
            if (!freqSupported) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_ir_freq_out_of_range_message)
                        .setTitle(R.string.dialog_ir_freq_out_of_range_title)
                        .setNeutralButton(R.string.dialog_okay_sigh, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                System.exit(0);
                            }
                        })
                        .create()
                        .show();
            }
        } catch (UnsupportedOperationException ex) {
            Toast.makeText(this, "IR emitter not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 21 and later it clears the translucent-status flag and sets
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs before the colour is drawn;
     * older versions keep the default bar.
     */
    private void initStatusBar() {
        // Status bar color
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
    }

    /**
     * Sends the same pattern six times in a row (three outer passes times two inner ones) at 38000
     * Hz. ConsumerIrManager.transmit returns only after the pattern has been sent, so the six
     * sends run one after another and would block the caller for that long.
     */
    @SuppressLint("NewApi")
    public void fanTransmit(int[] pattern) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                irman.transmit(38000, pattern);
            }
        }
    }

    /**
     * The clicked view's id selects one of the six patterns, and any other id sends nothing. The
     * send runs on a new thread per tap so the blocking transmit stays off the UI thread.
     */
    public void btn_remote(final View view) {
        // Without the consumer IR service there is nothing to send through.
        if (irman == null) {
            Toast.makeText(this, "IR emitter not available", Toast.LENGTH_SHORT).show();
            return;
        }
        Thread sendThread = new Thread(new Runnable() {
            public void run() {
                switch (view.getId()) {
                    case R.id.btn_fan_high:
                        fanTransmit(SIG_FANHIGH);
                        break;
                    case R.id.btn_fan_med:
                        fanTransmit(SIG_FANMED);
                        break;
                    case R.id.btn_fan_low:
                        fanTransmit(SIG_FANLOW);
                        break;
                    case R.id.btn_fan_off:
                        fanTransmit(SIG_FANOFF);
                        break;
                    case R.id.btn_light_on:
                        fanTransmit(SIG_LIGHTON);
                        break;
                    case R.id.btn_light_off:
                        fanTransmit(SIG_LIGHTOFF);
                        break;
                }
            }
        });
        sendThread.start();
    }


    /**
     * Builds the banner in code and adds it to the container. It then sets the adaptive size and
     * requests an ad using a request from ConsentSDK; the unit id and size are both set before
     * loadAd.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_fan_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner: 1080 pixels at density
     * 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * When an interstitial is ready, finishing waits until the ad closes; otherwise the activity
     * finishes at once. The close listener also starts a new load, which replaces the field.
     */
    @Override
    public void onBackPressed() {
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


    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_fan_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Releases the banner created in loadBanner once the activity is torn down.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
