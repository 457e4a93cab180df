/*
 * Talks to a MAX! Cube over one TCP connection using line commands. connect stores the Cube's
 * greeting lines up to the device list, and fetchMaxCubeState builds each state from those stored
 * lines only. Command-and-answer exchanges run through request: one line out, one line in. The
 * socket, streams, greeting, inclusion flag and last airtime status are shared and guarded by the
 * instance lock. Radiograms and wake-ups are refused between fetchNewDevices and
 * cancelInclusionMode.
 */
package de.eq3.max.il.local;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.springframework.stereotype.Component;

import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.MaxCubeAirtimeStatus;
import de.eq3.max.al.core.cubestate.MaxCubeState;
import de.eq3.max.al.core.cubestate.PushButtonConfiguration;
import de.eq3.max.al.core.cubestate.RawState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;

@Component("cubeGateway")
public class CubeGateway implements ICubeGateway {

    private static final int PORT = 62910;

    private Socket socket;
    private BufferedReader reader;
    private Writer writer;
    /**
     * Lines of the last connect: H:, M:, each C: stored under its device address, and the final
     * L:.
     */
    private RawState greeting;
    /**
     * Set by fetchNewDevices and cleared by cancelInclusionMode and by connect; while it is set,
     * wake-ups and radiograms throw CubeIsInInclusionModeException.
     */
    private boolean inclusionMode;
    private MaxCubeAirtimeStatus actualAirtimeStatus;

    @Override
    public synchronized void connect(String ip) throws IOException {
        socket = new Socket(ip, PORT);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        greeting = new RawState();
        inclusionMode = false;
        actualAirtimeStatus = null;
        String line;
        try {
            do {
                line = reader.readLine();
                if (line == null) {
                    throw new IOException("Connection closed by the Cube");
                } else if (line.startsWith("H:")) {
                    greeting.setHello(line);
                } else if (line.startsWith("M:")) {
                    greeting.setMetaData(line);
                } else if (line.startsWith("C:")) {
                    // The address is the hex between the prefix and the first comma, so
                    // "C:0A0001,..." is stored under 0x0A0001. A missing comma or bad hex throws a
                    // RuntimeException, which the catch below handles.
                    greeting.setDeviceConfiguration(Integer.parseInt(line.substring(2, line.indexOf(',')), 16), line);
                }
            } while (!line.startsWith("L:"));
        } catch (IOException | RuntimeException e) {
            socket.close();
            socket = null;
            throw e;
        }
        greeting.setDeviceList(line);
    }

    @Override
    public synchronized void disconnect() throws IOException {
        try {
            // No answer is read for q:, and finally closes the socket even if writing fails.
            send("q:");
        } finally {
            socket.close();
            socket = null;
        }
    }

    @Override
    public synchronized boolean isConnected() {
        return socket != null;
    }

    @Override
    public synchronized IMaxCubeState fetchMaxCubeState() throws IOException {
        checkConnected();
        return new MaxCubeState(greeting);
    }

    @Override
    public String getDeviceList() throws IOException {
        return request("l:");
    }

    @Override
    public String getConfiguration(int radioAddress) throws IOException {
        return request("c:" + hex(radioAddress));
    }

    @Override
    public synchronized String fetchNewDevices() throws IOException {
        // The flag is set only after the answer arrives, so a failed request leaves it unchanged.
        String answer = request("n:");
        inclusionMode = true;
        return answer;
    }

    @Override
    public synchronized void cancelInclusionMode() throws IOException {
        request("x:");
        inclusionMode = false;
    }

    @Override
    public void sendMetaData(String metaData) throws IOException {
        request("m:" + metaData);
    }

    @Override
    public void deleteDevices(int[] radioAddresses, boolean factoryReset) throws IOException {
        // With factoryReset true and {0x0A0002} this sends "t:1,0A0002"; an empty array sends just
        // "t:0".
        StringBuilder command = new StringBuilder("t:").append(factoryReset ? 1 : 0);
        for (int radioAddress : radioAddresses) {
            command.append(',').append(hex(radioAddress));
        }
        request(command.toString());
    }

    @Override
    public synchronized void wakeUpRoom(int roomId) throws IOException {
        // The check and the request happen under one hold of the lock, so inclusion mode cannot
        // start between them.
        checkInclusionMode();
        request("z:R," + roomId);
    }

    @Override
    public synchronized void wakeUpDevice(int radioAddress) throws IOException {
        checkInclusionMode();
        request("z:D," + hex(radioAddress));
    }

    @Override
    public synchronized MaxCubeAirtimeStatus commitDeviceRadiogram(IDeviceRadiogram radiogram) throws IOException {
        checkInclusionMode();
        // The answer's two-character prefix is dropped and the rest is split at commas: text
        // "3,50" after the prefix gives duty cycle 3 and 50 free slots. Fewer than two fields, or
        // fields that are not numbers, throw a RuntimeException and leave the stored status
        // unchanged.
        String[] answer = request("s:" + Base64.getEncoder().encodeToString(radiogram.getBytes())).substring(2).split(",");
        MaxCubeAirtimeStatus status = new MaxCubeAirtimeStatus();
        status.setDutyCycle(Integer.parseInt(answer[0]));
        status.setFreeMemorySlots(Integer.parseInt(answer[1]));
        actualAirtimeStatus = status;
        return status;
    }

    @Override
    public synchronized MaxCubeAirtimeStatus getActualAirtimeStatus() {
        return actualAirtimeStatus;
    }

    @Override
    public void resetMaxCube() throws IOException {
        request("a:");
    }

    @Override
    public void adjustTimeZoneConfiguration(DaylightSavingConfiguration summerTime, DaylightSavingConfiguration winterTime,
            int utcSeconds) throws IOException {
        // Each rule becomes name,month,dayOfWeek,hour,utcOffset, for example
        // "CET,3,Sunday,2,7200"; the two rules and the UTC seconds are joined by semicolons.
        request("v:" + timeZone(summerTime) + ";" + timeZone(winterTime) + ";" + utcSeconds);
    }

    @Override
    public void setNTPServer(String ntpServer1, String ntpServer2) throws IOException {
        // A null second server is sent as empty text, giving "f:host,".
        request("f:" + ntpServer1 + "," + (ntpServer2 == null ? "" : ntpServer2));
    }

    @Override
    public String queryNTPServers() throws IOException {
        return request("f:");
    }

    @Override
    public void setPushButtonConfiguration(PushButtonConfiguration configuration) throws IOException {
        request("p:" + configuration.getUpperButtonMode() + "," + configuration.getLowerButtonMode());
    }

    @Override
    public synchronized String getCubeIPAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    @Override
    public synchronized String getLocalIPAddress() {
        return socket.getLocalAddress().getHostAddress();
    }

    /**
     * The lock keeps one caller from reading another caller's answer line, and a closed stream
     * becomes an IOException rather than a null answer.
     */
    private synchronized String request(String command) throws IOException {
        checkConnected();
        send(command);
        String answer = reader.readLine();
        if (answer == null) {
            throw new IOException("Connection closed by the Cube");
        }
        return answer;
    }

    private void send(String command) throws IOException {
        writer.write(command + "\r\n");
        writer.flush();
    }

    private void checkConnected() {
        if (socket == null) {
            throw new NotConnectedToCubeException();
        }
    }

    private void checkInclusionMode() {
        if (inclusionMode) {
            throw new CubeIsInInclusionModeException();
        }
    }

    /**
     * Six uppercase hex digits, zero-padded: 0x0A0001 gives "0A0001".
     */
    private static String hex(int radioAddress) {
        return String.format("%06X", radioAddress);
    }

    private static String timeZone(DaylightSavingConfiguration configuration) {
        return configuration.getName() + "," + configuration.getMonth() + "," + configuration.getDayOfWeek() + ","
                + configuration.getHour() + "," + configuration.getUtcOffset();
    }
}
