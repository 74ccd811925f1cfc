// Stand-in for a Roku device (not a real one): answers SSDP M-SEARCH on loopback and serves ECP over HTTP.
// Run: java stubs/roku/RokuDevice.java [ssdpPort (default 1900)] [httpPort (default 8060)]
package roku;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RokuDevice {

    /**
     * A fixed list here, whereas a real Roku reports the channels installed on it.
     */
    static final String APPS = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n"
            + "  <app id=\"12\" type=\"appl\" version=\"4.1.218\">Movies</app>\n"
            + "  <app id=\"2213\" type=\"appl\" version=\"4.2.81\">Music</app>\n"
            + "  <app id=\"837\" type=\"appl\" version=\"1.0.80000286\">Videos</app>\n"
            + "  <app id=\"tvinput.hdmi1\" type=\"tvin\" version=\"1.0.0\">HDMI 1</app>\n"
            + "</apps>\n";
    static final Pattern SEARCH = Pattern.compile("(?is)^M-SEARCH .*^ST:\\s*(roku:ecp|ssdp:all)\\s*$.*", Pattern.MULTILINE);

    /** Keys pressed (e.g. "Home") and app ids launched, in the order received. */
    public final List<String> keyPresses = new CopyOnWriteArrayList<>();
    public final List<String> launches = new CopyOnWriteArrayList<>();

    private DatagramSocket ssdp;
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        RokuDevice device = new RokuDevice();
        device.start(args.length > 0 ? Integer.parseInt(args[0]) : 1900, args.length > 1 ? Integer.parseInt(args[1]) : 8060);
        System.out.println("Roku stand-in: SSDP on 127.0.0.1:" + device.ssdpPort() + ", ECP at " + device.location());
    }

    /** Port 0 picks a free port. */
    public void start(int ssdpPort, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::serve);
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        new Thread(this::answer, "roku-ssdp").start();
    }

    public void stop() {
        ssdp.close();
        http.stop(0);
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    public String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void answer() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (SEARCH.matcher(message).matches()) {
                    byte[] reply = ("HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\n"
                            + "USN: uuid:roku:ecp:STANDIN00001\r\nLOCATION: " + location() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (method.equals("GET") && path.equals("/query/apps")) {
            body = APPS.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        } else if (method.equals("GET") && path.startsWith("/query/icon/")) {
            body = icon(path.substring("/query/icon/".length()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (method.equals("POST") && path.startsWith("/keypress/")) {
            keyPresses.add(path.substring("/keypress/".length()));
            System.out.println("key press: " + path.substring("/keypress/".length()));
        } else if (method.equals("POST") && path.startsWith("/launch/")) {
            launches.add(path.substring("/launch/".length()));
            System.out.println("launch: " + path.substring("/launch/".length()));
        } else {
            // Any other ECP request, such as /query/device-info or /keydown/, gets 404 here,
            // although a real Roku answers it.
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** A placeholder icon: one solid disc, its colour taken from the app id. */
    private static byte[] icon(String id) throws IOException {
        BufferedImage image = new BufferedImage(290, 218, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.7f));
        g.fillOval(36, 0, 218, 218);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
