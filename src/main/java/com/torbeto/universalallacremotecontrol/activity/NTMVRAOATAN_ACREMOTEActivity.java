/*
 * Shows an infrared remote for one air conditioner and sends its codes through the InfraRed
 * library. onCreate detects the transmitter, builds a PatternAdapter for that transmitter type,
 * and loads the remote's key-to-code JSON from the file named by the "file" extra. Key taps and
 * the temperature buttons look a code up by name in sendKey, which passes it to sendIRCode to
 * parse and transmit. onResume and onPause start and stop the transmitter, and the back key also
 * closes the paired screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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

/**
 * AC remote screen. The keys' tags are the AC data's key names: "Power On", "Power Off", "mode",
 * "fan" and "swing". The temperature keys step counterTemp within 16..30 and send the code held
 * under "temp_" + counterTemp, e.g. "temp_25". A remote with a "raw" key holds plain lists of
 * microseconds sent at 40000 Hz, as the match screen sends them; the others hold
 * "frequency,cycles..." or Pronto hex.
 */
public class NTMVRAOATAN_ACREMOTEActivity extends Activity {
    private FrameLayout adContainerView;
    AdView adView;
    TextView id_header;
    TextView txt_temp;
    Vibrator vibrator;
    private InfraRed infraRed;
    PatternAdapter patternAdapter;
    /**
     * Set once by loadCurrentRemote. If loading failed it stays null, and every later send ends in
     * the exception that sendKey catches.
     */
    JSONObject currentRemote = null;
    int index;
    String remote_name;

    private int counterFan = 0;
    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterTemp = 24;
    Boolean power = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_acremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadBanner();

        id_header = (TextView) findViewById(R.id.id_header);
        txt_temp = (TextView) findViewById(R.id.txt_temp);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        infraRed = new InfraRed(getApplication());
        // The detected type is used twice: to create the transmitter and to build patternAdapter.
        // This keeps the timings it produces matched to the same hardware.
        TransmitterType type = infraRed.detect();
        infraRed.createTransmitter(type);
        patternAdapter = new PatternAdapter(type);

        // The header shows the "remote_name" extra, while the "remote" extra is stored in the
        // remote_name field.
        id_header.setText(getIntent().getStringExtra("remote_name"));
        id_header.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
        txt_temp.setText(counterTemp + "°C");

        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("remote");
        // If this fails the screen finishes, but onCreate still runs to the end and sets the back
        // listener below.
        loadCurrentRemote(getIntent().getStringExtra("file"));

        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shared click handler for the keys whose tag names a code. For example, a key tagged "Power
     * On" sends the code stored under "Power On" in currentRemote.
     */
    public void onClick(View view) {
        sendKey(view.getTag().toString());
    }

    /**
     * At 30 the value stays put but temp_30 is sent again, so every tap transmits. From 29, a tap
     * gives 30 and sends "temp_30".
     */
    public void tempUp(View view) {
        if (counterTemp < 30) {
            counterTemp++;
        }
        txt_temp.setText(counterTemp + "°C");
        sendKey("temp_" + counterTemp);
    }

    /**
     * Mirror of tempUp: 17 becomes 16 and sends "temp_16", and at 16 the same code is sent again.
     */
    public void tempDown(View view) {
        if (counterTemp > 16) {
            counterTemp--;
        }
        txt_temp.setText(counterTemp + "°C");
        sendKey("temp_" + counterTemp);
    }

    /**
     * A key that is absent or holds "" sends nothing.
     */
    private void sendKey(String key) {
        // Any failure, such as a null currentRemote, is printed and nothing is sent. The phone
        // vibrates only after the code is found and is non-empty.
        try {
            if (currentRemote.has(key) && !currentRemote.getString(key).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendIRCode(currentRemote.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCurrentRemote(String file) {
        try {
            currentRemote = NTMVRAOATAN_Share.getRemote(this, file);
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
        // The transmitter runs only while the screen is in the foreground: it is started here and
        // stopped in onPause.
        if (infraRed != null) {
            infraRed.start();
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
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner created in loadBanner.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Also closes the paired screen held in that static field, so one back press leaves both
        // screens.
        if (NTMVRAOATAN_PairedActivity.pairedActivity != null) {
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        }
        super.onBackPressed();
    }

    public void sendIRCode(String code) {
        try {
            // Raw remotes: "9000, 4500, 560" loses its spaces and splits into 9000, 4500 and 560.
            // That pattern is sent as it is at 40000 Hz, without going through patternAdapter.
            if (currentRemote.has("raw")) {
                String[] raw = code.replace(" ", "").split(",");
                int[] pattern = new int[raw.length];
                for (int i = 0; i < raw.length; i++) {
                    pattern[i] = Integer.parseInt(raw[i]);
                }
                infraRed.transmit(new TransmitInfo(40000, pattern));
                return;
            }
            // A Pronto hex code, which starts with "0000 ", is first converted by
            // NTMVRAOATAN_Share so the parsing below can read it as "frequency,cycles...".
            if (code.startsWith("0000 ")) {
                code = NTMVRAOATAN_Share.convertProntoHexStringToIntString(code);
            }
            // First value is the carrier frequency, the rest is the pattern in carrier cycles
            String[] codes = code.split(",");
            List<String> list = new ArrayList<>();
            for (int i = 1; i < codes.length; i++) {
                list.add(codes[i]);
            }
            // For example, "38000,342,171,21" gives frequency 38000 and pattern 342, 171, 21 in
            // carrier cycles. PatternConverter and patternAdapter then turn these into the
            // TransmitInfo that is sent.
            int frequency = Integer.parseInt(codes[0]);
            int[] pattern = new int[list.size()];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = Integer.parseInt(list.get(i));
            }
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, frequency, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_ac_remote_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The ad area's height is set from the adaptive banner's height, so its space is reserved
        // before the ad arrives.
        findViewById(R.id.layADs).getLayoutParams().height = (int) NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(adSize.getHeight(), this);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Screen width in dp for the adaptive banner. For example, 1080 px at density 2.625 gives
        // 411 after the cast drops the fraction.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
