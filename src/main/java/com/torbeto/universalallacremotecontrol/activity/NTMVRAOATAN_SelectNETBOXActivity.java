/*
 * Shows a searchable list of set-top-box brands and, when one is picked, opens
 * NTMVRAOATAN_RemoteLetsStartActivity with extras naming the brand and its remote file. onCreate
 * sorts the brand array case-insensitively, then copies it into ac_List, the list the adapter
 * shows, and into temp, the full list used to restore the view after a search. Each keystroke in
 * the search field runs ListAdapter.filter, which rebuilds ac_List in place, so the adapter sees
 * the change through the shared list. A brand's file number comes from its index in the unsorted
 * names2 array, not from its place on screen. Item taps and the back action first show an
 * interstitial ad if one has loaded, and act when it closes.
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

public class NTMVRAOATAN_SelectNETBOXActivity extends Activity {

    /**
     * Both static fields point at this instance once onCreate runs. onDestroy clears each one only
     * if it still refers to this instance, so a newer instance's reference is not wiped.
     */
    public static NTMVRAOATAN_SelectNETBOXActivity activity;
    public static NTMVRAOATAN_SelectNETBOXActivity selectNETBOXActivity;
    RelativeLayout ln_top;
    TextView nodata;
    EditText ed_search;
    ListAdapter listAdapter;
    /**
     * Rows currently shown. The adapter holds this same list object, so the clear and add calls in
     * filter change what the ListView displays once notifyDataSetChanged runs.
     */
    List<String> ac_List = new ArrayList<>();
    /**
     * Sorted in place in onCreate, so from then on its order matches the list on screen and the
     * order of filter results.
     */
    String[] names = {"Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer", "Class9000 HD", "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direc TV", "Dish TV", "Gold Master", "Horizon", "Medion", "Motorola", "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus", "Reliance", "Samsung Box", "IRIS", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar", "Videocon", "Xfinity", "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct", "Bouygues Telecom", "BT Vision", "Canal Digital", "Cat Vision", "Cisco", "Claro", "Honduras", "Cox", "D Smart", "Direct TV", "DS TV", "DTH Solid", "Eir Vision", "Etb", "Fastway", "Fetch TV", "Focus", "Foxstel", "Hathway", "IN Digital", "Kabel Deutschland", "Kt Olleh", "KT Sky Life", "LG U Plus", "Logic Eastern", "Moviestar", "NC Plus", "NET Digital", "Net Vision", "NXT Digital", "Ortel", "Panasonic", "Radiant Digitek", "RCA", "Relience Digital", "Saorview", "Sky Mexico", "Sky DE", "Spectrum", "SR Digital", "Starhub", "Starsat", "T Bord", "Talk Talk", "Techni", "Telekom", "Telesystem", "Telstra", "Tigo", "Tigo Une", "Time Warner", "Toshiba", "Turksat", "Unity Media", "Vectra", "Verizon Fios", "Viasat Nigeria", "Viasat Ukraine", "Virgin", "Volia", "Wind Telecom", "Wintal", "Zgemma", "ACT Digital", "Arasu Cable", "Asianet", "Bhima Riddhi", "Bhoomika Digital", "Bright Way", "Das Digital", "DD Free Dish", "Dhru Lucky Digital", "Digi Digital", "Digi Global", "E Digital", "Goenkar Digital", "HDS Digital", "Home Digital", "ICC Network", "Jay Netset", "JPR Space Digital", "Kaizen", "Kerala Vision", "Mona Digital", "Oachira Cable Vision", "Pcss Digital", "SCV", "Sea TV", "Sekhawati Digital", "Seven Star Digital", "Shri Balaji Digital", "Siti Cable", "TCCL", "UCN Digital", "V4 Media", "Venkata Sai Digital", "You Scod", "Zippy Tel", "Hathway HD"};
    /**
     * Same brands, left in their declared order. next() uses an index in this array to pick the
     * remote file, so inserting or reordering entries here changes which file each brand opens.
     * Entries may differ from names only in case, as the Kt Olleh entry does, because the lookup
     * ignores case.
     */
    String[] names2 = {"Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer", "Class9000 HD", "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direc TV", "Dish TV", "Gold Master", "Horizon", "Medion", "Motorola", "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus", "Reliance", "Samsung Box", "IRIS", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar", "Videocon", "Xfinity", "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct", "Bouygues Telecom", "BT Vision", "Canal Digital", "Cat Vision", "Cisco", "Claro", "Honduras", "Cox", "D Smart", "Direct TV", "DS TV", "DTH Solid", "Eir Vision", "Etb", "Fastway", "Fetch TV", "Focus", "Foxstel", "Hathway", "IN Digital", "Kabel Deutschland", "Kt olleh", "KT Sky Life", "LG U Plus", "Logic Eastern", "Moviestar", "NC Plus", "NET Digital", "Net Vision", "NXT Digital", "Ortel", "Panasonic", "Radiant Digitek", "RCA", "Relience Digital", "Saorview", "Sky Mexico", "Sky DE", "Spectrum", "SR Digital", "Starhub", "Starsat", "T Bord", "Talk Talk", "Techni", "Telekom", "Telesystem", "Telstra", "Tigo", "Tigo Une", "Time Warner", "Toshiba", "Turksat", "Unity Media", "Vectra", "Verizon Fios", "Viasat Nigeria", "Viasat Ukraine", "Virgin", "Volia", "Wind Telecom", "Wintal", "Zgemma", "ACT Digital", "Arasu Cable", "Asianet", "Bhima Riddhi", "Bhoomika Digital", "Bright Way", "Das Digital", "DD Free Dish", "Dhru Lucky Digital", "Digi Digital", "Digi Global", "E Digital", "Goenkar Digital", "HDS Digital", "Home Digital", "ICC Network", "Jay Netset", "JPR Space Digital", "Kaizen", "Kerala Vision", "Mona Digital", "Oachira Cable Vision", "Pcss Digital", "SCV", "Sea TV", "Sekhawati Digital", "Seven Star Digital", "Shri Balaji Digital", "Siti Cable", "TCCL", "UCN Digital", "V4 Media", "Venkata Sai Digital", "You Scod", "Zippy Tel", "Hathway HD"};
    ImageView id_cross;

    /**
     * Window setup comes before the views. loadBanner runs after setContentView because it looks
     * up the ad container in this layout. The names are sorted before they are copied into ac_List
     * and temp, so the first list and every filtered list come out in the same order.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ntmvraoatan_activity_select_ac);
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadBanner();
        loadInterstitial();

        TextView header = (TextView) findViewById(R.id.header_select);
        header.setText("Select STB Brand");
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(font);
        selectNETBOXActivity = this;
        listView_ac = (ListView) findViewById(R.id.listviewACBrand);

        Arrays.sort(names, new NameComparator());

        nodata = (TextView) findViewById(R.id.nodata);

        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setTypeface(font);
        id_cross = (ImageView) findViewById(R.id.id_cross);

        ed_search.setCursorVisible(false);

        listAssetFiles(NTMVRAOATAN_SelectNETBOXActivity.this, "sn");

        Collections.addAll(ac_List, names);
        Collections.addAll(temp, names);

        listAdapter = new ListAdapter(this, ac_List);

        ed_search.setOnClickListener(new SearchClickListener());

        ed_search.addTextChangedListener(new SearchTextWatcher());
        id_cross.setOnClickListener(new ClearClickListener());


        listView_ac.setAdapter(listAdapter);

        listView_ac.setOnItemClickListener(new ItemClickListener());
        ImageView id_back = (ImageView) findViewById(R.id.id_back);
        // The back button is sized and placed as a share of screen width against a 1080-pixel
        // reference. On a 720-pixel-wide screen it is 720*65/1080 = 43 pixels square with a
        // 720*20/1080 = 13 pixel left margin, because integer division drops the fractions.
        RelativeLayout.LayoutParams rlParams =
                new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*65/1080, getResources().getDisplayMetrics().widthPixels*65/1080);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlParams.setMargins(getResources().getDisplayMetrics().widthPixels*20/1080, 0, 0, 0);
        id_back.setLayoutParams(rlParams);
        id_back.setOnClickListener(new BackClickListener());

        ln_top=(RelativeLayout)findViewById(R.id.ln_top);
        // The top bar spans the full width and takes 160/1920 of the screen height, for example
        // 1280*160/1920 = 106 pixels on a 1280-pixel-tall screen.
        RelativeLayout.LayoutParams ln_top_params =
                new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1080/1080,getResources().getDisplayMetrics().heightPixels*160/1920);
        ln_top.setLayoutParams(ln_top_params);
    }

    /**
     * position indexes ac_List, which may be a filtered subset at tap time, so the brand name is
     * read from that list rather than from names.
     */
    private void next(int position) {

        Intent intent = new Intent(NTMVRAOATAN_SelectNETBOXActivity.this, NTMVRAOATAN_RemoteLetsStartActivity.class);
        String remoteName = ac_List.get(position);
        intent.putExtra("remote_name", remoteName);
        intent.putExtra("folder", "sngmp/");
        intent.putExtra("type", "STB");
        intent.putExtra("data", "data");

        // remote file number is the 1-based position of the brand in names2
        for (int i = 0; i < names2.length; i++) {
            if (names2[i].equalsIgnoreCase(remoteName)) {
                // Arris sits at index 1 in names2, so it gives sounds2.txt. The loop stops at the
                // first match, and a name with no match leaves the remote extra unset.
                intent.putExtra("remote", "sounds" + (i + 1) + ".txt");
                break;
            }
        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cursor is hidden and the keyboard dismissed when the screen is left and again when
        // it returns, so the cursor shows only after the field is tapped.
        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectNETBOXActivity.this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (ed_search != null) {
            ed_search.setCursorVisible(false);
            hideKeyBoard(ed_search, NTMVRAOATAN_SelectNETBOXActivity.this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectNETBOXActivity == this) {
            selectNETBOXActivity = null;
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
     * The ad listener is attached just before show, so finish runs only after the user closes the
     * ad, and a new interstitial is then requested. Without a loaded ad the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                public void onAdClosed() {
                    NTMVRAOATAN_SelectNETBOXActivity.this.finish();
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }




    /**
     * Hides the soft keyboard attached to the view's window. The activity argument only supplies
     * the InputMethodManager.
     */
    public void hideKeyBoard(final View view, Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * The cursor is turned on only here, when the field is tapped, and the keyboard is asked for
     * with SHOW_IMPLICIT.
     */
    class SearchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            ed_search.setCursorVisible(true);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    class SearchTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The filter runs before the checks below, so ac_List already holds the new matches
            // when its size decides between the no-data text and the list.
            listAdapter.filter(s.toString());

            // The clear icon shows only while the field holds text.
            if(ed_search.getText().toString().equalsIgnoreCase("")){
                id_cross.setVisibility(View.GONE);
            }else{
                id_cross.setVisibility(View.VISIBLE);
            }

            if(ac_List.size() == 0){
                nodata.setVisibility(View.VISIBLE);
                listView_ac.setVisibility(View.GONE);
            }else{
                nodata.setVisibility(View.GONE);
                listView_ac.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Clearing the text fires SearchTextWatcher. That filters with an empty query, restores the
     * full list from temp and hides this icon.
     */
    class ClearClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            ed_search.setText("");
        }
    }

    private FrameLayout adContainerView;
    AdView adView;

    /**
     * Converts the screen width from pixels to density-independent units before asking for an
     * anchored adaptive banner. A 1080-pixel screen at density 3.0 gives an ad width of 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The banner view is built in code and added to ad_view_container. Its size is set before
     * loadAd, and the request comes from ConsentSDK.getAdRequest.
     */
    private void loadBanner() {
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_setbox_id));

        adContainerView.addView(adView);

        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Sends the on-screen back arrow through onBackPressed, so it gets the same interstitial
     * handling as the system back key.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Replaced by a new instance on each loadInterstitial call. onBackPressed and item taps check
     * isLoaded on whichever instance is current.
     */
    InterstitialAd interstitialAd;
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_setbox_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Orders brands by their lowercased text, so case does not decide the order. Kt Olleh sorts
     * before KT Sky Life because o comes before s, while a plain compareTo would put the uppercase
     * T of KT first.
     */
    class NameComparator implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {

            return lhs.toLowerCase().compareTo(rhs.toLowerCase());
        }
    }


    /*list view adapter*/

    class ListAdapter extends BaseAdapter {

        /**
         * The same list object as ac_List, passed in by onCreate. The adapter keeps the reference
         * and does not copy it.
         */
        List<String> tvlist;
        Context context;

        public ListAdapter(Context context,List<String> list) {
            tvlist = list;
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

        /**
         * Rows are inflated only when no recycled view is supplied. The holder stored in the tag
         * skips the findViewById and typeface setup when a row is reused. Entries that do not
         * contain sounds, which covers the brand names, are shown as they are.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ntmvraoatan_tv_list_item, parent, false);
                MyViewHolder viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            MyViewHolder myViewHolder = (MyViewHolder) convertView.getTag();

            String file = tvlist.get(position);
            String txt;
            if (file.contains("sounds")){
                txt = file.replace("sounds","").replace(".txt","");
                myViewHolder.tvTitle.setText(names[position]);
            } else {
                txt=file;
                myViewHolder.tvTitle.setText(txt);
            }

            return convertView;
        }

        /**
         * Rebuilds ac_List from scratch. An empty query restores all of temp. Otherwise each entry
         * of the sorted names array is compared in lowercase with the default locale, and those
         * that contain the query as a substring are added in order. Typing SKY, for example,
         * yields KT Sky Life, Sky DE, Sky Mexico, Sky Plus, Sky Rev and Tata Sky.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();



            if (charText.length() == 0) {
                ac_List.addAll(temp);
            }
            else
            {
                for (String s : names) {
                    if(s.equalsIgnoreCase("demo")){
                        return;
                    }
                    if (s.toLowerCase(Locale.getDefault()).contains(charText)) {
                        ac_List.add(s);
                    }
                }
            }
            notifyDataSetChanged();

        }

        /**
         * Built once for each inflated row, and each build loads the font from assets again.
         */
        private class MyViewHolder {
            TextView tvTitle;
            public MyViewHolder(final View item) {

                tvTitle = (TextView) item.findViewById(R.id.txt_tvbranname);
                Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
                tvTitle.setTypeface(font);
            }
        }

    }

    ListView listView_ac;
    List<String> temp = new ArrayList<>();
    /**
     * Follows the same ad-first pattern as onBackPressed. With a loaded interstitial, next runs
     * only after the ad closes, and then a fresh ad is requested. Otherwise next runs straight
     * away.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {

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

    ArrayList<String > temp2 = new ArrayList<>();

    /**
     * Returns the asset entry names under the given folder. It returns null when the folder lists
     * nothing or the asset manager throws IOException.
     */
    private String[] listAssetFiles(Context context,String path) {
        try {
            String[] fileNames = context.getAssets().list(path);
            if (fileNames.length > 0) {
                return fileNames;
            }
        } catch (IOException e) {

        }
        return null;
    }
}
