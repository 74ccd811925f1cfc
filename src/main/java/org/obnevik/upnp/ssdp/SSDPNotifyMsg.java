/*
 * Classifies received SSDP datagrams by comparing parsed SSDP text with fixed strings: the NOTIFY
 * start line, the NTS header's notification kind, or the NT header's ContentDirectory service
 * type. Each check calls the literal's equals, so a null parse result gives false.
 */
package org.obnevik.upnp.ssdp;

import java.net.DatagramPacket;

public class SSDPNotifyMsg {
	
	public static boolean isSSDPNotifyMsg(DatagramPacket receivePacket){
		// The match is exact and case-sensitive, so an "M-SEARCH * HTTP/1.1" start line gives
		// false.
		if ("NOTIFY * HTTP/1.1".equals(SSDP.parseStartLine(receivePacket))){
			return true;
		}
		return false;
	}
	
	public static boolean isAlive(DatagramPacket receivePacket){
		if ("ssdp:alive".equals(SSDP.parseHeaderValue(receivePacket, "NTS"))){
			return true;
		}
		return false;
	}
	
	public static boolean isByeBye(DatagramPacket receivePacket){
		if ("ssdp:byebye".equals(SSDP.parseHeaderValue(receivePacket, "NTS"))){
			return true;
		}
		return false;
	}
	
	public static boolean isUpdate(DatagramPacket receivePacket){
		if ("ssdp:update".equals(SSDP.parseHeaderValue(receivePacket, "NTS"))){
			return true;
		}
		return false;
	}
	
	public static boolean isContentDirectory(DatagramPacket receivePacket){
		// Only version 1 matches, so a ContentDirectory:2 notification gives false.
		if ("urn:schemas-upnp-org:service:ContentDirectory:1".equals(SSDP.parseHeaderValue(receivePacket, "NT"))){
			return true;
		}
		return false;
	}

}
