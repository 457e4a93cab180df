package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for a MAX! Cube, a device that is not rebuilt here: it speaks the Cube's TCP protocol (port 62910) and
 * UDP protocol (port 23272) on the bind address, one client at a time, and keeps what it is told in memory.
 * Usage: java stubs/MaxCube.java BIND_ADDRESS SERIAL [TYPE_CODE:RF_HEX:SERIAL ...] (devices waiting to be paired)
 */
public class MaxCube {

    private static class Device {
        int type;
        String serial;
        double setPoint = 21.0;
        double actual = 20.5;
    }

    private final String serial;
    private final Map<Integer, Device> paired = new LinkedHashMap<>();
    private final Map<Integer, Device> waiting = new LinkedHashMap<>();
    private final ServerSocket server;
    private final DatagramSocket udp;
    private final Thread tcpThread = new Thread(this::serveTcp);
    private final Thread udpThread = new Thread(this::serveUdp);
    private String meta = "";
    private String ntpServers = ",";
    private long clockOffset;
    private String network;
    private int firmware = 112;
    private int dutyCycle;

    public static void main(String[] args) throws IOException {
        start(args);
    }

    public static MaxCube start(String... args) throws IOException {
        return new MaxCube(args);
    }

    private MaxCube(String[] args) throws IOException {
        InetAddress bind = InetAddress.getByName(args[0]);
        serial = args[1];
        for (int i = 2; i < args.length; i++) {
            String[] parts = args[i].split(":");
            Device device = new Device();
            device.type = Integer.parseInt(parts[0]);
            device.serial = parts[2];
            waiting.put(Integer.parseInt(parts[1], 16), device);
        }
        network = args[0] + ",255.255.255.0," + args[0] + "," + args[0] + ",0";
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(bind, 62910));
        udp = new DatagramSocket(new InetSocketAddress(bind, 23272));
        tcpThread.start();
        udpThread.start();
    }

    public void close() throws IOException, InterruptedException {
        server.close();
        udp.close();
        tcpThread.join();
        udpThread.join();
    }

    private void serveTcp() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
                out.write(greeting());
                out.flush();
                for (String line = in.readLine(); line != null && !line.startsWith("q:"); line = in.readLine()) {
                    out.write(answer(line.substring(0, 2), line.substring(2)) + "\r\n");
                    out.flush();
                }
            } catch (IOException e) {
                // client gone or server closed
            }
        }
    }

    private synchronized String greeting() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder lines = new StringBuilder("H:" + serial + "," + firmware + "," + dutyCycle + ",50,"
                + format.format(new Date(System.currentTimeMillis() + clockOffset)) + "\r\nM:" + meta + "\r\n");
        for (int rf : paired.keySet()) {
            lines.append(configuration(rf)).append("\r\n");
        }
        return lines.append(deviceList()).append("\r\n").toString();
    }

    private synchronized String answer(String command, String payload) throws IOException {
        switch (command) {
        case "l:":
            return deviceList();
        case "c:":
            return configuration(Integer.parseInt(payload, 16));
        case "m:":
            meta = payload;
            return "A:";
        case "n:":
            // Pairs every waiting device at once and ignores the payload, unlike the device, whose
            // inclusion mode listens over radio for a while.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            for (Map.Entry<Integer, Device> entry : waiting.entrySet()) {
                data.writeByte(entry.getValue().type);
                data.writeInt(entry.getKey());
                data.writeUTF(entry.getValue().serial);
            }
            paired.putAll(waiting);
            waiting.clear();
            return "N:" + Base64.getEncoder().encodeToString(bytes.toByteArray());
        case "s:":
            dutyCycle++;
            return "S:" + dutyCycle + ",50";
        case "t:":
            String[] addresses = payload.split(",");
            for (int i = 1; i < addresses.length; i++) {
                paired.remove(Integer.parseInt(addresses[i], 16));
            }
            return "A:";
        case "a:":
            paired.clear();
            meta = "";
            return "A:";
        case "v:":
            long utcSeconds = Long.parseLong(payload.substring(payload.lastIndexOf(';') + 1));
            if (utcSeconds != 0) {
                clockOffset = utcSeconds * 1000 - System.currentTimeMillis();
            }
            return "A:";
        case "f:":
            if (!payload.isEmpty()) {
                ntpServers = payload;
            }
            return "F:" + ntpServers;
        default:
            return "A:";
        }
    }

    private String configuration(int rf) throws IOException {
        Device device = paired.get(rf);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeByte(device.type);
        data.writeUTF(device.serial);
        return String.format("C:%06X,", rf) + Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private String deviceList() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        for (Map.Entry<Integer, Device> entry : paired.entrySet()) {
            data.writeInt(entry.getKey());
            data.writeByte((int) (entry.getValue().setPoint * 2));
            data.writeShort((int) (entry.getValue().actual * 10));
        }
        return "L:" + Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private void serveUdp() {
        byte[] buffer = new byte[65536];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                String target = request.substring(8, 18);
                if (request.startsWith("eQ3Max*\0") && (target.equals("**********") || target.equals(serial))) {
                    char command = request.charAt(18);
                    byte[] answer = ("eQ3MaxAp" + serial + command + udpAnswer(command, request.substring(19)))
                            .getBytes(StandardCharsets.ISO_8859_1);
                    udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                // closed, or not a request
            }
        }
    }

    private synchronized String udpAnswer(char command, String payload) {
        switch (command) {
        case 'I':
            return firmware + ",0";
        case 'N':
            return network;
        case 'c':
            network = payload;
            return "";
        case 'U':
            // Takes the new version straight from the request, and nothing is transferred or
            // flashed, whereas the device's version changes only once new firmware is installed.
            firmware = Integer.parseInt(payload.substring(0, payload.indexOf(',')));
            return "";
        default:
            return "";
        }
    }
}
