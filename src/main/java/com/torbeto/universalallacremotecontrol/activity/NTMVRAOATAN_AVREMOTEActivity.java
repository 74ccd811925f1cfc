/*
 * An activity that works as an infrared remote for an AV receiver. At startup it detects the
 * phone's IR transmitter, loads one remote's codes as a JSON object from a file named in the
 * launching intent, sizes its buttons as fractions of the screen, and shows an adaptive banner ad.
 * A press looks up a code in currentRemote, by the button's tag in onClick or by a rotating
 * counter in chngeMode, and hands it to sendIRCode. sendIRCode parses the code into a carrier
 * frequency and cycle counts and transmits it through the shared infraRed and patternAdapter. The
 * transmitter is created in onCreate, started in onResume and stopped in onPause, so sends only
 * happen between those two calls.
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

import org.json.JSONException;
import org.json.JSONObject;

public class NTMVRAOATAN_AVREMOTEActivity extends Activity  {
    Vibrator vibrator;
    /**
     * Built in onCreate from the detected transmitter type. sendIRCode transmits through it, and
     * the resume and pause callbacks start and stop it.
     */
    private InfraRed infraRed;


    /**
     * Made for the same transmitter type as infraRed, so the transmit info it builds suits that
     * transmitter.
     */
    PatternAdapter patternAdapter;
    AdView adView;

    LinearLayout left_lay;

    ImageView Ok_Up;
    ImageView Ok_left;
    ImageView Ok_right;
    ImageView OK_Down;
    ImageView powerOnOff;
    ImageView mutte;
    ImageView volume_UP;
    ImageView volume_DOWN;
    ImageView channel_UP;
    ImageView channel_DOWN;
    ImageView play,pause,pause2,prev,next,forword1,forword2,minus,plus;
    TextView volume;
    String remote_name;


    TextView id_header;
    NTMVRAOATAN_TinyDB tinyDB;
    private FrameLayout adContainerView;

    Boolean power = false;

    private int counterFan = 0;
    /**
     * Counts presses in chngeMode. Between calls it holds 0 to 3, because the fourth press resets
     * it to 0.
     */
    private int counterMode = 0;
    private int counterSwing = 0;
    private int counterTemp = 24;
    /**
     * Taken from the intent extra "index", or 0 when the extra is absent.
     */
    int index;

    RelativeLayout vol_control, ch_control, arrow_control,ln_top,btn_lay1,btn_lay2,btn_lay3;

    /**
     * Stays null until loadCurrentRemote succeeds. Its keys are button tags or mode names, and its
     * values are IR code strings.
     */
    JSONObject currentRemote = null;

    boolean flag = false;
    boolean match = false;

    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    @Override
    public void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.ntmvraoatan_activity_avremote);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs after setContentView because it looks up the ad container and the ad area by id in
        // the inflated layout.
        loadBanner();


        id_header = findViewById(R.id.id_header);
        tinyDB = new NTMVRAOATAN_TinyDB(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        infraRed = new InfraRed(getApplication());
        // The type is detected once, and the transmitter and pattern adapter are both built from
        // it. onResume runs after onCreate, so the transmitter exists before start is called.
        TransmitterType type = infraRed.detect();
        infraRed.createTransmitter(type);
        patternAdapter = new PatternAdapter(type);

        Bundle bundle = new Bundle();
        // This bundle is only written to the log. A missing extra shows as the text "null" because
        // Java string concatenation turns null into "null".
        bundle.putString("content_type", getIntent().getStringExtra("Company")+"=="+getIntent().getStringExtra("remote"));
        bundle.putString("Company", getIntent().getStringExtra("Company")+"___"+getIntent().getStringExtra("remote")+"==>"+getIntent().getIntExtra("index" ,0));
        Log.e("AV_Remote_Data", "params_for_tvremote" + bundle);



        // The header uses the "remote_name" extra, while the remote_name field is filled from the
        // separate "remote" extra further down.
        id_header.setText(getIntent().getStringExtra("remote_name"));
        Typeface avenirFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        id_header.setTypeface(avenirFont);

        TextView channelLabel = findViewById(R.id.b2);
        TextView okKey = findViewById(R.id.Ok);
        TextView volumeLabel = findViewById(R.id.b1);
        volumeLabel.setTypeface(avenirFont);
        channelLabel.setTypeface(avenirFont);
        okKey.setTypeface(avenirFont);


        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("remote");
        // If loading fails, loadCurrentRemote calls finish(). finish() does not end this method,
        // so the view setup below still runs.
        loadCurrentRemote(getIntent().getStringExtra("file"));


        ImageView backbtn = findViewById(R.id.id_back);
        // Sizes are scaled against a 1080-pixel-wide reference. Multiplying before dividing keeps
        // integer precision: on a 720-pixel-wide screen, 720*65/1080 = 43 px.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        backbtn.setLayoutParams(backParams);

        // Routed through onBackPressed, so the back arrow also closes the paired activity.
        backbtn.setOnClickListener(new OnBackClickListener());

        ln_top = findViewById(R.id.ln_top);
        // width*1080/1080 is simply the full width. The height is 160/1920 of the screen height,
        // so a 1280-pixel-tall screen gives 106 px.
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topBarParams);

        powerOnOff = findViewById(R.id.powerOnOff);
        // On the 1080x1920 reference this is 160x220 px. The width scales with screen width and
        // the height with screen height, so the aspect ratio follows the screen.
        LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 160 / 1080, getResources().getDisplayMetrics().heightPixels * 220 / 1920);

        powerOnOff.setLayoutParams(powerParams);

        mutte = findViewById(R.id.mutte);
        LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 160 / 1080, getResources().getDisplayMetrics().heightPixels * 220 / 1920);

        mutte.setLayoutParams(muteParams);


          ch_control = findViewById(R.id.ch_control);
          // Pinned to the right edge with a right margin of 80/1080 of the width. The volume pad
          // below mirrors it on the left.
          RelativeLayout.LayoutParams channelPadParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 172 / 1080, getResources().getDisplayMetrics().heightPixels * 416 / 1920);
          channelPadParams.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 80 / 1080, 0);
          channelPadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          ch_control.setLayoutParams(channelPadParams);

        vol_control = findViewById(R.id.vol_control);
        RelativeLayout.LayoutParams volumePadParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 172 / 1080,getResources().getDisplayMetrics().heightPixels * 416 / 1920);
         volumePadParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        volumePadParams.setMargins(getResources().getDisplayMetrics().widthPixels * 80 / 1080 , 0, 0, 0);
        vol_control.setLayoutParams(volumePadParams);

        arrow_control =  findViewById(R.id.arrow_control);
        // Both sides are taken from the width, so the arrow pad stays square: 467x467 px on a
        // 1080-pixel-wide screen.
        RelativeLayout.LayoutParams arrowPadParams = new RelativeLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 467 / 1080, getResources().getDisplayMetrics().widthPixels * 467/ 1080);
        arrowPadParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        arrow_control.setLayoutParams(arrowPadParams);


        btn_lay1 =  findViewById(R.id.btn_lay1);
        // Each of the three button rows is 782/1080 of the width and 114/1920 of the height.
        LinearLayout.LayoutParams btnLay1Params = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 782 / 1080, getResources().getDisplayMetrics().heightPixels * 114/ 1920);
        btn_lay1.setLayoutParams(btnLay1Params);

        btn_lay2 =  findViewById(R.id.btn_lay2);
        LinearLayout.LayoutParams btnLay2Params = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 782 / 1080, getResources().getDisplayMetrics().heightPixels * 114/ 1920);
        btn_lay2.setLayoutParams(btnLay2Params);

        btn_lay3 =  findViewById(R.id.btn_lay3);
        LinearLayout.LayoutParams btnLay3Params = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 782 / 1080, getResources().getDisplayMetrics().heightPixels * 114/ 1920);
        btn_lay3.setLayoutParams(btnLay3Params);


        next = findViewById(R.id.next);
        // Each view gets a LinearLayout or RelativeLayout params object, and Android requires the
        // class to match the parent's layout type. These media icons are squares of 60/1080 of the
        // width.
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        next.setLayoutParams(nextParams);

        forword1 =  findViewById(R.id.forword1);
        LinearLayout.LayoutParams forword1Params = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        forword1.setLayoutParams(forword1Params);

        forword2 = findViewById(R.id.forword2);
        LinearLayout.LayoutParams forword2Params = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        forword2.setLayoutParams(forword2Params);

        prev =  findViewById(R.id.prev);
        LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        prev.setLayoutParams(prevParams);

        pause =  findViewById(R.id.pause);
        RelativeLayout.LayoutParams pauseParams = new RelativeLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        pauseParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // In each RelativeLayout row one icon sits left with an 80/1080 margin, one sits centred,
        // and one sits right with the same margin. The volume text is centred at its natural size.
        pauseParams.setMargins(getResources().getDisplayMetrics().widthPixels * 80 / 1080 , 0, 0, 0);
        pause.setLayoutParams(pauseParams);

        play =  findViewById(R.id.play);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        play.setLayoutParams(playParams);

        pause2 =  findViewById(R.id.pause2);
        RelativeLayout.LayoutParams pause2Params = new RelativeLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        pause2Params.addRule(RelativeLayout.CENTER_VERTICAL);
        pause2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pause2Params.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 80 / 1080 , 0);
        pause2.setLayoutParams(pause2Params);

        plus =  findViewById(R.id.plus);
        RelativeLayout.LayoutParams plusParams = new RelativeLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        plusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        plusParams.setMargins(getResources().getDisplayMetrics().widthPixels * 80 / 1080 , 0, 0, 0);
        plus.setLayoutParams(plusParams);

        volume = findViewById(R.id.volume);
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        volumeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        volume.setLayoutParams(volumeParams);

        minus =  findViewById(R.id.minus);
        RelativeLayout.LayoutParams minusParams = new RelativeLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);
        minusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        minusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        minusParams.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 80 / 1080 , 0);
        minus.setLayoutParams(minusParams);



        Ok_Up = (ImageView) findViewById(R.id.Ok_Up);
        // The arrow keys are squares of 50/1080 of the width. Only OK_Down also gets a bottom
        // margin of 20/1920 of the height.
        LinearLayout.LayoutParams okUpParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50 / 1080);

        Ok_Up.setLayoutParams(okUpParams);

        Ok_left = (ImageView) findViewById(R.id.Ok_left);
        LinearLayout.LayoutParams okLeftParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50/ 1080);

        Ok_left.setLayoutParams(okLeftParams);

        OK_Down = (ImageView) findViewById(R.id.OK_Down);
        LinearLayout.LayoutParams okDownParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50/ 1080);
        okDownParams.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 20 / 1920);
        OK_Down.setLayoutParams(okDownParams);

        Ok_right = (ImageView) findViewById(R.id.Ok_right);
        LinearLayout.LayoutParams okRightParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50/ 1080);

        Ok_right.setLayoutParams(okRightParams);

        volume_UP =  findViewById(R.id.volume_UP);
        // The volume and channel keys are squares of 60/1080 of the width, the same as the media
        // icons.
        LinearLayout.LayoutParams volumeUpParams = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);

        volume_UP.setLayoutParams(volumeUpParams);

        volume_DOWN =  findViewById(R.id.volume_DOWN);
        LinearLayout.LayoutParams volumeDownParams = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);

        volume_DOWN.setLayoutParams(volumeDownParams);

        channel_UP =  findViewById(R.id.channel_UP);
        LinearLayout.LayoutParams channelUpParams = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);

        channel_UP.setLayoutParams(channelUpParams);

        channel_DOWN =  findViewById(R.id.channel_DOWN);
        LinearLayout.LayoutParams channelDownParams = new LinearLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60/ 1080);

        channel_DOWN.setLayoutParams(channelDownParams);



    }


    /**
     * Each press steps through four modes in the order DSP, PRO, SELECT, SURROUND, then wraps. The
     * counter advances even when the remote has no code for that mode, so a missing mode still
     * uses up its turn. Without a loaded remote, a press does nothing.
     */
    public void chngeMode(View view) {
        if (currentRemote == null) {
            return;
        }
        // The counter is raised before it is tested, so the first press after startup or after a
        // wrap sends DSP.
        counterMode++;
        if (counterMode == 1) {
            try {
                if (currentRemote.has("mode_DSP")) {
                    sendIRCode(currentRemote.getString("mode_DSP"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } if (counterMode == 2) {
            try {
                if (currentRemote.has("mode_PRO")) {
                    sendIRCode(currentRemote.getString("mode_PRO"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (counterMode == 3) {
            try {
                if (currentRemote.has("mode_SELECT")) {
                    sendIRCode(currentRemote.getString("mode_SELECT"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (counterMode == 4) {
            try {
                // The counter is reset before the code is looked up, so the rotation wraps even if
                // reading the SURROUND code throws.
                counterMode = 0;
                if (currentRemote.has("mode_SURROUND")) {
                    sendIRCode(currentRemote.getString("mode_SURROUND"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The code is looked up by the pressed view's tag text. A null tag or a null currentRemote
     * throws inside the try, and the catch swallows it, so the press does nothing.
     */
    public void onClick(View view) {
        try {
            // An empty code counts the same as a missing key: no vibration and no transmission.
            if (!currentRemote.has(view.getTag().toString()) || currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                return;
            }
            // Vibrates for 100 ms, and only for keys that have a code, before the signal is sent.
            vibrator.vibrate(100);

            sendIRCode(currentRemote.getString(view.getTag().toString()));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If loading fails, currentRemote stays null and the screen closes with a message.
     */
    private void loadCurrentRemote(String file) {
        try {
            // A successful load replaces currentRemote, which every press handler reads
            // afterwards.
            currentRemote = NTMVRAOATAN_Share.getRemote(this, file);
            Log.e("TAG;"+file, ":" + currentRemote);
        } catch (Exception e) {
            e.printStackTrace();
            // Without its remote the screen can send nothing, so it says so and closes.
            Toast.makeText(this, "Sorry ! Your remote could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * The transmitter is started on every resume and stopped on every pause, so it is held only
     * while the screen is in front.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Guards against a null transmitter before starting it.
        if (infraRed != null)
        {
            infraRed.start();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Frees the ad view when the screen is destroyed. loadBanner creates it in onCreate, so it
        // is normally present here.
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {

        // Finishes the paired screen held in that class's static field before the default back
        // handling closes this screen. Both screens then close together.
        if(NTMVRAOATAN_PairedActivity.pairedActivity!=null)
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        super.onBackPressed();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the transmitter that onResume started, so the two calls stay paired.
        if (infraRed != null)
        {
            infraRed.stop();
        }
    }


    /**
     * Accepts either a Pronto hex string, recognised by a leading "0000 ", or a plain
     * comma-separated string. The Pronto form is first converted into the comma form. In the comma
     * form the first token is the carrier frequency and the rest are on/off durations in carrier
     * cycles. For example, "38000,342,171,21,21" gives frequency 38000 and values [342,171,21,21].
     * A non-numeric token throws NumberFormatException, which the catch swallows, so nothing is
     * sent.
     */
    public void sendIRCode(String remoteCode) {
        try {
            String data;
            if (remoteCode.startsWith("0000 ")) {
                data = NTMVRAOATAN_Share.convertProntoHexStringToIntString(remoteCode);
            } else {
                data = remoteCode;
            }
            String[] Tokens = data.split(",");
            List<String> commandString = new ArrayList<>();
            // Copies every token except the first, because the first token is the frequency, not a
            // duration.
            for (int i = 0; i < Tokens.length; i++) {
                if (i != 0) {
                    commandString.add(Tokens[i]);
                }
            }
            int frequency = Integer.parseInt(Tokens[0]);
            String[] strings = commandString.toArray(new String[commandString.size()]);
            int[] values = new int[strings.length];
            for (int i = 0; i < strings.length; i++) {
                values[i] = Integer.parseInt(strings[i]);
            }
            // PatternType.Cycles tells the converter that the values count carrier cycles at the
            // given frequency. patternAdapter then shapes them for the detected transmitter.
            PatternConverter converter = new PatternConverter(PatternType.Cycles, frequency, values);
            infraRed.transmit(patternAdapter.createTransmitInfo(converter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The ad view is created in code and added to its container. Its adaptive size is set before
     * loadAd, and the ad area's height is set to match so the space is reserved before an ad
     * arrives.
     */
    private void loadBanner() {
        // Create a new ad view.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_av_remote_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // AdSize reports its height in dp, so it is converted to pixels before being used as a
        // layout height.
        int unitHeightValue = (int) NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(adSize.getHeight(), this);
        findViewById(R.id.layADs).getLayoutParams().height = unitHeightValue;

        // Start loading the ad in the background.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * An adaptive banner needs its width in dp, which is pixels divided by density. For example,
     * 1080 px at density 3.0 gives 360 dp. The size returned is the anchored adaptive banner for
     * the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sends back-arrow taps through onBackPressed, so they behave exactly like the system back
     * key.
     */
    class OnBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

}
