/*
 * Drives the remote-finding flow end to end under Robolectric: the brand's intro screen, trying
 * candidate remotes from the asset database, then naming and saving the chosen one. Each screen
 * gets the same extras from flow(), and the tests check what the next started activity receives.
 * FakeIr.install() replaces the IR emitter so that the frequencies and patterns a screen sends can
 * be compared with the asset JSON after unit conversion. The save tests poll the main looper
 * because saving completes asynchronously, and they read the stored file back through
 * NTMVRAOATAN_Share.
 */
package com.torbeto.universalallacremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.timnew.androidinfrared.IrCommand;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_NewRemoteMatchActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_PairedActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_RemoteLetsStartActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_Share;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_TVREMOTEActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RemoteLetsStart -> NewRemoteMatch -> Paired over the remote database in assets. */
@RunWith(RobolectricTestRunner.class)
public class FindAndSaveTest {

    /**
     * Builds the intent that every screen in this flow reads: the brand goes in "remote_name",
     * plus "type", the asset "folder", the remote list file in "remote", and a fixed "data" extra
     * that the screens pass forward.
     */
    private static Intent flow(Class<?> screen, String brand, String type, String folder, String remote) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("remote_name", brand)
                .putExtra("type", type).putExtra("folder", folder).putExtra("remote", remote).putExtra("data", "data");
    }

    /**
     * Reads the JSON array stored in the asset folder and file and returns entry i, which is
     * wrapped in an object keyed by the index as text. For example, i = 1 returns array[1]["1"].
     */
    private static JSONObject remote(String folder, String file, int i) throws Exception {
        return NTMVRAOATAN_Share.getJSONObjectFromFile(RuntimeEnvironment.getApplication(), file, folder)
                .getJSONObject(i).getJSONObject(String.valueOf(i));
    }

    /** A carrier-cycle pattern in microseconds, as the IR service receives it. */
    private static int[] micros(int freq, int[] cycles) {
        int[] us = new int[cycles.length];
        for (int i = 0; i < cycles.length; i++) {
            // Converts carrier cycles to microseconds at the given frequency and rounds. For
            // example, 38 cycles at 38000 Hz give 38 * 1000000 / 38000 = 1000 us.
            us[i] = (int) Math.round(cycles[i] * 1000000.0 / freq);
        }
        return us;
    }

    private static int[] ints(String list) {
        // Parses a comma-separated code string into ints. Integer.parseInt does not trim, so this
        // only handles lists with no spaces around the commas.
        return Arrays.stream(list.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    private static void power(Activity match) {
        // The test-power key is driven by a single ACTION_DOWN touch at 0,0 rather than
        // performClick, so the screen must act on the press itself.
        match.findViewById(R.id.id_test_power).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void letsStartShowsTheBrandsRemoteCountAndOpensTheMatch() {
        FakeIr.install();
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_RemoteLetsStartActivity.class,
                flow(NTMVRAOATAN_RemoteLetsStartActivity.class, "Samsung", "TV", "ob/", "objects1.txt")).setup().get();
        // The count in the message comes from the Samsung TV remotes listed in ob/objects1.txt.
        assertEquals("We found 3 remotes for your Samsung TV", ((TextView) a.findViewById(R.id.txt0)).getText().toString());

        a.findViewById(R.id.txt_lets_start).performClick();
        // The start button must carry the remote list file and the "data" extra forward into the
        // match screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NTMVRAOATAN_NewRemoteMatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("objects1.txt", next.getStringExtra("remote"));
        assertTrue(next.hasExtra("data"));
    }

    @Test
    public void withoutAnIrEmitterTheDialogClosesTheScreen() {
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_RemoteLetsStartActivity.class,
                flow(NTMVRAOATAN_RemoteLetsStartActivity.class, "Samsung", "TV", "ob/", "objects1.txt")).setup().get();
        // FakeIr is not installed here, so setup shows the no-emitter dialog. Its positive button
        // finishes the screen only once the main looper has run the posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void powerOnAcRemoteOneThenTwoSendsTheirPowerOffCodes() throws Exception {
        FakeIr ir = FakeIr.install();
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_NewRemoteMatchActivity.class,
                flow(NTMVRAOATAN_NewRemoteMatchActivity.class, "Americool", "AC", "font/", "fonts1.txt")).setup().get();
        // This taps power on remote 0, answers "no" to advance to remote 1, then taps power again.
        // That gives two sends, in order.
        power(a);
        a.findViewById(R.id.layout_dailog_no).performClick();
        power(a);

        int[] first = ints(remote("font/", "fonts1.txt", 0).getString("Power Off"));
        // The first remote stores its frequency as element 0 followed by carrier cycles. The
        // second remote is sent at a fixed 40000 Hz.
        assertEquals(Arrays.asList(first[0], 40000), ir.frequencies);
        assertArrayEquals(micros(first[0], Arrays.copyOfRange(first, 1, first.length)), ir.patterns.get(0));
        // A raw remote's numbers are already microseconds, so they reach the emitter unchanged,
        // with no micros() conversion.
        assertArrayEquals(ints(remote("font/", "fonts1.txt", 1).getString("Power Off")), ir.patterns.get(1)); // "raw"
        // After one "no", the dialog names the second remote, which is numbered 02 in the text.
        assertEquals("Americool Remote 02 is working for your AC ?", ((TextView) a.findViewById(R.id.txt_dialog)).getText().toString());
    }

    @Test
    public void aRemoteWithATypeSendsItsIntCodeThroughIrCommand() throws Exception {
        FakeIr ir = FakeIr.install();
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_NewRemoteMatchActivity.class,
                flow(NTMVRAOATAN_NewRemoteMatchActivity.class, "Airtel", "STB", "sngmp/", "sounds1.txt")).setup().get();
        power(a);

        JSONObject stb = remote("sngmp/", "sounds1.txt", 0);
        assertEquals("rc5", stb.getString("type"));
        // A remote with a "type" field is built through the androidinfrared library from its
        // "freq" and "power" values. The emitter should then get that command's frequency and its
        // pattern converted to microseconds.
        IrCommand rc5 = IrCommand.RC5.buildRC5(stb.getInt("freq"), stb.getInt("power"));
        assertEquals(Arrays.asList(rc5.frequency), ir.frequencies);
        assertArrayEquals(micros(rc5.frequency, rc5.pattern), ir.patterns.get(0));
    }

    @Test
    public void yesOpensPairedWithTheRemotesIndexAndType() {
        FakeIr.install();
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_NewRemoteMatchActivity.class,
                flow(NTMVRAOATAN_NewRemoteMatchActivity.class, "Samsung", "TV", "ob/", "objects1.txt")).setup().get();
        power(a);
        a.findViewById(R.id.layout_dailog_no).performClick();
        power(a);
        a.findViewById(R.id.layout_dailog_yes).performClick();

        Intent paired = shadowOf(a).getNextStartedActivity();
        assertEquals(NTMVRAOATAN_PairedActivity.class.getName(), paired.getComponent().getClassName());
        // "index" is zero-based: one "no" moves from remote 0 to remote 1, and "yes" pairs that
        // remote.
        assertEquals(1, paired.getIntExtra("index", -1));
        assertEquals("TV", paired.getStringExtra("type"));
        assertEquals("Samsung TV", paired.getStringExtra("devicename"));
    }

    @Test
    public void pairSavesTheRemoteEncryptedAndOpensItsScreen() throws Exception {
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_PairedActivity.class,
                flow(NTMVRAOATAN_PairedActivity.class, "Samsung", "TV", "ob/", "objects1.txt")
                        .putExtra("index", 1).putExtra("devicename", "Samsung TV")).setup().get();
        a.findViewById(R.id.btn_pair).performClick();
        // The save finishes off the test thread. This waits up to 200 x 10 ms for the next
        // activity, idling the main looper each round so posted results can run.
        for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent screen = shadowOf(a).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(NTMVRAOATAN_TVREMOTEActivity.class.getName(), screen.getComponent().getClassName());
        // The saved name is brand@device name@list file stem_index. Here objects1.txt with index 1
        // gives objects1_1.txt.
        String name = "Samsung@Samsung TV@objects1_1.txt";
        assertEquals(name, screen.getStringExtra("file"));
        byte[] saved = Files.readAllBytes(new File(a.getFilesDir(), "Favourites/" + name).toPath());
        // The stored bytes must not contain the plain key name "power", which shows the JSON is
        // not written as clear text.
        assertFalse(new String(saved, "ISO-8859-1").contains("power"));
        // Reading back through getRemote must restore exactly the asset entry that was paired.
        assertEquals(remote("ob/", "objects1.txt", 1).toString(), NTMVRAOATAN_Share.getRemote(a, name).toString());
    }

    @Test
    public void aSaveThatFailsWarnsAndOpensNoRemoteScreen() throws Exception {
        // a brand from a downloaded list that holds a path separator: its file can't be created
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_PairedActivity.class,
                flow(NTMVRAOATAN_PairedActivity.class, "Hitachi/Sanyo", "AC", "font/", "fonts1.txt")
                        .putExtra("index", 0).putExtra("devicename", "Hall")).setup().get();
        a.findViewById(R.id.btn_pair).performClick();
        // This polls for the failure toast the same way the success test polls for the next
        // activity.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sorry ! Your remote not save check device storage", ShadowToast.getTextOfLatestToast());
        // On a failed save, no remote screen is opened at all.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anEmptyDeviceNameIsRefused() {
        Activity a = Robolectric.buildActivity(NTMVRAOATAN_PairedActivity.class,
                flow(NTMVRAOATAN_PairedActivity.class, "Samsung", "TV", "ob/", "objects1.txt")
                        .putExtra("index", 0).putExtra("devicename", "Samsung TV")).setup().get();
        ((EditText) a.findViewById(R.id.ed_device_name)).setText("");
        a.findViewById(R.id.btn_pair).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        // An empty name is rejected before any write, so the Favourites directory is never
        // created.
        assertFalse(new File(a.getFilesDir(), "Favourites").exists());
    }

    @Test
    public void prontoHexBecomesFrequencyAndCarrierCycles() {
        // 0x6D = 109: 1000000 / (109 * 0.241246) = 38028 Hz; one once-pair and one repeat-pair.
        assertEquals("38028,343,172,21,1820",
                NTMVRAOATAN_Share.convertProntoHexStringToIntString("0000 006D 0001 0001 0157 00AC 0015 071C"));
    }

    @Test
    public void theSameTextGivesTheSameKeyAnotherTextAnother() throws Exception {
        byte[] key = NTMVRAOATAN_PairedActivity.generateKey("universalallacremotecontrol");
        // The key is 16 bytes long and derived only from the text: equal text gives equal bytes,
        // and different text gives different bytes.
        assertEquals(16, key.length);
        assertArrayEquals(key, NTMVRAOATAN_PairedActivity.generateKey("universalallacremotecontrol"));
        assertFalse(Arrays.equals(key, NTMVRAOATAN_PairedActivity.generateKey("another text")));
    }
}
