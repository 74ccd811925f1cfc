/*
 * Checks the Wi-Fi TV remote against RokuDevice, a local device started before each test and
 * stopped after it, whose SSDP port is saved as the search address. open() reaches the screen the
 * way the smart-TV list does and waits until the search message changes; waitFor() polls while
 * draining the main looper, through which results reach the views. The device records key presses
 * and app launches for the tests to compare. The last tests parse search answers, app types and
 * SSDP notify packets directly.
 */
package com.torbeto.universalallacremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.briletro.rokontrol.RokuAppInfo;
import com.github.briletro.rokontrol.RokuAppType;
import com.github.briletro.rokontrol.RokuSearchResult;
import com.github.briletro.rokontrol.RokuSearchResult.RokuSearchResultCode;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_SelectTVActivity1;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_WifiTvMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obnevik.upnp.ssdp.SSDPNotifyMsg;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import roku.RokuDevice;

@RunWith(RobolectricTestRunner.class)
public class WifiTvTest {

    private final RokuDevice roku = new RokuDevice();

    @Before
    public void startRoku() throws Exception {
        roku.start(0, 0);
        // Must be saved before open(), since the remote reads it for its search; noAnswerSaysSo
        // overwrites it with a port that never answers.
        NTMVRAOATAN_SharedPrefs.save(RuntimeEnvironment.getApplication(), NTMVRAOATAN_WifiTvMain.SEARCH_ADDRESS, "127.0.0.1:" + roku.ssdpPort());
    }

    @After
    public void stopRoku() {
        roku.stop();
    }

    /** Opens the Wi-Fi remote the way the smart-TV list does and waits for its search to end. */
    private NTMVRAOATAN_WifiTvMain open() throws Exception {
        NTMVRAOATAN_SelectTVActivity1 list = Robolectric.buildActivity(NTMVRAOATAN_SelectTVActivity1.class).setup().get();
        ListView tvs = list.findViewById(R.id.simpleListView);
        tvs.performItemClick(null, 3, 3);
        // The intent from position 3 is passed to buildActivity, so the screen gets the list's
        // extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        NTMVRAOATAN_WifiTvMain wifi = Robolectric.buildActivity(NTMVRAOATAN_WifiTvMain.class, intent).setup().get();
        TextView message = wifi.findViewById(R.id.txt_message);
        String searching = wifi.getString(R.string.wifi_searching);
        // The search is over once the text leaves the searching string, whether a device was found
        // or the no-device text shows.
        waitFor(() -> !message.getText().toString().equals(searching));
        return wifi;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, draining the main looper each
        // round; the final assert fails with timed out if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void searchFindsTheDevice() throws Exception {
        TextView message = open().findViewById(R.id.txt_message);
        // The found device shows as its USN followed by its location in brackets.
        assertEquals("uuid:roku:ecp:STANDIN00001 [" + roku.location() + "]", message.getText().toString());
    }

    @Test
    public void keysSendEcpKeyPresses() throws Exception {
        NTMVRAOATAN_WifiTvMain wifi = open();
        // Keys are found by view tags equal to the ECP key names; waiting after each click fixes
        // the order the device records.
        wifi.getWindow().getDecorView().findViewWithTag("Home").performClick();
        waitFor(() -> roku.keyPresses.size() == 1);
        wifi.getWindow().getDecorView().findViewWithTag("Up").performClick();
        waitFor(() -> roku.keyPresses.size() == 2);
        assertEquals(Arrays.asList("Home", "Up"), roku.keyPresses);
    }

    @Test
    public void gridShowsOnlyApplApps() throws Exception {
        GridView grid = open().findViewById(R.id.grid_apps);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            RokuAppInfo app = (RokuAppInfo) grid.getAdapter().getItem(i);
            // Each of the three entries must be an APPL app whose icon URL is the device location
            // plus query/icon/ and the app id.
            assertEquals(RokuAppType.APPL, app.type);
            assertEquals(roku.location() + "query/icon/" + app.id, app.appImageUrl);
        }
        assertEquals("Music", ((RokuAppInfo) grid.getAdapter().getItem(1)).name);
    }

    @Test
    public void tapOnAppLaunchesIt() throws Exception {
        GridView grid = open().findViewById(R.id.grid_apps);
        // Position 1 is the entry the grid test names Music; the device must record one launch, of
        // id 2213.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> roku.launches.size() == 1);
        assertEquals(List.of("2213"), roku.launches);
    }

    @Test
    public void noAnswerSaysSo() throws Exception {
        // The socket is bound but never answers, so the search ends without a device;
        // try-with-resources keeps the port taken for the whole test and frees it after.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            NTMVRAOATAN_SharedPrefs.save(RuntimeEnvironment.getApplication(), NTMVRAOATAN_WifiTvMain.SEARCH_ADDRESS, "127.0.0.1:" + silent.getLocalPort());
            NTMVRAOATAN_WifiTvMain wifi = open();
            assertEquals(wifi.getString(R.string.wifi_no_device), ((TextView) wifi.findViewById(R.id.txt_message)).getText().toString());
            assertEquals(0, ((GridView) wifi.findViewById(R.id.grid_apps)).getCount());
        }
    }

    @Test
    public void searchResultFromAnswer() {
        // max-age comes from cache-control, uuid from USN and location from LOCATION.
        RokuSearchResult ok = new RokuSearchResult("HTTP/1.1 200 OK\r\ncache-control: max-age=1800\r\nUSN: uuid:roku:ecp:X1\r\nLOCATION: http://127.0.0.1:8060/\r\n\r\n");
        assertEquals(RokuSearchResultCode.OK, ok.resultCode);
        assertEquals(1800, ok.maxAge);
        assertEquals("uuid:roku:ecp:X1", ok.uuid);
        assertEquals("http://127.0.0.1:8060/", ok.location);
        // A 400 status gives ERROR; a bare number after Cache-Control still counts as the max age,
        // and a missing LOCATION leaves location null.
        RokuSearchResult error = new RokuSearchResult("HTTP/1.1 400 Bad Request\r\nCache-Control: 60\r\n\r\n");
        assertEquals(RokuSearchResultCode.ERROR, error.resultCode);
        assertEquals(60, error.maxAge);
        assertEquals(null, error.location);
    }

    @Test
    public void searchResultThroughParcel() {
        Parcel parcel = Parcel.obtain();
        new RokuSearchResult(RokuSearchResultCode.OK, "uuid:roku:ecp:X1", "http://127.0.0.1:8060/", 1800).writeToParcel(parcel, 0);
        // Rewinds to the start, or createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        RokuSearchResult back = RokuSearchResult.CREATOR.createFromParcel(parcel);
        assertEquals(RokuSearchResultCode.OK, back.resultCode);
        assertEquals("uuid:roku:ecp:X1", back.uuid);
        assertEquals("http://127.0.0.1:8060/", back.location);
        assertEquals(1800, back.maxAge);
    }

    @Test
    public void appTypeFromString() {
        // Mixed-case Menu gives MENU, while an unknown name such as tvin throws
        // IllegalArgumentException; fail() catches the case where it does not throw.
        assertEquals(RokuAppType.MENU, RokuAppType.fromString("Menu"));
        assertEquals(RokuAppType.APPL, RokuAppType.fromString("APPL"));
        try {
            RokuAppType.fromString("tvin");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static DatagramPacket packet(String message) {
        byte[] data = message.getBytes();
        return new DatagramPacket(data, data.length);
    }

    @Test
    public void notifyMessages() {
        DatagramPacket alive = packet("NOTIFY * HTTP/1.1\r\nNT: urn:schemas-upnp-org:service:ContentDirectory:1\r\nNTS: ssdp:alive\r\n\r\n");
        assertTrue(SSDPNotifyMsg.isSSDPNotifyMsg(alive));
        assertTrue(SSDPNotifyMsg.isAlive(alive));
        assertFalse(SSDPNotifyMsg.isByeBye(alive));
        assertTrue(SSDPNotifyMsg.isContentDirectory(alive));
        // isContentDirectory is false for this packet, whose header is lowercase nt and names
        // version 2, so it alone does not show which makes it false; the lowercase nts still
        // counts as byebye.
        DatagramPacket byebye = packet("NOTIFY * HTTP/1.1\r\nnt: urn:schemas-upnp-org:service:ContentDirectory:2\r\nnts: ssdp:byebye\r\n\r\n");
        assertTrue(SSDPNotifyMsg.isByeBye(byebye));
        assertFalse(SSDPNotifyMsg.isAlive(byebye));
        assertFalse(SSDPNotifyMsg.isContentDirectory(byebye));
        assertTrue(SSDPNotifyMsg.isUpdate(packet("NOTIFY * HTTP/1.1\r\nNTS: ssdp:update\r\n\r\n")));
        // A search answer starts with a status line rather than NOTIFY, so it is not a notify
        // message.
        DatagramPacket answer = packet("HTTP/1.1 200 OK\r\nST: roku:ecp\r\n\r\n");
        assertFalse(SSDPNotifyMsg.isSSDPNotifyMsg(answer));
        assertFalse(SSDPNotifyMsg.isAlive(answer));
    }
}
