/*
 * Finds a usable local IPv4 address by walking every network interface, skipping those that are
 * down or loopback, and returning the first IPv4 address found, as text. A SocketException ends
 * the search, is passed to Debug.E with the class as tag, and yields null.
 */
package com.pelmebex.lib.util;

import com.pelmebex.lib.debug.Debug;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class InternetUtil {

    /**
     * First IPv4 address of an interface that is up and not loopback, or null if there is none.
     */
    public static String getLocalHostAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when the machine has no interfaces, so the null
            // check sends that case to the null return.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Debug.E(InternetUtil.class, "Read local address e=" + e, e);
        }
        return null;
    }
}
