/*
 * Shows a full-screen portrait remote screen with a header, a camera image, a back button and an
 * adaptive banner ad, with views sized as fractions of the screen. onCreate detects the infrared
 * transmitter and loads the remote named by the intent's "file" extra into a JSON object. onClick
 * takes a view whose tag is a key into that JSON and passes the stored code to sendIRCode.
 * sendIRCode turns Pronto hex into a frequency and a pattern and transmits them. The transmitter
 * is started in onResume and stopped in onPause.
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
import com.obd.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NTMVRAOATAN_CAMERAREMOTEActivity extends Activity {


    ImageView cam_image;
    TextView id_header;
    RelativeLayout ln_top;
    PatternAdapter patternAdapter;
    private InfraRed infraRed;
    NTMVRAOATAN_TinyDB tinyDB;
    Vibrator vibrator;
    /**
     * Stays null if loading fails; onClick's catch then absorbs the resulting exception instead of
     * sending.
     */
    JSONObject currentRemote = null;
    int index;
    private int counterFan = 0;
    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterTemp = 24;
    boolean isPaired = false;

    boolean match = false;
    Boolean power = false;
    String remote_name;
    private FrameLayout adContainerView;
    AdView adView;

    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The proportional sizes below assume portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_cameraremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        loadBanner();

        id_header = (TextView) findViewById(R.id.id_header);

        Bundle params = new Bundle();
        // Missing extras appear as the text "null" through string concatenation; the bundle is
        // only written to the log below.
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("CAMERA_Remote_Data", "params_for_tvremote" + params);

        this.tinyDB = new NTMVRAOATAN_TinyDB(this);

        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        this.infraRed = new InfraRed(getApplication());

        // The detected type is used both to create the transmitter and to build the pattern
        // adapter, so the transmit info matches the hardware. The transmitter exists before
        // onResume starts it.
        TransmitterType type = this.infraRed.detect();
        this.infraRed.createTransmitter(type);
        this.patternAdapter = new PatternAdapter(type);

        this.id_header.setText(getIntent().getStringExtra("remote_name"));
        this.id_header.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));

        this.index = getIntent().getIntExtra("index", 0);
        this.remote_name = getIntent().getStringExtra("remote");

        // On failure this calls finish, but onCreate carries on, so the views below are still laid
        // out before the activity closes.
        loadCurrentRemote(getIntent().getStringExtra("file"));

        cam_image = (ImageView) findViewById(R.id.cam_image);
        // Sizes are scaled from a 1080x1920 reference with integer division: on a 720x1280 screen
        // the image is 720*960/1080 = 640 px wide and 1280*692/1920 = 461 px high.
        RelativeLayout.LayoutParams camImageParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 960 / 1080, getResources().getDisplayMetrics().heightPixels * 692 / 1920);
        camImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cam_image.setLayoutParams(camImageParams);

        ImageView id_back = (ImageView) findViewById(R.id.id_back);
        // Both sides come from the screen width, so the button stays square: 65 px on a 1080-wide
        // screen, with a 20 px left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        id_back.setLayoutParams(backParams);

        id_back.setOnClickListener(new BackClickListener());

        ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        // Full screen width, and 160/1920 of the height, which is 106 px on a 1280-high screen.
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topBarParams);
    }

    /**
     * Routes the on-screen back arrow through onBackPressed, so it also closes the paired screen.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    public void onClick(View view) {
        try {
            // A code is sent only when the view's tag is a key with a non-empty value. A view
            // without a tag throws here and is caught, so nothing is sent. The 100 ms vibration
            // comes before transmission.
            if (this.currentRemote.has(view.getTag().toString()) && !this.currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                this.vibrator.vibrate(100);
                sendIRCode(this.currentRemote.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the remote's key-to-code JSON through the shared helper.
     */
    private void loadCurrentRemote(String file_name) {
        try {
            this.currentRemote = NTMVRAOATAN_Share.getRemote(this, file_name);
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
        // The transmitter is started on every resume and stopped on every pause.
        if (this.infraRed != null) {
            this.infraRed.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.infraRed != null) {
            this.infraRed.stop();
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
        // The paired screen is reached through a static reference and finished first, so going
        // back does not return to it.
        if (NTMVRAOATAN_PairedActivity.pairedActivity != null) {
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        }
        super.onBackPressed();
    }

    public void sendIRCode(String code) {
        try {
            // A Pronto hex string beginning with "0000 " is first converted to the comma-separated
            // integer form. Any other string must already be in that form.
            if (code.startsWith("0000 ")) {
                code = NTMVRAOATAN_Share.convertProntoHexStringToIntString(code);
            }
            // First value is the carrier frequency, the rest is the pattern
            String[] codes = code.split(",");
            // For "38000,342,171,21" the frequency becomes 38000 and the pattern [342, 171, 21].
            int frequency = 0;
            List<String> patternValues = new ArrayList<>();
            int i = 0;
            while (i < codes.length) {
                if (i == 0) {
                    frequency = Integer.parseInt(codes[i]);
                } else {
                    patternValues.add(codes[i]);
                }
                i++;
            }

            String[] patternStrings = new String[patternValues.size()];
            patternStrings = patternValues.toArray(patternStrings);
            // A value with spaces or non-digits makes parseInt throw. The catch below then drops
            // the whole code, so nothing is transmitted.
            int[] pattern = new int[patternStrings.length];
            i = 0;
            while (i < patternStrings.length) {
                pattern[i] = Integer.parseInt(patternStrings[i]);
                i++;
            }

            // The pattern is passed with PatternType.Cycles and the frequency; the adapter built
            // for the detected transmitter produces what transmit sends.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, frequency, pattern)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because the container is looked up in the inflated layout.
     */
    private void loadBanner() {
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The ad unit id comes from a string resource specific to this screen.
        adView.setAdUnitId(getString(R.string.admob_banner_camera_remote_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Computes the anchored adaptive banner size for the current orientation from the display
     * width in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are converted to dp: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
