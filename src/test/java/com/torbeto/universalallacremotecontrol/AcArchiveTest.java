/*
 * Robolectric tests of the AC remote archive. A loopback HTTP server returns the bytes in served
 * at /ac.zip and counts requests, and each test drives NTMVRAOATAN_SelectACActivity and the
 * screens after it using the intents recorded by the shadow activities. They check that
 * DownloadData saves and unpacks the archive under Remotes/ in external files, that a repeat
 * download fetches again, and that a failed download opens a dialog. They also check that a brand
 * saved in preferences goes through matching and pairing with remote files read from storage
 * rather than assets. Background work is awaited by waitFor, which idles the main looper between
 * checks.
 */
package com.torbeto.universalallacremotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torbeto.universalallacremotecontrol.activity.MainSplashActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_NewRemoteMatchActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_PairedActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_RemoteLetsStartActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_SelectACActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_Share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The AC archive is downloaded and unpacked, and its brands are read from storage. */
@RunWith(RobolectricTestRunner.class)
public class AcArchiveTest {
    /**
     * Two remotes, each an object keyed by its index with a "Power Off" pattern as frequency
     * followed by cycle counts. Their patterns differ, so the paired file can be seen to hold
     * remote 0.
     */
    private static final String REMOTES = "[{\"0\":{\"Power Off\":\"38000,10,20,10\"}},{\"1\":{\"Power Off\":\"38000,30,20,30\"}}]";
    private HttpServer server;
    /**
     * The server thread reads this field while the test thread writes it, so it is volatile; it
     * must be set before each request, or the handler fails on null.
     */
    private volatile byte[] served;
    private final AtomicInteger hits = new AtomicInteger();
    private File ext;

    @Before
    public void setUp() throws IOException {
        ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Port 0 lets the system pick a free port, and url() reads it back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ac.zip", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, served.length);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadDataUnpacksTheArchiveAndFetchesAnExistingDownloadAgain() throws Exception {
        NTMVRAOATAN_SelectACActivity activity = Robolectric.buildActivity(NTMVRAOATAN_SelectACActivity.class).setup().get();
        File unpacked = new File(ext, "Remotes/Unzip/font/fonts2.txt");
        served = zip("font/fonts2.txt", "[1]");
        activity.DownloadData(url("/ac.zip"));
        // The unpacked file appears only after the background download and unpack, so the test
        // polls its content.
        waitFor(() -> "[1]".equals(read(unpacked)));
        assertTrue(new File(ext, "Remotes/ac.zip").exists());

        // the same URL again: its download is deleted and fetched anew, and unpacking overwrites
        served = zip("font/fonts2.txt", "[2]");
        activity.DownloadData(url("/ac.zip"));
        waitFor(() -> "[2]".equals(read(unpacked)));
        // Two requests prove that the second call fetched the archive again instead of reusing the
        // first download.
        assertEquals(2, hits.get());
    }

    @Test
    public void aMissingUrlShowsTheFailureDialog() throws Exception {
        NTMVRAOATAN_SelectACActivity activity = Robolectric.buildActivity(NTMVRAOATAN_SelectACActivity.class).setup().get();
        // No context is registered for /missing.zip, so the server answers 404.
        activity.DownloadData(url("/missing.zip"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Download Failed!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title and message are compared with the exact text the activity shows, spelling
        // included.
        assertEquals("Somthing went to wrong.", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFilePresent());
    }

    @Test
    public void aStorageBrandListsCountsMatchesAndPairs() throws Exception {
        // The fake emitter must be registered before the match screen gets its ConsumerIrManager.
        FakeIr ir = FakeIr.install();
        write(new File(ext, "Remotes/ac.zip"), zip("font/fonts2.txt", REMOTES));
        // Both the archive and its unpacked file exist, so no unpacking is needed before the brand
        // opens.
        write(new File(ext, "Remotes/Unzip/font/fonts2.txt"), REMOTES.getBytes(StandardCharsets.UTF_8));
        // The saved preference supplies the two brand names, Carrier and Zeta, which give the two
        // list entries checked below.
        NTMVRAOATAN_SharedPrefs.save(RuntimeEnvironment.getApplication(), "SelectACActivity_data", "Carrier,Zeta");

        NTMVRAOATAN_SelectACActivity select = Robolectric.buildActivity(NTMVRAOATAN_SelectACActivity.class).setup().get();
        ListView list = select.findViewById(R.id.listviewACBrand);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0); // a built-in brand still opens from assets
        assertTrue(shadowOf(select).getNextStartedActivity().hasExtra("data"));
        shadowOf(list).performItemClick(1);
        Intent lets = shadowOf(select).getNextStartedActivity();
        assertFalse(lets.hasExtra("data"));
        assertEquals("fonts2.txt", lets.getStringExtra("remote"));

        Activity start = Robolectric.buildActivity(NTMVRAOATAN_RemoteLetsStartActivity.class, lets).setup().get();
        // The count of 2 comes from the two objects in REMOTES.
        assertEquals("We found 2 remotes for your Zeta AC", ((TextView) start.findViewById(R.id.txt0)).getText().toString());
        start.findViewById(R.id.txt_lets_start).performClick();
        Intent match = shadowOf(start).getNextStartedActivity();
        assertFalse(match.hasExtra("data"));

        NTMVRAOATAN_NewRemoteMatchActivity matchActivity = Robolectric.buildActivity(NTMVRAOATAN_NewRemoteMatchActivity.class, match).setup().get();
        long now = SystemClock.uptimeMillis();
        // A touch-down on the test power button transmits remote 0's Power Off pattern through the
        // fake emitter.
        shadowOf((View) matchActivity.findViewById(R.id.id_test_power)).getOnTouchListener()
                .onTouch(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(38000, (int) ir.frequencies.get(0));
        // At 38000 Hz, 10 cycles are 10 × 1000000 / 38000 ≈ 263 µs, and 20 cycles are ≈ 526 µs.
        assertEquals("[263, 526, 263]", java.util.Arrays.toString(ir.patterns.get(0))); // cycles -> us
        matchActivity.findViewById(R.id.layout_dailog_yes).performClick();
        Intent paired = shadowOf(matchActivity).getNextStartedActivity();
        assertFalse(paired.hasExtra("data"));

        Activity pair = Robolectric.buildActivity(NTMVRAOATAN_PairedActivity.class, paired).setup().get();
        pair.findViewById(R.id.btn_pair).performClick();
        // Pairing saves the remote and then starts the next screen asynchronously, so the test
        // waits for that start.
        waitFor(() -> shadowOf(pair).peekNextStartedActivity() != null);
        // The favourite is named from the brand, the brand plus " AC", and the file plus the
        // remote index; decrypting it gives remote 0's pattern.
        assertEquals("38000,10,20,10", NTMVRAOATAN_Share.getRemote(pair, "Zeta@Zeta AC@fonts2_0.txt").getString("Power Off"));
    }

    @Test
    public void aStorageRemoteRestartsTheAppWhenItsUnpackedFileIsGone() {
        // A one-byte archive exists but fonts7.txt was never unpacked, which should restart the
        // app at MainSplashActivity and finish this screen.
        write(new File(ext, "Remotes/ac.zip"), new byte[]{1});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NTMVRAOATAN_RemoteLetsStartActivity.class)
                .putExtra("folder", "font/").putExtra("remote", "fonts7.txt").putExtra("remote_name", "Zeta").putExtra("type", "AC");
        Activity start = Robolectric.buildActivity(NTMVRAOATAN_RemoteLetsStartActivity.class, intent).setup().get();
        assertEquals(MainSplashActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aStorageBrandWhoseFileIsNotUnpackedIsUnpackedAgainFirst() throws Exception {
        write(new File(ext, "Remotes/ac.zip"), zip("font/fonts2.txt", REMOTES));
        NTMVRAOATAN_SharedPrefs.save(RuntimeEnvironment.getApplication(), "SelectACActivity_data", "Carrier,Zeta");
        NTMVRAOATAN_SelectACActivity select = Robolectric.buildActivity(NTMVRAOATAN_SelectACActivity.class).setup().get();
        shadowOf((ListView) select.findViewById(R.id.listviewACBrand)).performItemClick(1);
        // Nothing starts at once, because the missing unpacked file is unpacked again in the
        // background first.
        assertNull(shadowOf(select).peekNextStartedActivity());
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertFalse(shadowOf(select).getNextStartedActivity().hasExtra("data"));
        waitFor(() -> REMOTES.equals(read(new File(ext, "Remotes/Unzip/font/fonts2.txt"))));
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    private static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void write(File file, byte[] content) {
        file.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String read(File file) throws IOException {
        // Returns null for a missing file, so waitFor conditions are simply false instead of
        // throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Runs the main looper until the condition holds; downloads and unpacking run on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop allows 1500 tries of 20 ms, about 30 s plus looper time, before failing.
        for (int i = 0; i < 1500; i++) {
            // Idling runs callbacks posted to the main thread, such as dialogs or activity starts
            // posted from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
