/*
 * Shows a DVD remote screen and sends infrared codes from it. onCreate reads the intent extras,
 * detects the phone's IR transmitter, loads the remote's JSON object through loadCurrentRemote and
 * sizes each control against a 1080 by 1920 reference screen. A press reaches onClick, which uses
 * the view's tag as a key into that JSON object and passes the stored code to sendIRCode.
 * sendIRCode parses the code into a frequency and a pattern and transmits it. The transmitter is
 * started in onResume and stopped in onPause, and loadBanner places an adaptive banner ad.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_SaveRemoteModel;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_TinyDB;
import com.torbeto.universalallacremotecontrol.R;
import com.obd.infrared.InfraRed;
import com.obd.infrared.patterns.PatternAdapter;
import com.obd.infrared.patterns.PatternConverter;
import com.obd.infrared.patterns.PatternType;
import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NTMVRAOATAN_DVDREMOTEActivity extends Activity {
    private int counterFan = 0, counterMode = 0, counterSwing = 0, counterTemp = 24;
    Vibrator vibrator;
    String remote_name;
    /**
     * Maps button tags to IR code strings for the loaded remote; onClick reads it by key, and it
     * stays null if the first load fails.
     */
    JSONObject currentRemote = null;
    boolean flag = false;
    boolean match = false;
    Boolean power = false;
    TextView id_header, b1;
    int index;
    ImageView powerOnOff, menu_full, mutte, eject, Ok_Up, Ok_left, OK_Down, Ok_right;
    RelativeLayout arrow_control, btn_lay1, btn_lay2, btn_lay3, ln_top;
    ImageView next, forword1, forword2, prev, pause, play, pause2, plus, minus;

    private InfraRed infraRed;
    /**
     * Built from the same detected transmitter type as infraRed, so the patterns it produces suit
     * that transmitter.
     */
    PatternAdapter patternAdapter;
    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    NTMVRAOATAN_TinyDB tinyDB;
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait; the sizes below are computed once from the width and height at this
        // point.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_dvdremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadBanner();

        id_header = (TextView) findViewById(R.id.id_header);


        // This bundle is only written to the log and is not sent anywhere here.
        Bundle params = new Bundle();
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("DVD_Remote_Data", "params_for_tvremote" + params);

        tinyDB = new NTMVRAOATAN_TinyDB(NTMVRAOATAN_DVDREMOTEActivity.this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        infraRed = new InfraRed(getApplication());

        // Detection must come before createTransmitter and the PatternAdapter, and all three must
        // exist before sendIRCode runs.
        TransmitterType type = infraRed.detect();
        infraRed.createTransmitter(type);
        patternAdapter = new PatternAdapter(type);

        id_header.setText(getIntent().getStringExtra("remote_name"));


        Typeface avenirFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        id_header.setTypeface(avenirFont);


        TextView Ok = (TextView) findViewById(R.id.Ok);
        b1 = (TextView) findViewById(R.id.b1);
        b1.setTypeface(avenirFont);
        Ok.setTypeface(avenirFont);
        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("remote");
        // The remote is loaded from the "file" extra. If loading fails, finish() only schedules
        // the close, so the rest of onCreate still sizes the views.
        loadCurrentRemote(getIntent().getStringExtra("file"));

        ImageView back = findViewById(R.id.id_back);

        // Sizes scale from a 1080-pixel-wide reference. For example, a 720-pixel-wide screen gives
        // (65 * 720) / 1080 = 43 pixels, because integer division drops the fraction.
        RelativeLayout.LayoutParams layoutParams_back = new RelativeLayout.LayoutParams((65 * getResources().getDisplayMetrics().widthPixels) / 1080, (65 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_back.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_back.setMargins((20 * getResources().getDisplayMetrics().widthPixels) / 1080, 0, 0, 0);
        back.setLayoutParams(layoutParams_back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        ln_top = (RelativeLayout) findViewById(R.id.ln_top);

        // Full width; the height is 160/1920 of the screen height, so a 2340-pixel-tall screen
        // gets (160 * 2340) / 1920 = 195 pixels.
        LinearLayout.LayoutParams layoutParams_top = new LinearLayout.LayoutParams((1080 * getResources().getDisplayMetrics().widthPixels) / 1080, (160 * getResources().getDisplayMetrics().heightPixels) / 1920);
        ln_top.setLayoutParams(layoutParams_top);

        powerOnOff = (ImageView) findViewById(R.id.powerOnOff);


        // The four top buttons share the same 160-wide by 220-tall reference size, so the width
        // and height scale separately and can stretch on screens that are not 9:16.
        LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams((160 * getResources().getDisplayMetrics().widthPixels) / 1080, (220 * getResources().getDisplayMetrics().heightPixels) / 1920);
        powerOnOff.setLayoutParams(powerParams);

        menu_full = (ImageView) findViewById(R.id.menu_full);


        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams((160 * getResources().getDisplayMetrics().widthPixels) / 1080, (220 * getResources().getDisplayMetrics().heightPixels) / 1920);
        menu_full.setLayoutParams(menuParams);

        mutte = (ImageView) findViewById(R.id.mutte);

        LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams((160 * getResources().getDisplayMetrics().widthPixels) / 1080, (220 * getResources().getDisplayMetrics().heightPixels) / 1920);
        mutte.setLayoutParams(muteParams);

        eject = (ImageView) findViewById(R.id.eject);

        LinearLayout.LayoutParams ejectParams = new LinearLayout.LayoutParams((160 * getResources().getDisplayMetrics().widthPixels) / 1080, (220 * getResources().getDisplayMetrics().heightPixels) / 1920);
        eject.setLayoutParams(ejectParams);

        Ok_Up = (ImageView) findViewById(R.id.Ok_Up);

        // The arrow buttons use the width for both dimensions, so they stay square whatever the
        // screen height.
        LinearLayout.LayoutParams layoutParams_up = new LinearLayout.LayoutParams((50 * getResources().getDisplayMetrics().widthPixels) / 1080, (50 * getResources().getDisplayMetrics().widthPixels) / 1080);
        Ok_Up.setLayoutParams(layoutParams_up);

        Ok_left = (ImageView) findViewById(R.id.Ok_left);
        LinearLayout.LayoutParams layoutParams_left = new LinearLayout.LayoutParams((50 * getResources().getDisplayMetrics().widthPixels) / 1080, (50 * getResources().getDisplayMetrics().widthPixels) / 1080);
        Ok_left.setLayoutParams(layoutParams_left);

        OK_Down = (ImageView) findViewById(R.id.OK_Down);
        LinearLayout.LayoutParams layoutParams_down = new LinearLayout.LayoutParams((50 * getResources().getDisplayMetrics().widthPixels) / 1080, (50 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_down.setMargins(0, 0, 0, (20 * getResources().getDisplayMetrics().heightPixels) / 1920);
        OK_Down.setLayoutParams(layoutParams_down);

        Ok_right = (ImageView) findViewById(R.id.Ok_right);
        LinearLayout.LayoutParams layoutParams_ok_right = new LinearLayout.LayoutParams((50 * getResources().getDisplayMetrics().widthPixels) / 1080, (50 * getResources().getDisplayMetrics().widthPixels) / 1080);
        Ok_right.setLayoutParams(layoutParams_ok_right);

        arrow_control = (RelativeLayout) findViewById(R.id.arrow_control);
        // The arrow pad is a square of 467/1080 of the screen width, which keeps the four arrows
        // in place around the centre.
        LinearLayout.LayoutParams layoutParams_control = new LinearLayout.LayoutParams((467 * getResources().getDisplayMetrics().widthPixels) / 1080, (467 * getResources().getDisplayMetrics().widthPixels) / 1080);
        arrow_control.setLayoutParams(layoutParams_control);

        btn_lay1 = (RelativeLayout) findViewById(R.id.btn_lay1);
        // The three button rows share the same 782 by 114 reference size.
        LinearLayout.LayoutParams layoutParams_lay1 = new LinearLayout.LayoutParams((782 * getResources().getDisplayMetrics().widthPixels) / 1080, (114 * getResources().getDisplayMetrics().heightPixels) / 1920);
        btn_lay1.setLayoutParams(layoutParams_lay1);

        btn_lay2 = (RelativeLayout) findViewById(R.id.btn_lay2);
        LinearLayout.LayoutParams layoutParams_lay2 = new LinearLayout.LayoutParams((782 * getResources().getDisplayMetrics().widthPixels) / 1080, (114 * getResources().getDisplayMetrics().heightPixels) / 1920);
        btn_lay2.setLayoutParams(layoutParams_lay2);

        btn_lay3 = (RelativeLayout) findViewById(R.id.btn_lay3);
        LinearLayout.LayoutParams layoutParams_lay3 = new LinearLayout.LayoutParams((782 * getResources().getDisplayMetrics().widthPixels) / 1080, (114 * getResources().getDisplayMetrics().heightPixels) / 1920);
        btn_lay3.setLayoutParams(layoutParams_lay3);

        next = (ImageView) findViewById(R.id.next);
        LinearLayout.LayoutParams layoutParams_next = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        next.setLayoutParams(layoutParams_next);

        forword1 = (ImageView) findViewById(R.id.forword1);
        LinearLayout.LayoutParams layoutParams_forword1 = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        forword1.setLayoutParams(layoutParams_forword1);

        forword2 = (ImageView) findViewById(R.id.forword2);
        LinearLayout.LayoutParams layoutParams_forword2 = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        forword2.setLayoutParams(layoutParams_forword2);

        prev = (ImageView) findViewById(R.id.prev);
        LinearLayout.LayoutParams layoutParams_prev = new LinearLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        prev.setLayoutParams(layoutParams_prev);

        pause = (ImageView) findViewById(R.id.pause);
        // pause, play and pause2 are placed left, centre and right in one row, with 80-unit side
        // margins on the outer two.
        RelativeLayout.LayoutParams layoutParams_pause = new RelativeLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_pause.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_pause.setMargins((80 * getResources().getDisplayMetrics().widthPixels) / 1080, 0, 0, 0);
        pause.setLayoutParams(layoutParams_pause);

        play = (ImageView) findViewById(R.id.play);
        RelativeLayout.LayoutParams layoutParams_play = new RelativeLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_play.addRule(RelativeLayout.CENTER_IN_PARENT);
        play.setLayoutParams(layoutParams_play);

        pause2 = (ImageView) findViewById(R.id.pause2);
        RelativeLayout.LayoutParams layoutParams_pause2 = new RelativeLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_pause2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_pause2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_pause2.setMargins(0, 0, (80 * getResources().getDisplayMetrics().widthPixels) / 1080, 0);
        pause2.setLayoutParams(layoutParams_pause2);

        plus = (ImageView) findViewById(R.id.plus);
        RelativeLayout.LayoutParams layoutParams_plus = new RelativeLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_plus.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_plus.setMargins((60 * getResources().getDisplayMetrics().widthPixels) / 1080, 0, 0, 0);
        plus.setLayoutParams(layoutParams_plus);

        // b1 wraps its text and is centred between plus and minus, which sit at the left and right
        // edges with 60-unit margins.
        RelativeLayout.LayoutParams layoutParams_b1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_b1.addRule(RelativeLayout.CENTER_IN_PARENT);
        b1.setLayoutParams(layoutParams_b1);

        minus = (ImageView) findViewById(R.id.minus);
        RelativeLayout.LayoutParams layoutParams_minus = new RelativeLayout.LayoutParams((60 * getResources().getDisplayMetrics().widthPixels) / 1080, (60 * getResources().getDisplayMetrics().widthPixels) / 1080);
        layoutParams_minus.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_minus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams_minus.setMargins(0, 0, (60 * getResources().getDisplayMetrics().widthPixels) / 1080, 0);
        minus.setLayoutParams(layoutParams_minus);

    }



    /**
     * Sends the code stored under the pressed view's tag. Vibration comes first, and only when a
     * code exists, so a press on an unmapped button gives no feedback and sends nothing.
     */
    public void onClick(View view) {
        try {
            // The tag must be a key in currentRemote and its value must be non-empty; an empty
            // value counts as no code for that button.
            if (currentRemote.has(view.getTag().toString()) && !currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendIRCode(currentRemote.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            // Any failure is caught and only printed, including a missing tag, a null
            // currentRemote or a bad JSON value.
            e.printStackTrace();
        }
    }

    /**
     * currentRemote is replaced only on success; on failure it keeps its earlier value, which is
     * null on the first load, and the screen closes with a message.
     */
    private void loadCurrentRemote(String file) {
        try {
            currentRemote = NTMVRAOATAN_Share.getRemote(NTMVRAOATAN_DVDREMOTEActivity.this, file);
        } catch (Exception e) {
            e.printStackTrace();
            // Without its remote the screen can send nothing, so it says so and closes.
            Toast.makeText(this, "Sorry ! Your remote could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
            Log.e("Exception", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume and stop on every pause, so the transmitter is held only
        // while the screen is in front.
        if (infraRed != null) {
            infraRed.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner created in loadBanner.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (infraRed != null) {
            infraRed.stop();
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
        // Also closes the activity held in NTMVRAOATAN_PairedActivity.pairedActivity, when set, so
        // back goes past it.
        if (NTMVRAOATAN_PairedActivity.pairedActivity != null) {
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        }
        super.onBackPressed();
    }

    /**
     * Accepts "freq,v1,v2,..." text. Strings starting with "0000 " are first converted by
     * NTMVRAOATAN_Share.convertProntoHexStringToIntString into that form. For example,
     * "38000,10,20,10" gives cFreq 38000 and cCode {10, 20, 10}. Parse or transmit errors are
     * caught and printed, so nothing is sent.
     */
    public void sendIRCode(String data) {
        try {
            if (data.startsWith("0000 ")) {
                data = NTMVRAOATAN_Share.convertProntoHexStringToIntString(data);
            }

            String[] codeWithFreq = data.split(",");

            List<String> patternValues = new ArrayList<String>();

            // Index 0 holds the frequency, so only the later fields go into the pattern.
            for (int i = 0; i < codeWithFreq.length; i++) {
                if (i != 0) {
                    patternValues.add(codeWithFreq[i]);
                }
            }

            int cFreq = Integer.parseInt(codeWithFreq[0]);
            String[] patternStrings = patternValues.toArray(new String[patternValues.size()]);

            int[] cCode = new int[patternStrings.length];

            for (int i = 0; i < patternStrings.length; i++) {
                cCode[i] = Integer.parseInt(patternStrings[i]);
            }


            // The values are read as carrier cycles at cFreq, and the adapter turns them into what
            // the detected transmitter needs.
            PatternConverter patternConverter = new PatternConverter(PatternType.Cycles, cFreq, cCode);
            TransmitInfo transmitInfo = patternAdapter.createTransmitInfo(patternConverter);

            infraRed.transmit(transmitInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_dvd_remote_id));
        // The view is added to its container before its size is set; the ad request is sent last,
        // after the size is known.
        adContainerView.addView(adView);

        // Size the banner to the screen width and make room for it.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The layADs container is made exactly as tall as the chosen ad, converting the ad's dp
        // height to pixels.
        findViewById(R.id.layADs).getLayoutParams().height = (int) NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(adSize.getHeight(), NTMVRAOATAN_DVDREMOTEActivity.this);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to dp, as the adaptive size expects. For example, 1080 pixels at
        // density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
