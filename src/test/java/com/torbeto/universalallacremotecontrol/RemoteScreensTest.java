/*
 * Checks the remote screens opened on a saved remote. open() writes the JSON through
 * PairedActivity.writeToFile under a fixed file name, then starts the screen with that name in
 * "file". Each test taps keys, found by their view tags, and compares what reached the fake
 * emitter installed in setUp. Codes of the form "freq,cycles..." should arrive as microseconds.
 * Keys holding "" or missing from the JSON should send nothing. The typed and raw variants, the
 * STB extras and the fan's repeated and failing sends are also covered.
 */
package com.torbeto.universalallacremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_ACREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_AVREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_CAMERAREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_DVDREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_FanActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_PROREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_PairedActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_STBREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_TVREMOTEActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote screens: a saved remote opened by extra "file", a tapped key's code reaching the IR emitter. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {
    // 38000 Hz, cycles 38,76,38 = 1000,2000,1000 us; 40000 Hz, cycles 40,80 = 1000,2000 us
    private static final String A = "\"38000,38,76,38\"", B = "\"40000,40,80\"";
    /**
     * The fake emitter for the current test. Its frequencies and patterns lists grow by one entry
     * for each send.
     */
    private FakeIr ir;

    @Before
    public void setUp() {
        // A fresh fake is installed before each test, so pattern counts start at zero.
        ir = FakeIr.install();
    }

    /** Saves the remote the way PairedActivity does and opens the screen on it. */
    private Activity open(Class<? extends Activity> screen, String json) {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites");
        try {
            // This writes to Favourites the same way pairing does, so the screen loads and decodes
            // the file as it would a paired remote.
            new NTMVRAOATAN_PairedActivity().writeToFile(json, dir, new File(dir, "Brand@Hall@r1_0.txt"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("file", "Brand@Hall@r1_0.txt").putExtra("remote_name", "Hall");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The header shows the "remote_name" extra, not a part of the file name.
        assertEquals("Hall", ((TextView) activity.findViewById(R.id.id_header)).getText().toString());
        return activity;
    }

    private View key(Activity activity, String tag) {
        // Keys are found by tag across the whole window, and the tag equals the JSON key name the
        // screen looks up.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private void assertSent(int frequency, int... us) {
        // Only the most recent send is compared; earlier entries are checked by the list's size.
        assertEquals(frequency, (int) ir.frequencies.get(ir.frequencies.size() - 1));
        assertArrayEquals(us, ir.patterns.get(ir.patterns.size() - 1));
    }

    /** Two keys with codes send them; a key holding "" and a key the remote lacks send nothing. */
    private void checkScreen(Class<? extends Activity> screen, String key1, String key2, String empty, String absent) {
        // The JSON holds two codes and one empty string. The absent key is left out on purpose.
        Activity a = open(screen, "{\"" + key1 + "\":" + A + ",\"" + key2 + "\":" + B + ",\"" + empty + "\":\"\"}");
        key(a, key1).performClick();
        assertSent(38000, 1000, 2000, 1000);
        key(a, key2).performClick();
        assertSent(40000, 1000, 2000);
        key(a, empty).performClick();
        key(a, absent).performClick();
        // Only the two real codes were sent: the empty string and the missing key both added
        // nothing.
        assertEquals(2, ir.patterns.size());
    }

    @Test
    public void tvRemote() {
        checkScreen(NTMVRAOATAN_TVREMOTEActivity.class, "power", "vol_up", "mute", "7");
    }

    @Test
    public void dvdRemote() {
        checkScreen(NTMVRAOATAN_DVDREMOTEActivity.class, "play", "ok", "eject", "next");
    }

    @Test
    public void avRemote() {
        checkScreen(NTMVRAOATAN_AVREMOTEActivity.class, "power", "ch_down", "mute", "tune_up");
    }

    @Test
    public void projectorRemote() {
        checkScreen(NTMVRAOATAN_PROREMOTEActivity.class, "power", "zoom_in", "menu", "left");
    }

    @Test
    public void cameraRemote() {
        Activity a = open(NTMVRAOATAN_CAMERAREMOTEActivity.class, "{\"power\":" + A + ",\"delay\":\"\"}");
        key(a, "power").performClick();
        assertSent(38000, 1000, 2000, 1000);
        key(a, "delay").performClick();
        assertEquals(1, ir.patterns.size());
    }

    @Test
    public void avModeKeyStepsDspProSelectSurround() {
        Activity a = open(NTMVRAOATAN_AVREMOTEActivity.class,
                "{\"mode_DSP\":\"38000,38\",\"mode_PRO\":\"38000,76\",\"mode_SURROUND\":\"38000,114\"}");
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.av_mode).performClick();
        }
        // no mode_SELECT: the third tap sends nothing; the fifth starts again at DSP
        assertEquals("[[1000], [2000], [3000], [1000]]", Arrays.deepToString(ir.patterns.toArray()));
    }

    @Test
    public void aRemoteThatFailsToLoadCrashesNeitherTheAvModeKeyNorTheStbScreen() {
        // The file named here is never written, so both screens start with a remote that fails to
        // load.
        Intent intent = new Intent().putExtra("file", "Brand@Gone@r1_0.txt").putExtra("remote_name", "Gone");
        Activity av = Robolectric.buildActivity(NTMVRAOATAN_AVREMOTEActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), NTMVRAOATAN_AVREMOTEActivity.class)).setup().get();
        av.findViewById(R.id.av_mode).performClick();
        Robolectric.buildActivity(NTMVRAOATAN_STBREMOTEActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), NTMVRAOATAN_STBREMOTEActivity.class)).setup();
        // Neither the tap nor the setup may send anything.
        assertEquals(0, ir.patterns.size());
    }

    @Test
    public void stbTypedRemoteSendsNecFramesAndHidesZeroKeys() {
        Activity a = open(NTMVRAOATAN_STBREMOTEActivity.class, "{\"type\":\"nec\",\"power\":1,\"mute\":0,\"menu\":2,"
                + "\"up\":3,\"down\":4,\"left\":5,\"right\":6,\"index\":7,\"red\":8,\"green\":9,\"yellow\":10,\"blue\":11}");
        // A key whose value is 0 in a typed remote is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.id_mute).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.menu_full).getVisibility());
        key(a, "power").performClick();
        int[] frame = ir.patterns.get(0);
        // 9000/4500 us leader, 32 bits LSB first (bit 0 of 1 is a one: 1687 us space), stop mark;
        // whole carrier cycles at 38 kHz give 553 us marks and 1684 us spaces
        assertEquals(38000, (int) ir.frequencies.get(0));
        // The frame is 2 leader values, plus 32 bits times 2 values each, plus 1 stop mark, which
        // is 67 in total.
        assertEquals(67, frame.length);
        // A 553 us mark is 21 cycles: 21 * 1000000 / 38000 = 552.6, rounded to 553. A 1684 us
        // space is 64 cycles: 64 * 1000000 / 38000 = 1684.2, rounded to 1684.
        assertArrayEquals(new int[]{9000, 4500, 553, 1684, 553, 553}, Arrays.copyOf(frame, 6));
    }

    @Test
    public void stbExitFallsBackToBackAndExtraGridSendsItsKey() {
        // "exit" is empty, so the back button sends the "back" code. "extra" lists the key names
        // shown in the grid dialog.
        Activity a = open(NTMVRAOATAN_STBREMOTEActivity.class, "{\"raw\":\"1\",\"exit\":\"\",\"back\":" + A
                + ",\"red\":" + A + ",\"green\":\"\",\"yellow\":" + A + ",\"blue\":" + A + ",\"extra\":\"guide,info\",\"guide\":" + B + "}");
        assertEquals(View.GONE, a.findViewById(R.id.id_extra_button).getVisibility());
        a.findViewById(R.id.id_back_btn).performClick();
        assertSent(38000, 1000, 2000, 1000);
        a.findViewById(R.id.id_extra).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridview);
        // One grid cell is made per name in "extra", including "info", which has no code.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_name).performClick();
        assertSent(40000, 1000, 2000);
        // Tapping "info" sends nothing because the JSON has no code for it.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.txt_name).performClick();
        assertEquals(2, ir.patterns.size());
    }

    @Test
    public void acTemperatureKeysStepAndSendTheirCode() {
        Activity a = open(NTMVRAOATAN_ACREMOTEActivity.class,
                "{\"Power Off\":" + A + ",\"temp_25\":" + B + ",\"temp_30\":\"38000,38\"}");
        key(a, "Power Off").performClick();
        assertSent(38000, 1000, 2000, 1000);
        // One tap up reaches 25 and sends temp_25 at once.
        a.findViewById(R.id.temp_up).performClick();
        assertEquals("25°C", ((TextView) a.findViewById(R.id.txt_temp)).getText().toString());
        assertSent(40000, 1000, 2000);
        for (int i = 0; i < 7; i++) {
            a.findViewById(R.id.temp_up).performClick(); // 26..29 have no code; stops at 30
        }
        assertEquals("30°C", ((TextView) a.findViewById(R.id.txt_temp)).getText().toString());
        a.findViewById(R.id.temp_down).performClick();
        key(a, "Power On").performClick();
        // After the up taps, temp_down and the missing "Power On" key add no pattern, so the count
        // stays at five.
        assertEquals(5, ir.patterns.size()); // Power Off, 25, then 30 three times
    }

    @Test
    public void acRawRemoteSendsMicrosecondsAt40kHz() {
        // With "raw" set, the values are microseconds sent at 40000 Hz, and the spaces around the
        // commas are accepted.
        Activity a = open(NTMVRAOATAN_ACREMOTEActivity.class, "{\"raw\":\"1\",\"Power On\":\"9000, 4500,560\"}");
        key(a, "Power On").performClick();
        assertSent(40000, 9000, 4500, 560);
    }

    @Test
    public void fanHighSendsItsPatternSixTimes() throws Exception {
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_FanActivity.class).setup().get();
        a.findViewById(R.id.btn_fan_high).performClick();
        // Sending runs off the test thread. This waits up to 100 x 20 ms for all six patterns.
        for (int i = 0; i < 100 && ir.patterns.size() < 6; i++) {
            Thread.sleep(20);
        }
        assertEquals(6, ir.patterns.size());
        int[] high = {1250, 450, 1250, 400, 450, 1250, 1250, 400, 1300, 400, 400, 1250, 400, 1300, 400, 1250, 450, 1250, 400, 1250, 1250, 450, 400};
        for (int i = 0; i < 6; i++) {
            assertEquals(38000, (int) ir.frequencies.get(i));
            assertArrayEquals(high, ir.patterns.get(i));
        }
    }

    @Test
    public void fanWithoutTheIrServiceSaysSoInsteadOfSending() throws Exception {
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, false);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The fan sends on another thread, so a crash there would not fail the test directly. The
        // default handler records it instead and is reset in finally so later tests do not inherit
        // it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            Activity a = Robolectric.buildActivity(NTMVRAOATAN_FanActivity.class).setup().get();
            a.findViewById(R.id.btn_fan_high).performClick();
            Thread.sleep(200);
            assertNull(crash.get());
            assertEquals("IR emitter not available", ShadowToast.getTextOfLatestToast());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void fanShowsItsDialogWithout38kHz() {
        // The fake reports carrier frequencies of {56000, 56000}, which leaves out the fan's 38000
        // Hz.
        FakeIr.install(new int[]{56000, 56000});
        Robolectric.buildActivity(NTMVRAOATAN_FanActivity.class).setup();
        // The dialog is shown through posted work, so the looper must be idled before it can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_ir_freq_out_of_range_title),
                shadowOf(dialog).getTitle().toString());
    }
}
