/*
 * Hosts a WebView that loads the privacy address under a fixed top bar, with the bar and back icon
 * sized as fractions of the screen against a 1080 by 1920 base. OpenWebView installs a client that
 * keeps every link inside the WebView and shows a progress dialog during the first load. The
 * wasStopped flag links onStop to onResume: once the screen has been stopped, coming back to it
 * opens NTMVRAOATAN_MainActivity as a fresh task and closes this page instead of resuming it.
 */
package com.torbeto.universalallacremotecontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_MainActivity;

/**
 * Full-screen page that shows the address in R.string.privacy. The back icon and the system back
 * key both return RESULT_OK and close the screen.
 */
public class NTMVRAOATAN_Privacy_policy extends Activity {

    ImageView back;
    RelativeLayout top;
    TextView title;
    WebView web;
    /**
     * Set by onStop and cleared by onResume after the restart to the main activity, so the
     * redirect happens once per stop.
     */
    boolean wasStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which Android enforces by
        // throwing, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ntmvraoatan_privacy_policy);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.back = (ImageView) this.findViewById(R.id.back);
        this.top = (RelativeLayout) this.findViewById(R.id.top);
        this.title = (TextView) this.findViewById(R.id.title);

        Typeface titleFont = Typeface.createFromAsset(getAssets(),
                this.getString(R.string.font_name));
        title.setTypeface(titleFont);

        web = (WebView) this.findViewById(R.id.web);

        // Bar width is the full screen width, and its height is 160/1920 of the screen height,
        // e.g. 1280 px tall gives 1280 * 160 / 1920 = 106 px.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                scaled(getResources().getDisplayMetrics().widthPixels, 1080, 1080),
                scaled(getResources().getDisplayMetrics().heightPixels, 160, 1920));
        top.setLayoutParams(topParams);

        // The back icon is a square whose side and left margin both scale with width only, e.g.
        // 720 px wide gives a 43 px side and a 13 px margin.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                scaled(getResources().getDisplayMetrics().widthPixels, 65, 1080),
                scaled(getResources().getDisplayMetrics().widthPixels, 65, 1080));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(
                scaled(getResources().getDisplayMetrics().widthPixels, 20, 1080),
                0, 0, 0);
        back.setLayoutParams(backParams);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);

        String url = this.getString(R.string.privacy);
        OpenWebView(url);
    }

    // Scales a screen dimension by size / baseValue
    private int scaled(int value, int size, int baseValue) {
        // Multiplies before dividing so integer division truncates only once: 720 * 65 / 1080 =
        // 43, where 65 / 1080 alone would be 0.
        return (value * size) / baseValue;
    }

    private void OpenWebView(String url) {
        web.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same WebView and returns true so the system
                // does not pass it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // The dialog is created only while the field is null, so after the first page
                // finishes it stays dismissed for later loads.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(
                            NTMVRAOATAN_Privacy_policy.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception while dismissing is printed and ignored so it does not propagate
                // out of the WebView callback.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        web.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasStopped) {
            // CLEAR_TASK with NEW_TASK removes every activity of the task, this one included,
            // before the main activity starts, and finish then ends this instance explicitly.
            Intent intent = new Intent(
                    NTMVRAOATAN_Privacy_policy.this,
                    NTMVRAOATAN_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            wasStopped = false;
        }
    }
}
