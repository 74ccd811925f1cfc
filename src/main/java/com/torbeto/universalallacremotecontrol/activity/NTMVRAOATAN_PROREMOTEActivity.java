/*
 * Shows a remote screen for one saved remote. onCreate reads the intent extras, loads a JSON
 * object of button codes through NTMVRAOATAN_Share.getRemote, sets up a transmitter from the
 * InfraRed library, and sizes the controls against a 1080 by 1920 reference. A button click
 * reaches onClick, which uses the view's tag as a key into that JSON object and passes the stored
 * string to sendIRCode. sendIRCode converts Pronto hex strings to a comma list, takes the first
 * value as the carrier frequency, and transmits the rest as a cycle-count pattern. The transmitter
 * is started in onResume and stopped in onPause, and pressing back also finishes a stored
 * NTMVRAOATAN_PairedActivity instance.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_SaveRemoteModel;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_TinyDB;
import com.torbeto.universalallacremotecontrol.R;
import com.obd.infrared.InfraRed;
import com.obd.infrared.patterns.PatternAdapter;
import com.obd.infrared.patterns.PatternConverter;
import com.obd.infrared.patterns.PatternType;
import com.obd.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NTMVRAOATAN_PROREMOTEActivity extends Activity {
    int index;

    /**
     * Maps button tags to code strings. It stays null when loading fails, and the lookup in
     * onClick then throws into that method's catch.
     */
    JSONObject currentRemote = null;


    RelativeLayout arrow_control;
    TextView b1;
    TextView b2;

    TextView id_header;


    ImageView plus;

    ImageView minus;
    ImageView plus1;
    ImageView minus1;
    ImageView Ok_Up;
    ImageView Ok_left;
    ImageView OK_Down;
    ImageView Ok_right;

    private FrameLayout adContainerView;
    AdView adView;

    NTMVRAOATAN_TinyDB tinyDB;

    /**
     * Built for the same transmitter type that infraRed was created with, so the TransmitInfo it
     * produces matches that transmitter.
     */
    PatternAdapter patternAdapter;
    private InfraRed infraRed;
    Vibrator vibrator;
    RelativeLayout ln_top;
    ImageView powerOnOff, menu_full, mutte;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_proremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadBanner();
        id_header = findViewById(R.id.id_header);

        Bundle params = new Bundle();
        // This bundle only feeds the log line below. For Company "X", remote "Y" and index 3, its
        // Company entry reads "X___Y==>3", and a missing extra shows up as the text "null".
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" +getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote")+"==>"+getIntent().getIntExtra("index", 0));
        Log.e("Project_Remote_Data", "params_for_tvremote" + params);


        tinyDB = new NTMVRAOATAN_TinyDB(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        infraRed = new InfraRed(getApplication());
        // detect picks a transmitter type for this device, and the same type goes to both
        // createTransmitter and PatternAdapter, so those two calls have to stay in step.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(transmitterType);

        id_header.setText(getIntent().getStringExtra("remote_name"));
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        id_header.setTypeface(typeface);

        TextView b2Label = findViewById(R.id.b2);
        TextView ok = findViewById(R.id.Ok);
        b1 = findViewById(R.id.b1);
        b1.setTypeface(typeface);
        b2Label.setTypeface(typeface);
        ok.setTypeface(typeface);
        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("remote");

        // If loading fails, finish is called, but onCreate still runs to its end and sets up every
        // view below.
        loadCurrentRemote(getIntent().getStringExtra("file"));


        ImageView backBtn = (ImageView) findViewById(R.id.id_back);


        // Scales with width against 1080 pixels: on a 1440-pixel-wide screen the icon is
        // 1440*65/1080 = 86 pixels square with a 26 pixel left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 65 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins((int) getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        backBtn.setLayoutParams(backParams);
        backBtn.setOnClickListener(new BackClickListener());


        ln_top = (RelativeLayout) findViewById(R.id.ln_top);

        // The params class has to match the parent's layout type, which here is LinearLayout,
        // unlike the RelativeLayout params used for the back icon.
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 1080 / 1080, (int) getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topBarParams);

        powerOnOff = findViewById(R.id.powerOnOff);
        // Power, menu and mute each take 160/1080 of the width and 220/1920 of the height, so
        // their shape follows the screen's aspect ratio: a 1080 by 2340 screen gives 160 by 268
        // pixels.
        LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 160 / 1080, (int) getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        powerOnOff.setLayoutParams(powerParams);

        menu_full = findViewById(R.id.menu_full);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 160 / 1080, (int) getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        menu_full.setLayoutParams(menuParams);

        mutte = findViewById(R.id.mutte);
        LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 160 / 1080, (int) getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        mutte.setLayoutParams(muteParams);

        arrow_control = findViewById(R.id.arrow_control);
        // The arrow pad is square and sized from width only, for example 720*467/1080 = 311 pixels
        // per side on a 720-pixel-wide screen.
        LinearLayout.LayoutParams arrowPadParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 467 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 467 / 1080);
        arrow_control.setLayoutParams(arrowPadParams);

        Ok_Up = findViewById(R.id.Ok_Up);
        LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 50 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        Ok_Up.setLayoutParams(upParams);

        Ok_left = findViewById(R.id.Ok_left);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 50 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        Ok_left.setLayoutParams(leftParams);

        OK_Down = findViewById(R.id.OK_Down);
        LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 50 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        // Only the down arrow gets a bottom margin, 20/1920 of the screen height, which is 20
        // pixels on a 1920-pixel-tall screen.
        downParams.setMargins(0, 0, 0, (int) (getResources().getDisplayMetrics().heightPixels*20)/1920);
        OK_Down.setLayoutParams(downParams);

        Ok_right = findViewById(R.id.Ok_right);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 50 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        Ok_right.setLayoutParams(rightParams);


        plus = findViewById(R.id.plus);
        // Plus and minus icons are 60/1080 of the width square. Plus is inset from the left by the
        // same amount, and minus is aligned right with a matching right inset.
        RelativeLayout.LayoutParams plusParams = new RelativeLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 60 / 1080);
        plusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        plusParams.setMargins((int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, 0, 0, 0);
        plus.setLayoutParams(plusParams);

        // The label is recentred between the plus and minus icons at its own wrapped size.
        RelativeLayout.LayoutParams b1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        b1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        b1.setLayoutParams(b1Params);

        minus = findViewById(R.id.minus);
        RelativeLayout.LayoutParams minusParams = new RelativeLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 60 / 1080);
        minusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        minusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        minusParams.setMargins(0, 0, (int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, 0);
        minus.setLayoutParams(minusParams);

        plus1 = findViewById(R.id.plus1);
        RelativeLayout.LayoutParams plus1Params = new RelativeLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 60 / 1080);
        plus1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        plus1Params.setMargins((int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, 0, 0, 0);
        plus1.setLayoutParams(plus1Params);

        RelativeLayout.LayoutParams b2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        b2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        b2Label.setLayoutParams(b2Params);

        minus1 = findViewById(R.id.minus1);
        RelativeLayout.LayoutParams minus1Params = new RelativeLayout.LayoutParams((int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, (int) getResources().getDisplayMetrics().widthPixels * 60 / 1080);
        minus1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        minus1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        minus1Params.setMargins(0, 0, (int) getResources().getDisplayMetrics().widthPixels * 60 / 1080, 0);
        minus1.setLayoutParams(minus1Params);
    }


    private int counterFan = 0;
    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterTemp = 24;
    String remote_name;
    boolean flagged = false;
    boolean match = false;


    /**
     * The view's tag names a key in currentRemote. A click vibrates for 100 ms and sends only when
     * that key exists with a non-empty code. A view with no tag, a null currentRemote or a JSON
     * error throws into the catch, which only prints the trace.
     */
    public void onClick(View view) {
        try {
            if (currentRemote.has(view.getTag().toString()) && !currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendIRCode(currentRemote.getString(view.getTag().toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    Boolean power = false;

    /**
     * Any exception from NTMVRAOATAN_Share.getRemote leaves currentRemote null.
     */
    private void loadCurrentRemote(String file) {
        try {
            currentRemote = NTMVRAOATAN_Share.getRemote(this, file);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Without its remote the screen can send nothing, so it says so and closes.
            Toast.makeText(this, "Sorry ! Your remote could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
            Log.e("Exception", ex.getMessage());
        }
    }


    /**
     * Pairs with the stop in onPause, so the transmitter is started again on every return to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (infraRed != null) {
            infraRed.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (infraRed != null) {
            // It is stopped each time the activity leaves the foreground.
            infraRed.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<NTMVRAOATAN_SaveRemoteModel>();

    /**
     * Closes the paired screen through its static reference before the normal back handling
     * finishes this one. When no instance is stored, only this activity closes.
     */
    @Override
    public void onBackPressed() {
        if (NTMVRAOATAN_PairedActivity.pairedActivity != null) {
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        }
        super.onBackPressed();
    }

    /**
     * Takes either a Pronto hex string, recognised by its "0000 " prefix and converted by
     * NTMVRAOATAN_Share, or a comma list. In the list, the first value is the carrier frequency in
     * Hz and the rest are cycle counts. For example, "38000,342,171,21" gives frequency 38000 and
     * pattern {342, 171, 21}. A null code or any non-numeric entry throws, and the catch only
     * prints the trace, so nothing is sent.
     */
    public void sendIRCode(String code) {
        try {
            if (code.startsWith("0000 ")) {
                code = NTMVRAOATAN_Share.convertProntoHexStringToIntString(code);
            }

            // Splitting is on bare commas, so an entry with a space such as " 171" fails
            // Integer.parseInt.
            String[] codePattern = code.split(",");

            List<String> list = new ArrayList<String>();
            int codefreq = 0;

            // First value is the carrier frequency, the rest is the pattern
            for (int i = 0; i < codePattern.length; i++) {
                if (i == 0) {
                    codefreq = Integer.parseInt(codePattern[i]);
                    continue;
                } else {
                    list.add(codePattern[i]);
                }
            }

            // Passing a presized array lets toArray fill and return that same array.
            String[] patternStrings = new String[list.size()];
            patternStrings = list.toArray(patternStrings);

            int[] pattern = new int[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++) {
                pattern[i] = Integer.parseInt(patternStrings[i]);
            }

            // PatternType.Cycles tells the converter that the values are carrier cycles at
            // codefreq. The adapter then shapes them for the detected transmitter before infraRed
            // sends them.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, codefreq, pattern)));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Routes the back icon through onBackPressed, so the icon also closes the paired screen.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }


    /**
     * Besides creating and sizing the banner, this sets the height of the layADs view to the ad
     * height, converted from dp to pixels by NTMVRAOATAN_SplashHomeActivity.convertDpToPixel. That
     * space is reserved before loadAd is called.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_projector_remote_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        findViewById(R.id.layADs).getLayoutParams().height = (int) NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(adSize.getHeight(), this);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);

    }


    /**
     * Converts the screen width from pixels to dp for the adaptive banner: 720 pixels at density
     * 2.0 gives 360 dp.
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

}
