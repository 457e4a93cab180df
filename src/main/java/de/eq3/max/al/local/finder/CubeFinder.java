/*
 * Broadcasts one identify request and collects each answer that arrives within the scan time into
 * a set. The socket is closed even when receiving fails. A scan time of zero or less returns an
 * empty set without waiting.
 */
package de.eq3.max.al.local.finder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

import de.eq3.max.al.local.update.CubeUdpProxy;

/**
 * Finds the MAX! Cubes by a request to the address of system property cube.broadcastAddress (255.255.255.255 by default).
 */
public class CubeFinder {

    public static Set<CubeConnectionInfo> listCubes(int scanTime) throws IOException {
        Set<CubeConnectionInfo> cubes = new HashSet<>();
        CubeUdpProxy proxy = new CubeUdpProxy(InetAddress.getByName(System.getProperty("cube.broadcastAddress", "255.255.255.255")));
        try {
            proxy.send('I', "");
            // The loop recomputes the remaining time after each packet, so the total wait stays
            // within scanTime; e.g. scanTime 3000 with an answer after 1200 ms leaves 1800 ms for
            // the next receive.
            long end = System.currentTimeMillis() + scanTime;
            for (long left = scanTime; left > 0; left = end - System.currentTimeMillis()) {
                DatagramPacket packet = proxy.receive((int) left);
                if (packet != null) {
                    String answer = CubeUdpProxy.answerOf(packet);
                    // The answer text starts with the 10-character serial number, and index 10
                    // holds the command character, which is skipped. The rest splits on commas
                    // into the firmware version and a flag, where "1" means boot loader.
                    String[] values = answer.substring(11).split(",");
                    cubes.add(new CubeConnectionInfo(answer.substring(0, 10), values[0], packet.getAddress(), "1".equals(values[1])));
                }
            }
        } finally {
            proxy.dispose();
        }
        return cubes;
    }
}
