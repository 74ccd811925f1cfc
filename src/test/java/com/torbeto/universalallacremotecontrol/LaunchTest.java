/*
 * Checks the launch path under Robolectric: the splash screen moves on to home, and the home
 * buttons open the remote list, the privacy page and the exit screen. It also covers the privacy
 * page's bundled asset and its back result, and the exit screen's layout when no ad loads. Each
 * test builds one activity, idles the main looper where work is posted, and reads started intents
 * through next().
 */
package com.torbeto.universalallacremotecontrol;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.torbeto.universalallacremotecontrol.activity.MainSplashActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_ExitActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_MainActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_SplashHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash -> home -> saved remotes / privacy page / exit screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static String next(Activity from) {
        // This consumes the next started activity, so each call in a test checks the next
        // navigation in order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsItsGifAndReachesHomeWhenNoAdLoads() {
        Activity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
        // The splash screen moves on through posted work, so the looper must be idled before
        // checking the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        View gif = splash.findViewById(R.id.gif);
        assertTrue(gif.isShown());
        assertNotNull(gif.getBackground());
        assertEquals(NTMVRAOATAN_SplashHomeActivity.class.getName(), next(splash));
        // The splash screen finishes itself, so back from home does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(NTMVRAOATAN_SplashHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(NTMVRAOATAN_MainActivity.class.getName(), next(home));
        home.findViewById(R.id.btn_privacy).performClick();
        assertEquals(NTMVRAOATAN_Privacy_policy.class.getName(), next(home));
        // The privacy page is also launched with startActivityForResult, and its result is checked
        // in the privacy test below.
        assertNotNull(shadowOf(home).getNextStartedActivityForResult());
        home.onBackPressed();
        assertEquals(NTMVRAOATAN_ExitActivity.class.getName(), next(home));
        // the remote screens size their banner with it: 50 dp at 320 dpi
        assertEquals(100f, NTMVRAOATAN_SplashHomeActivity.convertDpToPixel(50, home), 0f);
    }

    @Test
    public void privacyPageLoadsItsShippedPageAndBackGivesResultMinusOne() throws Exception {
        Activity page = Robolectric.buildActivity(NTMVRAOATAN_Privacy_policy.class).setup().get();
        String url = page.getString(R.string.privacy);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(in.read() > 0);
        }
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        // A result of -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(page).getResultCode());
    }

    @Test
    public void exitHidesTheAdContainerAndItsButtonEndsTheTask() {
        Activity exit = Robolectric.buildActivity(NTMVRAOATAN_ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No ad loads in tests, so the native ad container must be hidden rather than left as an
        // empty gap.
        assertEquals(View.GONE, exit.findViewById(R.id.flNativeAds).getVisibility());
        View button = exit.findViewById(R.id.ic_exit);
        assertTrue(button.isShown());
        button.performClick();
        assertTrue(exit.isFinishing());
    }
}
