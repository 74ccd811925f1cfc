/*
 * Shows a portrait, full-screen list of AV receiver brands, lets the user narrow it by typing, and
 * opens the remote start screen for the chosen brand. onCreate sorts the brand array and copies it
 * into TVList, which the list shows, and into temp, the full list used to reset the search. It
 * then binds ListAdapter to TVList. Each keystroke calls filter, which rebuilds TVList in place,
 * so the adapter sees the change. When an interstitial is loaded, picking a brand or going back
 * first shows it and acts only once it is closed, then requests a new one.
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

public class NTMVRAOATAN_SelectAVActivity extends Activity {

    /**
     * Static handles to the running screen; onDestroy clears each one only if it still points at
     * this instance.
     */
    public static NTMVRAOATAN_SelectAVActivity selectAVActivity;
    public static NTMVRAOATAN_SelectAVActivity activity;
    /**
     * Shared by reference with the adapter's tvlist, so filter's clear-and-refill is what the list
     * displays and what next() indexes.
     */
    List<String> TVList = new ArrayList<String>();
    ListAdapter listAdapter;
    ListView listView_tv;
    EditText ed_search;
    ImageView id_cross;
    TextView nodata;
    String[] menuArray;
    RelativeLayout ln_top;
    /**
     * Sorted in onCreate and then used both as the filter's source and as the fallback label in
     * getView.
     */
    String[] names = {"Aiwa", "Arcam", "Bose", "Cambridge Audio", "Coby", "Denon", "Edifier", "Fisher",
            "Harman Kardon", "Insignia", "JBL", "Jensen", "Kenwood", "Krell", "Onkyo", "Panasonic",
            "Philips", "Pioneer", "RCA","Samsung", "Sony", "Yamaha", "Zenith"};

    /**
     * Never sorted, so its declared order fixes the remote file number chosen in next().
     */
    String[] names2 = {"Aiwa", "Arcam", "Bose", "Cambridge Audio", "Coby", "Denon", "Edifier", "Fisher",
            "Harman Kardon", "Insignia", "JBL", "Jensen", "Kenwood", "Krell", "Onkyo", "Panasonic",
            "Philips", "Pioneer", "RCA","Samsung", "Sony", "Yamaha", "Zenith"};

    /**
     * Full unfiltered list, restored by filter when the search text becomes empty.
     */
    ArrayList<String> temp = new ArrayList<String>();
    List<String> temp2 = new ArrayList<String>();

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
        nodata = (TextView) findViewById(R.id.nodata);
        selectAVActivity = this;
        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setCursorVisible(false);
        id_cross = (ImageView) findViewById(R.id.id_cross);
        TextView header = (TextView) findViewById(R.id.header_select);

        header.setText("Select AV Receiver Brand");
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");

        header.setTypeface(font);
        ed_search.setTypeface(font);
        listView_tv = (ListView) findViewById(R.id.listviewTVBrand);
        listAssetFiles(this, "animation");

        // compareTo orders by character code, so capitals sort before lower case: "JBL" comes
        // before "Jensen" because 'B' (66) is less than 'e' (101).
        Arrays.sort(names, new NameComparator());
        Collections.addAll(temp2, names);
        for (int i = 0; i < temp2.size(); i++) {
            String remoteStringName = temp2.get(i);
            // None of the current names contain underscores, so each is added unchanged.
            String remoteName = remoteStringName.replace("_", " ");

            TVList.add(remoteName);
            temp.add(remoteName);

        }
        // The adapter keeps this same TVList object rather than a copy of its items.
        listAdapter = new ListAdapter(this, TVList);

        ed_search.setCursorVisible(false);
        ed_search.setOnClickListener(new SearchClickListener());
        ed_search.addTextChangedListener(new SearchTextWatcher());
        id_cross.setOnClickListener(new ClearClickListener());
        listView_tv.setAdapter(listAdapter);
        listView_tv.setOnItemClickListener(new ItemClickListener());
        ImageView id_back = (ImageView) findViewById(R.id.id_back);

        // The back icon is 65/1080 of the screen width square, with a 20/1080 left margin; on a
        // 720 px wide screen integer division gives 43 px and a 13 px margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 65) / 1080, (getResources().getDisplayMetrics().widthPixels * 65) / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        id_back.setLayoutParams(backParams);
        id_back.setOnClickListener(new BackClickListener());
        ln_top = (RelativeLayout) findViewById(R.id.ln_top);

        // The top bar spans the full width and is 160/1920 of the height, for example 106 px on a
        // 1280 px tall screen.
        RelativeLayout.LayoutParams ln_top_params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(ln_top_params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cursor is hidden and the keyboard dismissed each time the screen resumes or pauses,
        // so the search box looks idle until tapped again.
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectAVActivity.this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectAVActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // With an interstitial ready, the activity finishes once the ad is closed, and another
        // load is requested. Otherwise it finishes at once.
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

            // The cursor appears only after a tap, matching onCreate, where it was turned off.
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
            // Filtering runs first because the empty-result check below reads TVList's size after
            // the update.
            listAdapter.filter(s.toString());
            if (ed_search.getText().toString().equalsIgnoreCase("")) {
                id_cross.setVisibility(View.GONE);
            } else {
                id_cross.setVisibility(View.VISIBLE);
            }

            // A search with no matches, such as "xyz", empties TVList, so the message replaces the
            // list.
            if(TVList.size()==0){
                nodata.setVisibility(View.VISIBLE);
                listView_tv.setVisibility(View.GONE);
            }
            else {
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
            // Setting empty text fires onTextChanged, which restores the full list and hides this
            // cross.
            ed_search.setText("");
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The back icon goes through onBackPressed, so it gets the same interstitial handling
            // as the system back key.
            onBackPressed();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

            // The final position is used later, when the ad closes, so it indexes TVList as it is
            // at that moment. Setting this listener replaces any listener set earlier by
            // onBackPressed.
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
        // The position refers to the filtered list, not to names: after typing "son", position 0
        // is "Sony".
        String remoteName = TVList.get(position);

        intent.putExtra("remote_name", remoteName);
        intent.putExtra("folder", "ani/");
        intent.putExtra("type", "AV Receiver");
        intent.putExtra("data", "data");

        // Remote files are numbered from 1 in the order of names2
        for (int i = 0; i < names2.length; i++) {
            String remoteName2 = names2[i];
            if (remoteName2.equalsIgnoreCase(remoteName)) {
                // The index is raised by one before the file name is built, so "Aiwa" at index 0
                // gives animations1.txt and "Sony" at index 20 gives animations21.txt. The match
                // ignores case, and when nothing matches no "remote" extra is added.
                i++;
                intent.putExtra("remote", "animations" + i + ".txt");
                break;
            }
        }

        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectAVActivity == this) {
            selectAVActivity = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Hides the soft keyboard for whatever window holds the given view, using its window token.
     */
    public void hideKeyBoard(View editText, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns the asset names found in the directory, or null when there are none or listing
     * throws.
     */
    private String[] listAssetFiles(Context context, String directory) {

        String[] files;
        try {
            files = context.getAssets().list(directory);
            if (files.length > 0) {
                return files;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Draws one row per entry of the list it was given, using view holders for recycled rows.
     */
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

            MyViewHolder myViewHolder = null;

            // A new row is inflated and its holder tagged only when no recycled view is passed in;
            // reused rows take their holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ntmvraoatan_tv_list_item, parent, false);
                myViewHolder = new MyViewHolder(convertView);
                myViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.txt_tvbranname);


                Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");

                myViewHolder.tvTitle.setTypeface(font);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();

            }
            String brandName = tvlist.get(position);

            // Entries containing "animations" get the label at the same index in names. No current
            // brand contains it, so rows show the brand text itself.
            if (brandName.contains("animations")) {
                myViewHolder.tvTitle.setText(names[position]);
            } else {
                myViewHolder.tvTitle.setText(brandName);
            }


            return convertView;
        }

        // Filter Class
        public void filter(String charText) {
            // The query is lowercased with the default locale and checked as a substring of each
            // lowercased name. Because names is scanned in sorted order, "on" yields Denon, Harman
            // Kardon, Onkyo, Panasonic and Sony in that order.
            charText = charText.toLowerCase(Locale.getDefault());
            TVList.clear();
            if (charText.length() == 0) {
                // Empty text restores every brand from temp rather than scanning names.
                TVList.addAll(temp);
            } else {
                for (String wp : names) {
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        TVList.add(wp);
                    }
                }
            }
            // The ListView redraws from the rebuilt TVList only after this notification.
            notifyDataSetChanged();
        }

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {

            }
        }
    }

    class NameComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            // Plain lexicographic comparison by UTF-16 code unit, case-sensitive.
            return lhs.compareTo(rhs);
        }
    }

    /**
     * The banner is added to the container before its size is set and its request is made.
     */
    private void loadBanner() {
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_av_id));
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // The ad request comes from ConsentSDK.getAdRequest, for both the banner and the
        // interstitial.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp; for example, 1080 px at density 3.0 gives
        // 360.
        int adWidth = (int) (widthPixels / density);

        // Asks for an anchored adaptive banner matched to that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadInterstitial() {
        // Each call replaces the previous ad object. Because loading is asynchronous, isLoaded
        // stays false until the new load finishes, and the callers fall through to acting at once.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_av_id));

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
