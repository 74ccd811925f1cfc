/*
 * Turns the phone into an infrared remote for one set-top box whose key codes come from a JSON
 * object loaded by file name. onCreate loads that object, hides controls whose codes are absent,
 * zero or empty, and sizes views as fractions of the screen. It also detects the infrared
 * transmitter and builds a matching pattern adapter. Each key press uses the pressed view's tag or
 * label as the JSON key. If the object has a "type" key, the integer value is encoded by protocol
 * in sendIRCodeHex; otherwise the string value is parsed by sendIRCoderaw. The transmitter is
 * started in onResume and stopped in onPause, so sends only work while the screen is in front.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.timnew.androidinfrared.IrCommand;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every key handler reads the same currentRemote and sends through the same infraRed transmitter
 * and patternAdapter, all set up once in onCreate.
 */
public class NTMVRAOATAN_STBREMOTEActivity extends Activity {

    Button id_back_btn;
    ImageView id_power, menu_full, id_mute, id_extra;
    NTMVRAOATAN_TinyDB tinyDB;
    TextView id_header;
    RelativeLayout ch_control, vol_control, arrow_control, ln_top;
    Button id_index;
    Button button1, button2, button3, button4, button5, button6;
    Button button7, button8, button9, button10, button11, button12;
    Button button0, button15;
    LinearLayout id_extra_button;
    /**
     * JSON description of the loaded remote: key names map to codes, plus optional "type", "freq"
     * and "extra" entries. It stays null if loading fails, and each handler then throws on its
     * first lookup and catches it.
     */
    JSONObject currentRemote = null;
    boolean enabled = false;
    String remote_name;
    boolean match = false;
    Boolean power = false;
    Vibrator vibrator;
    AdView adView;
    ImageView volume_UP, volume_DOWN, channel_UP, channel_DOWN, Ok_Up, Ok_right, Ok_left, OK_Down;
    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    /**
     * Taken from the intent's "index" extra, which defaults to 0 when absent.
     */
    int index;
    private FrameLayout adContainerView;
    private InfraRed infraRed;
    /**
     * Built in onCreate for the same transmitter type as infraRed, so the patterns it converts fit
     * that transmitter.
     */
    PatternAdapter patternAdapter;
    /**
     * Holds the last command built by sendIRCodeHex and is replaced on every send.
     */
    IrCommand irCommand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so the width and height read for sizing below describe
        // one fixed orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_stbremote);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come after setContentView, because loadBanner looks up the ad container and ad row
        // views in this layout.
        loadBanner();

        id_header = (TextView) findViewById(R.id.id_header);
        id_power = (ImageView) findViewById(R.id.powerOnOff);
        menu_full = (ImageView) findViewById(R.id.menu_full);
        id_mute = (ImageView) findViewById(R.id.id_mute);
        id_extra = (ImageView) findViewById(R.id.id_extra);
        arrow_control = (RelativeLayout) findViewById(R.id.arrow_control);
        id_extra_button = (LinearLayout) findViewById(R.id.id_extra_button);
        id_back_btn = (Button) findViewById(R.id.id_back_btn);
        id_index = (Button) findViewById(R.id.id_index);
        tinyDB = new NTMVRAOATAN_TinyDB(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The detected transmitter type is used both to create the transmitter and to build
        // patternAdapter. Using one type for both keeps the converted patterns in the form this
        // transmitter expects.
        infraRed = new InfraRed(getApplication());
        TransmitterType type = infraRed.detect();
        infraRed.createTransmitter(type);
        patternAdapter = new PatternAdapter(type);


        // The bundle joins the company, remote and index extras into two strings and is only
        // written to the log.
        Bundle params = new Bundle();
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("remote") + "==>" + getIntent().getIntExtra("index", 0));
        Log.e("STB_Remote_Data", "params_for_tvremote" + params);

        id_header.setText(getIntent().getStringExtra("remote_name"));

        Typeface avenirFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        id_header.setTypeface(avenirFont);
        TextView Textb1 = (TextView) findViewById(R.id.b1);
        TextView Textb2 = (TextView) findViewById(R.id.b2);
        TextView Ok = (TextView) findViewById(R.id.Ok);
        Textb1.setTypeface(avenirFont);
        Textb2.setTypeface(avenirFont);
        Ok.setTypeface(avenirFont);

        // Read here but not used by the key handlers in this class.
        index = getIntent().getIntExtra("index", 0);
        String file = getIntent().getStringExtra("file");
        remote_name = getIntent().getStringExtra("remote");
        // Must run before the visibility checks below, which all read currentRemote. If it fails
        // it calls finish(), but that does not end onCreate, so the rest of this method still
        // runs.
        loadCurrentRemote(file);
        ImageView back =(ImageView) findViewById(R.id.id_back);
        // Sizes are scaled from a 1080 by 1920 design by multiplying before the integer division.
        // On a 720-pixel-wide screen the back icon is 720*65/1080 = 43 px square; dividing first
        // would give 720/1080 = 0.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(backParams);
        back.setOnClickListener(new BackButtonListener());
        ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        // Full screen width, and a height of 160/1920 of the screen. On a 1280-pixel-high screen
        // that is 1280*160/1920 = 106 px.
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topBarParams);
        // A remote that failed to load (null), or a getInt or getString on a missing key or on a
        // value that cannot be read as an int, throws. That ends the whole pass, and every later
        // check keeps its layout default.
        try {
            // The presence of "type" picks the code format. In this branch codes are integers and
            // 0 means "no code"; in the else branch codes are strings and "" means "no code".
            if (currentRemote.has("type")) {

                // A missing mute or menu key hides that button, just as a zero value does.
                if (!currentRemote.has("mute")) {
                    id_mute.setVisibility(View.GONE);
                } else {

                    if (currentRemote.getInt("mute") == 0) {
                        id_mute.setVisibility(View.GONE);
                    }
                }
                if (!currentRemote.has("menu")) {
                    menu_full.setVisibility(View.GONE);
                } else {

                    if (currentRemote.getInt("menu") == 0) {
                        menu_full.setVisibility(View.GONE);
                    }
                }


                if (!currentRemote.has("extra")) {
                    id_extra.setVisibility(View.GONE);
                } else {

                    if (currentRemote.getString("extra").equalsIgnoreCase("")) {
                        id_extra.setVisibility(View.GONE);
                    }
                }

                // Unlike mute and menu, a missing direction key leaves the arrow pad shown. A zero
                // on any one of the four directions hides the whole pad.
                if (currentRemote.has("up")) {

                    if (currentRemote.getInt("up") == 0) {
                        arrow_control.setVisibility(View.GONE);

                    }
                }

                if (currentRemote.has("down")) {
                    if (currentRemote.getInt("down") == 0) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }

                if (currentRemote.has("left")) {
                    if (currentRemote.getInt("left") == 0) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }

                if (currentRemote.has("right")) {
                    if (currentRemote.getInt("right") == 0) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }


                // The back button is hidden when there is no "raw" key. When "raw" exists, it is
                // hidden only if "exit" is present and 0 and "back" is missing or 0. If "exit" is
                // absent, the button stays visible.
                if (!currentRemote.has("raw")) {
                    id_back_btn.setVisibility(View.INVISIBLE);
                } else {
                    if (currentRemote.has("exit")) {

                        if (currentRemote.getInt("exit") == 0) {
                            if (!currentRemote.has("back")) {
                                id_back_btn.setVisibility(View.INVISIBLE);
                            } else {
                                if (currentRemote.getInt("back") == 0) {
                                    id_back_btn.setVisibility(View.INVISIBLE);
                                }

                            }
                        }
                    }
                }

                // The index key is also made unclickable, so its hidden area does not respond to
                // touches.
                if (!currentRemote.has("index")) {
                    id_index.setVisibility(View.INVISIBLE);
                    id_index.setClickable(false);
                } else {

                    if (currentRemote.getInt("index") == 0) {
                        id_index.setVisibility(View.INVISIBLE);
                        id_index.setClickable(false);
                    }
                }

                // The four colour keys are read without has(), so a missing one throws and is
                // caught below; this is the last check in the branch. Evaluation stops at the
                // first zero, and any single zero hides the colour row.
                if (currentRemote.getInt("blue") == 0 || currentRemote.getInt("red") == 0 || currentRemote.getInt("green") == 0 || currentRemote.getInt("yellow") == 0) {
                    id_extra_button.setVisibility(View.GONE);
                }


            } else {
                // Same rules as the integer branch, with getString and an empty-string test in
                // place of getInt and zero.
                if (!currentRemote.has("mute")) {
                    id_mute.setVisibility(View.GONE);
                } else {

                    if (currentRemote.getString("mute").equalsIgnoreCase("")) {
                        id_mute.setVisibility(View.GONE);
                    }
                }
                if (!currentRemote.has("menu")) {
                    menu_full.setVisibility(View.GONE);
                } else {

                    if (currentRemote.getString("menu").equalsIgnoreCase("")) {
                        menu_full.setVisibility(View.GONE);
                    }
                }


                if (!currentRemote.has("extra")) {
                    id_extra.setVisibility(View.GONE);
                } else {

                    if (currentRemote.getString("extra").equalsIgnoreCase("")) {
                        id_extra.setVisibility(View.GONE);
                    }
                }
                if (currentRemote.has("up")) {
                    if (currentRemote.getString("up").equalsIgnoreCase("")) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }

                if (currentRemote.has("down")) {
                    if (currentRemote.getString("down").equalsIgnoreCase("")) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }

                if (currentRemote.has("left")) {
                    if (currentRemote.getString("left").equalsIgnoreCase("")) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }

                if (currentRemote.has("right")) {
                    if (currentRemote.getString("right").equalsIgnoreCase("")) {
                        arrow_control.setVisibility(View.GONE);
                    }
                }

                if (!currentRemote.has("raw")) {
                    id_back_btn.setVisibility(View.INVISIBLE);
                } else {
                    if (currentRemote.has("exit")) {

                        if (currentRemote.getString("exit").equalsIgnoreCase("")) {
                            if (!currentRemote.has("back")) {
                                id_back_btn.setVisibility(View.INVISIBLE);
                            } else {
                                if (currentRemote.getString("back").equalsIgnoreCase("")) {
                                    id_back_btn.setVisibility(View.INVISIBLE);
                                }

                            }
                        }
                    }
                }

                if (!currentRemote.has("index")) {
                    id_index.setVisibility(View.INVISIBLE);
                    id_index.setClickable(false);
                } else {

                    if (currentRemote.getString("index").equalsIgnoreCase("")) {
                        id_index.setVisibility(View.INVISIBLE);
                        id_index.setClickable(false);
                    }
                }

                // As in the integer branch, a missing colour key throws here and leaves the colour
                // row visible. Any single empty value hides it.
                if (currentRemote.getString("blue").equalsIgnoreCase("") || currentRemote.getString("red").equalsIgnoreCase("") || currentRemote.getString("green").equalsIgnoreCase("") || currentRemote.getString("yellow").equalsIgnoreCase("")) {
                    id_extra_button.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached whether or not the extra button was hidden above.
        id_extra.setOnClickListener(new ExtraButtonListener());

        ch_control = (RelativeLayout) findViewById(R.id.ch_control);
        // The channel and volume pads are 172/1080 of the width by 400/1920 of the height, pushed
        // 80/1080 of the width in from the right and left edges.
        RelativeLayout.LayoutParams channelPadParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 172 / 1080, getResources().getDisplayMetrics().heightPixels * 400 / 1920);
        channelPadParams.setMargins(0, 0, getResources().getDisplayMetrics().widthPixels * 80 / 1080, 0);
        channelPadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ch_control.setLayoutParams(channelPadParams);

        vol_control = (RelativeLayout) findViewById(R.id.vol_control);
        RelativeLayout.LayoutParams volumePadParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 172 / 1080, getResources().getDisplayMetrics().heightPixels * 400 / 1920);
        volumePadParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        volumePadParams.setMargins(getResources().getDisplayMetrics().widthPixels * 80 / 1080, 0, 0, 0);
        vol_control.setLayoutParams(volumePadParams);

        arrow_control = (RelativeLayout) findViewById(R.id.arrow_control);
        // Both sides come from the width so the arrow pad stays square. On a 1080-pixel-wide
        // screen it is 445 x 445 px.
        RelativeLayout.LayoutParams arrowPadParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 445 / 1080, getResources().getDisplayMetrics().widthPixels * 445 / 1080);
        arrowPadParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        arrow_control.setLayoutParams(arrowPadParams);

        Ok_Up = (ImageView) findViewById(R.id.Ok_Up);
        LinearLayout.LayoutParams okUpParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        Ok_Up.setLayoutParams(okUpParams);

        Ok_left = (ImageView) findViewById(R.id.Ok_left);
        LinearLayout.LayoutParams okLeftParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        Ok_left.setLayoutParams(okLeftParams);

        OK_Down = (ImageView) findViewById(R.id.OK_Down);
        LinearLayout.LayoutParams okDownParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        okDownParams.setMargins(0, 0, 0, getResources().getDisplayMetrics().heightPixels * 20 / 1920);
        OK_Down.setLayoutParams(okDownParams);

        Ok_right = (ImageView) findViewById(R.id.Ok_right);
        LinearLayout.LayoutParams okRightParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 50 / 1080, getResources().getDisplayMetrics().widthPixels * 50 / 1080);
        Ok_right.setLayoutParams(okRightParams);

        button11 = (Button) findViewById(R.id.button11);
        LinearLayout.LayoutParams button11Params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, getResources().getDisplayMetrics().widthPixels * 150 / 1080);
        button11.setLayoutParams(button11Params);

        button12 = (Button) findViewById(R.id.button12);
        LinearLayout.LayoutParams button12Params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, getResources().getDisplayMetrics().widthPixels * 150 / 1080);
        button12.setLayoutParams(button12Params);

        button10 = (Button) findViewById(R.id.button10);
        LinearLayout.LayoutParams button10Params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, getResources().getDisplayMetrics().widthPixels * 150 / 1080);
        button10.setLayoutParams(button10Params);

        button15 = (Button) findViewById(R.id.button15);
        LinearLayout.LayoutParams button15Params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, getResources().getDisplayMetrics().widthPixels * 150 / 1080);
        button15.setLayoutParams(button15Params);

        id_power = (ImageView) findViewById(R.id.powerOnOff);
        // These four top buttons take their width from screen width and their height from screen
        // height, so their aspect follows the screen's shape.
        LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 160 / 1080, getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        id_power.setLayoutParams(powerParams);

        menu_full = (ImageView) findViewById(R.id.menu_full);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 160 / 1080, getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        menu_full.setLayoutParams(menuParams);

        id_mute = (ImageView) findViewById(R.id.id_mute);
        LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 160 / 1080, getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        id_mute.setLayoutParams(muteParams);

        id_extra = (ImageView) findViewById(R.id.id_extra);
        LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 160 / 1080, getResources().getDisplayMetrics().heightPixels * 220 / 1920);

        id_extra.setLayoutParams(extraParams);

        volume_UP = (ImageView) findViewById(R.id.volume_UP);
        LinearLayout.LayoutParams volumeUpParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60 / 1080);

        volume_UP.setLayoutParams(volumeUpParams);

        volume_DOWN = (ImageView) findViewById(R.id.volume_DOWN);
        LinearLayout.LayoutParams volumeDownParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60 / 1080);
        volume_DOWN.setLayoutParams(volumeDownParams);

        channel_UP = (ImageView) findViewById(R.id.channel_UP);
        LinearLayout.LayoutParams channelUpParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60 / 1080);

        channel_UP.setLayoutParams(channelUpParams);

        channel_DOWN = (ImageView) findViewById(R.id.channel_DOWN);
        LinearLayout.LayoutParams channelDownParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().widthPixels * 60 / 1080);

        channel_DOWN.setLayoutParams(channelDownParams);

        button1 = (Button) findViewById(R.id.button1);
        // The digit keys share one size, 260/1080 of the width by 142/1920 of the height. The
        // alignment rule places each one left, centre or right within its row.
        RelativeLayout.LayoutParams button1Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        button1.setLayoutParams(button1Params);

        button2 = (Button) findViewById(R.id.button2);

        RelativeLayout.LayoutParams button2Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        button2.setLayoutParams(button2Params);

        button3 = (Button) findViewById(R.id.button3);
        RelativeLayout.LayoutParams button3Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button3Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button3.setLayoutParams(button3Params);

        button4 = (Button) findViewById(R.id.button4);
        RelativeLayout.LayoutParams button4Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button4Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        button4.setLayoutParams(button4Params);

        button5 = (Button) findViewById(R.id.button5);
        RelativeLayout.LayoutParams button5Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button5Params.addRule(RelativeLayout.CENTER_IN_PARENT);

        button5.setLayoutParams(button5Params);

        button6 = (Button) findViewById(R.id.button6);
        RelativeLayout.LayoutParams button6Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button6Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        button6.setLayoutParams(button6Params);

        button7 = (Button) findViewById(R.id.button7);
        RelativeLayout.LayoutParams button7Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button7Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        button7.setLayoutParams(button7Params);

        button8 = (Button) findViewById(R.id.button8);
        RelativeLayout.LayoutParams button8Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button8Params.addRule(RelativeLayout.CENTER_IN_PARENT);

        button8.setLayoutParams(button8Params);

        button9 = (Button) findViewById(R.id.button9);
        RelativeLayout.LayoutParams button9Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button9Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        button9.setLayoutParams(button9Params);

        button0 = (Button) findViewById(R.id.button0);
        RelativeLayout.LayoutParams button0Params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        button0Params.addRule(RelativeLayout.CENTER_IN_PARENT);

        button0.setLayoutParams(button0Params);

        // The index and back keys use the digit key size and take the left and right places in
        // their row.
        RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        id_index.setLayoutParams(indexParams);

        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 260 / 1080, getResources().getDisplayMetrics().heightPixels * 142 / 1920);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        id_back_btn.setLayoutParams(backButtonParams);

    }

    /**
     * Sends the code stored under the view's tag. If that value is empty, it falls back to the
     * "back" key. If the tag is not a key at all, nothing is sent. A missing "back" key, or a view
     * with no tag, throws and is caught, so nothing is sent.
     */
    public void back(View view) {
        try {
            if (currentRemote.has(view.getTag().toString())) {
                if (!currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                    // The int-or-string choice follows the same "type" test used when setting
                    // visibility, so a value is always read in the format that branch checked.
                    if (currentRemote.has("type")) {
                        sendIRCodeHex(currentRemote.getInt(view.getTag().toString()));
                    } else {
                        sendIRCoderaw(currentRemote.getString(view.getTag().toString()));
                    }
                } else {
                    if (!currentRemote.getString("back").equalsIgnoreCase("")) {
                        vibrator.vibrate(100);
                        if (currentRemote.has("type")) {
                            sendIRCodeHex(currentRemote.getInt("back"));
                        } else {
                            sendIRCoderaw(currentRemote.getString("back"));
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for plain keys: the view's tag string is the JSON key. The phone vibrates for 100 ms
     * and the code is sent only when that key exists and its value is not empty. There is no
     * fallback here.
     */
    public void onClick(View view) {
        try {
            if (currentRemote.has(view.getTag().toString())) {
                if (!currentRemote.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                    if (currentRemote.has("type")) {
                        sendIRCodeHex(currentRemote.getInt(view.getTag().toString()));
                    } else {
                        sendIRCoderaw(currentRemote.getString(view.getTag().toString()));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the on-screen back icon through onBackPressed, so it also closes the paired activity.
     */
    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    private void loadCurrentRemote(String file) {
        try {
            // If loading fails, currentRemote stays null and the screen closes with a message.
            // The checks in onCreate then stop at their first lookup.
            currentRemote = NTMVRAOATAN_Share.getRemote(NTMVRAOATAN_STBREMOTEActivity.this, file);
        } catch (Exception e) {
            e.printStackTrace();
            // Without its remote the screen can send nothing, so it says so and closes.
            Toast.makeText(this, "Sorry ! Your remote could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    class ExtraButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            open_dialog();
        }
    }

    /**
     * Builds a grid of extra key names from the comma-separated "extra" value. Each name is itself
     * a key in currentRemote, read when its cell is tapped. For example, "guide,info" gives two
     * cells, "guide" and "info".
     */
    public void open_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ntmvraoatan_extra_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing or empty "extra" leaves the list empty, and the dialog opens with an empty
            // grid.
            if (currentRemote.has("extra")) {
                if (!currentRemote.getString("extra").equalsIgnoreCase("")) {
                    String extra = currentRemote.getString("extra");

                    if (extra.contains(",")) {
                        // Parts are not trimmed, so "guide, info" yields " info", and each part
                        // must match its JSON key exactly.
                        String[] separated = extra.split(",");
                        list.clear();
                        Collections.addAll(list, separated);
                    } else {
                        list.clear();
                        list.add(extra);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAdapter myAdapter = new MyAdapter(list);
        gridView.setAdapter(myAdapter);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The transmitter is started on every resume and stopped on every pause, so it is held
        // only while the screen is in front.
        if (infraRed != null)
            infraRed.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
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
    public void onPause() {
        super.onPause();
        if (infraRed != null)
            infraRed.stop();
    }

    /**
     * Before the normal back action, finishes the paired activity through its static reference if
     * that reference is set, so both screens close together.
     */
    @Override
    public void onBackPressed() {
        if (NTMVRAOATAN_PairedActivity.pairedActivity != null)
            NTMVRAOATAN_PairedActivity.pairedActivity.finish();
        super.onBackPressed();
    }

    /**
     * Lists the extra key names for the dialog grid. Each cell's click sends the code stored under
     * the name the cell shows.
     */
    public class MyAdapter extends BaseAdapter {
        ArrayList<String> stringArrayList;

        public MyAdapter(ArrayList<String> stringArrayList) {
            this.stringArrayList = stringArrayList;
        }

        @Override
        public int getCount() {
            return stringArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return stringArrayList.get(position);
        }

        /**
         * Every item reports id 0, so ids cannot tell the cells apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            // Inflated views keep their holder in the view tag, so a recycled view skips inflation
            // and findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ntmvraoatan_extra_grid_item, parent, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            mViewHolder.tvTitle.setText(stringArrayList.get(position));

            // The listener is replaced on every bind. It reads the label text when clicked, so a
            // recycled cell always sends the code for the name it currently shows.
            mViewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (currentRemote.has(mViewHolder.tvTitle.getText().toString())) {
                            if (!currentRemote.getString(mViewHolder.tvTitle.getText().toString()).equalsIgnoreCase("")) {
                                vibrator.vibrate(100);
                                if (currentRemote.has("type")) {
                                    sendIRCodeHex(currentRemote.getInt(mViewHolder.tvTitle.getText().toString()));
                                } else {
                                    sendIRCoderaw(currentRemote.getString(mViewHolder.tvTitle.getText().toString()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {
                tvTitle = item.findViewById(R.id.txt_name);


            }
        }
    }


    /**
     * Encodes an integer code by the remote's "type": "rc5" and "rc6" (any case) use their
     * builders with the value under "freq" as the first argument. Any other type uses the NEC
     * builder with a fixed first argument of 32 and no "freq" lookup. The built command's
     * frequency and pattern are handed over as carrier cycles for the adapter to convert for this
     * transmitter.
     */
    public void sendIRCodeHex(int code) {
        int freq = 0;
        try {

            if (currentRemote.getString("type").equalsIgnoreCase("rc5")) {
                // A missing "freq" key throws here and is caught below, so nothing is sent.
                freq = currentRemote.getInt("freq");
                irCommand = IrCommand.RC5.buildRC5(freq, code);
                infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, irCommand.frequency, irCommand.pattern)));

            } else if (currentRemote.getString("type").equalsIgnoreCase("rc6")) {
                freq = currentRemote.getInt("freq");
                irCommand = IrCommand.RC6.buildRC6(freq, code);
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
     * Expects comma-separated integers: the first is the carrier frequency and the rest are the
     * pattern in carrier cycles. For example, "38000,342,171,21,21" sends at 38000 with the
     * pattern [342,171,21,21].
     */
    public void sendIRCoderaw(String code) {
        try {
            String irSignal = code;
            // Only strings that start with "0000 " are treated as Pronto and converted to the
            // comma form. Any other string must already be in that form.
            if (irSignal.startsWith("0000 ")) {
                irSignal = NTMVRAOATAN_Share.convertProntoHexStringToIntString(irSignal); // Pronto hex to comma-separated ints

            }
            List<String> list = new ArrayList<>();
            String[] dataArray = irSignal.split(",");
            for (int i = 0; i < dataArray.length; i++)
                if (i != 0)
                    list.add(dataArray[i]);       // everything after the frequency

            String[] patternStrings = list.toArray(new String[list.size()]);


            int[] irPattern = new int[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++)
                irPattern[i] = Integer.parseInt(patternStrings[i]);


            int frequency = Integer.parseInt(dataArray[0]);
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, frequency, irPattern)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds an adaptive banner to the ad container and sets the ad row's layout height to the
     * banner's height converted from dp to pixels, then starts the ad request.
     */
    private void loadBanner() {


        // Setup the Ad container.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_set_remote_id));

        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Set the adSize for the AdView.
        adView.setAdSize(adSize);
        ViewGroup.LayoutParams params = findViewById(R.id.layADs).getLayoutParams();
        params.height = (int) NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(adSize.getHeight(), this);


        // The request comes from the consent library, so it reflects the user's recorded ad
        // consent.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }


    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The banner width in dp is pixel width divided by density. For example, 1080 px at
        // density 2.625 gives 411 dp after truncation.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
