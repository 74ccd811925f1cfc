/*
 * Finds a Roku on the local network on a background io thread, then drives it over HTTP. search()
 * sends one SSDP M-SEARCH for "roku:ecp" to the configured host and port. It stores the first OK
 * reply in device, fetches query/apps from that device, and fills the grid on the main thread. Key
 * views and grid taps both go through send(), which POSTs a path relative to device.location on
 * its own thread and does nothing while device is null. device is written on the io thread and
 * read on the main thread and on the sender threads.
 */
package com.torbeto.universalallacremotecontrol.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.briletro.rokontrol.RokuAppInfo;
import com.github.briletro.rokontrol.RokuSearchResult;
import com.torbeto.universalallacremotecontrol.NTMVRAOATAN_SharedPrefs;
import com.torbeto.universalallacremotecontrol.R;

import org.obnevik.upnp.ssdp.SSDP;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Wi-Fi remote for a Roku: finds it by SSDP M-SEARCH, then sends ECP key presses (the key is the
 * pressed view's tag), lists its apps and launches the one tapped.
 */
public class NTMVRAOATAN_WifiTvMain extends Activity {

    /**
     * Preference (NTMVRAOATAN_SharedPrefs) holding the "host:port" the search is sent to; the
     * SSDP multicast group by default.
     */
    public static final String SEARCH_ADDRESS = "roku_search_address";

    RelativeLayout ln_top;
    TextView txt_message;
    GridView grid_apps;
    /**
     * This stays null until discovery gets an OK reply; send uses it to decide whether a command
     * can go out at all.
     */
    RokuSearchResult device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ntmvraoatan_activity_wifi_tv_main);
        // The screen stays on while this remote is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView back = findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back icon is a square 65/1080 of the screen width with a left margin of 20/1080, so
        // a 1080 px wide screen gives a 65 px icon and a 20 px margin.
        RelativeLayout.LayoutParams paramsback = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().widthPixels * 65 / 1080);
        paramsback.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsback.setMargins(getResources().getDisplayMetrics().widthPixels * 20 / 1080, 0, 0, 0);
        back.setLayoutParams(paramsback);

        ln_top = findViewById(R.id.ln_top);
        // The top bar is 160/1920 of the screen height, for example 200 px on a 2400 px tall
        // screen.
        RelativeLayout.LayoutParams paramstop = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels * 160 / 1920);
        ln_top.setLayoutParams(paramstop);

        txt_message = findViewById(R.id.txt_message);
        grid_apps = findViewById(R.id.grid_apps);
        grid_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid item is a RokuAppInfo, and its id becomes the launch path; an app with
                // id 12 gives a POST to location + "launch/12".
                send("launch/" + ((RokuAppInfo) parent.getItemAtPosition(position)).id);
            }
        });

        // Discovery starts right away, and key presses made before it succeeds are dropped by
        // send.
        search();
    }

    /**
     * Sends one M-SEARCH to the address setting, takes the first OK answer (none within 3 s: a
     * message), then reads the device's apps.
     */
    private void search() {
        final String[] address = NTMVRAOATAN_SharedPrefs.getString(this, SEARCH_ADDRESS, SSDP.ADDRESS + ":" + SSDP.PORT).split(":");
        txt_message.setText(R.string.wifi_searching);
        Observable.create(new ObservableOnSubscribe<List<RokuAppInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RokuAppInfo>> emitter) throws Exception {
                try (DatagramSocket socket = new DatagramSocket()) {
                    // The 3 s timeout applies to each receive separately. Replies that are not OK
                    // keep the loop going, and only 3 s without any reply ends it with a
                    // SocketTimeoutException, which reaches the error consumer.
                    socket.setSoTimeout(3000);
                    byte[] search = SSDP.getSearchMessage("roku:ecp").getBytes();
                    socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(address[0]), Integer.parseInt(address[1])));
                    RokuSearchResult result;
                    do {
                        DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
                        socket.receive(answer);
                        // Only the received length of the 2048-byte buffer is decoded, using the
                        // platform default charset; longer datagrams are cut off.
                        result = new RokuSearchResult(new String(answer.getData(), 0, answer.getLength()));
                    } while (result.resultCode != RokuSearchResult.RokuSearchResultCode.OK);
                    device = result;
                }
                // The path is appended straight to location, so location must end with a slash for
                // the URL to be right. The socket is already closed here, and the XML is fetched
                // over HTTP by the parser.
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(device.location + "query/apps").getElementsByTagName("app");
                List<RokuAppInfo> apps = new ArrayList<>();
                for (int i = 0; i < nodes.getLength(); i++) {
                    apps.add(new RokuAppInfo((Element) nodes.item(i), device.location));
                }
                // Only onNext is emitted, so the success consumer runs at most once per search.
                emitter.onNext(apps);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RokuAppInfo>>() {
                    @Override
                    public void accept(List<RokuAppInfo> apps) throws Exception {
                        // The found device's text replaces the "searching" message as the status
                        // line.
                        txt_message.setText(device.toString());
                        grid_apps.setAdapter(new NTMVRAOATAN_RokuAppImageAdapter(NTMVRAOATAN_WifiTvMain.this, apps));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // A timeout shows the no-device text. Any other failure, such as a bad
                        // port, an HTTP or XML error, shows the exception's own text.
                        txt_message.setText(error instanceof SocketTimeoutException ? getString(R.string.wifi_no_device) : error.toString());
                    }
                });
    }

    /**
     * Remote keys: the view's tag is the ECP key name (Home, Up, Select, VolumeUp ...).
     */
    public void onClick(View view) {
        // A view without a tag sends "keypress/null".
        send("keypress/" + view.getTag());
    }

    private void send(final String command) {
        if (device == null) {
            return; // no device found (yet)
        }
        // Network calls are not allowed on the main thread, so each press gets its own thread; two
        // quick presses are therefore not guaranteed to reach the device in order.
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(device.location + command).openConnection();
                    connection.setRequestMethod("POST");
                    // Reading the response code sends the POST and waits for the answer; the code
                    // itself is ignored.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // A failed command is only logged, and the user gets no message.
                    Log.e("WifiTvMain", "ECP " + command, e);
                }
            }
        }).start();
    }
}
