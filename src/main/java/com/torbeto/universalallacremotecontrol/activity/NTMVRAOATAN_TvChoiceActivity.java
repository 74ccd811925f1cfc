/*
 * Shows a full-screen choice between the infrared brand list (NTMVRAOATAN_SelectTVActivity) and
 * the smart TV list (NTMVRAOATAN_SelectTVActivity1). It also keeps the live instance in a static
 * field from onCreate until its own onDestroy.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.torbeto.universalallacremotecontrol.R;

/**
 * Asks which kind of TV to control: an infrared TV opens the IR brand list, a smart TV the Wi-Fi
 * list.
 */
public class NTMVRAOATAN_TvChoiceActivity extends Activity {

    /**
     * This field is set in onCreate and reset to null only by the same instance's onDestroy. While
     * no instance has been created, it is null.
     */
    public static NTMVRAOATAN_TvChoiceActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntmvraoatan_activity_tv_choice);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        findViewById(R.id.btn_ir_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NTMVRAOATAN_TvChoiceActivity.this, NTMVRAOATAN_SelectTVActivity.class));
            }
        });
        findViewById(R.id.btn_smart_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NTMVRAOATAN_TvChoiceActivity.this, NTMVRAOATAN_SelectTVActivity1.class));
            }
        });
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon takes the same path as the system back key, which finishes this
                // screen.
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference goes with this screen, so nothing keeps it alive.
        if (activity == this) {
            activity = null;
        }
    }
}
