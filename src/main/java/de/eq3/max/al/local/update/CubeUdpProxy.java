/*
 * Wraps one broadcast-enabled UDP socket aimed at one address on port 23272. Requests are the
 * request prefix, ten asterisks, the command character and the payload, encoded as ISO-8859-1. The
 * configuration, reboot and update operations go through request, which sends, takes the first
 * datagram from any sender within two seconds, and returns only the payload. Discovery uses send
 * and receive directly. Callers must call dispose to close the socket.
 */
package de.eq3.max.al.local.update;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import de.eq3.max.al.core.cubestate.NetworkConfiguration;

/**
 * The UDP messages to MAX! Cubes: a request is "eQ3Max*\0", the serial number (10 chars), the command and its payload;
 * an answer is "eQ3MaxAp", the serial number, the command and its payload.
 */
public class CubeUdpProxy {

    private static final int PORT = 23272;
    private static final String REQUEST = "eQ3Max*\0";
    private static final String ANSWER = "eQ3MaxAp";
    private static final String ANY_CUBE = "**********";
    private static final int TIMEOUT = 2000;

    private final InetAddress address;
    private final DatagramSocket socket;

    public CubeUdpProxy(InetAddress address) throws IOException {
        this.address = address;
        socket = new DatagramSocket();
        socket.setBroadcast(true);
    }

    public NetworkConfiguration getNetworkConfiguration() throws IOException {
        // The answer holds five comma-separated fields: IP address, netmask, gateway, DNS server,
        // and "1" for encryption enabled. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] values = request('N', "").split(",");
        NetworkConfiguration configuration = new NetworkConfiguration();
        configuration.setIpAddress(values[0]);
        configuration.setNetmask(values[1]);
        configuration.setGateway(values[2]);
        configuration.setDnsServer(values[3]);
        configuration.setEncryptionEnabled("1".equals(values[4]));
        return configuration;
    }

    public void setNetworkConfiguration(NetworkConfiguration configuration) throws IOException {
        // Sends the same five fields in the same order, with the flag as 1 or 0. An answer must
        // arrive, but its content is not inspected.
        request('c', String.join(",", configuration.getIpAddress(), configuration.getNetmask(),
                configuration.getGateway(), configuration.getDnsServer(), configuration.isEncryptionEnabled() ? "1" : "0"));
    }

    public void reboot() throws IOException {
        request('R', "");
    }

    public void updateFirmware(int version, byte[] image) throws IOException {
        // The payload is the decimal version, a comma, then the image in standard Base64; e.g.
        // version 5 with bytes {1,2,3} gives "5,AQID".
        request('U', version + "," + Base64.getEncoder().encodeToString(image));
    }

    public void dispose() {
        socket.close();
    }

    /**
     * Sends a request to the cubes at the address.
     */
    public void send(char command, String payload) throws IOException {
        // ISO-8859-1 maps each char below 256 to one byte, so the prefix and the asterisks take
        // exactly 8 and 10 bytes.
        byte[] data = (REQUEST + ANY_CUBE + command + payload).getBytes(StandardCharsets.ISO_8859_1);
        socket.send(new DatagramPacket(data, data.length, address, PORT));
    }

    /**
     * @return the next answer, null when none comes within the timeout
     */
    public DatagramPacket receive(int timeout) throws IOException {
        // The 65536-byte buffer exceeds the largest UDP payload, so no answer is cut off.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        // The timeout stays on the socket until the next receive sets it; a value of 0 would block
        // without limit.
        socket.setSoTimeout(timeout);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return packet;
    }

    /**
     * @return the serial number (10 chars), command and payload of an answer
     */
    public static String answerOf(DatagramPacket packet) {
        // Uses only the first getLength bytes of the buffer and drops the 8-character answer
        // prefix without checking it.
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1).substring(ANSWER.length());
    }

    private String request(char command, String payload) throws IOException {
        send(command, payload);
        DatagramPacket packet = receive(TIMEOUT);
        // A missing answer becomes SocketTimeoutException, an IOException, so callers handle it
        // like any other I/O failure.
        if (packet == null) {
            throw new SocketTimeoutException("no answer from the cube");
        }
        // Skips the 10-character serial and the command character, leaving the payload; e.g.
        // serial, then 'N', then "a,b" yields "a,b".
        return answerOf(packet).substring(ANY_CUBE.length() + 1);
    }
}
