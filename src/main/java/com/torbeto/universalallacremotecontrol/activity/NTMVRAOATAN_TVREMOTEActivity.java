/*
 * Runs a TV remote screen that turns taps on keypad, arrow, volume, channel, colour and function
 * views into infrared transmissions. onCreate reads the intent extras and loads the remote's JSON
 * object from the "file" extra into currentRemote. It also detects the device's IR transmitter and
 * builds a matching PatternAdapter, then sizes every control as a fraction of a 1080x1920
 * reference screen. onClick(View) uses the tapped view's tag as a key into currentRemote and hands
 * the stored code to sendIRCode. sendIRCode parses the code into a carrier frequency and a pulse
 * pattern and transmits it. The transmitter is started in onResume and stopped in onPause, and the
 * adaptive banner is destroyed in onDestroy.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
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

import org.json.JSONObject;

public class NTMVRAOATAN_TVREMOTEActivity extends Activity {
    private FrameLayout adContainerView;
    AdView adView;

    ImageView OK_Down;

    ImageView Ok_left;
    ImageView Ok_right;
    ImageView Ok_Up;
    RelativeLayout arrow_control;
    Button button0;
    Button button1;
    Button button10;
    Button button11;
    Button button12;
    Button button15;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    ImageView buttonAV;
    RelativeLayout ch_control;
    ImageView channel_DOWN;
    ImageView channel_UP;
    LinearLayout color_control;
    TextView id_header;
    ImageView id_mute;
    int index;
    /**
     * Created and bound to a transmitter in onCreate; onResume, onPause and sendIRCode each use
     * this same instance.
     */
    private InfraRed infraRed;
    RelativeLayout ln_top;
    ImageView menu_full;
    /**
     * Built from the same TransmitterType the transmitter was created with, so sendIRCode formats
     * each pattern for the hardware that will send it.
     */
    PatternAdapter patternAdapter;
    ImageView powerOnOff;
    String remote_name;
    NTMVRAOATAN_TinyDB tinyDB;
    Vibrator vibrator;
    RelativeLayout vol_control;
    ImageView volume_DOWN;
    ImageView volume_UP;

    private int counterFan = 0;
    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterTemp = 24;
    /**
     * Maps key tags to IR code strings; stays null until loadCurrentRemote succeeds.
     */
    JSONObject currentRemote = null;

    boolean isSelected = false;
    boolean match = false;
    Boolean power = false;

    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizes below are computed once from the display metrics read here, with the screen
        // locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_tvremote);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs after setContentView because loadBanner looks up ad_view_container and layADs in
        // the inflated layout.
        loadBanner();

        this.id_header = (TextView) findViewById(R.id.id_header);
        this.tinyDB = new NTMVRAOATAN_TinyDB(this);
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.infraRed = new InfraRed(getApplication());
        // detect() picks the transmitter type once; both createTransmitter and the PatternAdapter
        // below use that value so they agree.
        TransmitterType transmitterType = this.infraRed.detect();
        this.infraRed.createTransmitter(transmitterType);
        this.patternAdapter = new PatternAdapter(transmitterType);
        ((TextView) findViewById(R.id.id_header)).setText(getIntent().getStringExtra("remote_name"));

        Typeface avenirFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        this.id_header.setTypeface(avenirFont);

        TextView chLabel = (TextView) findViewById(R.id.cha);
        TextView okKey = (TextView) findViewById(R.id.Ok);
        ((TextView) findViewById(R.id.vol)).setTypeface(avenirFont);
        chLabel.setTypeface(avenirFont);
        okKey.setTypeface(avenirFont);

        Bundle bundle = new Bundle();
        // String concatenation turns a missing Company or remote extra into the text "null"; this
        // bundle is only written to the log.
        bundle.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("TV_Remote_Data", "params_for_tvremote" + bundle);
        // Falls back to 0 when the intent has no "index" extra.
        this.index = getIntent().getIntExtra("index", 0);
        this.remote_name = getIntent().getStringExtra("remote");
        // On failure loadCurrentRemote calls finish(), but finish() does not return early, so the
        // rest of onCreate still runs and lays out the views.
        loadCurrentRemote(getIntent().getStringExtra("file"));

        ImageView back = (ImageView) findViewById(R.id.id_back);
        // Both sides are scaled from the width so the icon stays square whatever the screen's
        // aspect ratio.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 65) / 1080, (getResources().getDisplayMetrics().widthPixels * 65) / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins((getResources().getDisplayMetrics().widthPixels * 20) / 1080, 0, 0, 0);
        back.setLayoutParams(backParams);
        back.setOnClickListener(new BackClickListener());

        this.ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        // Multiplying by 1080 and dividing by 1080 gives the full screen width; the height is
        // 160/1920 of the screen, e.g. 1280 px tall gives 204800/1920 = 106 px after integer
        // division.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 1080) / 1080, (getResources().getDisplayMetrics().heightPixels * 160) / 1920);
        this.ln_top.setLayoutParams(topParams);

        this.button1 = (Button) findViewById(R.id.button1);
        // Keypad keys take 260/1080 of the width and 142/1920 of the height; on a 720x1280 screen
        // that is 187200/1080 = 173 by 181760/1920 = 94 px, the fractions truncated by integer
        // division.
        RelativeLayout.LayoutParams button1Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        // ALIGN_PARENT_LEFT, CENTER_IN_PARENT and ALIGN_PARENT_RIGHT
        // place each keypad digit in the left, middle or right column of its row.
        button1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.button1.setLayoutParams(button1Params);

        this.button2 = (Button) findViewById(R.id.button2);
        RelativeLayout.LayoutParams button2Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.button2.setLayoutParams(button2Params);

        this.button3 = (Button) findViewById(R.id.button3);
        RelativeLayout.LayoutParams button3Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.button3.setLayoutParams(button3Params);

        this.button4 = (Button) findViewById(R.id.button4);
        RelativeLayout.LayoutParams button4Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button4Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.button4.setLayoutParams(button4Params);

        this.button5 = (Button) findViewById(R.id.button5);
        RelativeLayout.LayoutParams button5Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button5Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.button5.setLayoutParams(button5Params);

        this.button6 = (Button) findViewById(R.id.button6);
        RelativeLayout.LayoutParams button6Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button6Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.button6.setLayoutParams(button6Params);

        this.button7 = (Button) findViewById(R.id.button7);
        RelativeLayout.LayoutParams button7Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button7Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.button7.setLayoutParams(button7Params);

        this.button8 = (Button) findViewById(R.id.button8);
        RelativeLayout.LayoutParams button8Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button8Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.button8.setLayoutParams(button8Params);

        this.button9 = (Button) findViewById(R.id.button9);
        RelativeLayout.LayoutParams button9Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button9Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.button9.setLayoutParams(button9Params);

        // Zero is centred in its row like 2, 5 and 8, so it sits in the middle column.
        this.button0 = (Button) findViewById(R.id.button0);
        RelativeLayout.LayoutParams button0Params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 260) / 1080, (getResources().getDisplayMetrics().heightPixels * 142) / 1920);
        button0Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.button0.setLayoutParams(button0Params);

        this.ch_control = (RelativeLayout) findViewById(R.id.ch_control);
        // The channel block keeps an 80/1080 width margin from the right edge, mirroring the
        // volume block's left margin below.
        RelativeLayout.LayoutParams chControlParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 172) / 1080, (getResources().getDisplayMetrics().heightPixels * 416) / 1920);
        chControlParams.setMargins(0, 0, (getResources().getDisplayMetrics().widthPixels * 80) / 1080, 0);
        chControlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.ch_control.setLayoutParams(chControlParams);

        this.vol_control = (RelativeLayout) findViewById(R.id.vol_control);
        RelativeLayout.LayoutParams volControlParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 172) / 1080, (getResources().getDisplayMetrics().heightPixels * 416) / 1920);
        volControlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        volControlParams.setMargins((getResources().getDisplayMetrics().widthPixels * 80) / 1080, 0, 0, 0);
        this.vol_control.setLayoutParams(volControlParams);

        this.powerOnOff = (ImageView) findViewById(R.id.powerOnOff);
        // Power, menu, mute and AV all get the same 160/1080 by 220/1920 size.
        LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 160) / 1080, (getResources().getDisplayMetrics().heightPixels * 220) / 1920);
        this.powerOnOff.setLayoutParams(powerParams);

        this.menu_full = (ImageView) findViewById(R.id.menu_full);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 160) / 1080, (getResources().getDisplayMetrics().heightPixels * 220) / 1920);
        this.menu_full.setLayoutParams(menuParams);

        this.id_mute = (ImageView) findViewById(R.id.id_mute);
        LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 160) / 1080, (getResources().getDisplayMetrics().heightPixels * 220) / 1920);
        this.id_mute.setLayoutParams(muteParams);

        this.buttonAV = (ImageView) findViewById(R.id.buttonAV);
        LinearLayout.LayoutParams avParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 160) / 1080, (getResources().getDisplayMetrics().heightPixels * 220) / 1920);
        this.buttonAV.setLayoutParams(avParams);

        this.arrow_control = (RelativeLayout) findViewById(R.id.arrow_control);
        // The direction pad is scaled from the width in both dimensions so it stays square.
        RelativeLayout.LayoutParams arrowControlParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 445) / 1080, (getResources().getDisplayMetrics().widthPixels * 445) / 1080);
        arrowControlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.arrow_control.setLayoutParams(arrowControlParams);

        this.button11 = (Button) findViewById(R.id.button11);
        // The four colour keys are square, both sides taken from 150/1080 of the width, e.g. 1080
        // px wide gives 150 by 150 px.
        LinearLayout.LayoutParams greenParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 150) / 1080, (getResources().getDisplayMetrics().widthPixels * 150) / 1080);
        this.button11.setLayoutParams(greenParams);
        this.button12 = (Button) findViewById(R.id.button12);
        LinearLayout.LayoutParams yellowParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 150) / 1080, (getResources().getDisplayMetrics().widthPixels * 150) / 1080);
        this.button12.setLayoutParams(yellowParams);
        this.button10 = (Button) findViewById(R.id.button10);
        LinearLayout.LayoutParams redParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 150) / 1080, (getResources().getDisplayMetrics().widthPixels * 150) / 1080);
        this.button10.setLayoutParams(redParams);
        this.button15 = (Button) findViewById(R.id.button15);
        LinearLayout.LayoutParams blueParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 150) / 1080, (getResources().getDisplayMetrics().widthPixels * 150) / 1080);
        this.button15.setLayoutParams(blueParams);

        this.Ok_Up = (ImageView) findViewById(R.id.Ok_Up);
        // The four arrows are square at 50/1080 of the width.
        LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 50) / 1080, (getResources().getDisplayMetrics().widthPixels * 50) / 1080);
        this.Ok_Up.setLayoutParams(upParams);
        this.Ok_left = (ImageView) findViewById(R.id.Ok_left);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 50) / 1080, (getResources().getDisplayMetrics().widthPixels * 50) / 1080);
        this.Ok_left.setLayoutParams(leftParams);
        this.OK_Down = (ImageView) findViewById(R.id.OK_Down);
        LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 50) / 1080, (getResources().getDisplayMetrics().widthPixels * 50) / 1080);
        // Only the down arrow gets a bottom margin, 20/1920 of the screen height.
        downParams.setMargins(0, 0, 0, (getResources().getDisplayMetrics().heightPixels * 20) / 1920);
        this.OK_Down.setLayoutParams(downParams);
        this.Ok_right = (ImageView) findViewById(R.id.Ok_right);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 50) / 1080, (getResources().getDisplayMetrics().widthPixels * 50) / 1080);
        this.Ok_right.setLayoutParams(rightParams);

        this.color_control = (LinearLayout) findViewById(R.id.color_control);
        this.volume_UP = (ImageView) findViewById(R.id.volume_UP);
        // The volume and channel arrows are square at 60/1080 of the width.
        LinearLayout.LayoutParams volumeUpParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60) / 1080, (getResources().getDisplayMetrics().widthPixels * 60) / 1080);
        this.volume_UP.setLayoutParams(volumeUpParams);
        this.volume_DOWN = (ImageView) findViewById(R.id.volume_DOWN);
        LinearLayout.LayoutParams volumeDownParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60) / 1080, (getResources().getDisplayMetrics().widthPixels * 60) / 1080);
        this.volume_DOWN.setLayoutParams(volumeDownParams);
        this.channel_UP = (ImageView) findViewById(R.id.channel_UP);
        LinearLayout.LayoutParams channelUpParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60) / 1080, (getResources().getDisplayMetrics().widthPixels * 60) / 1080);
        this.channel_UP.setLayoutParams(channelUpParams);
        this.channel_DOWN = (ImageView) findViewById(R.id.channel_DOWN);
        LinearLayout.LayoutParams channelDownParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60) / 1080, (getResources().getDisplayMetrics().widthPixels * 60) / 1080);
        this.channel_DOWN.setLayoutParams(channelDownParams);
    }

    public void onClick(View view) {
        try {
            // A tag with no entry in currentRemote, or an entry holding an empty string, does
            // nothing and gives no vibration. A view with no tag throws inside the try, and the
            // exception is only printed.
            if (this.currentRemote.has(view.getTag().toString()) && !this.currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                // A 100 ms vibration confirms that a code is about to be sent.
                this.vibrator.vibrate(100);
                sendIRCode(this.currentRemote.getString(view.getTag().toString()));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A failure leaves currentRemote null and closes the screen with a message.
     */
    private void loadCurrentRemote(String fileName) {
        try {
            // On success this replaces the null default; onClick depends on it being set.
            this.currentRemote = NTMVRAOATAN_Share.getRemote(this, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // Without its remote the screen can send nothing, so it says so and closes.
            Toast.makeText(this, "Sorry ! Your remote could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
            // Logged after finish() is requested; finish() only schedules closing, so this line
            // still runs.
            Log.e("Exception", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transmitter is started on every resume and stopped on every pause.
        if (infraRed != null) {
            // The null checks cover infraRed not having been created.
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
        // The banner created in loadBanner is released along with the screen.
        if (this.adView != null) {
            this.adView.destroy();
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
        // Default back handling has already finished this screen; if the static pairedActivity
        // reference is set, that screen is finished too, so going back also leaves it.
        if (NTMVRAOATAN_PairedActivity.pairedActivity != null) {
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        }
    }

    public void sendIRCode(String code) {
        try {
            // Codes beginning with "0000 " are passed through convertProntoHexStringToIntString;
            // the rest of the method treats the result, like any other code, as comma-separated
            // integers.
            if (code.startsWith("0000 ")) {
                code = NTMVRAOATAN_Share.convertProntoHexStringToIntString(code);
            }
            // The format is the frequency first, then the pattern, e.g. "38000,342,171,21" gives
            // frequency 38000 and pattern [342, 171, 21].
            String[] values = code.split(",");
            ArrayList patternValues = new ArrayList();
            // Index 0 holds the frequency, so it is left out of the pattern list.
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    patternValues.add(values[i]);
                }
            }
            // A non-numeric field or an empty code makes parseInt throw; the catch only prints it,
            // and nothing is sent.
            int frequency = Integer.parseInt(values[0]);
            String[] patternStrings = (String[]) patternValues.toArray(new String[patternValues.size()]);
            int[] pattern = new int[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++) {
                pattern[i] = Integer.parseInt(patternStrings[i]);
            }
            // PatternType.Cycles tells the converter to read the pattern values as carrier cycles
            // at the given frequency before they are adapted to the detected transmitter.
            this.infraRed.transmit(this.patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, frequency, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The on-screen back icon takes the same path as the system back key, including
            // closing the paired screen.
            NTMVRAOATAN_TVREMOTEActivity.this.onBackPressed();
        }
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The ad view must have its unit id and be placed in its container before loadAd is called
        // below.
        adView.setAdUnitId(getString(R.string.admob_banner_tv_remote_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        View parent = findViewById(R.id.layADs);
        // The layADs container's height is set to the banner's height, converted from dp to
        // pixels, so the layout reserves exactly the space the ad needs.
        parent.getLayoutParams().height = (int)NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(adSize.getHeight(),this);
        // The request comes from ConsentSDK, so the ad is loaded according to the user's consent
        // settings.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        // density is the number of pixels per dp on this display.
        float density = outMetrics.density;

        // The ad width is given in dp, e.g. 1080 px at density 2.625 is 411.4, cast down to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
