/*
 * Shows a searchable list of air-conditioner brands and, when one is tapped, opens
 * NTMVRAOATAN_RemoteLetsStartActivity with the brand name and a remote file name derived from the
 * brand's position. The list comes from a built-in array unless Remotes/ac.zip exists under the
 * external files directory. In that case onResume and UnZipTask rebuild the list from the
 * comma-separated "SelectACActivity_data" preference, deduplicated and sorted. All these paths
 * share four lists: names (shown, sorted), names2 (raw order, used to number files), temp (the
 * full list) and ac_List (what the adapter displays, narrowed by the search box). DownloadData
 * fetches the archive through FileDownloader, DownloadStatusListener drives the progress dialog,
 * and on completion unzipdata extracts the archive with P7ZipApi on a background task. Banner and
 * interstitial ads load at start, and a loaded interstitial is shown before the screen moves on or
 * closes.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hzy.libp7zip.P7ZipApi;
import com.torbeto.universalallacremotecontrol.Command;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_SharedPrefs;
import com.torbeto.universalallacremotecontrol.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class NTMVRAOATAN_SelectACActivity extends Activity {
    ListView listView_ac;
    EditText ed_search;
    RelativeLayout ln_top;
    /**
     * Holds a reference to ac_List itself. ac_List must therefore be cleared and refilled in
     * place, never reassigned, for notifyDataSetChanged to show the new rows.
     */
    ListAdapter listAdapter;
    TextView nodata;
    /**
     * Rows currently displayed. Every rebuild copies temp into it, and filter replaces its
     * contents with the matches for the query.
     */
    List<String> ac_List = new ArrayList<>();
    /**
     * The full, unfiltered list after the latest rebuild. filter restores ac_List from it when the
     * query is empty.
     */
    List<String> temp = new ArrayList<>();
    /**
     * Receives the same entries as ac_List on every rebuild.
     */
    ArrayList<String> temp2 = new ArrayList<>();
    /**
     * Spinner shown by Re_unzip. DownloadStatusListener also dismisses it when a download starts
     * preparing.
     */
    ProgressDialog progressDialog;
    ImageView id_cross;
    /**
     * Set by next before Re_unzip runs, because Re_unzip starts whatever intent this field holds
     * once extraction ends.
     */
    Intent intent;
    /**
     * Both static fields are set to the live instance in onCreate. onDestroy clears each one only
     * if it still points at that instance.
     */
    public static NTMVRAOATAN_SelectACActivity activity;
    public static NTMVRAOATAN_SelectACActivity selectACActivity;
    BroadcastReceiver broadcastReceiver = new ResponseReceiver();
    /**
     * Built-in brand names. next sends any brand found here straight to the next screen with data
     * "fromassets", whatever state the archive is in.
     */
    String[] defult = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool", "Multi Jocker", "Lloyd"};
    /**
     * Arrays.asList gives a fixed-size list backed by the defult array, used only for the contains
     * check in next.
     */
    List<String> default_list = Arrays.asList(defult);
    /**
     * Receives a position within ac_List, which is the filtered list, so the brand passed to next
     * is the one on the tapped row.
     */
    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
            // A loaded interstitial delays next until the ad is closed. If no ad is loaded, the
            // selection proceeds at once.
            if (NTMVRAOATAN_SelectACActivity.this.interstitialAd.isLoaded()) {
                NTMVRAOATAN_SelectACActivity.this.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        NTMVRAOATAN_SelectACActivity.this.next(i);
                        // loadInterstitial replaces the field with a new ad object, so a later tap
                        // or back press has a fresh ad to check.
                        NTMVRAOATAN_SelectACActivity.this.loadInterstitial();
                    }
                });
                NTMVRAOATAN_SelectACActivity.this.interstitialAd.show();
                return;
            }
            NTMVRAOATAN_SelectACActivity.this.next(i);
        }
    }

    class ClearClickListener implements View.OnClickListener {
        ClearClickListener() {
        }

        public void onClick(View view) {
            // Setting empty text fires SearchTextWatcher, which restores the full list and hides
            // this button.
            NTMVRAOATAN_SelectACActivity.this.ed_search.setText("");
        }
    }

    class SearchTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable editable) {
        }

        SearchTextWatcher() {
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Filters first so that the size check below sees the narrowed ac_List. An empty
            // result hides the list and shows the nodata view instead.
            NTMVRAOATAN_SelectACActivity.this.listAdapter.filter(charSequence.toString());
            // The clear button is shown only while the field holds text.
            if (NTMVRAOATAN_SelectACActivity.this.ed_search.getText().toString().equalsIgnoreCase("")) {
                NTMVRAOATAN_SelectACActivity.this.id_cross.setVisibility(View.GONE);
            } else {
                NTMVRAOATAN_SelectACActivity.this.id_cross.setVisibility(View.VISIBLE);
            }
            if (NTMVRAOATAN_SelectACActivity.this.ac_List.size() == 0) {
                NTMVRAOATAN_SelectACActivity.this.nodata.setVisibility(View.VISIBLE);
                NTMVRAOATAN_SelectACActivity.this.listView_ac.setVisibility(View.GONE);
                return;
            }
            NTMVRAOATAN_SelectACActivity.this.nodata.setVisibility(View.GONE);
            NTMVRAOATAN_SelectACActivity.this.listView_ac.setVisibility(View.VISIBLE);
        }
    }

    class SearchClickListener implements View.OnClickListener {
        SearchClickListener() {
        }

        public void onClick(View view) {
            // The cursor stays hidden until the field is tapped.
            NTMVRAOATAN_SelectACActivity.this.ed_search.setCursorVisible(true);
            ((InputMethodManager) NTMVRAOATAN_SelectACActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(NTMVRAOATAN_SelectACActivity.this.ed_search, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View view) {
            // Routes through onBackPressed so the interstitial check applies to the on-screen back
            // button as well.
            NTMVRAOATAN_SelectACActivity.this.onBackPressed();
        }
    }

    /**
     * Plain String.compareTo order, which is case-sensitive: "LG" sorts before "Lloyd" because 'G'
     * (71) comes before 'l' (108).
     */
    class AscendingOrderComparator implements Comparator<String> {
        AscendingOrderComparator() {
        }

        public int compare(String str, String str2) {
            return str.compareTo(str2);
        }
    }

    /**
     * Takes the archive path as its single argument and always reports true, even when extraction
     * throws.
     */
    private class UnZipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public Boolean doInBackground(String... strArr) {
            try {
                Log.e("UnZipTask", "UnZipTask");
                String archivePath = strArr[0];
                // Output goes to Remotes/Unzip/ under the app's external files directory, the same
                // root that isZipFilePresent checks.
                String filesDir = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
                // Extracts here, on the task's worker thread, so onPostExecute runs after it ends.
                P7ZipApi.executeCommand(Command.getExtractCmd(archivePath, filesDir + "/Remotes/Unzip/"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Runs on the main thread after extraction, so it can safely update the dialog and the
         * list views.
         */
        public void onPostExecute(Boolean bool) {
            // dialog is the spinner that unzipdata created before starting this task, so it must
            // already be assigned when this runs.
            NTMVRAOATAN_SelectACActivity.this.dialog.dismiss();
            try {
                // When the preference is empty, the list is left as it was.
                if (!NTMVRAOATAN_SharedPrefs.getString(NTMVRAOATAN_SelectACActivity.this, "SelectACActivity_data").equalsIgnoreCase("")) {
                    NTMVRAOATAN_SelectACActivity.this.ed_search.setText("");
                    // names2 keeps the stored order and any duplicates, because next numbers
                    // remote files by position. names is reduced to distinct entries and sorted
                    // for display.
                    NTMVRAOATAN_SelectACActivity.this.names = NTMVRAOATAN_SharedPrefs.getString(NTMVRAOATAN_SelectACActivity.this, "SelectACActivity_data").split(",");
                    NTMVRAOATAN_SelectACActivity.this.names2 = NTMVRAOATAN_SharedPrefs.getString(NTMVRAOATAN_SelectACActivity.this, "SelectACActivity_data").split(",");
                    // LinkedHashSet drops repeats but keeps first-seen order. For example, "B,A,B"
                    // becomes B, A, which the sort then turns into A, B.
                    LinkedHashSet linkedHashSet = new LinkedHashSet(Arrays.asList(NTMVRAOATAN_SelectACActivity.this.names));
                    NTMVRAOATAN_SelectACActivity.this.names = new String[linkedHashSet.size()];
                    for (int i = 0; i < linkedHashSet.size(); i++) {
                        NTMVRAOATAN_SelectACActivity.this.names[i] = (String) new ArrayList(linkedHashSet).get(i);
                    }
                    Arrays.sort(NTMVRAOATAN_SelectACActivity.this.names, new SortComparator());
                    // Clearing and refilling in place keeps the adapter's reference to ac_List
                    // valid.
                    NTMVRAOATAN_SelectACActivity.this.ac_List.clear();
                    NTMVRAOATAN_SelectACActivity.this.temp.clear();
                    NTMVRAOATAN_SelectACActivity.this.temp2.clear();
                    Collections.addAll(NTMVRAOATAN_SelectACActivity.this.temp, NTMVRAOATAN_SelectACActivity.this.names);
                    for (int i = 0; i < NTMVRAOATAN_SelectACActivity.this.temp.size(); i++) {
                        String item = NTMVRAOATAN_SelectACActivity.this.temp.get(i);
                        NTMVRAOATAN_SelectACActivity.this.ac_List.add(item);
                        NTMVRAOATAN_SelectACActivity.this.temp2.add(item);
                    }
                    NTMVRAOATAN_SelectACActivity.this.listAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        class SortComparator implements Comparator<String> {
            SortComparator() {
            }

            @Override
            public int compare(String str, String str2) {
                return str.compareTo(str2);
            }
        }
    }

    /**
     * Extracts Remotes/ac.zip again when next finds the archive but not the brand's extracted
     * file, then opens the intent that next prepared.
     */
    private class Re_unzip extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
         */
        public void onPreExecute() {
            super.onPreExecute();
            NTMVRAOATAN_SelectACActivity.this.progressDialog = new ProgressDialog(NTMVRAOATAN_SelectACActivity.this);
            NTMVRAOATAN_SelectACActivity.this.progressDialog.setMessage("Please wait...");
            NTMVRAOATAN_SelectACActivity.this.progressDialog.setCancelable(false);
            NTMVRAOATAN_SelectACActivity.this.progressDialog.show();
        }

        public Void doInBackground(Void... voidArr) {
            try {
                String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
                // Always the fixed archive path that DownloadData saves to and isFilePresent
                // checks.
                String zipPath = path + "/Remotes/ac.zip";
                Log.e("UnZipTask", "UnZipTask");
                String filesDir = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
                P7ZipApi.executeCommand(Command.getExtractCmd(zipPath, filesDir + "/Remotes/Unzip/"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            if (NTMVRAOATAN_SelectACActivity.this.progressDialog.isShowing()) {
                NTMVRAOATAN_SelectACActivity.this.progressDialog.dismiss();
            }
            // Runs even if extraction failed, because doInBackground catches its exceptions.
            NTMVRAOATAN_SelectACActivity.this.startActivity(NTMVRAOATAN_SelectACActivity.this.intent);
        }
    }

    class ResponseReceiver extends BroadcastReceiver {
        /**
         * Only logs when a broadcast arrives.
         */
        public void onReceive(Context context, Intent intent) {
            Log.e("Res", "onreceive==>");
        }
    }

    /**
     * Builds the intent for the brand at position i of ac_List. It then picks a data source in
     * this order: built-in brand, no archive, extracted remote file present, or re-extract first.
     */
    private void next(int i) {
        this.intent = new Intent(this, NTMVRAOATAN_RemoteLetsStartActivity.class);
        String clicked_item = this.ac_List.get(i);
        Log.e("clicked_item", clicked_item);
        this.intent.putExtra("remote_name", clicked_item);
        this.intent.putExtra("folder", "font/");
        this.intent.putExtra("type", "AC");
        // Searches names2 in stored order for the first case-insensitive match and names the
        // remote file by its 1-based position. With the built-in list, "Daikin" sits at index 3
        // and gets "fonts4.txt". If nothing matches, no "remote" extra is added.
        int index = 0;
        while (true) {
            String[] lookupNames = this.names2;
            if (index >= lookupNames.length) {
                break;
            } else if (lookupNames[index].equalsIgnoreCase(clicked_item)) {
                int fileNumber = index + 1;
                this.intent.putExtra("remote", "fonts" + fileNumber + ".txt");
                Log.e("remote", "Name==>fonts" + fileNumber + ".txt");
                break;
            } else {
                index++;
            }
        }
        // Built-in brands and the no-archive case both add data "fromassets". The other two
        // branches add no data extra.
        if (this.default_list.contains(clicked_item)) {
            this.intent.putExtra("data", "fromassets");
            startActivity(this.intent);
        } else if (!isFilePresent()) {
            this.intent.putExtra("data", "fromassets");
            startActivity(this.intent);
        } else if (isZipFilePresent(this.intent.getStringExtra("folder"), this.intent.getStringExtra("remote"))) {
            startActivity(this.intent);
        } else {
            new Re_unzip().execute(new Void[0]);
        }
    }


    /**
     * Shared by showProgressDialog, dismissProgressDialog, unzipdata and UnZipTask. unzipdata
     * replaces it, while showProgressDialog configures it only when it is null.
     */
    ProgressDialog dialog;

    /**
     * Shows the dialog, runs the 7-Zip command on an io thread, and dismisses the dialog on the
     * main thread once the single result is emitted. The exit code itself is not used.
     */
    public void runCommand(String cmd) {
        showProgressDialog();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int res = P7ZipApi.executeCommand(cmd);
                emitter.onNext(res);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer res) throws Exception {
                        dismissProgressDialog();
                    }
                });
    }

    //显示进度对话框
    private void showProgressDialog() {
        // If unzipdata has already created the dialog, this reuses it with that dialog's message
        // rather than setting new text.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setTitle("Processing");
            dialog.setMessage("Unzipping...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    //关闭进度对话框
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    AdView adView;
    private FrameLayout adContainerView;
    FileDownloadConfiguration.Builder builder;
    /**
     * Horizontal progress dialog for downloads. DownloadData and the Preparing callback each
     * replace it with a new one, and the other callbacks dismiss whichever one is current.
     */
    public ProgressDialog pDialog;
    OnFileDownloadStatusListener onFileDownloadStatusListener;

    /**
     * Sets up ads, the download configuration and the first brand list. onResume, which follows,
     * rebuilds that list again.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ntmvraoatan_activity_select_ac_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadBanner();
        loadInterstitial();
        NTMVRAOATAN_SelectACActivity.activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        NTMVRAOATAN_SelectACActivity.selectACActivity = this;
        // Built here but not shown; DownloadData rebuilds it before any download.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgress(0);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        // The configuration is only applied later, when DownloadData passes builder.build() to
        // FileDownloader.init.
        builder = new FileDownloadConfiguration.Builder(this);
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Remotes");
        builder.configDownloadTaskSize(1);//同时执行1个下载任务
        builder.configRetryDownloadTimes(0);//url下载失败时，不重试
        builder.configDebugMode(true);//控制台输出下载日志
        builder.configConnectTimeout(25000);//超时时间
        onFileDownloadStatusListener = new DownloadStatusListener();

        // Sorts the built-in names so the first list is alphabetical. names2 stays unsorted
        // because next numbers files by its order.
        Arrays.sort(this.names, new AscendingOrderComparator());
        TextView textView = (TextView) findViewById(R.id.header_select);
        textView.setText("Select AC Brand");
        Typeface avenirFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf");
        textView.setTypeface(avenirFont);
        this.listView_ac = (ListView) findViewById(R.id.listviewACBrand);
        this.nodata = (TextView) findViewById(R.id.nodata);
        this.ed_search = (EditText) findViewById(R.id.ed_search);
        this.ed_search.setTypeface(avenirFont);
        this.id_cross = (ImageView) findViewById(R.id.id_cross);
        this.ed_search.setCursorVisible(false);
        listAssetFiles(this, "fon");
        Collections.addAll(this.temp, this.names);
        for (int i = 0; i < this.temp.size(); i++) {
            String item = this.temp.get(i);
            this.ac_List.add(item);
            this.temp2.add(item);
        }
        // The adapter must exist before the TextWatcher is attached, because every text change
        // calls its filter.
        this.listAdapter = new ListAdapter(this, this.ac_List);
        this.ed_search.setOnClickListener(new SearchClickListener());
        this.ed_search.addTextChangedListener(new SearchTextWatcher());
        this.id_cross.setOnClickListener(new ClearClickListener());
        this.listView_ac.setAdapter(this.listAdapter);
        this.listView_ac.setOnItemClickListener(new ItemClickListener());
        ImageView imageView = (ImageView) findViewById(R.id.id_back);
        // Sizes scale with screen width against a 1080-pixel base, using integer division. On a
        // 720-pixel-wide screen the back icon is 720*65/1080 = 43 pixels square, with a
        // 720*20/1080 = 13-pixel left margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        imageView.setLayoutParams(backParams);
        imageView.setOnClickListener(new BackClickListener());
        // Full screen width, with height scaled as 160 parts of 1920. A 1280-pixel-high screen
        // gives 1280*160/1920 = 106 pixels.
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        this.ln_top = (RelativeLayout) findViewById(R.id.ln_top);
        this.ln_top.setLayoutParams(topBarParams);
    }

    /**
     * Swaps the download progress dialog for an unzipping spinner and starts UnZipTask. It returns
     * at once, before extraction finishes.
     */
    public void unzipdata(final String filePath) throws IOException {
        if (pDialog != null && pDialog.isShowing()) {//关闭对话框
            pDialog.dismiss();
        }

        // Assigned before the task starts, because UnZipTask.onPostExecute dismisses this field.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait unzipping files...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();

        try {

            new UnZipTask().execute(filePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the asset names under folder, or null when the folder is empty or cannot be listed.
     */
    private String[] listAssetFiles(Context context, String folder) {
        try {
            String[] list = context.getAssets().list(folder);
            if (list.length > 0) {
                return list;
            }
            return null;
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Display names: always sorted, and also deduplicated after a rebuild from preferences. filter
     * searches this array, and getView reads it for entries containing "fonts".
     */
    String[] names = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool", "Multi Jocker", "Lloyd"};
    /**
     * Lookup order for next, kept as stored so that a brand's position maps to its remote file
     * number.
     */
    String[] names2 = {"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool", "Multi Jocker", "Lloyd"};

    /**
     * True when the downloaded archive Remotes/ac.zip exists under the external files directory.
     * This decides whether lists and remotes come from the archive's data or from the built-in
     * set.
     */
    public boolean isFilePresent() {
        String absolutePath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        String zipPath = absolutePath + "/Remotes/ac.zip";
        File file = new File(zipPath);
        Log.e("file path", "path==>" + zipPath);
        Log.e("file resent", "path==>" + file.exists());
        return file.exists();
    }

    /**
     * Checks for an extracted file, not an archive. The path is Remotes/Unzip/ followed by folder
     * and remote exactly as given.
     */
    public boolean isZipFilePresent(String folder, String remote) {
        String filesDir = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        String remoteName = filesDir + "/Remotes/Unzip/" + folder + remote;
        File file = new File(remoteName);
        Log.e("file path", "zippath==>" + remoteName);
        Log.e("file resent", "zippath==>" + file.exists());
        return file.exists();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first result that is not PERMISSION_GRANTED. Nothing further happens in
        // either case.
        if (permissions.length != 0 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }
    }

    public static final String SCHEME_DATA = "data";

    /**
     * Refreshes the list on every return to the screen. It loads from the stored preference when
     * the archive exists, and otherwise resets to the built-in names.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onResume() {
        super.onResume();
        String absolutePath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        File remotesDir = new File(absolutePath + "/Remotes");
        // mkdir creates only the last path level; getExternalFilesDir has already created the
        // directory above it.
        if (!remotesDir.exists()) {
            remotesDir.mkdir();
        }
        this.ed_search.setCursorVisible(false);
        hideKeyBoard(this.ed_search, this);

        if (isFilePresent()) {
            // Clearing the search first means the rebuilt list is shown unfiltered.
            this.ed_search.setText("");
            // If the archive exists but no list is stored, the current list stays unchanged.
            if (!NTMVRAOATAN_SharedPrefs.getString(this, "SelectACActivity_data").equalsIgnoreCase("")) {
                Log.e("SelectACActivity_data==>", NTMVRAOATAN_SharedPrefs.getString(this, "SelectACActivity_data"));
                NTMVRAOATAN_SelectACActivity.this.names = NTMVRAOATAN_SharedPrefs.getString(this, "SelectACActivity_data").split(",");
                this.names2 = NTMVRAOATAN_SharedPrefs.getString(this, "SelectACActivity_data").split(",");
                LinkedHashSet linkedHashSet = new LinkedHashSet(Arrays.asList(this.names));
                this.names = new String[linkedHashSet.size()];
                for (int i = 0; i < linkedHashSet.size(); i++) {
                    this.names[i] = (String) new ArrayList(linkedHashSet).get(i);
                }
                Arrays.sort(this.names, new Comparator<String>() {
                    public int compare(String str, String str2) {
                        return str.compareTo(str2);
                    }
                });
                this.temp.clear();
                this.temp2.clear();
                Collections.addAll(this.temp, this.names);
                this.ac_List.clear();
                for (int i2 = 0; i2 < this.temp.size(); i2++) {
                    String item = this.temp.get(i2);
                    this.ac_List.add(item);
                    this.temp2.add(item);
                }
                this.listAdapter.notifyDataSetChanged();
            }
        } else {
            // Without the archive both arrays are reset, so a list loaded earlier from preferences
            // is replaced by the built-in one.
            this.names = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool", "Multi Jocker", "Lloyd"};
            this.names2 = new String[]{"Americool", "Carrier", "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense", "Hyundai", "LG", "M1AC", "Midea", "Mitsubishi Heavy Industries", "National", "Other", "Panasonic", "PhilcoAir Cleanerlon", "Samsung", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Videocon", "Voltas", "York", "Aux", "Bosch", "Boss", "Hitachi", "O General", "Onida", "Sanyo", "Vestel", "Whirlpool", "Multi Jocker", "Lloyd"};
            Arrays.sort(this.names, new Comparator<String>() {
                public int compare(String str, String str2) {
                    return str.compareTo(str2);
                }
            });
            this.temp.clear();
            this.temp2.clear();
            Collections.addAll(this.temp, this.names);
            this.ac_List.clear();
            for (int i = 0; i < this.temp.size(); i++) {
                String item = this.temp.get(i);
                this.ac_List.add(item);
                this.temp2.add(item);
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.ed_search != null) {
            this.ed_search.setCursorVisible(false);
            hideKeyBoard(this.ed_search, this);
        }
    }

    /**
     * Shows the strings of the list it was given, which is ac_List, so changes to ac_List appear
     * after notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {
        Context context;
        List<String> tvlist;

        /**
         * Every row reports id 0; clicks are handled by position instead.
         */
        public long getItemId(int i) {
            return 0;
        }

        public ListAdapter(Context context, List<String> list) {
            this.tvlist = list;
            this.context = context;
        }

        public int getCount() {
            return this.tvlist.size();
        }

        public Object getItem(int i) {
            return this.tvlist.get(i);
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;
            // Inflates a row only when no recycled view is offered. The holder is kept in the
            // view's tag, so recycled rows skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.ntmvraoatan_tv_list_item, viewGroup, false);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
            String brand = this.tvlist.get(i);
            // Entries containing "fonts" are labelled from names at the same position rather than
            // from the entry text.
            if (brand.contains("fonts")) {
                brand.replace("fonts", "").replace(".txt", "");
                myViewHolder.tvTitle.setText(NTMVRAOATAN_SelectACActivity.this.names[i]);
            } else {
                myViewHolder.tvTitle.setText(brand);
            }
            return view;
        }

        /**
         * Rebuilds ac_List in place. An empty query restores everything in temp; otherwise it
         * keeps each entry of names that contains the query, ignoring case under the default
         * locale. With the built-in list, "AI" keeps Daikin, Haier, Hyundai and PhilcoAir
         * Cleanerlon.
         */
        public void filter(String query) {
            String lowerQuery = query.toLowerCase(Locale.getDefault());
            NTMVRAOATAN_SelectACActivity.this.ac_List.clear();
            if (lowerQuery.length() == 0) {
                NTMVRAOATAN_SelectACActivity.this.ac_List.addAll(NTMVRAOATAN_SelectACActivity.this.temp);
            } else {
                for (String name : NTMVRAOATAN_SelectACActivity.this.names) {
                    if (name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                        NTMVRAOATAN_SelectACActivity.this.ac_List.add(name);
                    }
                }
            }
            notifyDataSetChanged();
        }


        /**
         * Caches the title view and loads the font from assets once for each inflated row.
         */
        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View view) {
                this.tvTitle = (TextView) view.findViewById(R.id.txt_tvbranname);
                this.tvTitle.setTypeface(Typeface.createFromAsset(NTMVRAOATAN_SelectACActivity.this.getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));
            }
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
    public void onDestroy() {
        super.onDestroy();
        // The static references and the banner go with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
        if (selectACActivity == this) {
            selectACActivity = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * As with item clicks, a loaded interstitial delays finishing until the ad is closed, and a
     * new ad is then loaded.
     */
    @Override
    public void onBackPressed() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    NTMVRAOATAN_SelectACActivity.this.finish();
                    NTMVRAOATAN_SelectACActivity.this.loadInterstitial();
                }
            });
            this.interstitialAd.show();
            return;
        }
        finish();
    }

    /**
     * Hides the soft keyboard for the window that holds view, using the input service of the given
     * activity.
     */
    public void hideKeyBoard(View view, Activity mainActivity) {
        ((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    InterstitialAd interstitialAd;

    /**
     * Adds the banner to its container and loads it with the ad request from ConsentSDK. The size
     * has to be set before loadAd is called.
     */
    private void loadBanner() {
        // Create a new ad view.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_select_ac_id));
        adContainerView.addView(adView);

        // Request an anchored adaptive banner as wide as the screen.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Converts the display width from pixels to density-independent units and requests an anchored
     * adaptive banner of that width. For example, 1080 pixels at density 2.625 gives 411.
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
     * Creates a new InterstitialAd each time and starts loading it. Callers check isLoaded before
     * showing it.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_select_ac_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Starts or restarts downloading the remote archive from archiveUrl, always saving it as
     * Remotes/ac.zip under the external files directory.
     */
    public void DownloadData(String archiveUrl) {
        //初始化下载库
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgress(0);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);

        // Initialises the downloader with the configuration from onCreate and registers the shared
        // status listener before any download can start.
        FileDownloader.init(builder.build());
        FileDownloader.registerDownloadStatusListener(onFileDownloadStatusListener);

        // The detect result picks the path. A new URL starts a download named ac.zip. A URL
        // already known is deleted through onDeleteDownloadFileListener, whose success callback
        // calls DownloadData again.
        FileDownloader.detect(archiveUrl, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                //等待下载
                Log.e("FileDownloader", "onDetectNewDownloadFile" + url);
                Log.e("FileDownloader", "onDetectNewDownloadFilePath" + getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes");
                FileDownloader.createAndStart(url, getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes", "ac.zip");
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                //已存在下载的完成文件
                Log.e("FileDownloader", "onDetectUrlFileExist" + url);
                FileDownloader.delete(url, false, onDeleteDownloadFileListener);
            }

            // A failed detection ends the flow here: no download starts and no progress dialog is
            // shown.
            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                //检测Url失败回调（注意：这里检测Url失败, 并不是文件下载失败!）
            }
        });
    }

    /**
     * Receives status changes for downloads started through DownloadData, manages the pDialog
     * progress bar, and hands a finished archive to unzipdata.
     */
    class DownloadStatusListener implements OnFileDownloadStatusListener {
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            Log.e("OnFileDownloadStatus", "onFileDownloadStatusWaiting");
            // Removes any file already at the target path before the download runs. For downloads
            // from DownloadData, that is the same ac.zip that isFilePresent checks.
            File file = new File(downloadFileInfo.getFilePath());
            if (file.exists()) {
                file.delete();
            }
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            Log.e("OnFileDownloadStatus", "onFileDownloadStatusPreparing");
            // Closes the Re_unzip spinner if one is showing, then shows a fresh progress bar
            // starting at 0.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            pDialog = new ProgressDialog(NTMVRAOATAN_SelectACActivity.this);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(0);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setProgress(0);
            pDialog.show();
        }

        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            Log.e("OnFileDownloadStatus", "onFileDownloadStatusPrepared");
        }

        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            Log.e("OnFileDownloadStatus", "onFileDownloadStatusDownloading");
            Log.e("FileDownload", "DownloadFileInfo-->  " + downloadFileInfo.getDownloadedSizeLong() + "downloadSpeed-->  " + downloadSpeed + "remainingTime-->  " + remainingTime);
            // Progress is the downloaded share as a truncated percentage: 512000 of 2048000 bytes
            // gives 25.0, shown as 25. Updates are dropped while the dialog is not showing.
            double downloadedBytes = (double) downloadFileInfo.getDownloadedSizeLong();
            double totalBytes = (double) downloadFileInfo.getFileSizeLong();
            double percent = (downloadedBytes / totalBytes) * 100.0d;
            Log.e("OnFileDownloadStatusper", "onFileDownloadStatusDownloading==>" + percent);
            if (pDialog.isShowing()) {
                pDialog.setProgress((int) percent);
            }
        }

        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            Log.e("OnFileDownloadStatus", "onFileDownloadStatusPaused" + downloadFileInfo.getFilePath());
            // A paused download is discarded. When the file existed, the delete's success callback
            // calls DownloadData, which starts the download over.
            File file = new File(downloadFileInfo.getFilePath());
            if (file.exists()) {
                file.delete();
                FileDownloader.delete(downloadFileInfo.getUrl(), true, onDeleteDownloadFileListener);
            }
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }


        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            Toast.makeText(NTMVRAOATAN_SelectACActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
            try {
                // unzipdata returns right after starting UnZipTask, so release runs while
                // extraction is still going on.
                unzipdata(downloadFileInfo.getFilePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.release();
        }

        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason fileDownloadStatusFailReason) {
            Log.e("OnFileDownloadStatus", "onFileDownloadStatusFailed" + downloadFileInfo.getFilePath());
            // The partial file is removed so that isFilePresent does not report it.
            File file = new File(downloadFileInfo.getFilePath());
            Log.e("file.exits", file.exists() + "");
            if (file.exists()) {
                file.delete();
            }
            if (pDialog != null && pDialog.isShowing()) {//关闭对话框
                pDialog.dismiss();
            }
            // Only these four failure types show an alert; any other type just closes the progress
            // dialog.
            String type = fileDownloadStatusFailReason.getType();
            if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NTMVRAOATAN_SelectACActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Download Failed!");
                builder.setMessage("Somthing went to wrong.");
                builder.setPositiveButton("Ok", new UrlIllegalDialogListener());
                builder.create();
                builder.show();
            } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NTMVRAOATAN_SelectACActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Download Failed!");
                builder.setMessage("Storage is FULL.");
                builder.setPositiveButton("Ok", new StorageFullDialogListener());
                builder.create();
                builder.show();
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(type)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NTMVRAOATAN_SelectACActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Download Failed!");
                builder.setMessage("No Internet Connection.");
                builder.setPositiveButton("Ok", new NetworkDeniedDialogListener());
                builder.create();
                builder.show();
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(type)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NTMVRAOATAN_SelectACActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Download Failed!");
                builder.setMessage("Network Timed Out.");
                builder.setPositiveButton("Ok", new NetworkTimeoutDialogListener());
                builder.create();
                builder.show();
            }
        }

        /**
         * Each of the four alert button listeners only dismisses its own dialog.
         */
        class UrlIllegalDialogListener implements DialogInterface.OnClickListener {
            UrlIllegalDialogListener() {
            }

            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }

        class StorageFullDialogListener implements DialogInterface.OnClickListener {
            StorageFullDialogListener() {
            }

            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }

        class NetworkDeniedDialogListener implements DialogInterface.OnClickListener {
            NetworkDeniedDialogListener() {
            }

            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }

        class NetworkTimeoutDialogListener implements DialogInterface.OnClickListener {
            NetworkTimeoutDialogListener() {
            }

            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }
    }

    /**
     * Shared by the detect path and the paused callback. A successful delete calls DownloadData
     * with the same URL, so the download begins again.
     */
    public OnDeleteDownloadFileListener onDeleteDownloadFileListener = new OnDeleteDownloadFileListener() {
        @Override
        public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfo) {
            Log.e("onDeleteDownload", "onDeleteDownloadFilePrepared");
        }

        @Override
        public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {
            Log.e("onDeleteDownload", "onDeleteDownloadFileSuccess");
            DownloadData(downloadFileInfo.getUrl());
        }

        @Override
        public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason) {
            Log.e("onDeleteDownload", "onDeleteDownloadFileFailed");
        }
    };
}
