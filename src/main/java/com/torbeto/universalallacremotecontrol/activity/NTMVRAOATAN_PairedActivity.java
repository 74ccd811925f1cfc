/*
 * Lets the user name a matched remote and save it as a favourite, then opens the remote-control
 * screen for that device type. At startup the remote's JSON is read from the bundled assets or
 * from unzipped storage, depending on whether the launching intent carries a "data" extra. Tapping
 * Pair builds a file name from the intent extras and the typed name. The save_remote task then
 * encrypts the JSON with an AES key derived by generateKey and writes it under the app's private
 * "Favourites" folder. After a successful save, next_activity finishes the earlier selection
 * screens through their static references and starts the remote screen. A native ad is loaded into
 * a container that stays hidden until an ad arrives.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.torbeto.universalallacremotecontrol.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class NTMVRAOATAN_PairedActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance is never wiped by an older one's teardown.
     */
    public static NTMVRAOATAN_PairedActivity activity;
    String TAG = "PairedActivity==>";
    Button btn_pair;
    EditText ed_device_name;
    /**
     * Read from the "index" extra, defaulting to 0. It serves as both the array position and the
     * object key when loading the remote, and is appended to the saved file name.
     */
    int index;
    /**
     * Holds the "remote" extra, the remote set's file name. The separate "remote_name" extra is
     * forwarded later as "Company".
     */
    String remote_name;
    public static NTMVRAOATAN_PairedActivity pairedActivity;
    /**
     * Characters removed by BlockedCharacterFilter. Each typed character is looked up with
     * indexOf, so order and repeats here don't matter; the list includes the space, the digits,
     * "@" and "/".
     */
    public String blockCharacterSet = "\u00cf\u20ac!\u00c5\u00b8\u00c5\u2019\u00c5\u201c~`\u00e2\u201a\u00b9\u00e2\u201a\u00ac@\"$%^&*()_#-+=|\\ ';:,.?/ 1 2 3 4 5 6 7 8 9 0 <>[]{}\u00c2\u00a2\u00c2\u00a3\u00c2\u00a4\u00c2\u00a5\u00c2\u00a6\u00c2\u00a7\u00c2\u00a8`\u00c2\u00a9\u00c2\u00aa\u00c2\u00ab\u00c2\u00ac\u00c2\u00ae\u00cb\u2030\u00c2\u00b0\u00c2\u00b1\u00c2\u00b2\u00c2\u00b3\u00c2\u00b4\u00c2\u00b5\u00c2\u00b6\u00c2\u00b8\u00c2\u00b9\u00c2\u00ba\u00c2\u00bb\u00c2\u00bc\u00c2\u00bd\u00c2\u00bd\u00c2\u00bf\u00c3\u20ac\u00c3\ufffd\u00c3\u201a\u00c3\u0192\u00c3\u201e\u00c3\u2026\u00c3\u2020\u00c3\u2021\u00c3\u02c6\u00c3\u2030\u00c3\u0160\u00c3\u2039\u00c3\u0152\u00c3\ufffd\u00c3\u017d\u00c3\ufffd\u00c3\ufffd\u00c3\u2018\u00c3\u2019\u00c3\u201c\u00c3\u201d\u00c3\u2022\u00c3\u2013\u00c3\u2014\u00c3\u02dc\u00c3\u2122\u00c3\u0161\u00c3\u203a\u00c3\u0153\u00c3\ufffd\u00c3\u017e\u00c3\u0178\u00c3\u00a4\u00c3\u00a5\u00c3\u00a6\u00c3\u00a7\u00c3\u00a8\u00c3\u00a9\u00c3\u00aa\u00c3\u00ab\u00c3\u00ac\u00c3\u00ad\u00c3\u00ae\u00c3\u00af\u00c3\u00b0\u00c3\u00b1\u00c3\u00b2\u00c3\u00b3\u00c3\u00b4\u00c3\u00b5\u00c3\u00b6\u00c3\u00b7\u00c3\u00b8\u00c3\u00b9\u00c3\u00ba\u00c3\u00bb\u00c3\u00bc\u00c3\u00bd\u00c3\u00be\u00c3\u00bf";
    LinearLayout ll_Livingroom, ll_diningroom, ll_bedroom, ll_Ofc, ll_Study, ll_default;
    RelativeLayout ln_top;
    /**
     * Stays null if loading fails; the save then throws inside doInBackground and takes the
     * failure path with its warning toast.
     */
    JSONObject currentRemote = null;
    int count = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so the width-based sizing below is computed against the portrait
        // width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_paired);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after setContentView because it looks up the ad views in the inflated layout.
        initNativeAdvanceAds();
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // findViews must run before intViews, which uses btn_pair and ed_device_name.
        findViews();
        intViews();

        pairedActivity = this;


        TextView t33 = (TextView) findViewById(R.id.t33);
        // The same medium font is reused for the device-name field below.
        Typeface mediumFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(),
                "AvenirLTStd-Medium.otf");
        t33.setTypeface(mediumFont);

        TextView tr1 = (TextView) findViewById(R.id.tr1);
        Typeface heavyFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(),
                "AvenirLTStd-Heavy_0.otf");
        tr1.setTypeface(heavyFont);

        ed_device_name.setTypeface(mediumFont);

        ImageView id_back = findViewById(R.id.id_back);
        // Sizes are scaled from a 1080-pixel-wide design. On a 720 px wide screen the icon is
        // 65*720/1080 = 43 px square and its left margin is 20*720/1080 = 13 px; multiplying
        // before the integer division keeps the fraction until the end.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        id_back.setLayoutParams(backParams);
        id_back.setOnClickListener(new BackClickListener());

        ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        // Full width (1080/1080), with height taken as 160/1920 of the screen height; for example,
        // 1280 px tall gives 160*1280/1920 = 106 px.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topParams);
    }

    private void findViews() {
        btn_pair = (Button) findViewById(R.id.btn_pair);
        // Width is 450/1080 of the screen width, height is 117/1920 of the screen height, and
        // there is a 60/1920 top margin, centred horizontally in its LinearLayout parent.
        LinearLayout.LayoutParams pairParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 450 / 1080, getResources().getDisplayMetrics().heightPixels * 117 / 1920);
        pairParams.setMargins(0, getResources().getDisplayMetrics().heightPixels * 60 / 1920, 0, 0);
        pairParams.gravity = Gravity.CENTER;
        btn_pair.setLayoutParams(pairParams);

        ed_device_name = (EditText) findViewById(R.id.ed_device_name);

    }

    private void intViews() {

        // A missing "index" extra falls back to 0, which then addresses the first entry and key
        // "0".
        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("remote");

        ed_device_name.setText(getIntent().getStringExtra("devicename"));
        // Places the cursor after the prefilled name, so typing appends to it.
        ed_device_name.setSelection(ed_device_name.length());

        // The mere presence of "data" selects the asset source; its value is not read. The same
        // index is passed as both device position and remote position.
        if (getIntent().hasExtra("data")) {
            Log.e("from", "Asstes");
            loadCurrentRemote(remote_name, index, index);
        } else {
            Log.e("from", "Storage");
            loadCurrentRemoteStorage(remote_name, index, index);
        }

        // Filters are installed after setText, so the prefilled name is not trimmed or filtered.
        // They apply only to later edits: the 40-character limit first, then the blocked-character
        // filter.
        ed_device_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40), filter});
        btn_pair.setOnClickListener(new PairClickListener());
    }


    class BlockedCharacterFilter implements InputFilter {


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted character is checked on its own, so a pasted run keeps only its
            // characters that are not in blockCharacterSet.
            if (source != null) {
                // Example: pasting "a1b" keeps "ab", which is shorter than the 3 inserted
                // characters, so "ab" replaces the insertion. Typing "x" keeps all of it, so null
                // is returned.
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null keeps the inserted text unchanged.
                if (kept.length() < end - start) {
                    return kept.toString();
                }
            }
            return null;
        }
    }

    /**
     * A field initializer, so it exists before onCreate calls intViews.
     */
    private InputFilter filter = new BlockedCharacterFilter();

    class PairClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (ed_device_name.getText().length() > 0) {
                // The same formula is repeated in onRequestPermissionsResult, so both paths write
                // the same file for the same input.
                new save_remote(getIntent().getStringExtra("remote_name") + "@" + ed_device_name.getText().toString() + "@" + getIntent().getStringExtra("remote").replace(".txt", "") + "_" + getIntent().getIntExtra("index", 0) + ".txt").execute();

            } else {
                Toast.makeText(NTMVRAOATAN_PairedActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * onPreExecute runs on the UI thread to show a blocking dialog and resolve the folder.
     * doInBackground writes the file. onPostExecute dismisses the dialog and either warns or moves
     * on.
     */
    public class save_remote extends AsyncTask<Void, Void, Void> {
        ContextWrapper contextWrapper;
        String path;
        File directory;
        ProgressDialog progressDialog;
        /**
         * Set when the save throws, so onPostExecute warns instead of moving on to the next screen.
         */
        Boolean crash = false;
        String fileName;
        String name;

        save_remote(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NTMVRAOATAN_PairedActivity.this);
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so the user cannot leave while the write is in progress.
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(getApplicationContext());
            // The folder is in internal app storage, so no storage permission is needed for this
            // write.
            path = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/";
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                directory = new File(path);

                // mkdir creates one level, which is enough because getFilesDir already exists;
                // writeToFile also calls mkdirs.
                if (!directory.exists()) {
                    directory.mkdir();
                }
                // A favourite with the same name is replaced, because writeToFile deletes an
                // existing file before creating it.
                File file = new File(directory, fileName);
                // Kept so next_activity can pass the saved file's name on as the "file" extra.
                name = file.getName();
                writeToFile(currentRemote.toString(), directory, file);
                crash = false;

            } catch (Exception e) {
                e.printStackTrace();
                crash = true;
                // After a failure the activity is also asked to finish, so the screen closes once
                // the warning has shown.
                finish();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Log.d("file", "file==>" + directory);
            // Recreates the folder if it has gone, then lists its contents. The listing is only
            // logged.
            if (directory.exists()) {
                Log.d(TAG, "intViews: Exist");
            } else {
                Log.d(TAG, "intViews: Not Exist");
                directory.mkdir();
            }
            File files[] = directory.listFiles();
            Log.d("files", "files==>" + files);
            for (File file : files) {
                Log.e(TAG, "onPostExecute: " + file.getName());
            }

            // The next screen opens only on a saved remote; a failed save shows the warning.
            if (crash) {
                Toast.makeText(NTMVRAOATAN_PairedActivity.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
            } else {
                next_activity();
            }


        }

        /**
         * Chooses the remote screen from the "type" extra, ignoring case. A missing type, or one
         * matching none of the seven branches, opens nothing and leaves this screen up. Every
         * branch passes the same extras: "remote_name" now carries the typed device name,
         * "Company" carries the incoming "remote_name", and "file" carries the saved file name.
         */
        private void next_activity() {
            if (getIntent() != null && getIntent().hasExtra("type")) {

                if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {

                    // Earlier flow screens are finished through their static fields, each only
                    // when it is non-null.
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)
                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_SelectACActivity.activity != null)
                        NTMVRAOATAN_SelectACActivity.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    // The incoming "index", "remote" and "folder" extras pass through unchanged,
                    // so the remote screen can find the same remote definition.
                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_ACREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    // "data" is re-marked as "fromassets" so the next screen takes the same
                    // asset-or-storage path as this one.
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    // When the shared remote flag is set, these four screens are finished again
                    // through a second set of static fields, without null checks.
                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        NTMVRAOATAN_SelectACActivity.selectACActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("AV Receiver")) {
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)
                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_SelectAVActivity.activity != null)
                        NTMVRAOATAN_SelectAVActivity.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_AVREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        NTMVRAOATAN_SelectAVActivity.selectAVActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Camera")) {
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)
                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_SelectDSLRActivity.activity != null)
                        NTMVRAOATAN_SelectDSLRActivity.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_CAMERAREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        NTMVRAOATAN_SelectDSLRActivity.selectDSLRActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("DVD")) {
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)
                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_SelectDVDActivity.activity != null)
                        NTMVRAOATAN_SelectDVDActivity.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_DVDREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        NTMVRAOATAN_SelectDVDActivity.selectDVDActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("STB")) {
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)
                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_SelectNETBOXActivity.activity != null)
                        NTMVRAOATAN_SelectNETBOXActivity.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_STBREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        NTMVRAOATAN_SelectNETBOXActivity.selectNETBOXActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Projector")) {
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)
                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_SelectPROJActivity.activity != null)
                        NTMVRAOATAN_SelectPROJActivity.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_PROREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        NTMVRAOATAN_SelectPROJActivity.selectPROJActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("TV")) {
                    // TV closes two more earlier screens than the other branches: the TV choice
                    // screen and the second TV selection screen.
                    if (NTMVRAOATAN_SelectRemoteActivity.activity != null)

                        NTMVRAOATAN_SelectRemoteActivity.activity.finish();
                    if (NTMVRAOATAN_TvChoiceActivity.activity != null)

                        NTMVRAOATAN_TvChoiceActivity.activity.finish();
                    if (NTMVRAOATAN_SelectTVActivity.activity != null)
                        NTMVRAOATAN_SelectTVActivity.activity.finish();
                    if (NTMVRAOATAN_SelectTVActivity1.activity != null)
                        NTMVRAOATAN_SelectTVActivity1.activity.finish();
                    if (NTMVRAOATAN_RemoteLetsStartActivity.activity != null)
                        NTMVRAOATAN_RemoteLetsStartActivity.activity.finish();
                    if (NTMVRAOATAN_NewRemoteMatchActivity.activity != null)
                        NTMVRAOATAN_NewRemoteMatchActivity.activity.finish();

                    Intent in = new Intent(NTMVRAOATAN_PairedActivity.this, NTMVRAOATAN_TVREMOTEActivity.class);
                    in.putExtra("index", getIntent().getIntExtra("index", 0));
                    in.putExtra("remote", getIntent().getStringExtra("remote"));
                    in.putExtra("remote_name", ed_device_name.getText().toString());
                    in.putExtra("Company", getIntent().getStringExtra("remote_name"));
                    in.putExtra("folder", getIntent().getStringExtra("folder"));
                    in.putExtra("file", name);
                    if (getIntent().hasExtra("data")) {
                        in.putExtra("data", "fromassets");
                    }
                    startActivity(in);

                    if (NTMVRAOATAN_Share.remote) {
                        NTMVRAOATAN_NewRemoteMatchActivity.newRemoteMatchActivity.finish();
                        NTMVRAOATAN_RemoteLetsStartActivity.remoteLetsStartActivity.finish();
                        // Within the flag block, only the first TV selection screen's second
                        // reference is finished.
                        NTMVRAOATAN_SelectTVActivity.selectTVActivity.finish();
                        NTMVRAOATAN_SelectRemoteActivity.selectRemoteActivity.finish();

                    }

                }

            }
        }

    }

    /**
     * Does nothing, so a tap just lets the dialog close by its default behaviour.
     */
    class EmptyDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Opens the system details page for this package, where the user can change its permissions.
     * The new-task flag starts it outside this activity's task.
     */
    class SettingsClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array, as delivered when a request is interrupted, is ignored.
        if (permissions.length != 0) {


            boolean allPermissionsGranted = true;
            // One denied permission is enough to skip the retry. An empty grantResults array
            // counts as all granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            if (allPermissionsGranted) {

                switch (requestCode) {

                    // Request code 1 retries the save with the same file-name formula as the Pair
                    // button; other codes do nothing.
                    case 1:
                        new save_remote(getIntent().getStringExtra("remote_name") + "@" + ed_device_name.getText().toString() + "@" + getIntent().getStringExtra("remote").replace(".txt", "") + "_" + getIntent().getIntExtra("index", 0) + ".txt").execute();
                        return;


                }


            }

        }

    }


    /**
     * Loads the remote set through the asset reader, takes the array element at devicePosition,
     * then the key String.valueOf(remotePosition). With index 2 this reads element 2, key "2". Any
     * failure is only printed, leaving currentRemote unchanged.
     */
    private void loadCurrentRemote(String remotename, int devicePosition, int remotePosition) {
        try {
            currentRemote = NTMVRAOATAN_Share.getJSONObjectFromFile(this, remotename, getIntent().getStringExtra("folder")).getJSONObject(devicePosition).getJSONObject(String.valueOf(remotePosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as loadCurrentRemote, but through the storage reader.
     */
    private void loadCurrentRemoteStorage(String remotename, int devicePosition, int remotePosition) {
        try {
            currentRemote = NTMVRAOATAN_Share.getJSONObjectFromFileStorage(this, remotename, getIntent().getStringExtra("folder")).getJSONObject(devicePosition).getJSONObject(String.valueOf(remotePosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the native ad go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (pairedActivity == this) {
            pairedActivity = null;
        }
        // The static ad reference would otherwise hold the ad beyond this screen.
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

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

        if (getIntent() == null)
            return;

        // Only the storage path is checked. Assets always ship with the app, but unzipped files
        // can be removed.
        if (getIntent().hasExtra("data")) {
            Log.e("from", "Asstes");
        } else {
            Log.e("from", "Storage");
            // The folder extra is joined directly to the remote name, so any path separator must
            // already be part of the folder value. If the file is missing, the app is restarted.
            if (!new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + getIntent().getStringExtra("folder") + getIntent().getStringExtra("remote")).exists()) {
                NTMVRAOATAN_Share.RestartApp(this);
            }
            // The downloaded archive must also still exist, or the app is restarted.
            if (!new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/ac.zip").exists()) {
                NTMVRAOATAN_Share.RestartApp(this);
            }
        }


    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The on-screen back arrow behaves exactly like the system back key.
            onBackPressed();
        }
    }

    /**
     * Encrypts the remote's JSON text and writes it to file, creating cacheDir (and any parents)
     * if needed. Errors are rethrown, so callers can tell that the write failed.
     */
    public void writeToFile(final String remote, final File cacheDir, final File file) throws Exception {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        try {
            // Any earlier file with this name is removed first, so the new content fully replaces
            // it rather than mixing with it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // remote.getBytes() uses the platform default charset, which is UTF-8 on Android. The
            // key is derived on every save from the text held in
            // NTMVRAOATAN_SplashHomeActivity.text.
            byte[] encodedBytes = encodeFile(generateKey(NTMVRAOATAN_SplashHomeActivity.text), remote.getBytes());

            // The stream is closed even when write or flush throws.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bos.write(encodedBytes);
                bos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Encrypts fileData with the given raw key bytes using the provider's default transformation
     * for "AES". The 16-byte key from generateKey makes this AES-128. Reading a saved file needs
     * the same key and transformation.
     */
    public static byte[] encodeFile(byte[] yourKey, byte[] fileData) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(yourKey, "MD5");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(fileData);
        return encrypted;
    }

    /**
     * The password is turned into UTF-8 bytes and used to seed a SHA1PRNG SecureRandom from
     * NTMVRAOATAN_CryptoProvider. A 128-bit AES KeyGenerator driven by that generator then returns
     * a 16-byte key. Code that decrypts must derive its key this same way.
     */
    public static byte[] generateKey(final String password) throws Exception {
        final byte[] keyStart = password.getBytes("UTF-8");
        final KeyGenerator kgen = KeyGenerator.getInstance("AES");
        final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new NTMVRAOATAN_CryptoProvider());
        sr.setSeed(keyStart);
        kgen.init(128, sr);
        return kgen.generateKey().getEncoded();
    }

    private FrameLayout flNativeAds;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Static, and destroyed in onDestroy.
     */
    public static UnifiedNativeAd loadedNativeAd;
    public UnifiedNativeAdView nativeAdView;

    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        // Hidden until onUnifiedNativeAdLoaded makes it visible, so no empty ad space shows on
        // failure.
        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        // Each asset view is registered with the ad view so the ads SDK can tie clicks and
        // impressions to it. Registration must happen before populateNativeAdView casts and fills
        // these views.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));


        loadNativeAds();
    }

    /**
     * Fills the headline, body and call-to-action views. Optional icon, star rating and advertiser
     * are set INVISIBLE when absent, keeping their space in the layout. setNativeAd is called
     * last, after every asset has been set.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        // The callback adds nothing beyond the default end-of-video handling.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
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

        // Native video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The ad unit id comes from a string resource, and the request is built by
        // ConsentSDK.getAdRequest.
        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_paired_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only once the loader reports it is no longer loading.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            loadedNativeAd = unifiedNativeAd;
                            populateNativeAdView(loadedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure only a log line is written, and the ad container stays
                        // hidden.
                        Log.e("Paired", "The previous native ad failed to load. Attempting to load another.");
                        adLoader.isLoading();
                    }
                }).withNativeAdOptions(nativeAdOptions)
                .build();

        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

}
