/*
 * Shows a searchable list of DVD brand names and, when one is tapped, starts the remote screen
 * with that brand's name and a numbered remote file. onCreate sorts the display array, copies it
 * into ac_List, and hands that same list to the adapter, so the adapter, the search watcher and
 * next() all work on one shared list. Typing in the search field refilters ac_List in place and
 * toggles the clear button and the empty-state text. Leaving the screen and opening a brand both
 * go through the same check: if an interstitial is loaded it is shown first, and the action runs
 * only when it closes.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NTMVRAOATAN_SelectDVDActivity extends Activity {

    /**
     * Holds the most recently created instance; onDestroy clears it only when it still points to
     * the instance being destroyed.
     */
    public static NTMVRAOATAN_SelectDVDActivity selectDVDActivity;

    ListView listView_ac;
    ImageView id_cross;

    TextView nodata;
    EditText ed_search;
    ListAdapter listAdapter;
    /**
     * The live list shown by the adapter; filter() clears and refills it in place, and next()
     * reads it by the clicked position, so both always see the same contents.
     */
    List<String> ac_List = new ArrayList<String>();

    InterstitialAd interstitialAd;
    public static NTMVRAOATAN_SelectDVDActivity activity;
    RelativeLayout ln_top;

    private FrameLayout adContainerView;
    AdView adView;

    /**
     * Sorted in onCreate and used both for display and for filtering, so its order after onCreate
     * differs from names2.
     */
    String[] names = {"Aiwa", "Akai", "Audiovox", "Coby", "Cyberhome", "Durabrand", "Emerson", "Fisher", "Haier", "Hitachi", "Hyundai", "Insignia", "Jensen", "JVC", "Kenwood", "Lexicon", "LG", "Linn", "Magnavox", "Majestic", "Memorex", "Mitsubishi", "Onida", "OppoDigital", "Panasonic", "Philco", "Philips", "Pioneer", "RCA", "Samsung", "Sony", "Toshiba", "Zenith", "LG Blue-Ray"};
    /**
     * Kept in declaration order so a brand's index here fixes its remote file number, whatever
     * order the list shows.
     */
    String[] names2 = {"Aiwa", "Akai", "Audiovox", "Coby", "Cyberhome", "Durabrand", "Emerson", "Fisher", "Haier", "Hitachi", "Hyundai", "Insignia", "Jensen", "JVC", "Kenwood", "Lexicon", "LG", "Linn", "Magnavox", "Majestic", "Memorex", "Mitsubishi", "Onida", "OppoDigital", "Panasonic", "Philco", "Philips", "Pioneer", "RCA", "Samsung", "Sony", "Toshiba", "Zenith", "LG Blue-Ray"};

    /**
     * Copy of the sorted names, used to restore the full list when the search text becomes empty.
     */
    List<String> temp = new ArrayList<String>();
    ArrayList<String> temp2 = new ArrayList<String>();

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_select_ac);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The banner looks up its container in the inflated layout, so these calls must come after
        // setContentView.
        loadBanner();
        loadInterstitial();

        NTMVRAOATAN_SelectDVDActivity.activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        selectDVDActivity = this;

        TextView header_select = (TextView) findViewById(R.id.header_select);
        header_select.setText(("Select DVD Brand"));

        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header_select.setTypeface(font);

        listView_ac = (ListView) findViewById(R.id.listviewACBrand);


        // compareTo is case-sensitive, so capitals sort before lower case: "JVC" lands before
        // "Jensen", and "LG Blue-Ray" before "Lexicon".
        Arrays.sort(names, new NameComparator());

        nodata = (TextView) findViewById(R.id.nodata);
        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setTypeface(font);
        id_cross =(ImageView) findViewById(R.id.id_cross);


        ed_search.setCursorVisible(false);

        listAssetFiles(this, "customs");


        Collections.addAll(temp, names);

        for (int i = 0; i < temp.size(); i++) {

            String remoteName = temp.get(i).replace("_", " ");
            ac_List.add(remoteName);
            temp2.add(remoteName);
        }

        listAdapter = new NTMVRAOATAN_SelectDVDActivity.ListAdapter(NTMVRAOATAN_SelectDVDActivity.this, ac_List);
        ed_search.setOnClickListener(new NTMVRAOATAN_SelectDVDActivity.SearchClickListener());
        ed_search.addTextChangedListener(new NTMVRAOATAN_SelectDVDActivity.SearchTextWatcher());
        id_cross.setOnClickListener(new NTMVRAOATAN_SelectDVDActivity.ClearClickListener());
        listView_ac.setAdapter(listAdapter);
        listView_ac.setOnItemClickListener(new NTMVRAOATAN_SelectDVDActivity.ItemClickListener());

        ImageView id_back = (ImageView) findViewById(R.id.id_back);
        // Sizes scale from a 1080 px wide design: on a 720 px wide screen the back icon is
        // 65*720/1080 = 43 px square.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(65*getResources().getDisplayMetrics().widthPixels / 1080, 65*getResources().getDisplayMetrics().widthPixels / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(20 * getResources().getDisplayMetrics().widthPixels / 1080, 0, 0, 0);
        id_back.setLayoutParams(backParams);
        id_back.setOnClickListener(new NTMVRAOATAN_SelectDVDActivity.BackClickListener());

        ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        // The bar spans the full width, and its height scales from a 1920 px design: a 1280 px
        // tall screen gives 160*1280/1920 = 106 px.
        RelativeLayout.LayoutParams ln_top_params = new RelativeLayout.LayoutParams(1080 * getResources().getDisplayMetrics().widthPixels / 1080, 160 * getResources().getDisplayMetrics().heightPixels / 1920);
        ln_top.setLayoutParams(ln_top_params);


    }

    /**
     * Returns the asset folder's file names, or null when the folder is empty or cannot be listed.
     */
    private String[] listAssetFiles(Context context, String str) {

        String[] strArr = null;
        try {
            strArr = context.getAssets().list(str);
            if (strArr.length > 0) {
                return strArr;
            }

            return null;

        } catch (IOException unused) {
        }
        return null;
    }

    public void onResume() {
        super.onResume();
        // The cursor stays hidden until the field is clicked, and the keyboard is dismissed
        // whenever the screen comes back or is left.
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectDVDActivity.this);
        }
    }

    public void onPause() {
        super.onPause();
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectDVDActivity.this);
        }
    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, the screen closes only after it is dismissed, and a fresh
        // interstitial is requested for later use; otherwise it closes at once.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    NTMVRAOATAN_SelectDVDActivity.this.finish();
                    NTMVRAOATAN_SelectDVDActivity.this.loadInterstitial();
                }
            });
            this.interstitialAd.show();
            return;
        }
        finish();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectDVDActivity == this) {
            selectDVDActivity = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    public void hideKeyBoard(View view, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    class ClearClickListener implements View.OnClickListener {
        ClearClickListener() {
        }

        public void onClick(View view) {
            // Setting empty text fires the watcher, which restores the full list and hides this
            // button.
            ed_search.setText((""));
        }
    }

    class SearchClickListener implements View.OnClickListener {
        SearchClickListener() {
        }

        public void onClick(View view) {
            // Paired with the cursor hiding in onCreate, onResume and onPause: the cursor appears
            // only after the user taps the field.
            ed_search.setCursorVisible(true);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    class SearchTextWatcher implements TextWatcher {
        SearchTextWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The filter runs first so ac_List already holds the matches when its size is checked
            // below; for example, "xyz" matches no brand and shows the no-data text.
            listAdapter.filter(s.toString());
            if (ed_search.getText().toString().equalsIgnoreCase((""))) {
                id_cross.setVisibility(View.GONE);
            } else {
                id_cross.setVisibility(View.VISIBLE);
            }

            if (ac_List.size() == 0) {

                nodata.setVisibility(View.VISIBLE);
                listView_ac.setVisibility(View.GONE);

            }else{

                nodata.setVisibility(View.GONE);
                listView_ac.setVisibility(View.VISIBLE);

            }
        }
    }

    class ListAdapter extends BaseAdapter {
        Context context;
        List<String> tvlist;


        public ListAdapter(Context context, List<String> list) {
            tvlist = list;
            this.context = context;
        }

        public int getCount() {
            return tvlist.size();
        }

        public Object getItem(int i) {
            return tvlist.get(i);
        }

        public long getItemId(int i) {
            // Rows are identified by position, as in ItemClickListener, so every id is 0.
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;
            // Inflates a row and its holder only when no recycled view is given; recycled rows
            // reuse the holder stored in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ntmvraoatan_tv_list_item, viewGroup, false);
                myViewHolder = new MyViewHolder(view);
                myViewHolder.tvTitle = (TextView) view.findViewById(R.id.txt_tvbranname);
                myViewHolder.tvTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
            String brandName = tvlist.get(i);
            if (brandName.contains("customs")) {
                brandName.replace("customs", "").replace(".txt", "");
                myViewHolder.tvTitle.setText(names[i]);
            } else {
                myViewHolder.tvTitle.setText(brandName);
            }
            return view;
        }

        /**
         * Lower-cases with the default locale and keeps the names that contain the text anywhere,
         * in sorted order: "son" keeps Emerson, Panasonic and Sony.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();
            if (charText.length() == 0) {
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

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View view) {
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // As with the back button, opening the brand waits for the loaded ad to close; with no
            // ad ready it opens at once.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        next(position);
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
                return;
            }
            next(position);
        }
    }

    private void next(int i) {
        Intent intent = new Intent(this, NTMVRAOATAN_RemoteLetsStartActivity.class);
        // The position comes from the filtered list, so the name picked is the one shown in that
        // row.
        String remoteName = ac_List.get(i);
        intent.putExtra("remote_name", remoteName);
        intent.putExtra("folder", "cust/");
        intent.putExtra("type", "DVD");
        intent.putExtra("data", "data");

        // remote file is numbered by the brand's 1-based position in the unsorted names2
        int x = 0;
        // The loop reuses i after the position has been used. For example, "Jensen" sits at index
        // 12 here, giving customs13.txt. With no match, no "remote" extra is added.
        for(i=0; i< names2.length; i++){
            if(names2[i].equalsIgnoreCase(remoteName)){
                x = i+1;
                intent.putExtra("remote", "customs"+x+".txt");
                break;
            }
        }
        startActivity(intent);
    }

    private void loadInterstitial() {
        // Each call builds a new ad object, so the one shown earlier and its listener are dropped.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(NTMVRAOATAN_SelectDVDActivity.this.getString(R.string.admob_fullscreen_select_dvd_id));
        this.interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    class NameComparator implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }


    private void loadBanner() {
        this.adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        this.adView = new AdView(this);
        this.adView.setAdUnitId(NTMVRAOATAN_SelectDVDActivity.this.getString(R.string.admob_banner_select_dvd_id));
        this.adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The banner width is given in dp: a 1080 px wide screen at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    class BackClickListener implements View.OnClickListener {

        public void onClick(View view) {
            // Goes through onBackPressed so the on-screen back icon gets the same interstitial
            // handling as the system back key.
            NTMVRAOATAN_SelectDVDActivity.this.onBackPressed();
        }
    }

}
