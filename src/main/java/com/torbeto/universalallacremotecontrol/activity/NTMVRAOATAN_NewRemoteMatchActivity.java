/*
 * Lets the user step through candidate IR remotes from a JSON file, send each one's power code,
 * and confirm which one works. The file comes from the app's assets when the launching intent has
 * a "data" extra, and from unzipped external storage otherwise. A 1-based index picks the
 * candidate and the arrows move it. A press on the power area loads entry index-1, transmits its
 * code through the InfraRed transmitter and slides in a yes/no panel. Yes opens the paired screen
 * with the 0-based index_no, after an interstitial ad if one is ready; No relabels the screen and,
 * after the last candidate, wraps back to the first. The dialog flag blocks power and arrow input
 * while the panel is up, and every label change re-evaluates the arrow states through a text
 * watcher.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.timnew.androidinfrared.IrCommand;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.R;
import com.obd.infrared.InfraRed;
import com.obd.infrared.patterns.PatternAdapter;
import com.obd.infrared.patterns.PatternConverter;
import com.obd.infrared.patterns.PatternType;
import com.obd.infrared.transmit.TransmitInfo;
import com.obd.infrared.transmit.TransmitterType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NTMVRAOATAN_NewRemoteMatchActivity extends Activity {

    /**
     * Static handles to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static NTMVRAOATAN_NewRemoteMatchActivity newRemoteMatchActivity;
    public static NTMVRAOATAN_NewRemoteMatchActivity activity;
    ImageView back;
    TextView header, testbutton, txt_power, txt_ac, txt_dialog, txt_ac1;
    Handler code_handler = new Handler();
    private InfraRed infraRed;
    /**
     * Entry last loaded by loadCurrentRemote or loadCurrentRemoteStorage. It stays null if the
     * first load fails, and every send path reads its keys.
     */
    JSONObject currentRemote;
    ImageView on_off, layout_dailog_yes, layout_dailog_no;
    LinearLayout layout_dailog, power;
    RelativeLayout rel;
    /**
     * True while the yes/no panel is showing. The power and arrow listeners ignore input until one
     * of the panel's buttons sets it back to false.
     */
    boolean dialog = false;
    Animation upbottom, bottomup;
    ImageView id_leftArrow, id_rightArrow;
    /**
     * 0-based position of the candidate whose code was last sent, taken as index - 1 at press
     * time. It is passed as the index extra to the paired screen and used by the No handler to
     * detect the last candidate.
     */
    int index_no;
    private FrameLayout adContainerView;
    AdView adView;
    IrCommand irCommand;
    /**
     * Number of top-level elements in the remote file, set as a side effect of each load. It stays
     * 0 if reading fails.
     */
    int remote_size;
    PatternAdapter patternAdapter;
    /**
     * Carrier frequency used only by sendIRCoderaw. The other send paths take the frequency from
     * the code string or from the remote's freq key.
     */
    private int rawFrequency = 40000;
    Vibrator vibrator;
    InterstitialAd interstitialAd;
    /**
     * 1-based number of the candidate that is shown and sent next. The arrow guards keep it
     * between 1 and remote_size.
     */
    int index = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so the width- and height-based sizes computed below only ever apply
        // to one orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_new_remote_match);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Ads load after setContentView because loadBanner looks up the ad container in this
        // layout.
        loadBanner();
        loadInterstitial();
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        infraRed = new InfraRed(getApplication()); // Get infrared service from android
        newRemoteMatchActivity = this;
        rel = findViewById(R.id.rel);
        // Sizes are scaled from a 1080x1920 reference layout. Width here is the full screen width
        // (1080/1080), and height is 160/1920 of the screen height, e.g. 160*2340/1920 = 195 px on
        // a 2340 px tall screen.
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams((1080 * getResources().getDisplayMetrics().widthPixels) / 1080,   //my width and height for widget
                (160 * getResources().getDisplayMetrics().heightPixels) / 1920);
        rel.setLayoutParams(relativeParams);

        on_off = findViewById(R.id.on_off);
        // Both sides use 311/1080 of the screen width, so the power button stays square. At 720 px
        // wide it is 311*720/1080 = 207 px after integer division.
        LinearLayout.LayoutParams on_offParams = new LinearLayout.LayoutParams((311 * getResources().getDisplayMetrics().widthPixels) / 1080,   //my width and height for widget
                (311 * getResources().getDisplayMetrics().widthPixels) / 1080);
        on_off.setLayoutParams(on_offParams);
        // This first load of entry 0, key "0" also sets remote_size, which the labels and arrow
        // states below depend on.
        if (getIntent().hasExtra("data")) {
            loadCurrentRemote(getIntent().getStringExtra("remote"), 0,0);
        } else {
            loadCurrentRemoteStorage(getIntent().getStringExtra("remote"), 0,0);
        }
        // The transmitter is detected once here. patternAdapter is built later from the same type,
        // so the converted patterns match the transmitter actually in use.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        header = findViewById(R.id.header);
        // The header reads, for example, "Samsung Remote" from the remote_name extra.
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");
        Typeface header_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(header_font);

        TextView txt0 = findViewById(R.id.txt0);
        // Built from the type extra; a missing extra shows as the text null.
        txt0.setText("Only one remote work for your " + getIntent().getStringExtra("type") + " so test one by one.");
        txt0.setTypeface(header_font);

        Boolean isInfraredSupported = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR);

        // The consumer IR API arrived in API 19, so older devices get a dialog whose OK button
        // finishes the activity. The rest of onCreate still runs behind the dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // Check for current api
            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setTitle("Device Not Supported");
            ad.setMessage("Sorry! Your device not supported Infrared sensor " +
                    "for connecting remote");
            ad.setButton("OK", new OldSdkDialogListener());
            ad.show();                         // Show dialog
        } else if (!isInfraredSupported) { // Then check for infrared service
            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setTitle("Device Not Supported");
            ad.setMessage("Sorry! Your device not supported Infrared sensor " +
                    "for connecting remote");
            ad.setButton("OK", new NoIrDialogListener());
            ad.show();//showing a dialog
        }

        // sendIRCode and sendIRCodeHex use this adapter to turn cycle-count patterns into
        // TransmitInfo for the detected transmitter; sendIRCoderaw does not use it.
        patternAdapter = new PatternAdapter(transmitterType);

        testbutton = findViewById(R.id.testbutton);
        testbutton.setTypeface(header_font);
        txt_power = findViewById(R.id.txt_power);
        txt_ac = findViewById(R.id.txt_ac);
        header.setTypeface(header_font);
        txt_ac1 = findViewById(R.id.t111);
        txt_ac1.setTypeface(header_font);
        txt_dialog = findViewById(R.id.txt_dialog);

        Typeface txt_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Heavy_0.otf");
        txt_dialog.setTypeface(txt_font);
        txt_ac.setTypeface(txt_font);
        txt_power.setTypeface(txt_font);

        back = findViewById(R.id.id_back);
        power = findViewById(R.id.id_test_power);

        layout_dailog_yes = findViewById(R.id.layout_dailog_yes);
        // The Yes and No buttons are each 234/1080 of the width by 109/1920 of the height, e.g.
        // 234 by 109 px on a 1080x1920 screen.
        LinearLayout.LayoutParams layout_dailog_yesParams = new LinearLayout.LayoutParams((234 * getResources().getDisplayMetrics().widthPixels) / 1080,   //my width and height for widget
                (109 * getResources().getDisplayMetrics().heightPixels) / 1920);
        layout_dailog_yes.setLayoutParams(layout_dailog_yesParams);

        layout_dailog_no = findViewById(R.id.layout_dailog_no);
        LinearLayout.LayoutParams layout_dailog_noParams = new LinearLayout.LayoutParams((234 * getResources().getDisplayMetrics().widthPixels) / 1080,   //my width and height for widget
                (109 * getResources().getDisplayMetrics().heightPixels) / 1920);
        layout_dailog_no.setLayoutParams(layout_dailog_noParams);

        layout_dailog = findViewById(R.id.layout_dailog);
        // The confirm panel starts hidden and is shown only after a power press.
        layout_dailog.setVisibility(View.GONE);

        // bottomup plays when the panel is shown, and upbottom plays as it is hidden.
        bottomup = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        upbottom = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);


        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);

        // Each arrow is 80/1080 of the width by 90/1920 of the height. It is inset 30/1080 of the
        // width from its outer edge and 110/1920 of the height from the bottom; the right arrow
        // mirrors the left one's margins.
        LinearLayout.LayoutParams id_leftArrowParams = new LinearLayout.LayoutParams((80 * getResources().getDisplayMetrics().widthPixels) / 1080,   //my width and height for widget
                (90 * getResources().getDisplayMetrics().heightPixels) / 1920);
        id_leftArrowParams.setMargins((30 * getResources().getDisplayMetrics().widthPixels) / 1080, 0, 0, (110 * getResources().getDisplayMetrics().heightPixels) / 1920);

        id_leftArrow.setLayoutParams(id_leftArrowParams);

        LinearLayout.LayoutParams id_rightArrowParams = new LinearLayout.LayoutParams((80 * getResources().getDisplayMetrics().widthPixels) / 1080,   //my width and height for widget
                (90 * getResources().getDisplayMetrics().heightPixels) / 1920);
        id_rightArrowParams.setMargins(0, 0, (30 * getResources().getDisplayMetrics().widthPixels) / 1080, (110 * getResources().getDisplayMetrics().heightPixels) / 1920);

        id_rightArrow.setLayoutParams(id_rightArrowParams);

        // Used for the 100 ms press feedback in PowerTouchListener.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        back.setOnClickListener(new BackClickListener());
        // The back button is a square 65/1080 of the width, centred vertically and inset 20/1080
        // of the width from the left. A 1080 px wide screen gives 65 px and 20 px.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((65 * getResources().getDisplayMetrics().widthPixels) / 1080, (65 * getResources().getDisplayMetrics().widthPixels) / 1080);//my width and height for widget
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins((20 * getResources().getDisplayMetrics().widthPixels) / 1080, 0, 0, 0);
        back.setLayoutParams(backParams);

        // Counts are zero-padded to two digits: remote_size 7 gives "07", 25 stays "25" and 120
        // stays "120". With index 1, 25 remotes and type TV, the button reads "Test TV Remote
        // (01/25)" and the power label ends in "Remote 01".
        String temp = "";
        if (remote_size > 9) {
            temp = remote_size + "";
        } else {
            temp = "0" + remote_size;
        }
        if (index > 9) {
            txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + index);
            testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + index + "/" + temp + ")");
        } else {
            txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + "0" + index);
            testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + index + "/" + temp + ")");
        }

        // Only the AC type shows txt_ac. A missing type extra makes equalsIgnoreCase throw a
        // NullPointerException, which is caught and printed, leaving txt_ac as the layout declares
        // it.
        try {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                txt_ac.setVisibility(View.VISIBLE);
            } else {
                txt_ac.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A touch listener rather than a click listener drives the power area, so the code goes
        // out on finger down.
        power.setOnTouchListener(new PowerTouchListener());

        // When only one remote is loaded, or none, the starting index is already the last, so the
        // right arrow starts dimmed.
        if (index == remote_size || remote_size == 0) {
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(.5f);
        } else {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1f);
        }

        layout_dailog_yes.setOnClickListener(new DialogYesClickListener());
        layout_dailog_no.setOnClickListener(new DialogNoClickListener());
        id_leftArrow.setOnClickListener(new LeftArrowClickListener());
        // index starts at 1, so the left arrow starts dimmed and not clickable.
        id_leftArrow.setClickable(false);
        id_leftArrow.setAlpha(.5f);
        id_rightArrow.setOnClickListener(new RightArrowClickListener());

        // Every label update (arrows, power press, No button) sets the testbutton text. After
        // onCreate, this watcher is where the arrows are enabled or disabled from the current
        // index.
        testbutton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The check runs at the moment the text changes, so it sees index as it was when
                // the label was set. In the power listener that is before index++.
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1f);
                }
                // Only exact equality dims the right arrow; the arrow listener applies the same
                // index != remote_size bound.
                if (index == remote_size) {
                    id_rightArrow.setClickable(false);
                    id_rightArrow.setAlpha(.5f);
                } else {
                    id_rightArrow.setClickable(true);
                    id_rightArrow.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Sends a comma-separated list of integers exactly as written, at rawFrequency, with no
     * pattern adapter. Spaces are removed first, so "100, 200,300" becomes [100, 200, 300]. Any
     * non-integer token throws, and the catch logs it, so nothing is sent.
     */
    public void sendIRCoderaw(String pat) {
        try{
            pat = pat.replace(" ","");
            String[] values = pat.split(",");
            int pat_int[] = new int[values.length];
            for (int i=0; i< values.length; i++)
            {
                pat_int[i] = Integer.parseInt(values[i]);
            }
            infraRed.transmit(new TransmitInfo(rawFrequency, pat_int));
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
        }
    }

    /**
     * Reads the named asset remote file from the folder extra, takes the element at position
     * entry, then the object under the key String.valueOf(key). The power listener passes index-1
     * for both, so index 3 reads element 2, key "2". The file is read a second time to set
     * remote_size to the element count.
     */
    public void loadCurrentRemote(String name, int entry, int key) {
        try {
            currentRemote = NTMVRAOATAN_Share.getJSONObjectFromFile(this, name,
                    getIntent().getStringExtra("folder"))
                    .getJSONObject(entry).getJSONObject(String.valueOf(key));
            // If this second read fails, currentRemote already holds the new entry but remote_size
            // keeps its old value. If the first read fails, both fields are left unchanged.
            try {
                remote_size = NTMVRAOATAN_Share.getJSONObjectFromFile(this, name, getIntent().getStringExtra("folder")).length();
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and size rule as loadCurrentRemote, but read through the storage variant of the
     * shared file helper. It is used whenever the intent has no data extra.
     */
    public void loadCurrentRemoteStorage(String name, int entry, int key) {
        try {
            currentRemote = NTMVRAOATAN_Share.getJSONObjectFromFileStorage(this, name,
                    getIntent().getStringExtra("folder"))
                    .getJSONObject(entry).getJSONObject(String.valueOf(key));
            try {
                remote_size = NTMVRAOATAN_Share.getJSONObjectFromFileStorage(this, name, getIntent().getStringExtra("folder")).length();
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a protocol frame from an integer code. Type rc5 or rc6 (any case) passes the remote's
     * freq value to the matching builder; any other type goes to the NEC builder with 32 as its
     * first argument. The resulting cycle pattern is adapted to the detected transmitter. A
     * missing type or freq key, or a null currentRemote, throws, and the catch means nothing is
     * sent.
     */
    public void sendIRCodeHex(int code) {
        try {
            if (currentRemote.getString("type").equalsIgnoreCase("rc5")) {
                irCommand = IrCommand.RC5.buildRC5(currentRemote.getInt("freq"), code);
                infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));
            } else if (currentRemote.getString("type").equalsIgnoreCase("rc6")) {
                irCommand = IrCommand.RC6.buildRC6(currentRemote.getInt("freq"), code);
                infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));
            } else {
                irCommand = IrCommand.NEC.buildNEC(32, code);
                infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either Pronto hex, recognised by a leading "0000 " and converted by the shared
     * helper, or a comma-separated string whose first value is the frequency and the rest the
     * pattern in cycles. For example, "38000,342,171,21" goes out at 38000 with [342, 171, 21]. A
     * null or malformed string is caught, and nothing is sent.
     */
    public void sendIRCode(String pat){
        try {
            if (pat.startsWith("0000 ")) {
                pat = NTMVRAOATAN_Share.convertProntoHexStringToIntString(pat);
            }

            int freq;
            String[] values = pat.split(",");
            List<String> words = new ArrayList<>();
            // Collects every value after the first; position 0 is set aside as the frequency.
            for (int h = 0; h < values.length; h++) {
                if (h != 0) {
                    words.add(values[h]);
                }
            }
            // A non-integer first value throws here and is caught below, so nothing is sent.
            freq = Integer.parseInt(values[0]);
            values = words.toArray(new String[words.size()]);
            int[] pat_int = new int[values.length];
            for (int h = 0; h < values.length; h++) {
                pat_int[h] = Integer.parseInt(values[h]);
            }
            // The pattern is declared in cycles, and the adapter converts it into the form the
            // detected transmitter accepts.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, freq, pat_int)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the not-supported dialog and ends the screen, because there is no IR API to send
     * through.
     */
    class OldSdkDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Same close-and-finish behaviour for devices that lack the consumer IR feature.
     */
    class NoIrDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Handles No on the confirm panel. It relabels with the current index, which the power press
     * already advanced unless the last candidate was tested. It then hides the panel and reopens
     * input.
     */
    class DialogNoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String temp = "";
            if (remote_size > 9) {
                temp = remote_size + "";
            } else {
                temp = "0" + remote_size;
            }
            if (index > 9) {
                txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + index);
                testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + index + "/" + temp + ")");
            } else {
                txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + "0" + index);
                testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + index + "/" + temp + ")");
            }
            // upbottom plays while the panel is set to GONE, and clearing dialog lets power and
            // arrow presses through again.
            layout_dailog.startAnimation(upbottom);
            layout_dailog.setVisibility(View.GONE);
            dialog = false;
            // index_no equal to remote_size - 1 means the last candidate was just tested. With 3
            // remotes, testing number 3 gives index_no 2, so a toast is shown and index wraps to 1
            // with the labels redrawn.
            if (index_no == remote_size - 1) {
                Toast.makeText(NTMVRAOATAN_NewRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                index = 1;
                if (remote_size > 9) {
                    temp = remote_size + "";
                } else {
                    temp = "0" + remote_size;
                }
                if (index > 9) {
                    txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + index);
                    testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + index + "/" + temp + ")");
                } else {
                    txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + "0" + index);
                    testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + index + "/" + temp + ")");
                }
            }
        }
    }

    /**
     * Handles Yes. For each of the seven types it opens the paired screen with index_no (0-based),
     * the remote file, remote name, folder, type, and a device name made of the remote name plus a
     * type label. It needs the type extra; any other type does nothing and leaves the panel
     * showing.
     */
    class DialogYesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                // When an interstitial is ready, the paired screen opens only after the ad closes,
                // and a fresh ad starts loading then. Otherwise the screen opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "AC");
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            // The data extra is forwarded only when this screen has it, so the
                            // next screen gets the same asset-or-storage flag.
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "AC");
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                // The panel is hidden right after show() or startActivity, without waiting for the
                // ad to close.
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                // Puts index back on the tested candidate, since index_no was taken before the
                // power press advanced index. Testing 4 of 10 leaves index at 5, and this sets it
                // back to 4.
                index = index_no + 1;
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("AV Receiver")) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "AV Receiver");
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "AV Receiver");
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                index = index_no + 1;
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Camera")) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "Camera");
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "Camera");
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                index = index_no + 1;
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("DVD")) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "DVD");
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "DVD");
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                index = index_no + 1;
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("STB")) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "Set-Top-Box");
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "Set-Top-Box");
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                index = index_no + 1;
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Projector")) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "Projector");
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "Projector");
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                index = index_no + 1;
            } else if (getIntent().getStringExtra("type").equalsIgnoreCase("TV")) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                            intent.putExtra("index", index_no);
                            intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "TV");
                            intent.putExtra("remote", getIntent().getStringExtra("remote"));
                            intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                            intent.putExtra("type", getIntent().getStringExtra("type"));
                            intent.putExtra("folder", getIntent().getStringExtra("folder"));
                            if (getIntent().hasExtra("data")) {
                                intent.putExtra("data", "fromassets");
                            }
                            startActivity(intent);
                            loadInterstitial();
                        }
                    });

                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NTMVRAOATAN_NewRemoteMatchActivity.this, NTMVRAOATAN_PairedActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("devicename", getIntent().getStringExtra("remote_name") + " " + "TV");
                    intent.putExtra("remote", getIntent().getStringExtra("remote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name"));
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    intent.putExtra("folder", getIntent().getStringExtra("folder"));
                    if (getIntent().hasExtra("data")) {
                        intent.putExtra("data", "fromassets");
                    }
                    startActivity(intent);
                }
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                index = index_no + 1;
            }
        }
    }

    /**
     * Sends the on-screen back arrow through onBackPressed, so it gets the same interstitial
     * handling as the system back key.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Tests the current candidate. On finger down with no panel open, it relabels, vibrates, loads
     * entry index-1, sends that entry's power code and opens the confirm panel. Returning true
     * consumes every touch on the power area.
     */
    class PowerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN acts, so one press sends once even though move and up events also
            // arrive.
            if (!dialog && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                String temp = "";
                if (remote_size > 9) {
                    temp = remote_size + "";
                } else {
                    temp = "0" + remote_size;
                }
                if (index > 9) {
                    txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + index);
                    testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + index + "/" + temp + ")");
                } else {
                    txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + "0" + index);
                    testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + index + "/" + temp + ")");
                }

                // Vibrates for 100 ms before the code is sent.
                vibrator.vibrate(100);

                // At the last candidate index is not advanced, so it stays at remote_size and the
                // right arrow remains dimmed.
                if (index == remote_size) {
                    dialog = true;
                    // The question reuses txt_power, which names the candidate being sent.
                    txt_dialog.setText(txt_power.getText().toString() + " is working for your " + getIntent().getStringExtra("type") + " ?");
                    layout_dailog.startAnimation(bottomup);
                    layout_dailog.setVisibility(View.VISIBLE);
                    if (getIntent().hasExtra("data")) {
                        // index - 1 is both the element position and the inner key, e.g. index 5
                        // loads element 4, key "4".
                        loadCurrentRemote(getIntent().getStringExtra("remote"), index - 1,index-1);
                    } else {
                        loadCurrentRemoteStorage(getIntent().getStringExtra("remote"), index - 1,index-1);
                    }
                    index_no = index - 1;
                    try {
                        // AC entries store a "Power Off" string: a raw key selects the raw sender,
                        // otherwise the string goes through sendIRCode. Other types use "power",
                        // read as an integer for entries with a type key and as a string
                        // otherwise.
                        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                            if (currentRemote.has("raw")) {
                                sendIRCoderaw(currentRemote.getString("Power Off"));
                            } else {
                                sendIRCode(currentRemote.getString("Power Off"));
                            }
                        }else{
                            if (currentRemote.has("type")) {
                                sendIRCodeHex(currentRemote.getInt("power"));
                            } else {
                                sendIRCode(currentRemote.getString("power"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (getIntent().hasExtra("data")) {
                        loadCurrentRemote(getIntent().getStringExtra("remote"), index - 1,index-1);
                    } else {
                        loadCurrentRemoteStorage(getIntent().getStringExtra("remote"), index - 1,index-1);
                    }
                    index_no = index - 1;
                    try {
                        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                            if (currentRemote.has("raw")) {
                                sendIRCoderaw(currentRemote.getString("Power Off"));
                            } else {
                                sendIRCode(currentRemote.getString("Power Off"));
                            }
                            // index advances only if the getString or getInt call above succeeds.
                            // A missing key throws before this line, so the same candidate is sent
                            // again on the next press.
                            index++;
                        }else {
                            if (currentRemote.has("type")) {
                                sendIRCodeHex(currentRemote.getInt("power"));
                            } else {
                                sendIRCode(currentRemote.getString("power"));
                            }
                            index++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on both branches. txt_power still names the tested number because it was
                // set before index++.
                dialog = true;
                txt_dialog.setText(txt_power.getText().toString() + " is working for your " + getIntent().getStringExtra("type") + " ?");
                layout_dailog.startAnimation(bottomup);
                layout_dailog.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    /**
     * Steps back one candidate while no panel is open. The index != 1 check keeps index at 1 or
     * above, whatever the arrow's clickable state.
     */
    class LeftArrowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!dialog) {
                if (index != 1) {
                    // Decrementing and then setting the text also triggers the watcher, which
                    // updates both arrows.
                    index--;
                    String temp = "";
                    if (remote_size > 9) {
                        temp = remote_size + "";
                    } else {
                        temp = "0" + remote_size;
                    }
                    if (index > 9) {
                        txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + index);
                        testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + index + "/" + temp + ")");
                    } else {
                        txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + "0" + index);
                        testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + index + "/" + temp + ")");
                    }
                }
            }
        }
    }

    /**
     * Steps forward one candidate while no panel is open, stopping when index equals remote_size.
     */
    class RightArrowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!dialog) {
                if (index != remote_size) {
                    // Incrementing and relabelling also triggers the watcher, which dims the right
                    // arrow once index reaches remote_size.
                    index++;
                    String temp = "";
                    if (remote_size > 9) {
                        temp = remote_size + "";
                    } else {
                        temp = "0" + remote_size;
                    }
                    if (index > 9) {
                        txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + index);
                        testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (" + index + "/" + temp + ")");
                    } else {
                        txt_power.setText(getIntent().getStringExtra("remote_name") + " Remote " + "0" + index);
                        testbutton.setText("Test " + getIntent().getStringExtra("type") + " Remote" + " (0" + index + "/" + temp + ")");
                    }
                }
            }
        }
    }

    /**
     * For storage-backed remotes, checks on each resume that both the unzipped remote file and
     * ac.zip still exist under the app's external files directory. If either is missing, it calls
     * the shared restart helper.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getIntent().hasExtra("data")){
            Log.e("from","Asstes");
        }else {
            Log.e("from","Storage");
            // folder and remote are joined with no separator between them, so any separator has to
            // come from the folder extra.
            File file = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+ "/Remotes/Unzip/"+getIntent().getStringExtra("folder") +getIntent().getStringExtra("remote"));
            if (!file.exists()) {
                NTMVRAOATAN_Share.RestartApp(NTMVRAOATAN_NewRemoteMatchActivity.this);
            }

            File acZip = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip");
            if (!acZip.exists()) {
                NTMVRAOATAN_Share.RestartApp(NTMVRAOATAN_NewRemoteMatchActivity.this);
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
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (newRemoteMatchActivity == this) {
            newRemoteMatchActivity = null;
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

    /**
     * When an interstitial is ready, leaving waits until the ad closes. The listener set here
     * replaces any earlier listener on the same object, and on close the screen finishes and a new
     * ad starts loading.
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
            // If no ad has finished loading, for example on a quick back press, the screen
            // finishes at once.
            finish();
        }
    }

    /**
     * Creates the banner in code and adds it to the container. It is sized by getAdSize and loaded
     * with the consent-aware request from ConsentSDK. adView is kept in a field so onDestroy can
     * destroy it.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_new_remote_id));
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner in the current
     * orientation. For example, 1080 px at density 2.75 gives 392 dp after truncation.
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
     * Each call replaces the field with a new interstitial and starts loading it. Callers set
     * their listener just before show(), on whichever object the field holds at that moment, and
     * isLoaded stays false until the load completes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_new_remote_match_id));

        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
