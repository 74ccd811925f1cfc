/*
 * Lists the remotes the user has saved as files in the app's internal "Favourites" folder, and
 * opens the matching remote screen when one is tapped. setAdapter rebuilds the list from the
 * folder's file names in onCreate, on every onResume and after delete-all, and hands the
 * activity's own ArrayList to the RecyclerView adapter, so both share one list. Tapping a row
 * shows the interstitial if it has loaded and starts the remote screen once the ad closes, then
 * loads a fresh ad; otherwise the screen starts at once. A long press deletes one file, and the
 * top delete button removes every file on a background task and then rebuilds the list. A banner
 * is added to its container in onCreate and destroyed in onDestroy.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_SaveRemoteModel;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_TinyDB;
import com.torbeto.universalallacremotecontrol.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class NTMVRAOATAN_MainActivity extends Activity {
    NTMVRAOATAN_TinyDB tinyDB;
    ImageView btn_add_remote,del,id_addremote;
    RelativeLayout ln_top;
    /**
     * yes_remote holds the list and no_remote the empty-state panel; every visibility update shows
     * exactly one of them, chosen by whether saveRemoteModelArrayList is empty.
     */
    LinearLayout yes_remote,no_remote;
    RecyclerView listSavedRemote;
    MyRecyclerAdapter myRecyclerAdapter;
    /**
     * The one list behind the screen: setAdapter clears and refills it, the adapter keeps a
     * reference to this same object, and single deletes remove from it directly.
     */
    ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    /**
     * Replaced by a new instance on each loadInterstitial call, so row click handlers always test
     * and show whichever ad was loaded most recently.
     */
    InterstitialAd interstitialAd;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The width and height fractions below are computed once here, from the display metrics,
        // and are not recomputed later.
        super.onCreate(savedInstanceState);
        // Locking portrait keeps those pixel sizes matched to the screen's shape, because width
        // and height never swap while this activity is shown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before loadBanner and the findViewById calls, since they look up views that
        // exist only once this layout is inflated.
        setContentView(R.layout.ntmvraoatan_activity_main3);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Full Screen
        // Creating the interstitial here means interstitialAd is non-null before any row can be
        // tapped, since the click handlers call isLoaded on it without a null check.
        loadInterstitial();
        loadBanner();

        tinyDB = new NTMVRAOATAN_TinyDB(this);

        // Each id must exist in ntmvraoatan_activity_main3; a missing one returns null, and the
        // setOnClickListener or setLayoutParams call on it would then throw.
        btn_add_remote = (ImageView) findViewById(R.id.btn_add_remote);
        del = (ImageView) findViewById(R.id.del);
        listSavedRemote = (RecyclerView) findViewById(R.id.listSavedRemote);
        yes_remote = (LinearLayout) findViewById(R.id.yes_remote);
        no_remote = (LinearLayout) findViewById(R.id.no_remote);

        id_addremote = (ImageView) findViewById(R.id.id_addremote);
        // This image acts as the back control: its listener sends the tap through onBackPressed,
        // so the checkAds reset there also runs.
        id_addremote.setOnClickListener(new BackButtonListener());

        // Leads to the remote picker; when the user comes back, onResume calls setAdapter, so the
        // list shows whatever files the folder holds by then.
        btn_add_remote.setOnClickListener(new AddRemoteListener());

        // Sizes are scaled from a 1080x1920 reference screen, multiplying before dividing so
        // integer division loses little: on a 720x1280 screen the button is 720*450/1080 = 300 px
        // wide and 1280*117/1920 = 78 px tall.
        LinearLayout.LayoutParams addRemoteParams = new LinearLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels * 450 / 1080, this.getResources().getDisplayMetrics().heightPixels * 117 / 1920);
        btn_add_remote.setLayoutParams(addRemoteParams);

        TextView t22 = findViewById(R.id.t22);
        // The font name must match a file in the app's assets; the same file is loaded again for
        // every row in MyViewHolder.
        t22.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
        // A layout manager is set before setAdapter attaches the adapter, as RecyclerView lays out
        // no items without one.
        listSavedRemote.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();


        // Opens a confirmation dialog; only its Yes button starts the background deletion of every
        // saved remote.
        del.setOnClickListener(new DeleteAllListener());

        ln_top = (RelativeLayout) findViewById(R.id.ln_top);

        // The top bar takes the full width (1080/1080) and 160/1920 of the height: on a 1280 px
        // tall screen that is 204800/1920 = 106 px after truncation.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels * 1080 / 1080, this.getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(topParams);

        // Both sides are derived from the width, so the back button stays square on any aspect
        // ratio: 720*65/1080 = 43 px on a 720 px wide screen.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(this.getResources().getDisplayMetrics().widthPixels * 65 / 1080, this.getResources().getDisplayMetrics().widthPixels * 65 / 1080);

        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The left margin uses the same scale, 720*20/1080 = 13 px on a 720 px wide screen; the
        // other three margins are zero.
        backParams.setMargins(this.getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);

        // RelativeLayout params and the CENTER_VERTICAL rule only take effect when this view's
        // parent is a RelativeLayout.
        id_addremote.setLayoutParams(backParams);

    }

    /**
     * Called from onCreate and again from onResume, so on first launch it runs twice; clearing the
     * list first keeps those runs from adding the same files twice.
     */
    public void setAdapter() {
        saveRemoteModelArrayList.clear();

        // The same "/Favourites/" path under the internal files directory is built again in the
        // single-delete and delete-all code, so all three must change together.
        File favFolder = new File(new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath() + "/Favourites/");
        // Creating the folder first means listFiles below reads an existing directory; on a fresh
        // install it comes back empty and the no-remote panel is shown.
        if (!favFolder.exists()) {
            favFolder.mkdir();
        }

        // java.io.File does not define the order of listFiles, so the reversal below flips
        // whatever order the file system returns.
        File[] favRemote = favFolder.listFiles();

        // One model is built per file; the category and icon come from the substring checks, and
        // the names come from splitting on "@".
        for (int i = 0; i < favRemote.length; i++) {
            NTMVRAOATAN_SaveRemoteModel model = new NTMVRAOATAN_SaveRemoteModel();
            // Categories come from substrings of the whole file name, tested in this order, and
            // the first match wins. A name holding both "controls" and "fonts" becomes CAMERA. A
            // name matching none keeps its category and image empty.
            if (favRemote[i].getName().contains("animations")) {
                model.setCatagory_name("AV");
                model.setImage_name("av_ic");
            } else if (favRemote[i].getName().contains("controls")) {
                model.setCatagory_name("CAMERA");
                model.setImage_name("camera_ic");
            } else if (favRemote[i].getName().contains("fonts")) {
                model.setCatagory_name("AC");
                model.setImage_name("ac_ic");
            } else if (favRemote[i].getName().contains("objects")) {
                model.setCatagory_name("TV");
                model.setImage_name("tv_ic");
            } else if (favRemote[i].getName().contains("proj")) {
                model.setCatagory_name("proj");
                model.setImage_name("smartbox_ic");
            } else if (favRemote[i].getName().contains("sounds")) {
                model.setCatagory_name("STB");
                model.setImage_name("settopbox_ic");
            } else if (favRemote[i].getName().contains("customs")) {
                model.setCatagory_name("DVD");
                model.setImage_name("dvd_ic");
            }
            // file names are stored as "<main>@<company>"
            String[] nameParts = favRemote[i].getName().split("@");
            // For a file named "objects12@Brand", the checks above give category TV and icon
            // tv_ic, and the split gives ["objects12", "Brand"], so main is "objects12" and
            // company is "Brand"; a name like "a@b@c" keeps "b" and drops "c".
            model.setCompany_name(nameParts[1]);
            model.setMain_name(nameParts[0]);
            // The full file name is kept so that a single delete can match the exact file on disk
            // and the remote screens receive it as the "file" extra.
            model.setFilename(favRemote[i].getName());
            saveRemoteModelArrayList.add(model);
        }
        // The list is reversed once after it is fully built, so rows appear in the opposite of the
        // listing order.
        Collections.reverse(saveRemoteModelArrayList);

        // The list and the delete-all button are visible only when at least one file was found;
        // otherwise only the empty-state panel shows.
        if (saveRemoteModelArrayList.size() != 0) {
            yes_remote.setVisibility(View.VISIBLE);
            del.setVisibility(View.VISIBLE);
            no_remote.setVisibility(View.GONE);
        } else {
            del.setVisibility(View.GONE);
            yes_remote.setVisibility(View.GONE);
            no_remote.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call and given the activity's list itself rather than a
        // copy, which is why removals made inside the adapter also change the size checked by the
        // activity.
        myRecyclerAdapter = new MyRecyclerAdapter(NTMVRAOATAN_MainActivity.this, saveRemoteModelArrayList);
        listSavedRemote.setAdapter(myRecyclerAdapter);

    }



    class AddRemoteListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Starts the picker on top of this activity without finishing it, so coming back
            // resumes this screen and triggers onResume.
            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_SelectRemoteActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up files that were added or removed while another
        // screen was in front.
        setAdapter();
    }

    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Runs the activity's own override below, so the checkAds reset happens for this
            // button as well as for the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips destroy when no banner was created; destroying releases the AdView
        // made in loadBanner.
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

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; afterwards the static
        // MainSplashActivity.checkAds is set to 0.
        super.onBackPressed();
        MainSplashActivity.checkAds = 0;
    }

    /**
     * Called once from onCreate and again after each shown ad closes, since an interstitial can be
     * shown only once; each call builds a new ad object with a request from
     * ConsentSDK.getAdRequest.
     */
    private void loadInterstitial() {
        // Create a new interstitial and load it
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_main_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Binds each saved remote to a row with its company name and category icon, and attaches the
     * tap and long-press handlers; its list field shadows the activity's field of the same name
     * but holds the same object.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {

        Context context;
        public ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList;

        public MyRecyclerAdapter(Context context, ArrayList<NTMVRAOATAN_SaveRemoteModel> saveRemoteModelArrayList) {
            this.context = context;
            this.saveRemoteModelArrayList = saveRemoteModelArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the row's layout params are resolved.
            View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.ntmvraoatan_save_remote_item,parent,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // position and the model are final so the click and long-press handlers created below
            // can use them after this method returns.
            final NTMVRAOATAN_SaveRemoteModel saveRemoteModel = saveRemoteModelArrayList.get(position);
            // Rows show the company part of the file name, the text after the "@".
            holder.rc_name.setText(saveRemoteModel.getCompany_name());
            // The icon is looked up by drawable name, so image names set in setAdapter must match
            // drawable resources.
            holder.image_rc.setImageResource(getResources().getIdentifier(saveRemoteModel.getImage_name(), "drawable", getApplicationContext().getPackageName()));
            // Each category block below follows the same pattern: with a loaded ad, it sets a
            // listener and shows the ad, and the remote screen starts only in onAdClosed;
            // otherwise the screen starts at once.
            holder.rc_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each category string tested here must equal, ignoring case, the one assigned
                    // in setAdapter ("AC", "TV", "proj", "STB", "DVD", "CAMERA", "AV"). Renaming
                    // either side alone leaves the row doing nothing on tap. The blocks are
                    // separate ifs, and since one model has one category, at most one of them
                    // runs.
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("ac")) {
                        if (interstitialAd.isLoaded()) {
                            // The listener is set just before show, replacing any earlier one, so
                            // closing this ad opens the screen for the row tapped now.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_ACREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    // AC rows (file names containing "fonts") open the AC remote
                                    // screen with folder "font/"; "main" carries the company name
                                    // and "Company" the main name, as the code sets them.
                                    intent.putExtra("folder", "font/");
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    // A fresh ad is requested only after one has been shown; the
                                    // branch with no loaded ad does not call loadInterstitial.
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_ACREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("folder", "font/");
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                    // TV rows, from file names containing "objects", open the TV remote screen
                    // with folder "ob/" and the same extras as the AC block.
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("tv")) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    //navigate to activity
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_TVREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("folder", "ob/");
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_TVREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("folder", "ob/");
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                    // Rows from file names containing "proj" open the PRO remote screen with
                    // folder "proj/"; the category was stored in lower case, but the ignore-case
                    // test matches it.
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("proj")) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    //navigate to activity
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_PROREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("folder", "proj/");
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_PROREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("folder", "proj/");
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                    // STB rows, from file names containing "sounds", open the STB remote screen
                    // with folder "sngmp/".
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("stb")) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    //navigate to activity
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_STBREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("folder", "sngmp/");
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_STBREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("folder", "sngmp/");
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                    //custom
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("dvd")) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    //navigate to activity
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_DVDREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("folder", "cust/");
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_DVDREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("folder", "cust/");
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                    // CAMERA rows, from file names containing "controls", open the camera remote
                    // screen with folder "controls/".
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("CAMERA")) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_CAMERAREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("folder", "controls/");
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_CAMERAREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("folder", "controls/");
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                    // AV rows, from file names containing "animations", open the AV remote screen
                    // with folder "ani/".
                    if (saveRemoteModel.getCatagory_name().equalsIgnoreCase("av")) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_AVREMOTEActivity.class);
                                    intent.putExtra("index", saveRemoteModel.getIndex());
                                    intent.putExtra("remote", saveRemoteModel.getRemote_id());
                                    intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                                    intent.putExtra("folder", "ani/");
                                    intent.putExtra("Company", saveRemoteModel.getMain_name());
                                    intent.putExtra("main", saveRemoteModel.getCompany_name());
                                    intent.putExtra("file", saveRemoteModel.getFilename());
                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(NTMVRAOATAN_MainActivity.this, NTMVRAOATAN_AVREMOTEActivity.class);
                            intent.putExtra("index", saveRemoteModel.getIndex());
                            intent.putExtra("remote", saveRemoteModel.getRemote_id());
                            intent.putExtra("remote_name", saveRemoteModel.getCompany_name());
                            intent.putExtra("folder", "ani/");
                            intent.putExtra("Company", saveRemoteModel.getMain_name());
                            intent.putExtra("main", saveRemoteModel.getCompany_name());
                            intent.putExtra("file", saveRemoteModel.getFilename());
                            startActivity(intent);
                        }
                    }

                }
            });

            // Returning true marks the long press as handled, so the row's click listener does not
            // fire as well and open the remote.
            holder.rc_row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NTMVRAOATAN_MainActivity.this);
                    builder.setMessage("Do you want to delete?");
                    // Yes removes the row and its file; No only dismisses the dialog and leaves
                    // the list and folder as they were.
                    builder.setPositiveButton("Yes", new DeleteConfirmListener());
                    builder.setNegativeButton("No", new DeleteCancelListener());
                    builder.create();
                    builder.show();
                    return true;
                }

                class DeleteConfirmListener implements DialogInterface.OnClickListener {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This list is the activity's own ArrayList, passed in by setAdapter, so
                        // the size check below reflects the removal. The removal uses the position
                        // captured when this row was bound.
                        saveRemoteModelArrayList.remove(position);
                        // The folder is listed again here instead of deleting a file by path, so
                        // the match below works directly on the stored file name.
                        File favFolder = new File(new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath() + "/Favourites/");
                        if (!favFolder.exists()) {
                            favFolder.mkdir();
                        }
                        File[] favRemote = favFolder.listFiles();
                        for (int j = 0; j < favRemote.length; j++) {
                            // The match ignores case, so every file whose name differs from the
                            // stored name only in letter case is deleted as well.
                            if (favRemote[j].getName().equalsIgnoreCase(saveRemoteModel.getFilename())) {
                                favRemote[j].delete();
                            }
                        }
                        // Keeps the same visibility rule as setAdapter: the list and the
                        // delete-all button are shown only while at least one remote remains.
                        if (saveRemoteModelArrayList.size() != 0) {
                            yes_remote.setVisibility(View.VISIBLE);
                            del.setVisibility(View.VISIBLE);
                            no_remote.setVisibility(View.GONE);
                        } else {
                            del.setVisibility(View.GONE);
                            yes_remote.setVisibility(View.GONE);
                            no_remote.setVisibility(View.VISIBLE);
                        }
                        // Rebinding every row refreshes the position each row's listeners
                        // captured, since rows after the removed one have shifted up by one.
                        notifyDataSetChanged();
                    }
                }

                class DeleteCancelListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows removals made by the delete handler and
            // refills made by setAdapter.
            return saveRemoteModelArrayList.size();
        }

        /**
         * Looks up the row's views once per inflated row; recycled rows keep these references and
         * only get new text, icon and listeners in onBindViewHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public  TextView rc_name;
            public  ImageView image_rc;
            LinearLayout rc_row;

            public MyViewHolder(View itemView) {
                super(itemView);
                image_rc = itemView.findViewById(R.id.image_rc);
                rc_name = itemView.findViewById(R.id.rc_name);
                // Each new holder loads the font from assets, so the number of loads equals the
                // number of rows inflated, not the number of items.
                rc_name.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
                rc_row = itemView.findViewById(R.id.rc_row);
            }
        }
    }

    /**
     * Deletes every saved remote: onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, which does the file work off the main thread.
     */
    public class deleteAllRemote extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NTMVRAOATAN_MainActivity.this);
            progressDialog.setMessage("Please Wait...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it after the deletion finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            File favFolder = new File(new ContextWrapper(getApplicationContext()).getFilesDir().getAbsolutePath() + "/Favourites/");
            if (!favFolder.exists()) {
                favFolder.mkdir();
            }
            File[] favRemote = favFolder.listFiles();
            // Each entry in the folder is deleted, not only files whose names match a known
            // category.
            for (File f : favRemote) {
                f.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissing only when the dialog is showing avoids calling dismiss on a dialog that
            // is already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // setAdapter rereads the folder after deletion, so the list reflects whatever files
            // are left, normally none, and it applies the visibility rule itself; the block below
            // applies the same rule again.
            setAdapter();
            if (saveRemoteModelArrayList.size() != 0) {
                yes_remote.setVisibility(View.VISIBLE);
                del.setVisibility(View.VISIBLE);
                no_remote.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.GONE);
                yes_remote.setVisibility(View.GONE);
                no_remote.setVisibility(View.VISIBLE);
            }

            Toast.makeText(NTMVRAOATAN_MainActivity.this,"All Remote Deleted Successfully",Toast.LENGTH_SHORT).show();
        }

    }

    class DeleteAllListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Asks before deleting; the dialog has a title, and its No button has a null listener,
            // so tapping No just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(NTMVRAOATAN_MainActivity.this);
            builder.setTitle("Delete");
            builder.setMessage("Are you sure want to delete all remotes ?");
            builder.setPositiveButton("Yes", new DeleteAllConfirmListener());
            builder.setNegativeButton("No", null);
            builder.show();
        }

        class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A new task object is made for each confirmation because an AsyncTask instance
                // can be executed only once.
                new deleteAllRemote().execute();
            }
        }
    }

        /**
         * Must run after setContentView, since it looks up ad_view_container; the AdView is built
         * in code and added to that container before being sized and loaded.
         */
        private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_main_id));
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // The size is set before loadAd, as an AdView needs its size before it can load an ad.
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, which the adaptive banner call expects: a 1080
     * px wide screen at density 2.625 gives 1080/2.625 = 411.4, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for the screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
