package org.obnevik.upnp.ssdp;

import java.net.DatagramPacket;

/**
 * SSDP message helpers: the multicast group and port, an M-SEARCH request, and reading the start
 * line and header values of a message. Header names match whatever their case.
 */
public class SSDP {

    public static final String ADDRESS = "239.255.255.250";
    public static final int PORT = 1900;

    /**
     * An M-SEARCH request for the given search target, e.g. "roku:ecp".
     */
    public static String getSearchMessage(String st) {
        return "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: " + ADDRESS + ":" + PORT + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: 3\r\n"
                + "ST: " + st + "\r\n\r\n";
    }

    public static String parseStartLine(String content) {
        return content.split("\r?\n", 2)[0].trim();
    }

    public static String parseStartLine(DatagramPacket packet) {
        return parseStartLine(toString(packet));
    }

    /**
     * The value of the first header with this name, trimmed; null when there is none.
     */
    public static String parseHeaderValue(String content, String headerName) {
        String[] lines = content.split("\r?\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase(headerName)) {
                return lines[i].substring(colon + 1).trim();
            }
        }
        return null;
    }

    public static String parseHeaderValue(DatagramPacket packet, String headerName) {
        return parseHeaderValue(toString(packet), headerName);
    }

    private static String toString(DatagramPacket packet) {
        return new String(packet.getData(), packet.getOffset(), packet.getLength(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
