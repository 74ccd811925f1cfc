/*
 * Shows a searchable list of camera brands and, when a row is tapped, opens the remote start
 * screen with the chosen brand and a numbered controls file name. onCreate builds the sorted list
 * into ac_List. The ListAdapter displays ac_List by reference, and its filter method rebuilds that
 * same list as the search text changes. Both row taps and the back button first show a loaded
 * interstitial and act only after it closes. For that reason, loadInterstitial must run in
 * onCreate before any tap or back press can read interstitialAd.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Portrait, full-screen brand picker that also hosts a banner and an interstitial ad.
 */
public class NTMVRAOATAN_SelectDSLRActivity extends Activity {
    ListView listView_ac;
    TextView nodata;
    EditText ed_search;
    /**
     * The live list shown by the adapter; filter clears and refills this same instance, so row
     * positions always index into it.
     */
    List<String> ac_List;
    ImageView id_cross;
    ListAdapter listAdapter;
    String[] names;
    /**
     * Kept in its fixed order so file numbers do not depend on display sorting or filtering.
     */
    String[] names2;
    /**
     * Full sorted brand list that filter restores when the search text is empty.
     */
    List<String> temp;
    ArrayList<String> temp2;


    RelativeLayout ln_top;
    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;

    /**
     * Set in onCreate and cleared in onDestroy only while they still point at this instance.
     */
    public static NTMVRAOATAN_SelectDSLRActivity activity, selectDSLRActivity;

    public NTMVRAOATAN_SelectDSLRActivity() {
        ac_List = new ArrayList<>();
        names = new String[]{"Canon", "Fuji", "Minolta", "Nikon", "Olympus", "Pentax", "Sony"};
        names2 = new String[]{"Canon", "Fuji", "Minolta", "Nikon", "Olympus", "Pentax", "Sony"};
        temp = new ArrayList<>();
        temp2 = new ArrayList<>();
    }

    /**
     * position indexes the currently filtered ac_List, so it names the brand the tapped row shows.
     */
    private void next(int position) {
        Intent i = new Intent(NTMVRAOATAN_SelectDSLRActivity.this, NTMVRAOATAN_RemoteLetsStartActivity.class);
        String item = ac_List.get(position);
        i.putExtra("remote_name", item);
        i.putExtra("folder", "controls/");
        i.putExtra("type", "Camera");
        i.putExtra("data", "data");
        // The remote file number is the brand's 1-based position in names2
        int f = 0;
        // Example: "Nikon" matches names2[3], giving "controls4.txt"; a name with no
        // case-insensitive match leaves the "remote" extra unset.
        while (true) {
            if (f < names2.length) {
                if (names2[f].equalsIgnoreCase(item)) {
                    i.putExtra("remote","controls"+(f+1)+".txt");
                    break;
                }
                f++;
            } else {
                break;
            }
        }

        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_select_ac);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadInterstitial();
        loadBanner();

        activity = this;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        listView_ac = (ListView) findViewById(R.id.listviewACBrand);
        selectDSLRActivity = this;
        TextView header_select = (TextView) findViewById(R.id.header_select);
        header_select.setText("Select Camera Brand");
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header_select.setTypeface(tf);
        nodata = (TextView) findViewById(R.id.nodata);

        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setTypeface(tf);

        id_cross = (ImageView) findViewById(R.id.id_cross);
        listAssetFiles(this, "controls");

        // Sorts names into natural String order; filter and getView both read names, so they share
        // this ordering.
        Arrays.sort(names, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        // The loop replaces underscores with spaces for display, while temp keeps the unmodified
        // names that filter restores later.
        Collections.addAll(temp, names);
        for (int i = 0; i < temp.size(); i++) {
            String remoteName = temp.get(i).replace("_", " ");
            ac_List.add(remoteName);
            temp2.add(remoteName);
        }
        // The adapter holds ac_List itself, not a copy, so later changes appear after
        // notifyDataSetChanged.
        listAdapter = new ListAdapter(this, ac_List);

        // The cursor stays hidden until the field is tapped, and onResume and onPause hide it
        // again.
        ed_search.setCursorVisible(false);

        ed_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_search.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // filter must run before the size check below, so the no-data message reflects the
                // new result; for example, "x" matches no brand, so the list is hidden and nodata
                // is shown.
                listAdapter.filter(s.toString());
                if (ed_search.getText().toString().equalsIgnoreCase("")) {
                    id_cross.setVisibility(View.GONE);
                } else {
                    id_cross.setVisibility(View.VISIBLE);
                }

                if (ac_List.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    listView_ac.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    listView_ac.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        id_cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which restores the full list and hides
                // this cross.
                ed_search.setText("");
            }
        });

        listView_ac.setAdapter(listAdapter);
        listView_ac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // If an ad is ready, navigation waits until it is closed and a fresh interstitial
                // is then loaded; otherwise the brand screen opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            next(position);
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    next(position);
                }
            }
        });

        ImageView id_back = (ImageView) findViewById(R.id.id_back);

        // Sizes scale from a 1080-pixel-wide design with integer division; on a 720 px screen the
        // icon is 65*720/1080 = 43 px and the left margin is 20*720/1080 = 13 px.
        RelativeLayout.LayoutParams id_backParam = new RelativeLayout.LayoutParams(65 * getResources().getDisplayMetrics().widthPixels / 1080, 65 * getResources().getDisplayMetrics().widthPixels / 1080);
        id_backParam.addRule(RelativeLayout.CENTER_VERTICAL);
        id_backParam.setMargins(20 * getResources().getDisplayMetrics().widthPixels / 1080, 0, 0, 0);
        id_back.setLayoutParams(id_backParam);
        id_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        // The bar spans the full screen width, and its height is 160/1920 of the screen height;
        // for example, 160*1280/1920 = 106 px on a 1280 px tall screen.
        RelativeLayout.LayoutParams ln_topParam = new RelativeLayout.LayoutParams(1080 * getResources().getDisplayMetrics().widthPixels / 1080, 160 * getResources().getDisplayMetrics().heightPixels / 1920);
        ln_top.setLayoutParams(ln_topParam);
    }

    public void onResume() {
        super.onResume();
        // Hides the keyboard and cursor whenever the screen returns, so the search box does not
        // reopen input by itself.
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard((View) ed_search, this);
        }
    }


    public void onPause() {
        super.onPause();
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard((View) ed_search, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectDSLRActivity == this) {
            selectDSLRActivity = null;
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

    @Override
    public void onBackPressed() {
        // Uses the same ad gate as a row tap: the screen finishes only after the ad closes, or at
        // once when no ad is loaded.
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
            finish();
        }
    }

    /**
     * Uses the given view's window token; flags 0 requests no special hide behavior.
     */
    public void hideKeyBoard(View view, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the asset names under path only when there is at least one; an empty folder or an
     * IOException yields null.
     */
    private String[] listAssetFiles(Context context, String path) {
        String[] list;
        try {
            list = context.getAssets().list(path);
            if (list.length > 0) {
                return list;
            }
        } catch (IOException e) {
        }
        return null;
    }

    private void loadInterstitial() {
        // Creates a new InterstitialAd each time, replacing the field, and starts loading it with
        // the consent-aware request.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_dslr_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * The view is added to the container before its size is set and the ad request is sent.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_dslr_id));
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width; for example, 1080 px at density 2.625
        // gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Displays whatever list it was constructed with, which here is the shared ac_List.
     */
    class ListAdapter extends BaseAdapter {

        List<String> tvlist;
        Context context;
        /**
         * Caches the title view per recycled row; each new holder loads the typeface from assets
         * again.
         */
        private class MyViewHolder {
            TextView tvTitle;
            public MyViewHolder(View item) {
                tvTitle = item.findViewById(R.id.txt_tvbranname);
                Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
                tvTitle.setTypeface(tf);
            }
        }

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return tvlist.size();
        }

        @Override
        public Object getItem(final int position) {
            return tvlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder mViewHolder;
            // Inflates a row only when no recycled view is supplied; otherwise it reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.ntmvraoatan_tv_list_item, parent, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            String brandName = tvlist.get(position);

            // An entry containing "controls" is shown as names at the same position, while any
            // other entry is shown as stored.
            if (brandName.contains("controls")) {
                String data = brandName.replace("controls", "").replace(".txt", "");
                mViewHolder.tvTitle.setText(NTMVRAOATAN_SelectDSLRActivity.this.names[position]);
            } else {
                mViewHolder.tvTitle.setText(brandName);
            }
            return convertView;
        }


        /**
         * Matching is a default-locale, case-insensitive substring test against names that adds
         * the original spelling; for example, "on" yields Canon, Nikon and Sony, in names order.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();
            if (charText.length() == 0) {
                // An empty query restores every brand from temp rather than from names.
                ac_List.addAll(temp);
            } else {
                for (String wp : names) {
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        ac_List.add(wp);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }
}
