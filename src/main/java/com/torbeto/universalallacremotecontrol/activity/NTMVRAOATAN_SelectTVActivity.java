/*
 * Lists infrared TV brands from a string array resource in sorted order with live search, and on a
 * tap opens the remote start screen for that brand's numbered remote file in ob/. onCreate loads
 * the resource, keeps its order in names2, and sorts a copy into names, TVList and temp. Typing
 * refilters TVList through ListAdapter.filter. next finds the tapped name's place in the resource
 * to name the file. Back presses and taps wait for a loaded interstitial ad to close before
 * acting.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torbeto.universalallacremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Infrared TV brand picker. The brands come from R.array.tv_list, whose order numbers the remote
 * files: the brand at 1-based position N opens ob/objects<N>.txt.
 */
public class NTMVRAOATAN_SelectTVActivity extends Activity {

    /**
     * Set in onCreate, and each is cleared in onDestroy only if it still refers to this instance.
     * A later screen's reference is therefore not wiped when an older one is destroyed.
     */
    public static NTMVRAOATAN_SelectTVActivity selectTVActivity;
    public static NTMVRAOATAN_SelectTVActivity activity;
    /**
     * The rows currently shown. ListAdapter was given this same list, so filter's clear and refill
     * change the screen.
     */
    List<String> TVList = new ArrayList<String>();
    ListAdapter listAdapter;
    ListView listView_tv;
    EditText ed_search;
    ImageView id_cross;
    TextView nodata;
    String[] menuArray;
    RelativeLayout ln_top;
    // names is sorted for display and search; names2 keeps the R.array.tv_list order
    String[] names;
    String[] names2;

    /**
     * Copy of the sorted brands that filter puts back when the search is cleared.
     */
    ArrayList<String> temp = new ArrayList<String>();

    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_select_tv);
        loadBanner();
        loadInterstitial();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        menuArray = getResources().getStringArray(R.array.tv_list);
        // names2 shares the resource array itself, while names is a clone. Sorting names below
        // therefore leaves the file order in names2 untouched.
        names2 = menuArray;
        names = menuArray.clone();
        nodata = (TextView) findViewById(R.id.nodata);
        selectTVActivity = this;
        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setCursorVisible(false);
        id_cross = (ImageView) findViewById(R.id.id_cross);
        TextView header = (TextView) findViewById(R.id.header_select);

        header.setText("Select TV Brand");
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");

        header.setTypeface(font);
        ed_search.setTypeface(font);
        listView_tv = (ListView) findViewById(R.id.listviewTVBrand);

        // Case-sensitive String.compareTo order: uppercase letters come before lowercase, so a
        // name like "Zeta" sorts ahead of "alpha".
        Arrays.sort(names, new NameComparator());
        Collections.addAll(TVList, names);
        Collections.addAll(temp, names);
        listAdapter = new ListAdapter(this, TVList);

        ed_search.setOnClickListener(new SearchClickListener());
        ed_search.addTextChangedListener(new SearchTextWatcher());
        id_cross.setOnClickListener(new ClearClickListener());
        listView_tv.setAdapter(listAdapter);
        listView_tv.setOnItemClickListener(new ItemClickListener());
        ImageView id_back = (ImageView) findViewById(R.id.id_back);

        // Dimensions are fractions of a 1080-wide layout. A 1440 px wide screen gets an 86 px
        // square back button (1440*65/1080 = 86.7, truncated) with a 26 px left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 65) / 1080, (getResources().getDisplayMetrics().widthPixels * 65) / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        id_back.setLayoutParams(backParams);
        id_back.setOnClickListener(new BackClickListener());
        ln_top = (RelativeLayout) findViewById(R.id.ln_top);

        // Full width, and 160/1920 of the height, e.g. 120 px on a 1440 px tall screen.
        RelativeLayout.LayoutParams ln_top_params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(ln_top_params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onPause hide the cursor and keyboard again, so returning from the
        // remote screen leaves the search idle.
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectTVActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectTVActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectTVActivity == this) {
            selectTVActivity = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, the screen closes only from onAdClosed, after the next ad is
        // requested. With no ad ready, back behaves normally.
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
            super.onBackPressed();
        }
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap on the search box turns on the cursor and requests the soft keyboard.
            ed_search.setCursorVisible(true);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The list is refiltered before the empty check below, which reads TVList's new size.
            listAdapter.filter(s.toString());
            if (ed_search.getText().toString().equalsIgnoreCase("")) {
                id_cross.setVisibility(View.GONE);
            } else {
                id_cross.setVisibility(View.VISIBLE);
            }

            // No matches hide the list and show the no-data text; any match reverses this.
            if (TVList.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                listView_tv.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.GONE);
                listView_tv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Empty text goes through onTextChanged like typing does, restoring the full list and
            // hiding the cross.
            ed_search.setText("");
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            // The tap's position is kept final for the listener. The next screen opens only after
            // the ad is closed.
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
    }

    private void next(int position) {
        Intent intent = new Intent(this, NTMVRAOATAN_RemoteLetsStartActivity.class);
        // The name comes from the filtered list as displayed, so the tapped position matches the
        // row that was visible.
        String remoteName = TVList.get(position);

        intent.putExtra("remote_name", remoteName);
        intent.putExtra("folder", "ob/");
        intent.putExtra("type", "TV");
        intent.putExtra("data", "data");

        // Remote files are numbered from 1 in the order of names2
        for (int i = 0; i < names2.length; i++) {
            // Names are compared ignoring case. The resource's third entry, for example, sends
            // objects3.txt, and a name that is not found leaves "remote" unset.
            if (names2[i].equalsIgnoreCase(remoteName)) {
                intent.putExtra("remote", "objects" + (i + 1) + ".txt");
                break;
            }
        }

        startActivity(intent);
    }

    /**
     * Closes the soft keyboard for the window the given view belongs to.
     */
    public void hideKeyBoard(View editText, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    class ListAdapter extends BaseAdapter {
        Context context;
        List<String> tvlist;

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return tvlist.size();
        }

        @Override
        public Object getItem(int position) {
            return tvlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // A row is inflated and its holder built only when the ListView has no view to
            // recycle. Otherwise the holder stored in the tag is reused and only its text changes.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ntmvraoatan_tv_list_item, parent, false);
                myViewHolder = new MyViewHolder();
                myViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.txt_tvbranname);
                myViewHolder.tvTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            myViewHolder.tvTitle.setText(tvlist.get(position));
            return convertView;
        }

        public void filter(String charText) {
            // Search lowercases both sides in the default locale and keeps the names that contain
            // the text, in names' sorted order.
            charText = charText.toLowerCase(Locale.getDefault());
            TVList.clear();
            // Empty text resets to temp, the full sorted list.
            if (charText.length() == 0) {
                TVList.addAll(temp);
            } else {
                for (String wp : names) {
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        TVList.add(wp);
                    }
                }
            }
            // Redraws the ListView from the changed TVList.
            notifyDataSetChanged();
        }

        private class MyViewHolder {
            TextView tvTitle;
        }
    }

    class NameComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }

    private void loadBanner() {
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_tv_id));
        adContainerView.addView(adView);
        // The adaptive size is computed from the current screen width before the ad is requested.
        adView.setAdSize(getAdSize());
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp for the banner: 1440 px at density 3.5 gives 411 after truncation.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitial() {
        // Each call replaces the previous InterstitialAd with a new one and starts loading it, so
        // isLoaded reports on this latest request.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_tv_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
