/*
 * Shows the home screen full screen with a top bar sized from the display height and routes its
 * two buttons and the back key to other screens. Back never closes this screen; it always opens
 * the exit screen on top. convertDpToPixel is a static helper that needs only a Context, not this
 * activity.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_Privacy_policy;
import com.torbeto.universalallacremotecontrol.R;

/**
 * Home screen: start opens the saved remotes, privacy opens the privacy page, back opens the exit
 * screen.
 */
public class NTMVRAOATAN_SplashHomeActivity extends Activity {

    // PairedActivity derives the saved remotes' encryption key from this text.
    public static String text = "universalallacremotecontrol";
    // The native ad the exit screen reuses; no ad is preloaded, so it stays null.
    public static UnifiedNativeAd loadedNativeAd;

    Button btn_start, btn_privacy;
    RelativeLayout ln_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntmvraoatan_activity_splash_home);
        // The full-screen flag hides the status bar and is set after the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        btn_start = findViewById(R.id.btn_start);
        btn_privacy = findViewById(R.id.btn_privacy);
        ln_top = findViewById(R.id.ln_top);
        TextView t_home = findViewById(R.id.t_home);
        // The font is loaded from the app assets on each creation; if the file is missing,
        // createFromAsset throws and creation fails.
        t_home.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "AvenirLTStd-Medium.otf"));

        // The top bar is scaled from a 1920-pixel-high design: its height is 160/1920 of the
        // screen height, so a 2400 px screen gives a 200 px bar. Multiplying before dividing keeps
        // integer precision.
        ln_top.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels * 160 / 1920));

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NTMVRAOATAN_SplashHomeActivity.this, NTMVRAOATAN_MainActivity.class));
            }
        });
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page is started for a result with request code 1.
                startActivityForResult(new Intent(NTMVRAOATAN_SplashHomeActivity.this, NTMVRAOATAN_Privacy_policy.class), 1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays on the back stack under the exit
        // screen.
        startActivity(new Intent(NTMVRAOATAN_SplashHomeActivity.this, NTMVRAOATAN_ExitActivity.class));
    }

    /**
     * The density ratio is densityDpi over DENSITY_DEFAULT (160), so 10 dp at 480 dpi gives 10 × 3
     * = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
